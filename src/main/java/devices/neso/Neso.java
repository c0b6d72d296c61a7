/*
 * Represents one attached FPGA module as a device node in the device list. The static
 * GetAttachedDevices asks the native library for connected devices and fills in display details
 * for matching ones. Each instance wraps one DeviceInfo plus the BorderPane that the UI swaps
 * views into. The device-info pane receives both of these objects, while the features from
 * GetDeviceFeatures receive only the DeviceInfo.
 */
package devices.neso;

import devices.devicedb.DeviceFeatureInterface;
import devices.devicedb.DeviceInfo;
import devices.devicedb.DeviceInterface;
import devices.neso.configuration.NesoConfiguration;
import devices.neso.deviceinfo.NesoDeviceInfo;
import devices.neso.memorydemo.NesoMemoryDemo;

import exception.IFCEException;

import ifce.devicelistView.DeviceListNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.scene.Parent;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;

public class Neso implements DeviceInterface, DeviceListNode
{
	static {
		// Runs once when the class is first used, so the native method below is bound before
		// GetAttachedDevices can call it.
		System.loadLibrary("libifcel");
	}

	private static native DeviceInfo[] NesoGetAttachedDevices();
	public static ArrayList<DeviceInfo> GetAttachedDevices() throws IFCEException
	{
		// Copying into an ArrayList makes the list growable; the list from Arrays.asList alone has
		// a fixed size.
		ArrayList<DeviceInfo> attachedDevices = new ArrayList<DeviceInfo>(Arrays.asList(NesoGetAttachedDevices()));
		// Replace the raw name reported by the native layer with the module's display details
		for(DeviceInfo Info : attachedDevices)
			if(Info.getDeviceName().equals("Neso Artix 7 FPGA Module B"))
			{
				// Exact, case-sensitive match; other devices keep the values the native layer
				// reported, and matching entries are edited in place.
				Info.setDeviceName("Neso Artix 7 FPGA Module");
				Info.setManufacturer("Example Devices Inc.");
				Info.setHostInterface("USB");
				Info.setConfigMem("SPI Flash");
				Info.setFPGA("Xilinx Artix 7");
				Info.setMemory("2GB DDR3");
			}

		return attachedDevices;
	}

	private DeviceInfo deviceInfo;
	private BorderPane borderPane;

	/**
	 * Leaves borderPane null, which getBorderPane and GetDeviceInfoViewPane then pass on.
	 */
	public Neso(DeviceInfo deviceInfo)
	{
		this.deviceInfo = deviceInfo;
	}

	public Neso(DeviceInfo deviceInfo, BorderPane borderPane)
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
		return new NesoDeviceInfo(deviceInfo, borderPane).GetFeatureViewPane();
	}

	@Override
	public List<DeviceFeatureInterface> GetDeviceFeatures()
	{
		// Builds a new list and new feature objects on every call, programming first and the
		// memory demo second, without a BorderPane.
		List<DeviceFeatureInterface> deviceFeatureList = new ArrayList<DeviceFeatureInterface>();

		deviceFeatureList.add(new NesoConfiguration(deviceInfo));
		deviceFeatureList.add(new NesoMemoryDemo(deviceInfo));

		return deviceFeatureList;
	}

	@Override
	public ImageView GetIv()
	{
		// A fresh ImageView on each call, because a JavaFX node can sit in only one parent at a
		// time.
		ImageView iv=new ImageView(new Image("devices/graphics/device.png"));
		return iv;
	}

	@Override
	public BorderPane getBorderPane()
	{
		return borderPane;
	}
}
