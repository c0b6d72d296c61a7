/*
 * Contract for one board feature: a name, an icon, and a pane whose creation may throw.
 */
package devices.devicedb;

import javafx.scene.Parent;
import javafx.scene.image.ImageView;

public interface DeviceFeatureInterface {
	String GetFeatureName();
	ImageView GetIv();
	Parent GetFeatureViewPane() throws Exception;
}
