/*
 * Lets tree rows ask an item whether it is a device or a feature, and get its text and icon.
 */
package ifce.devicelistView;

import devices.devicedb.DeviceInfo;

import javafx.scene.image.ImageView;

public interface DeviceListNode
	{
	   public boolean IsDevice();
	   public boolean IsFeature();
	   public DeviceInfo GetDeviceInfo();
	   public String GetFeatureName();
	   public ImageView GetIv();
	}
