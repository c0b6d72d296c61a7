/*
 * Presents the Proteus programming feature as a node in the device list. It reports itself as a
 * feature rather than a device and supplies a fixed name and icon. On request it builds its view
 * from FXML, giving the controller the stored DeviceInfo and BorderPane before asking it to
 * initialize.
 */
package devices.proteus.configuration;

import devices.devicedb.DeviceFeatureInterface;
import devices.devicedb.DeviceInfo;

import ifce.devicelistView.DeviceListNode;

import javafx.fxml.FXMLLoader;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;

public class ProteusConfiguration implements DeviceFeatureInterface, DeviceListNode {
	
	private final String FeatureName = "Program Device";
	private DeviceInfo deviceInfo;
	private BorderPane borderPane;	

	/**
	 * Leaves borderPane null, so a pane built later hands the controller a null BorderPane.
	 */
	public ProteusConfiguration(DeviceInfo deviceInfo)
	{
		this.deviceInfo = deviceInfo;
	}

	public ProteusConfiguration(DeviceInfo deviceInfo, BorderPane borderPane) {
		this.deviceInfo = deviceInfo;
		this.borderPane = borderPane;
	}
	
	@Override
	public boolean IsDevice() {
		return false;
	}

	@Override
	public boolean IsFeature() {
		return true;
	}

	@Override
	public DeviceInfo GetDeviceInfo() {
		return deviceInfo;
	}

	@Override
	public String GetFeatureName() {
		return FeatureName;
	}

	@Override
	public ImageView GetIv() {
		
		// A fresh ImageView is built on each call, so no two callers share one node.
		ImageView iv = new ImageView(new Image("devices/graphics/feature.png"));
		return iv;
	}

	@Override
	public AnchorPane GetFeatureViewPane() throws Exception {
		FXMLLoader loader = new FXMLLoader();
		loader.setLocation(getClass().getResource("ProteusConfigurationView.fxml"));
		AnchorPane ProteusInfoView = (AnchorPane)loader.load();

		ProteusConfigurationViewController  Controller = loader.getController();
		
		// Both setters run before InitializeUI, so the controller has the device and pane when it
		// builds its UI.
		Controller.setDeviceInfo(deviceInfo);
		Controller.setBorderPane(borderPane);
		Controller.InitializeUI();
		
		return ProteusInfoView;
	}

}
