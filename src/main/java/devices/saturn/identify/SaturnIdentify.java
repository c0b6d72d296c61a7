package devices.saturn.identify;

import devices.devicedb.DeviceInfo;
import devices.saturn.configuration.SaturnConfigurator;

import java.util.Timer;
import java.util.TimerTask;

public class SaturnIdentify {

	DeviceInfo deviceInfo;

	public SaturnIdentify(DeviceInfo deviceInfo) {
		super();
		this.deviceInfo = deviceInfo;
	}

	// Asserts PROG_B briefly, then releases it and closes the configurator
	public void IdentifyDevice() {
		Timer identifyTimer = new Timer(true);
		SaturnConfigurator configurator = new SaturnConfigurator(deviceInfo);
		try {
			// If initialisation fails, a message is printed and PROG_B is not driven.
			configurator.InitConfigurator();
		} catch (Exception e) {
			System.out.println("Unable to initialize configurator");
			identifyTimer.cancel();
			return;
		}
		configurator.AssertProgB(true);
		// The release runs on the Timer's own thread about 1 ms later, so IdentifyDevice returns
		// while PROG_B is still asserted.
		identifyTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				configurator.AssertProgB(false);
				configurator.DeInitConfigurator();
				identifyTimer.cancel();
			}
		}, 1); // time in ms
	}

}
