/*
 * Pulses the ProgB line on a device to identify it. IdentifyDevice builds a NarviConfigurator from
 * the stored DeviceInfo, initializes it and asserts ProgB. A one-shot Timer task then deasserts
 * ProgB, deinitializes the configurator and cancels the timer so that its thread ends.
 */
package devices.narvi.identify;

import devices.devicedb.DeviceInfo;
import devices.narvi.configuration.NarviConfigurator;

import java.util.Timer;
import java.util.TimerTask;

public class NarviIdentify {
    
    DeviceInfo deviceInfo;
    
    public NarviIdentify(DeviceInfo deviceInfo){

        this.deviceInfo = deviceInfo;
    }
    
    public void IdentifyDevice(){
        final Timer identifyTimer = new Timer();
        
           final NarviConfigurator configurator = new NarviConfigurator(deviceInfo);
           // If initialization fails, the error is printed and ProgB is not asserted.
           try {
                configurator.InitConfigurator();
            } catch (Exception e) {
                System.out.println("Unable to initialize configurator");
                identifyTimer.cancel();
                return;
            }
            
            configurator.AssertProgB(true);
        // The delay argument is in milliseconds, so the release runs about 1 ms later on the
        // timer's own thread, not on the caller's.
        identifyTimer.schedule(
                new TimerTask() {
                    @Override
                    public void run() {

                        configurator.AssertProgB(false);
                        configurator.DeInitConfigurator();
                        identifyTimer.cancel();

                    }
                }, 1);
        
    }
    
}
