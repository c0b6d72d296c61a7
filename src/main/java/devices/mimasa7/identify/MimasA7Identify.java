/*
 * Identifies the board by briefly asserting its PROG_B line. It opens a configurator and asserts,
 * and one millisecond later a timer thread releases the line and closes the configurator.
 */
package devices.mimasa7.identify;

import devices.devicedb.DeviceInfo;
import devices.mimasa7.configuration.MimasA7Configurator;

import java.util.Timer;
import java.util.TimerTask;

public class MimasA7Identify 
{
	DeviceInfo deviceInfo;
	
	public MimasA7Identify( DeviceInfo deviceInfo ) 
    {
       this.deviceInfo = deviceInfo;
    }

	public void IdentifyDevice() 
	{
    	Timer identifyTimer = new Timer();
    	MimasA7Configurator configurator = new MimasA7Configurator(deviceInfo);
    	try
    	{configurator.InitConfigurator();}
    	catch (Exception e)
    	{
    		System.out.println("Unable to initialize configurator");
    		identifyTimer.cancel();
    		return;
    	}
		configurator.AssertProgB( true );
		
		identifyTimer.schedule(new TimerTask(){
			@Override
			public void run()
			{
				configurator.AssertProgB( false );
				configurator.DeInitConfigurator();
				// Cancelling ends the timer's thread after its single task.
				identifyTimer.cancel();
			}
		}, 1);
	}

}
