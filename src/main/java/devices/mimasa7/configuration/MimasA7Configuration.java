/*
 * Exposes a device-list node labelled "Program Device" that reports itself as a feature, not a
 * device. It builds its view by loading MimasA7ConfigurationView.fxml and handing the FXML
 * controller this node's device info and border pane before calling InitializeUI.
 */
package devices.mimasa7.configuration;

import devices.devicedb.DeviceFeatureInterface;
import devices.devicedb.DeviceInfo;

import ifce.devicelistView.DeviceListNode;

import javafx.fxml.FXMLLoader;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;

public class MimasA7Configuration implements DeviceFeatureInterface, DeviceListNode{
	private final String FeatureName = "Program Device";
	private  DeviceInfo deviceInfo;
	private BorderPane borderPane;
	
	/**
	 * Leaves borderPane null, so a view built by GetFeatureViewPane passes null to the
	 * controller's setBorderPane.
	 */
	public MimasA7Configuration(DeviceInfo DeviceInfo) {
		this.deviceInfo = DeviceInfo;
	}
	
	public MimasA7Configuration(DeviceInfo DeviceInfo, BorderPane borderPane) {
		this.deviceInfo = DeviceInfo;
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
		return this.deviceInfo;
	}

	@Override
	public String GetFeatureName() {
		return this.FeatureName;
	}
	
	@Override
	public ImageView GetIv() {
		// A new ImageView is built on every call because a JavaFX node can sit in only one place
		// in a scene graph at a time.
		ImageView iv = new ImageView( new Image("devices/graphics/feature.png") );
		return iv;
	}

	@Override
	public AnchorPane GetFeatureViewPane() throws Exception {
		FXMLLoader loader = new FXMLLoader();    
        loader.setLocation(MimasA7Configuration.class.getResource("MimasA7ConfigurationView.fxml"));
        AnchorPane mimasa7InfoView = (AnchorPane)loader.load();            
        // Gives the controller the device info and the border pane.
        MimasA7ConfigurationViewController Controller = loader.getController();
        Controller.setDeviceInfo(this.deviceInfo);
        Controller.setBorderPane(this.borderPane);
        // Runs after both setters, so the injected values are already in place when InitializeUI
        // executes.
        Controller.InitializeUI();
        return mimasa7InfoView;
	}

}
