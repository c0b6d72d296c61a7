/*
 * Acts as the Program Device feature in two ways. In the device list it reports itself as a
 * feature node. As a view, GetFeatureViewPane loads the configuration FXML, passes the device and
 * BorderPane to its controller and has it build the UI before returning the pane.
 */
package devices.skoll.configuration;

import devices.devicedb.DeviceFeatureInterface;
import devices.devicedb.DeviceInfo;

import ifce.devicelistView.DeviceListNode;

import javafx.fxml.FXMLLoader;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;

public class SkollConfiguration implements DeviceFeatureInterface, DeviceListNode {

    private final String FeatureName = "Program Device";
    private DeviceInfo deviceInfo;
    private BorderPane borderPane;

    public SkollConfiguration(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public SkollConfiguration(DeviceInfo deviceInfo, BorderPane borderPane) {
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
        // A fresh ImageView is made on each call, because a JavaFX node can belong to only one
        // parent.
        ImageView iv = new ImageView(new Image("devices/graphics/feature.png"));
        return iv;
    }

    @Override
    public AnchorPane GetFeatureViewPane() throws Exception {
        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(this.getClass().getResource("SkollConfigurationView.fxml"));
        AnchorPane SkollInfoView = (AnchorPane) loader.load();
        SkollConfigurationViewController Controller = (SkollConfigurationViewController) loader.getController();
        Controller.setDeviceInfo(deviceInfo);
        Controller.setBorderPane(borderPane);
        // Runs after both setters, so InitializeUI can use the device and the pane; when this
        // object was built with the one-argument constructor, the pane passed is null.
        Controller.InitializeUI();
        return SkollInfoView;
    }

}
