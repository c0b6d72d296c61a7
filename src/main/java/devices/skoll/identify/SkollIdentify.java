/*
 * Identifies a Skoll board by pulsing its PROG_B line: a configurator is opened and PROG_B is
 * asserted, then a timer task releases it and shuts the configurator down. Callers return right
 * after the assert, while the release happens on the timer's thread.
 */
package devices.skoll.identify;

import devices.devicedb.DeviceInfo;
import devices.skoll.configuration.SkollConfigurator;

import java.util.Timer;
import java.util.TimerTask;

public class SkollIdentify {

    DeviceInfo deviceInfo;

    public SkollIdentify(DeviceInfo deviceInfo)
    {
        this.deviceInfo = deviceInfo;
    }
    
    public void IdentifyDevice()
    {
        // Timer() starts a non-daemon thread. It is cancelled both on init failure and at the end
        // of the task, so it does not keep the JVM alive.
        Timer identifyTimer = new Timer();
        
        SkollConfigurator configurator = new SkollConfigurator(deviceInfo);
        try
        {
            configurator.InitConfigurator();
        }
        catch (Exception e)
        {
            // When initialization fails, PROG_B is never touched and no task is scheduled.
            System.out.println("Unable to initialize configurator");
            identifyTimer.cancel();
            return;
        }
        
        // PROG_B stays asserted for about one millisecond, until the scheduled task releases it on
        // the timer thread.
        configurator.AssertProgB(true);
  
        // Release PROG_B and close the configurator shortly after asserting it
        identifyTimer.schedule(new TimerTask() 
        {
            @Override
            public void run() 
            {
                configurator.AssertProgB(false);
                configurator.DeInitConfigurator();
                identifyTimer.cancel();
            }
        },1 );
    }
}
