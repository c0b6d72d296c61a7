package ifce.devicelistView;

import javafx.scene.Parent;

/**
 * A view that shows the devices held by DeviceDB.
 */
public interface DeviceList
{
	/**
	 * Builds a view of the devices from DeviceDB, with the features of each device
	 * listed under it, and returns it as a Parent.
	 */
	Parent GetDeviceListView();
	void RefreshDeviceList();

}
