/*
 * Identifies a Styx device by briefly asserting PROG_B through a StyxConfigurator. The
 * configurator is initialized first; if that fails, a message is printed and nothing is asserted.
 * A Timer task then deasserts the line, deinitializes the configurator and cancels its own timer.
 */
package devices.styx.identify;

import devices.devicedb.DeviceInfo;
import devices.styx.configuration.StyxConfigurator;

import java.util.Timer;
import java.util.TimerTask;

public class StyxIdentify{
    
    DeviceInfo deviceInfo;
    
    public StyxIdentify(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
        
    public void IdentifyDevice(){
        Timer identifyTimer = new Timer();
        StyxConfigurator configurator = new StyxConfigurator(deviceInfo);
        try{
            configurator.InitConfigurator();
        }
        catch(Exception e)
        {
            System.out.println("Unable to initialize configurator");
            identifyTimer.cancel();
            return;
        }
        
        // Pulse PROG_B briefly, then release the configurator
        configurator.AssertProgB(true);
                
        // Runs about 1 ms later on the timer thread. Cancelling the timer afterwards ends that
        // thread.
        identifyTimer.schedule(new TimerTask(){
            @Override
            public void run () {
               configurator.AssertProgB(false);
               configurator.DeInitConfigurator();    
               identifyTimer.cancel();
            }
        }, 1l);
    }
}
