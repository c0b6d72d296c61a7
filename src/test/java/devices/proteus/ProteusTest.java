/*
 * Runs the shared board jobs on a Proteus board with serial PROT3A; after auto-configure, the
 * flash must hold data/config/ProteusMemoryDemo.bin.
 */
package devices.proteus;

import devices.FamilyJobs;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;

class ProteusTest extends FamilyJobs {

    ProteusTest() {
        super("proteus", "Proteus", "PROT3A");
    }

    @BeforeAll
    static void startProgram() throws Exception {
        start("proteus PROT3A 71");
    }

    @Override
    protected List<String> details() {
        return List.of("Proteus Kintex 7 FPGA Module", "Sample Devices Inc.", "USB", "0x403 / 0x6010", "Xilinx Kintex 7", "SPI Flash");
    }

    @Override
    protected String demoBitstream() {
        return "ProteusMemoryDemo.bin";
    }
}
