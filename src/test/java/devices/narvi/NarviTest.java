package devices.narvi;

import devices.JtagFamilyJobs;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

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

    @Test
    @Order(10)
    void memoryExerciser() throws Exception {
        memoryExerciserCopiesEverySourceToEveryTarget();
    }

    @Test
    @Order(11)
    void autoConfigure() throws Exception {
        autoConfigureProgramsTheDemoBitstream(null);
    }
}
