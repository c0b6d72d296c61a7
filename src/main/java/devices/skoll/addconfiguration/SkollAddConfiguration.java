/*
 * Supplies a device feature whose view is the add-configuration screen. GetFeatureViewPane loads
 * the FXML, gives the controller the device and the BorderPane, and has it read the saved setups
 * before returning the pane.
 */
package devices.skoll.addconfiguration;

import devices.devicedb.DeviceFeatureInterface;
import devices.devicedb.DeviceInfo;

import java.io.IOException;

import javafx.fxml.FXMLLoader;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;

public class SkollAddConfiguration implements DeviceFeatureInterface {

    private final String FeatureName = "Device Information";
    private DeviceInfo deviceInfo;
    private BorderPane borderPane;

    public SkollAddConfiguration(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public SkollAddConfiguration(DeviceInfo deviceInfo, BorderPane borderPane) {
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

    @Override
    public AnchorPane GetFeatureViewPane() throws IOException {
        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(this.getClass().getResource("SkollAddConfiguration.fxml"));
        // Loading runs the controller's initialize, so its drop shadow exists before the setters
        // below. UpdateDeviceDetails has to come last because it reads deviceInfo.
        AnchorPane SaturnInfoView = (AnchorPane) loader.load();
        SkollAddConfigurationController Controller = (SkollAddConfigurationController) loader.getController();
        Controller.setDeviceInfo(deviceInfo);
        Controller.setBorderPane(borderPane);
        Controller.UpdateDeviceDetails();
        return SaturnInfoView;
    }

}
