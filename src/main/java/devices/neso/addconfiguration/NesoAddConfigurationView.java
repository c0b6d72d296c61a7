/*
 * Builds the add-configuration screen. GetFeatureViewPane loads the FXML layout stored next to
 * this class and hands the FXML controller the DeviceInfo and BorderPane. It then calls
 * UpdateDeviceDetails so the label and the saved setups are ready before the pane is shown.
 */
package devices.neso.addconfiguration;

import devices.devicedb.DeviceFeatureInterface;
import devices.devicedb.DeviceInfo;

import java.io.IOException;

import javafx.fxml.FXMLLoader;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;

public class NesoAddConfigurationView implements DeviceFeatureInterface
{

	private final String FeatureName = "Device Information";
	private DeviceInfo deviceInfo;
	private BorderPane borderPane;

	/**
	 * Leaves borderPane null, and that null is passed on to the controller.
	 */
	public NesoAddConfigurationView(DeviceInfo deviceInfo)
	{
		this.deviceInfo=deviceInfo;
	}

	public NesoAddConfigurationView(DeviceInfo deviceInfo, BorderPane borderPane)
	{
		this.deviceInfo=deviceInfo;
		this.borderPane=borderPane;
	}

	@Override
	public String GetFeatureName()
	{
		return FeatureName;
	}

	@Override
	public ImageView GetIv()
	{
		ImageView iv = new ImageView(new Image("devices/graphics/feature.png"));
		return iv;
	}

	@Override
	public AnchorPane GetFeatureViewPane() throws IOException
	{
		FXMLLoader loader = new FXMLLoader();
		// Resolved relative to this class's package; if the resource is missing, load fails.
		loader.setLocation(this.getClass().getResource("NesoAddConfiguration.fxml"));
		AnchorPane SaturnInfoView = loader.load();

		NesoAddConfigurationController Controller = loader.getController();
		// Both setters must run before UpdateDeviceDetails, which reads deviceInfo.
		Controller.setDeviceInfo(deviceInfo);
		Controller.setBorderPane(borderPane);
		Controller.UpdateDeviceDetails();

		return SaturnInfoView;
	}
}
