/*
 * Runs the shared board jobs on a Skoll board with serial SKOL9A; after auto-configure, the flash
 * must hold data/config/SkollMemoryDemo.bin.
 */
package devices.skoll;

import devices.FamilyJobs;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;

class SkollTest extends FamilyJobs {

    SkollTest() {
        super("skoll", "Skoll", "SKOL9A");
    }

    @BeforeAll
    static void startProgram() throws Exception {
        start("skoll SKOL9A 41");
    }

    @Override
    protected List<String> details() {
        return List.of("Skoll Kintex 7 FPGA Module", "Acme Electronics Co.", "USB", "0x403 / 0x6010", "Xilinx Kintex 7", "SPI Flash");
    }

    @Override
    protected String demoBitstream() {
        return "SkollMemoryDemo.bin";
    }
}
