/*
 * Represents an attached Mimas A7 board as a device node in the device list. The static
 * GetAttachedDevices asks the native library for DeviceInfo entries and fills in fixed descriptive
 * fields for boards that report the B module name. Each instance wraps one DeviceInfo plus the
 * BorderPane whose centre its views replace. The node reports itself as a device rather than a
 * feature, builds a fresh info pane on each request, and offers a single configuration feature.
 */
package devices.mimasa7;

import devices.devicedb.DeviceFeatureInterface;
import devices.devicedb.DeviceInfo;
import devices.devicedb.DeviceInterface;
import devices.mimasa7.configuration.MimasA7Configuration;
import devices.mimasa7.deviceinfo.MimasA7DeviceInfo;

import exception.IFCEException;

import ifce.devicelistView.DeviceListNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.scene.Parent;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;

public class MimasA7 implements DeviceInterface, DeviceListNode
{
	private DeviceInfo deviceInfo;
	private BorderPane borderPane;

	static
	{
		System.loadLibrary("libifcel");
	}

	private static native DeviceInfo[] MimasA7GetAttachedDevices();

	public static ArrayList<DeviceInfo> GetAttachedDevices() throws IFCEException
	{
		// Copying the Arrays.asList view into an ArrayList gives the caller a list it can resize.
		ArrayList<DeviceInfo> attachedDevices = new ArrayList<DeviceInfo>(Arrays.asList(MimasA7GetAttachedDevices()));

		for(DeviceInfo Info : attachedDevices)
		{
			// Only this exact name is matched; such an entry is renamed and given fixed
			// manufacturer, interface, configuration memory, FPGA and memory text, while other
			// entries pass through unchanged.
			if (Info.getDeviceName().equals("Mimas Artix 7 FPGA Module B"))
			{
				Info.setDeviceName("Mimas Artix 7 FPGA Module");
				Info.setManufacturer("Sample Hardware Company");
				Info.setHostInterface("USB");
				Info.setConfigMem("SPI Flash");
				Info.setFPGA("Xilinx Artix 7");
				Info.setMemory("2GB DDR3");
			}
		}
		return attachedDevices;
	}

	/**
	 * borderPane stays null with this constructor, so GetDeviceInfoViewPane passes null on and
	 * getBorderPane returns null.
	 */
	public MimasA7(DeviceInfo deviceInfo)
	{
		this.deviceInfo = deviceInfo;
	}
	
	public MimasA7(DeviceInfo deviceInfo, BorderPane borderPane)
	{
		this.deviceInfo = deviceInfo;
		this.borderPane = borderPane;
	}

	@Override
	public boolean IsDevice()
	{
		return true;
	}

	@Override
	public boolean IsFeature()
	{
		return false;
	}

	@Override
	public String GetFeatureName()
	{
		return "";
	}
	
	@Override
	public DeviceInfo GetDeviceInfo()
	{
		return deviceInfo;
	}


	@Override
	public Parent GetDeviceInfoViewPane() throws Exception
	{
		// A new MimasA7DeviceInfo and its pane are built on every call.
		return new MimasA7DeviceInfo(deviceInfo, borderPane).GetFeatureViewPane();
	}

	@Override
	public List<DeviceFeatureInterface> GetDeviceFeatures() 
	{
		List<DeviceFeatureInterface> deviceFeatureList = new ArrayList<DeviceFeatureInterface>();
		// The configuration feature is given only deviceInfo, not the border pane.
		deviceFeatureList.add(new MimasA7Configuration(deviceInfo));
		return deviceFeatureList;
	}

	@Override
	public ImageView GetIv()
	{
		// The image is loaded again on each call from a classpath-relative path.
		ImageView iv = new ImageView(new Image("devices/graphics/device.png"));
		return iv;
	}

	@Override
	public BorderPane getBorderPane() 
	{
		return borderPane;
	}

}
