package devices.devicedb;

import java.util.List;

import javafx.scene.Parent;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;

/**
 * 
 * Basic Interface for a Device supported by IFCE. A module 
 * should implement this interface to get a representation in
 * IFCE.
 * 
 */

public interface DeviceInterface {
	/**
	 * DeviceDB reads getLocationID() from this to match listed boards against newly enumerated
	 * ones.
	 */
	DeviceInfo GetDeviceInfo();
	ImageView GetIv();
	Parent GetDeviceInfoViewPane() throws Exception;
	BorderPane getBorderPane();
	public List<DeviceFeatureInterface> GetDeviceFeatures();
}
