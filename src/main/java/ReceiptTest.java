/*
 * Prints a sample sales receipt on the JavaPOS receipt station of the device opened as
 * "POSPrinter". It opens, claims and enables the device, checks that bitmaps are supported, the
 * cover is closed and paper is present, and then sends a logo, header, item lines, totals,
 * optional barcodes and a footer with a cut inside one print transaction. Setup must run in order
 * (open, claim, enable) before printing, and cleanup reverses it (disable, release, close) before
 * the process exits.
 */
import jpos.JposException;
import jpos.POSPrinter;
import jpos.POSPrinterConst;

public class ReceiptTest {

    public static void main(String argv[]) {
        // Print data carries UnifiedPOS escape sequences that start with ESC: "|cA" centers, "|rA"
        // right-aligns, "|bC" bolds, "|uC" underlines, "|2C" is double wide, "|4C" is double high
        // and wide, "|1B" prints stored bitmap 1, and "|100fP" feeds and fully cuts.
        String ESC = "\u001B";
        String LF = "\n";
        String SPACES = "                                                                      ";

        POSPrinter ptr = new POSPrinter();

        try {
            ptr.open("POSPrinter");
            ptr.claim(1000);            // wait up to 1 second
            // The device must be claimed before it can be enabled, and enabled before status
            // properties such as cover and paper state are read and print calls are accepted.
            ptr.setDeviceEnabled(true);

            // レシートを高品質印字モードに設定
            ptr.setRecLetterQuality(true);

            // ビットマップ印字不可、用紙切れ、カバーオープン中の時は印字しない
            if (   (ptr.getCapRecBitmap() == false)
                || (ptr.getCoverOpen())
                || (ptr.getRecEmpty())	)
            	return;

            // Reaching this point means the early return was not taken. That return still runs the
            // finally block, so the device is released and the process exits. Print calls from
            // here on are buffered until the matching PTR_TP_NORMAL call.
            ptr.transactionPrint(POSPrinterConst.PTR_S_RECEIPT, POSPrinterConst.PTR_TP_TRANSACTION);

            // -------------------------------------
            // Logo: stored bitmap 1
            // -------------------------------------

            ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, ESC + "|1" + "B" + LF);

            // -------------------------------------
            // Header
            // -------------------------------------

            ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, ESC + "|cA" + ESC + "|4C" + ESC + "|bC" + "Receipt" + LF + LF);

            // The phone line is right-aligned in bold.
            ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, ESC + "|rA" + ESC + "|bC" + "TEL (123)-456-7890" + LF);

            ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, ESC + "|cA" + ESC + "|bC" + "Thank you for coming to our shop!" + LF + LF);

            // -------------------------------------
            // Contents
            // -------------------------------------

            ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, "Chicken                             $10.00" + LF);

            // Prices line up only because each line is padded with spaces to a fixed width, so
            // changing a name or amount means adjusting the padding.
            ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, "Hamburger                           $20.00" + LF);

            ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, "Pizza                               $30.00" + LF);

            ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, "Lemons                              $40.00" + LF);

            ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, "Drink                               $50.00" + LF + LF);

            // The amounts are fixed strings, not computed: 10 + 20 + 30 + 40 + 50 gives this
            // 150.00.
            ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, "Excluded tax                       $150.00" + LF);

            // 5% of 150.00 is 7.50, printed underlined.
            ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, ESC + "|uC" + "Tax(5%)                              $7.50" + LF);

            // Double-wide characters take twice the space, so this line uses far less padding;
            // 150.00 + 7.50 = 157.50.
            ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT,  ESC + "|bC" + ESC + "|2C" + "Total         $157.50" + LF + LF);

            ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT,  ESC + "|bC" + "Payment                            $200.00" + LF);

            // 200.00 - 157.50 gives this 42.50.
            ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT,  ESC + "|bC" + "Change                              $42.50" + LF);

            // -------------------------------------
            // BarCode print
            // -------------------------------------
            if (ptr.getCapRecBarCode()) {

                // Each barcode is 40 units high, as wide as the receipt line, centered, with its
                // readable text printed below.
                ptr.printBarCode(POSPrinterConst.PTR_S_RECEIPT, "1000100000053",
                        POSPrinterConst.PTR_BCS_Code39, 40, ptr.getRecLineWidth(),
                        POSPrinterConst.PTR_BC_CENTER, POSPrinterConst.PTR_BC_TEXT_BELOW );

                ptr.printBarCode(POSPrinterConst.PTR_S_RECEIPT, "012349876512",
                        POSPrinterConst.PTR_BCS_Code93, 40, ptr.getRecLineWidth(),
                        POSPrinterConst.PTR_BC_CENTER, POSPrinterConst.PTR_BC_TEXT_BELOW );

                ptr.printBarCode(POSPrinterConst.PTR_S_RECEIPT, "098765432112",
                        POSPrinterConst.PTR_BCS_ITF, 40, ptr.getRecLineWidth(),
                        POSPrinterConst.PTR_BC_CENTER, POSPrinterConst.PTR_BC_TEXT_BELOW );

                // In Code 128 data, "{A", "{B" and "{C" select code sets A, B and C; set C packs
                // the digit pairs of "12345678".
                ptr.printBarCode(POSPrinterConst.PTR_S_RECEIPT, "{ACODE 128 12",
                        POSPrinterConst.PTR_BCS_Code128, 40, ptr.getRecLineWidth(),
                        POSPrinterConst.PTR_BC_CENTER, POSPrinterConst.PTR_BC_TEXT_BELOW );

                ptr.printBarCode(POSPrinterConst.PTR_S_RECEIPT, "{BCode 128 12",
                        POSPrinterConst.PTR_BCS_Code128, 40, ptr.getRecLineWidth(),
                        POSPrinterConst.PTR_BC_CENTER, POSPrinterConst.PTR_BC_TEXT_BELOW );

                ptr.printBarCode(POSPrinterConst.PTR_S_RECEIPT, "{C12345678",
                        POSPrinterConst.PTR_BCS_Code128, 40, ptr.getRecLineWidth(),
                        POSPrinterConst.PTR_BC_CENTER, POSPrinterConst.PTR_BC_TEXT_BELOW );

                // Codabar data begins and ends with the start and stop character A.
                ptr.printBarCode(POSPrinterConst.PTR_S_RECEIPT, "A102938475612A",
                        POSPrinterConst.PTR_BCS_Codabar, 40, ptr.getRecLineWidth(),
                        POSPrinterConst.PTR_BC_CENTER, POSPrinterConst.PTR_BC_TEXT_BELOW );
            }

            // -------------------------------------
            // Footer
            // -------------------------------------

            ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, ESC + "|cA" + ESC + "|4C" + ESC + "|bC" + "Thank you" + LF );

            // Feed and full paper cut
            ptr.printNormal(POSPrinterConst.PTR_S_RECEIPT, ESC + "|100fP");

            // Ends the transaction, so the buffered receipt prints as one unit.
            ptr.transactionPrint(POSPrinterConst.PTR_S_RECEIPT, POSPrinterConst.PTR_TP_NORMAL);

        } catch (JposException e) {
            // After an error, no further print calls run, but the finally block still runs.
            e.printStackTrace();
        } finally {
            try {
                // These calls can throw if setup failed partway, for example when open failed; the
                // catch keeps the exit reachable.
                ptr.setDeviceEnabled(false);
                ptr.release();
                ptr.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The process always exits with status 0, even after an error.
            System.exit(0);
        }
    }
}
