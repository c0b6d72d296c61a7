/*
 * Runs the shared board jobs, flash and SRAM targets included, on a Mimas A7 board with serial
 * MIMA4A, with the exerciser and auto-configure steps emptied. Two added steps run after the SRAM
 * step and check the XVC server on localhost port 2542. The first covers a session's getinfo,
 * settck and shift replies. The second checks that a stop closes the listening socket even with a
 * client mid-command, and that the server can then be started again.
 */
package devices.mimasa7;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import devices.JtagFamilyJobs;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javafx.scene.control.Labeled;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

class MimasA7Test extends JtagFamilyJobs {

    MimasA7Test() {
        super("mimasa7", "MimasA7", "MIMA4A");
    }

    @BeforeAll
    static void startProgram() throws Exception {
        start("mimasa7 MIMA4A 81");
    }

    @Override
    protected List<String> details() {
        return List.of("Mimas Artix 7 FPGA Module", "Sample Hardware Company", "USB", "0x403 / 0x6010", "Xilinx Artix 7", "SPI Flash");
    }

    /** The Mimas A7 memory demo is switched off on purpose: no exerciser, no auto-configure. */
    @Override
    protected String demoBitstream() {
        return null;
    }

    @Override
    protected void memoryExerciser() {
    }

    @Override
    protected void autoConfigure() {
    }

    @Test
    @Order(8)
    void xvcServerAnswersOnPort2542UntilStopped() throws Exception {
        openInfo();
        app.clickOn("#btnXVCServer");
        assertTrue(app.lookup("#btnIdentifyDevice").query().isDisabled(), "other input waits while the server runs");
        try (Socket s = connect()) {
            OutputStream out = s.getOutputStream();
            DataInputStream in = new DataInputStream(s.getInputStream());
            getinfo(s);

            out.write("settck:".getBytes(StandardCharsets.US_ASCII));
            // The period is a 4-byte little-endian integer, 100 here; the server must answer with
            // the same four bytes.
            out.write(new byte[] { 100, 0, 0, 0 });
            byte[] period = new byte[4];
            in.readFully(period);
            assertArrayEquals(new byte[] { 100, 0, 0, 0 }, period);

            out.write("shift:".getBytes(StandardCharsets.US_ASCII));
            // A bit count of 12, little-endian, then 2 TMS bytes and 2 TDI bytes, since 12 bits
            // take ceil(12/8) = 2 bytes each; the 2 TDO bytes read back must equal the TDI bytes.
            out.write(new byte[] { 12, 0, 0, 0, 0x01, 0x00, (byte) 0xB5, 0x0A });
            byte[] tdo = new byte[2];
            in.readFully(tdo);
            assertArrayEquals(new byte[] { (byte) 0xB5, 0x0A }, tdo);
        }
        app.clickOn("#btnXVCServer");
        // Once the server is stopped, the other controls must take input again.
        assertFalse(app.lookup("#btnIdentifyDevice").query().isDisabled());
        assertFalse(app.lookup("#homebtn").query().isDisabled());
        app.clickOn("#btnIdentifyDevice");
    }

    @Test
    @Order(9)
    void stopWithAClientMidCommandEndsTheServer() throws Exception {
        app.clickOn("#btnXVCServer");
        try (Socket s = connect()) {
            getinfo(s);
            // A lone s starts a command that never completes, so the stop below must not wait on
            // it.
            s.getOutputStream().write('s');
            app.clickOn("#btnXVCServer");
            assertEquals("Start XVC Server", app.lookup("#btnXVCServer").queryAs(Labeled.class).getText());
            // A refused connection shows that the listening socket is closed.
            assertThrows(ConnectException.class, () -> new Socket("localhost", 2542).close());
        }
        app.clickOn("#btnXVCServer");
        try (Socket s = connect()) {
            getinfo(s);
        }
        app.clickOn("#btnXVCServer");
    }

    private static Socket connect() throws Exception {
        // Up to 50 tries 100 ms apart, about 5 s, while the server starts; the last try outside
        // the loop lets its ConnectException reach the test.
        for (int i = 0; i < 50; i++) {
            try {
                return new Socket("localhost", 2542);
            } catch (ConnectException e) {
                Thread.sleep(100);
            }
        }
        return new Socket("localhost", 2542);
    }

    private static void getinfo(Socket s) throws Exception {
        s.getOutputStream().write("getinfo:".getBytes(StandardCharsets.US_ASCII));
        // The buffer is sized by the expected reply, so readFully blocks until that many bytes
        // arrive and the compare sees the whole reply.
        byte[] info = new byte["xvcServer_v1.0:2048\n".length()];
        new DataInputStream(s.getInputStream()).readFully(info);
        assertEquals("xvcServer_v1.0:2048\n", new String(info, StandardCharsets.US_ASCII));
    }
}
