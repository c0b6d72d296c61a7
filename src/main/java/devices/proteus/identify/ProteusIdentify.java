/*
 * Makes a physical board show itself by asserting PROG_B through ProteusConfigurator. About one
 * millisecond later a Timer task releases the line and shuts the configurator down. Each call
 * opens its own configurator and its own Timer.
 */
package devices.proteus.identify;

import devices.devicedb.DeviceInfo;
import devices.proteus.configuration.ProteusConfigurator;

import java.util.Timer;
import java.util.TimerTask;

public class ProteusIdentify {

    DeviceInfo deviceInfo;

    public ProteusIdentify(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void IdentifyDevice() {
        // The timer is created before init so the failure path can cancel it and end its thread.
        Timer identifyTimer = new Timer();
        ProteusConfigurator configurator = new ProteusConfigurator(deviceInfo);
        try {
            configurator.InitConfigurator();
        } catch (Exception e) {
            // If init fails, PROG_B was never asserted, so there is nothing to release or deinit.
            System.out.println("Unable to initialize configurator");
            identifyTimer.cancel();
            return;
        }
        configurator.AssertProgB(true);
        // Release PROG_B and close the configurator shortly afterwards
        identifyTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer's background thread. Cancelling the timer afterwards
                // stops that non-daemon thread, so it does not keep the JVM running.
                configurator.AssertProgB(false);
                configurator.DeInitConfigurator();
                identifyTimer.cancel();
            }
        }, 1);
    }
}
