/*
 * Fills the hidden root item of DeviceListTreeView. It reports itself as a device, and each call
 * builds a new DeviceInfo or ImageView rather than returning a stored one.
 */
package ifce.devicelistView.devicelisttreeview;

import devices.devicedb.DeviceInfo;

import ifce.devicelistView.DeviceListNode;

import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

class DummyNode implements DeviceListNode
{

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
	public DeviceInfo GetDeviceInfo()
	{
		return (new DeviceInfo("Dummy Node"));
	}

	@Override
	public String GetFeatureName()
	{
		return "Dummy Node";
	}

	@Override
	public ImageView GetIv()
	{
		ImageView iv = new ImageView(new Image("devices/graphics/device.png"));
		return iv;
	}

}
