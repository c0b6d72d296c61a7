/*
 * Runs the shared board jobs on a Neso board with serial NESO8A; after auto-configure, the flash
 * must hold data/config/NesoMemoryDemo.bin.
 */
package devices.neso;

import devices.FamilyJobs;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;

class NesoTest extends FamilyJobs {

    NesoTest() {
        super("neso", "Neso", "NESO8A");
    }

    @BeforeAll
    static void startProgram() throws Exception {
        start("neso NESO8A 31");
    }

    @Override
    protected List<String> details() {
        return List.of("Neso Artix 7 FPGA Module", "Example Devices Inc.", "USB", "0x403 / 0x6010", "Xilinx Artix 7", "SPI Flash");
    }

    @Override
    protected String demoBitstream() {
        return "NesoMemoryDemo.bin";
    }
}
