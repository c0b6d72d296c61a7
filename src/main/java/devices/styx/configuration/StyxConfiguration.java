/*
 * Feature node for programming a device. It reports itself as a feature rather than a device.
 * GetFeatureViewPane loads the FXML view, passes the controller the shared device info and root
 * pane, and then asks it to build its UI.
 */
package devices.styx.configuration;

import devices.devicedb.DeviceFeatureInterface;
import devices.devicedb.DeviceInfo;

import ifce.devicelistView.DeviceListNode;

import javafx.fxml.FXMLLoader;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;

public class StyxConfiguration implements DeviceFeatureInterface, DeviceListNode {

    /**
     * Feature Name String
     */
    private final String FeatureName = "Program Device";

    /**
     * Styx Device Info object
     */
    private DeviceInfo deviceInfo;

    private BorderPane borderPane;

    /**
     * Styx.GetDeviceFeatures uses this form, so borderPane stays null for nodes built there.
     */
    public StyxConfiguration(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public StyxConfiguration(DeviceInfo deviceInfo, BorderPane borderPane) {
        this.deviceInfo = deviceInfo;
        this.borderPane = borderPane;
    }

    /**
     * Together with IsFeature returning true, this places the node under its device in the list.
     */
    @Override
    public boolean IsDevice() {
        return false;
    }

    @Override
    public boolean IsFeature() {
        return true;
    }

    /**
     * Returns the Device Information class object
     *
     * @return Device information class Object
     */
    @Override
    public DeviceInfo GetDeviceInfo() {
        return deviceInfo;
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
    public AnchorPane GetFeatureViewPane() throws Exception {
        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(getClass().getResource("StyxConfigurationView.fxml"));
        AnchorPane StyxInfoView = loader.load();
        // getController returns the controller only after load() has built it.
        StyxConfigurationViewController Controller = loader.getController();
        Controller.setDeviceInfo(deviceInfo);
        Controller.setBorderPane(borderPane);
        // Runs last, after both setters, so the controller sees the device info and pane when it
        // builds the UI.
        Controller.InitializeUI();
        return StyxInfoView;
    }
}
