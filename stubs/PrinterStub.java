// Stands in for a POS printer's device service: the JavaPOS factory hands out a printer that prints
// to standard output and answers its state from the entry's props in jpos.xml.

import java.lang.reflect.Proxy;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.config.JposEntry;
import jpos.loader.JposServiceInstance;
import jpos.loader.JposServiceInstanceFactory;
import jpos.services.POSPrinterService12;

public class PrinterStub implements JposServiceInstanceFactory {

    public JposServiceInstance createInstance(String logicalName, JposEntry entry) {
        StringBuilder held = new StringBuilder();
        boolean[] inTransaction = {false};
        return (JposServiceInstance) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {JposServiceInstance.class, POSPrinterService12.class}, (proxy, method, args) -> {
            String name = method.getName();
            switch (name) {
                case "getDeviceServiceVersion":
                    return 1002000;
                case "getCapRecBitmap": case "getCoverOpen": case "getRecEmpty": case "getCapRecBarCode": case "getRecLineWidth":
                    return entry.getPropertyValue(name.substring(3));
                // These calls do nothing in this stub, unlike a real device service, which opens,
                // claims and enables the printer.
                case "open": case "claim": case "setDeviceEnabled": case "setRecLetterQuality":
                case "release": case "close": case "deleteInstance":
                    return null;
                case "printNormal":
                    // ESC '|' digits, lower-case letters and one upper-case letter, e.g. ESC|4C, becomes [4C]
                    held.append(((String) args[1]).replaceAll("\u001B\\|([0-9a-z]*[A-Z])", "[$1]"));
                    break;
                case "printBarCode":
                    // Code 128 set C encodes digit pairs, so an odd count of digits cannot be printed
                    if (((String) args[1]).matches("\\{C(\\d\\d)*\\d"))
                        throw new JposException(JposConst.JPOS_E_ILLEGAL, "odd digit count in Code 128 set C");
                    held.append("[barcode ").append(args[2]).append("] ").append(args[1]).append('\n');
                    break;
                case "transactionPrint":
                    inTransaction[0] = (Integer) args[1] == POSPrinterConst.PTR_TP_TRANSACTION;
                    break;
                default:
                    throw new JposException(JposConst.JPOS_E_ILLEGAL, name + " is not in the printer stand-in");
            }
            if (!inTransaction[0]) {
                System.out.print(held);
                held.setLength(0);
            }
            return null;
        });
    }
}
