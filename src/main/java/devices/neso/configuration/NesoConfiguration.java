/*
 * The device's programming feature, shown in the device list as a feature node rather than a
 * device. GetFeatureViewPane loads its FXML layout, injects the DeviceInfo and BorderPane into the
 * controller, and then calls InitializeUI.
 */
package devices.neso.configuration;

import devices.devicedb.DeviceFeatureInterface;
import devices.devicedb.DeviceInfo;

import ifce.devicelistView.DeviceListNode;

import javafx.fxml.FXMLLoader;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;

public class NesoConfiguration implements DeviceFeatureInterface, DeviceListNode
{
	private final String FeatureName = "Program Device";
	private DeviceInfo deviceInfo;
	private BorderPane borderPane;

	/**
	 * Leaves borderPane null; Neso.GetDeviceFeatures uses this form.
	 */
	public NesoConfiguration(DeviceInfo deviceInfo)
	{
		this.deviceInfo = deviceInfo;
	}

	public NesoConfiguration(DeviceInfo deviceInfo, BorderPane borderPane)
	{
		this.deviceInfo = deviceInfo;
		this.borderPane = borderPane;
	}

	@Override
	public boolean IsDevice()
	{
		return false;
	}

	@Override
	public boolean IsFeature()
	{
		return true;
	}

	@Override
	public DeviceInfo GetDeviceInfo()
	{
		return deviceInfo;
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
	public AnchorPane GetFeatureViewPane() throws Exception
	{
		FXMLLoader loader = new FXMLLoader();
		// Each call loads a new pane and a new controller; nothing is cached between calls.
		loader.setLocation(this.getClass().getResource("NesoConfigurationView.fxml"));
		AnchorPane NesoInfoView = loader.load();

		NesoConfigurationViewController Controller = loader.getController();
		// Both setters run before InitializeUI, so that method can rely on them.
		Controller.setDeviceInfo(deviceInfo);
		Controller.setBorderPane(borderPane);
		Controller.InitializeUI();

		return NesoInfoView;
	}
}
