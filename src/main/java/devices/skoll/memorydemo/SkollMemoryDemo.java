/*
 * Exposes the memory exerciser as a feature entry in the device list. It supplies the display name
 * and icon and flags itself as a feature rather than a device. It builds its view on request by
 * loading SkollMemoryDemoView.fxml and handing the stored DeviceInfo to the loaded controller.
 */
package devices.skoll.memorydemo;

import devices.devicedb.DeviceFeatureInterface;
import devices.devicedb.DeviceInfo;

import ifce.devicelistView.DeviceListNode;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;

public class SkollMemoryDemo implements DeviceFeatureInterface, DeviceListNode {

    private final String FeatureName = "Memory Exerciser";
    private DeviceInfo deviceInfo;

    public SkollMemoryDemo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public String GetFeatureName() {
        return FeatureName;
    }

    @Override
    public Parent GetFeatureViewPane() throws Exception {
        // The controller exists only after load, so setDeviceInfo must follow it. Each call builds
        // a new view and controller.
        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(getClass().getResource("SkollMemoryDemoView.fxml"));
        AnchorPane skollMemoryDemoView = (AnchorPane) loader.load();
        SkollMemoryDemoViewController Controller = loader.getController();
        Controller.setDeviceInfo(deviceInfo);
        return skollMemoryDemoView;
    }

    @Override
    public ImageView GetIv() {
        ImageView iv = new ImageView(new Image("devices/graphics/feature.png"));
        return iv;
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
}
