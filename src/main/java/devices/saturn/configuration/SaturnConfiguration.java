package devices.saturn.configuration;

import devices.devicedb.DeviceFeatureInterface;
import devices.devicedb.DeviceInfo;

import ifce.devicelistView.DeviceListNode;

import javafx.fxml.FXMLLoader;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;

/**
 * The SaturnConfiguration class is a concrete device feature concrete class, implements the
 * DeviceFeatureInterface which is a class the represent a device features, this class provide
 * a method that return the view loaded from the FXML file related to the configuration feature.
 */
public class SaturnConfiguration implements DeviceFeatureInterface, DeviceListNode {

    private final String FeatureName = "Program Device";
    private DeviceInfo deviceInfo;
    private BorderPane borderPane;

    /** 
     * SaturnConfiguration Constructor
     * @param deviceInfo
     */
    public SaturnConfiguration(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public SaturnConfiguration(DeviceInfo deviceInfo, BorderPane borderPane) {
        this.deviceInfo = deviceInfo;
        this.borderPane = borderPane;
    }

    /** 
     * IsDevice
     * @return boolean  
     */
    @Override
    public boolean IsDevice() {
        // Reports this node as a feature rather than a device; IsFeature returns the matching
        // true.
        return false;
    }

    /**
     * IsFeature.
     * @return boolean
     */
    @Override
    public boolean IsFeature() {
        return true;
    }

    /**
     * GetDeviceInfo.
     * @return DeviceInfo
     */
    @Override
    public DeviceInfo GetDeviceInfo() {
        return deviceInfo;
    }

    /**
     * GetFeatureName.
     * @return String
     */
    @Override
    public String GetFeatureName() {
        return FeatureName;
    }

    /**
     * GetIv
     * @return javafx.scene.image.ImageView
     */
    @Override
    public javafx.scene.image.ImageView GetIv() {
        // A new ImageView is built on every call because a JavaFX node can sit under only one
        // parent at a time.
        ImageView iv = new javafx.scene.image.ImageView(new javafx.scene.image.Image("devices/graphics/feature.png"));
        return iv;
    }

    /**
     * GetFeatureViewPane
     * @return AnchorPane
     * @throws Exception
     */
    @Override
    public AnchorPane GetFeatureViewPane() throws Exception {
        AnchorPane saturnConfigurationView = null;
        FXMLLoader loader = new FXMLLoader();
        // The FXML is resolved relative to this class's package, so it must sit beside this class.
        loader.setLocation(getClass().getResource("SaturnConfigurationView.fxml"));

        // Read the view fxml file.
        saturnConfigurationView = (AnchorPane) loader.load();
        // The loader creates the controller, so it exists only after load(). Both setters must run
        // before UpdateDeviceDetails, which reads them. With the one-argument constructor the
        // border pane passed on here is null.
        SaturnConfigurationViewController controller = loader.getController();
        controller.setDeviceInfo(deviceInfo);
        controller.setBorderPane(borderPane);
        controller.UpdateDeviceDetails();

        return saturnConfigurationView;
    }
}
