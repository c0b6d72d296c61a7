/*
 * Runs the shared board jobs on a Saturn board with serial SAT7A, whose board line carries an
 * extra 0x1003, the value details expects as its PID. After auto-configure, the flash must hold
 * SaturnMemoryDemo45.bin. A last step expects Run on an unplugged board to fail.
 */
package devices.saturn;

import devices.FamilyJobs;

import ifce.AppFixture;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

class SaturnTest extends FamilyJobs {

    SaturnTest() {
        super("saturn", "Saturn", "SAT7A");
    }

    @BeforeAll
    static void startProgram() throws Exception {
        start("saturn SAT7A 21 0x1003");
    }

    @Override
    protected List<String> details() {
        return List.of("Saturn Spartan 6 FPGA Module", "Acme Devices Ltd.", "USB", "0x403 / 0x1003", "Xilinx Spartan 6", "SPI Flash");
    }

    @Override
    protected String demoBitstream() {
        return "SaturnMemoryDemo45.bin";
    }

    @Test
    @Order(12)
    void runOnAnUnpluggedBoardFails() throws Exception {
        openInfo();
        app.clickOn("Program Device");
        chooseSetup(indexOf("First design"));
        // boards() is called with no argument between selecting the setup and Run, and Run must
        // then report Configuration failed.
        AppFixture.boards();
        app.clickOn("#btnRun");
        waitStatus("Configuration failed!");
    }
}
