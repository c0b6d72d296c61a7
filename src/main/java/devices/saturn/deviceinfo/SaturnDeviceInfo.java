/*
 * Supplies the "Device Information" feature: a name, an icon and a view pane built from an FXML
 * file whose controller is filled with the stored device details. The two constructors differ only
 * in whether a BorderPane is kept. GetFeatureViewPane passes that pane on, so with the
 * one-argument constructor the controller receives a null pane.
 */
package devices.saturn.deviceinfo;

import devices.devicedb.DeviceFeatureInterface;
import devices.devicedb.DeviceInfo;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;

public class SaturnDeviceInfo implements DeviceFeatureInterface {
	private final String FeatureName = "Device Information";
	private DeviceInfo deviceInfo;
	private BorderPane borderPane;

	public SaturnDeviceInfo(DeviceInfo deviceInfo) {
		super();
		this.deviceInfo = deviceInfo;
	}

	public SaturnDeviceInfo(DeviceInfo deviceInfo, BorderPane borderPane) {
		super();
		this.deviceInfo = deviceInfo;
		this.borderPane = borderPane;
	}

	@Override
	public String GetFeatureName() {
		return FeatureName;
	}

	@Override
	public ImageView GetIv() {
		ImageView iv = new ImageView(new Image("devices/graphics/feature.png"));
		return iv;
	}

	// Loads the FXML view and hands the device details to its controller
	@Override
	public Parent GetFeatureViewPane() throws Exception {
		FXMLLoader loader = new FXMLLoader();
		loader.setLocation(getClass().getResource("SaturnDeviceInfoView.fxml"));
		// The cast requires the FXML root to be an AnchorPane, and the controller is only
		// available once load() has returned.
		AnchorPane saturnInfoView = (AnchorPane) loader.load();

		SaturnDeviceInfoViewController controller = loader.getController();
		controller.setDeviceInfo(deviceInfo);
		controller.setBorderPane(borderPane);
		controller.UpdateDeviceDetails();

		return saturnInfoView;
	}

}
