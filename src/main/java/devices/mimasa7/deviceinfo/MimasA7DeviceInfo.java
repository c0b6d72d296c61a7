/*
 * Supplies the "Device Information" feature for the board: a title, an icon, and a view pane
 * loaded from FXML. The view's controller receives the device record and the host border pane
 * before it fills in its labels.
 */
package devices.mimasa7.deviceinfo;

import devices.devicedb.DeviceFeatureInterface;
import devices.devicedb.DeviceInfo;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;

public class MimasA7DeviceInfo implements DeviceFeatureInterface 
{
	private final String FeatureName = "Device Information";
	private DeviceInfo deviceInfo;
	private BorderPane borderPane;


	/**
	 * With this constructor borderPane stays null, and the controller is handed that null as well.
	 */
	public MimasA7DeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public MimasA7DeviceInfo(DeviceInfo deviceInfo, BorderPane borderPane) {
		this.deviceInfo = deviceInfo;
		this.borderPane = borderPane;
	}

	@Override
	public String GetFeatureName()
	{
		return FeatureName;
	}


	
	@Override
	public ImageView GetIv()
	{
		ImageView iv= new ImageView(new Image("devices/graphics/feature.png"));
		return iv;
	}

	@Override
	public Parent GetFeatureViewPane() throws Exception {
		
		FXMLLoader loader = new FXMLLoader();
		loader.setLocation(getClass().getResource("MimasA7DeviceInfoView.fxml"));
		AnchorPane mimasa7InfoView = loader.load();
		MimasA7DeviceInfoViewController Controller = (MimasA7DeviceInfoViewController) loader.getController();
		// Both setters must run before UpdateDeviceDetails, because it reads deviceInfo. The
		// action handlers later use borderPane to swap the center content.
		Controller.setDeviceInfo(deviceInfo);
		Controller.setBorderPane(borderPane);
		Controller.UpdateDeviceDetails();
		return mimasa7InfoView;
	}

}
