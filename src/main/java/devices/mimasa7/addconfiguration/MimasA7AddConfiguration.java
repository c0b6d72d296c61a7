/*
 * Supplies the add-configuration view as a device feature. GetFeatureViewPane loads the FXML
 * layout, hands its controller the DeviceInfo and BorderPane, and calls UpdateDeviceDetails so
 * that the saved setups are loaded before the pane is shown.
 */
package devices.mimasa7.addconfiguration;

import devices.devicedb.DeviceFeatureInterface;
import devices.devicedb.DeviceInfo;

import java.io.IOException;

import javafx.fxml.FXMLLoader;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;

public class MimasA7AddConfiguration implements DeviceFeatureInterface 
{
	private final String FeatureName = "Device Information";
	private DeviceInfo deviceInfo;
	private BorderPane borderPane;

	public MimasA7AddConfiguration(DeviceInfo deviceInfo)
	{
		this.deviceInfo = deviceInfo;
	}

	public MimasA7AddConfiguration(DeviceInfo deviceInfo, BorderPane borderPane)
	{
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
		ImageView iv = new ImageView(new Image("devices/graphics/feature.png"));
		return iv;
	}

	@Override
	public AnchorPane GetFeatureViewPane() throws IOException 
	{
		FXMLLoader loader = new FXMLLoader();
		// getResource resolves the name relative to this class's package, so the FXML file has to
		// sit beside the class.
		loader.setLocation(getClass().getResource("MimasA7AddConfiguration.fxml"));
		AnchorPane saturnInfoView = (AnchorPane)loader.load();
		MimasA7AddConfigurationController Controller = (MimasA7AddConfigurationController)loader.getController();
		// Both setters have to run before UpdateDeviceDetails, which reads deviceInfo to fill the
		// name label; a null borderPane from the one-argument constructor is passed on as is.
		Controller.setDeviceInfo(deviceInfo);
		Controller.setBorderPane(borderPane);
		Controller.UpdateDeviceDetails();
		return saturnInfoView;
	}
}
