package devices.proteus;

import devices.FamilyJobs;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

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

    @Test
    @Order(10)
    void memoryExerciser() throws Exception {
        memoryExerciserCopiesEverySourceToEveryTarget();
    }

    @Test
    @Order(11)
    void autoConfigure() throws Exception {
        autoConfigureProgramsTheDemoBitstream("ProteusMemoryDemo.bin");
    }
}
