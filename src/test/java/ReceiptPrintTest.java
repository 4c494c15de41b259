/*
 * Each test runs ReceiptTest in a child JVM and checks the stdout and stderr it captures. A test
 * can pass a registry made from jpos.xml by one text substitution, which is written to a temporary
 * file and passed as the populator file. Each variant changes one prop or the logical name.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ReceiptPrintTest {

    /** Runs ReceiptTest in a JVM of its own with the given registry file; returns its stdout and stderr. */
    private static String[] run(String registry) throws Exception {
        File out = File.createTempFile("out", ".txt"), err = File.createTempFile("err", ".txt");
        // Reusing this JVM's class path lets the child load ReceiptTest and the same libraries.
        List<String> command = new ArrayList<>(List.of("java", "-cp", System.getProperty("java.class.path")));
        // With null, no populator file is passed and the child keeps its default registry.
        if (registry != null) {
            Path file = Files.createTempFile("jpos", ".xml");
            Files.writeString(file, registry);
            command.add("-Djpos.config.populatorFile=" + file);
        }
        command.add("ReceiptTest");
        Process process = new ProcessBuilder(command).redirectOutput(out).redirectError(err).start();
        // The child must exit with 0 even when the device is missing, so that failure shows up
        // only in its output.
        assertEquals(0, process.waitFor());
        return new String[] {Files.readString(out.toPath()), Files.readString(err.toPath())};
    }

    private static String registryWith(String from, String to) throws Exception {
        String xml = Files.readString(Path.of("jpos.xml"));
        // Requiring the text to be present makes a changed jpos.xml fail here rather than leave
        // the registry silently unchanged.
        assertTrue(xml.contains(from));
        return xml.replace(from, to);
    }

    @Test
    public void printsTheReceiptThroughTheRootRegistry() throws Exception {
        String out = run(null)[0];
        String[] inOrder = {"Receipt", "TEL (123)-456-7890", "Chicken", "Hamburger", "Pizza", "Lemons", "Drink",
                "Excluded tax                       $150.00", "Tax(5%)                              $7.50",
                "Total         $157.50", "Payment                            $200.00",
                "Change                              $42.50", "1000100000053", "012349876512", "098765432112",
                "{ACODE 128 12", "{BCode 128 12", "{C12345678", "A102938475612A", "Thank you\n", "[100fP]"};
        // Each search starts at the previous match, so the texts must appear in this order.
        int at = 0;
        for (String text : inOrder) {
            at = out.indexOf(text, at);
            assertTrue(text + " missing or out of order in:\n" + out, at >= 0);
        }
        // The limit -1 keeps trailing empty pieces, so the piece count minus one is the number of
        // barcodes, which must be 7.
        assertEquals(7, out.split("\\[barcode ", -1).length - 1);
        // No raw ESC character may reach stdout unconverted.
        assertFalse(out.contains("\u001B"));
    }

    @Test
    public void printerNotReadyPrintsNothing() throws Exception {
        assertEquals("", run(registryWith("\"RecEmpty\" value=\"false\"", "\"RecEmpty\" value=\"true\""))[0]);
    }

    @Test
    public void noBarcodeCapabilityPrintsTheReceiptWithoutBarcodes() throws Exception {
        String out = run(registryWith("\"CapRecBarCode\" value=\"true\"", "\"CapRecBarCode\" value=\"false\""))[0];
        assertTrue(out.contains("Change") && out.endsWith("[100fP]"));
        assertFalse(out.contains("[barcode"));
    }

    @Test
    public void missingDeviceShowsTheErrorAndPrintsNothing() throws Exception {
        String[] result = run(registryWith("logicalName=\"POSPrinter\"", "logicalName=\"Other\""));
        assertEquals("", result[0]);
        // Passing stderr as the message shows it when the assertion fails.
        assertTrue(result[1], result[1].contains("JposException"));
    }
}
