/*
 * Starts a native USB change listener on whatever thread executes run(), and relays each change
 * code that native code reports to a registered Callback on the JavaFX application thread.
 */
package devices.devicedb;

import javafx.application.Platform;

public class USBDeviceChangeDetector implements Runnable 
{
	public interface Callback 
	{
		void USBDeviceChanged(int changeStatus);
	}

	private Callback USBDeviceChangeCallBack = null;

	private native long InitUSBDeviceChangeListener();
	public native long DeInitUSBDeviceChangeListener();

	static 
	{
		System.loadLibrary("libifcel");
	}

	public void setUSBDeviceChangeCallBack(Callback USBDeviceChangeCallBack) 
	{
		this.USBDeviceChangeCallBack = USBDeviceChangeCallBack;
	}

	@Override
	public void run()
	{
		InitUSBDeviceChangeListener();
	}

	// Invoked from native code; forwards the change to the JavaFX thread
	private void UsbDeviceChangeCallback(final int ChangeStatus)
	{
		// With no callback registered, a reported change is dropped.
		if (USBDeviceChangeCallBack != null)
		{
			// runLater queues the call for the JavaFX thread, so the callback may touch UI nodes;
			// ChangeStatus is final so the anonymous Runnable can capture it.
			Platform.runLater(new Runnable() 
			{
				public void run() 
				{
					USBDeviceChangeCallBack.USBDeviceChanged(ChangeStatus); 
				}
			});
		}
	}
}
