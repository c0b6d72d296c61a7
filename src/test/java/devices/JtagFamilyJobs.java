package devices;

import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

/** The families that also configure the FPGA directly: flash and SRAM targets. */
public abstract class JtagFamilyJobs extends FamilyJobs {

    protected JtagFamilyJobs(String pkg, String cls, String serial) {
        super(pkg, cls, serial);
    }

    @Override
    protected void flashTarget() {
        app.clickOn("#FlashMemory");
    }

    @Test
    @Order(7)
    void sramTarget() throws Exception {
        sramRunConfiguresTheFpga();
    }
}
