/*
 * Feature node that opens the add-configuration view for one device. GetFeatureViewPane loads the
 * FXML, then gives the controller the device info and the root pane before calling
 * UpdateDeviceDetails, which fills in the device name and loads the saved setups.
 */
package devices.styx.addconfiguration;

import devices.devicedb.DeviceFeatureInterface;
import devices.devicedb.DeviceInfo;

import java.io.IOException;

import javafx.fxml.FXMLLoader;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;

public class StyxAddConfiguration implements DeviceFeatureInterface {

    /**
     * Feature Name String
     */
    private final String FeatureName = "Device Information";

    /**
     * Styx Device Information object
     */
    private DeviceInfo deviceInfo;
    private BorderPane borderPane;

    /**
     * Stub constructor
     */
    public StyxAddConfiguration(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public StyxAddConfiguration(DeviceInfo deviceInfo, BorderPane borderPane) {
        this.deviceInfo = deviceInfo;
        this.borderPane = borderPane;
    }

    /**
     * Returns the feature name
     *
     * @return String with feature name
     */
    @Override
    public String GetFeatureName() {
        return FeatureName;
    }

    @Override
    public ImageView GetIv() {
        ImageView Iv = new ImageView(new Image("devices/graphics/feature.png"));
        return Iv;
    }

    /**
     * Returns the feature view pane
     *
     * @return Anchor pane
     */
    @Override
    public AnchorPane GetFeatureViewPane() throws IOException {
        FXMLLoader loader = new FXMLLoader();
        // The FXML file is resolved relative to this class's package.
        loader.setLocation(getClass().getResource("StyxAddConfiguration.fxml"));
        AnchorPane SaturnInfoView = loader.load();
        // The controller exists only after load() has run.
        StyxAddConfigurationController Controller = loader.getController();
        Controller.setDeviceInfo(deviceInfo);
        Controller.setBorderPane(borderPane);
        // This call must come after both setters, because it reads deviceInfo for the label.
        Controller.UpdateDeviceDetails();
        return SaturnInfoView;
    }
}
