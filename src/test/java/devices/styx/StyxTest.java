/*
 * Runs the shared FamilyJobs tests against one Styx board with serial STYX5A, giving them the card
 * details to expect and the demo bitstream's file name.
 */
package devices.styx;

import devices.FamilyJobs;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;

class StyxTest extends FamilyJobs {

    StyxTest() {
        super("styx", "Styx", "STYX5A");
    }

    @BeforeAll
    static void startProgram() throws Exception {
        start("styx STYX5A 51");
    }

    @Override
    protected List<String> details() {
        return List.of("Styx Zynq FPGA Module", "Example Devices Inc.", "USB", "0x403 / 0x6010", "Xilinx Zynq", "SPI Flash");
    }

    @Override
    protected String demoBitstream() {
        return "StyxMemoryDemo.bin";
    }
}
