/*
 * Runs the shared board jobs, flash and SRAM targets included, on a Narvi board with serial
 * NARV6A. With demoBitstream null, autoConfigure skips the flash comparison.
 */
package devices.narvi;

import devices.JtagFamilyJobs;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;

class NarviTest extends JtagFamilyJobs {

    NarviTest() {
        super("narvi", "Narvi", "NARV6A");
    }

    @BeforeAll
    static void startProgram() throws Exception {
        start("narvi NARV6A 61");
    }

    @Override
    protected List<String> details() {
        return List.of("Narvi Spartan 7 FPGA Module", "Sample Boards Inc.", "USB", "0x403 / 0x6010", "Xilinx Spartan 7", "SPI Flash");
    }

    /** Narvi's memory demo configures the FPGA directly, so no flash is written. */
    @Override
    protected String demoBitstream() {
        return null;
    }
}
