/*
 * Identifies a physical board by briefly asserting PROG_B. It initializes a NesoConfigurator,
 * asserts the line, then releases it and deinitializes on a Timer thread.
 */
package devices.neso.identify;

import devices.devicedb.DeviceInfo;
import devices.neso.configuration.NesoConfigurator;

import java.util.Timer;
import java.util.TimerTask;

public class NesoIdentify {
    
    DeviceInfo deviceInfo;
    
    public NesoIdentify(DeviceInfo deviceInfo){
        this.deviceInfo = deviceInfo;
    }

    public void IdentifyDevice() { 
        Timer identifyTimer = new Timer();
        NesoConfigurator configurator = new NesoConfigurator(deviceInfo);
        try {
            // If initialization fails, nothing is asserted and the timer is cancelled so its
            // thread does not linger.
            configurator.InitConfigurator();
        } catch (Exception e) {
            System.out.println("Unable to initialize configurator");
            identifyTimer.cancel();
            return;
        }
        configurator.AssertProgB(true);
        // Runs once after a 1 ms delay on the timer's background thread; cancelling there ends
        // that thread after the release.
        identifyTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                configurator.AssertProgB(false);
                configurator.DeInitConfigurator();
                identifyTimer.cancel();
            }
        }, 1);
    }  
}
