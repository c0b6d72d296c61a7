/*
 * Plugs the memory exerciser into the device list as a feature node. It reports a fixed name and
 * icon, and builds its view on demand from NesoMemoryDemoView.fxml, handing the DeviceInfo to that
 * view's controller.
 */
package devices.neso.memorydemo;

import devices.devicedb.DeviceFeatureInterface;
import devices.devicedb.DeviceInfo;

import ifce.devicelistView.DeviceListNode;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;

public class NesoMemoryDemo implements DeviceFeatureInterface, DeviceListNode {

    private final String FeatureName = "Memory Exerciser";
    private DeviceInfo deviceInfo;

    public NesoMemoryDemo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public String GetFeatureName() {
        return FeatureName;
    }

    /**
     * Loads a new view on each call. The FXML root must be an AnchorPane, and the controller
     * receives the device info before the pane is returned.
     */
    @Override
    public Parent GetFeatureViewPane() throws Exception {
        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(getClass().getResource("NesoMemoryDemoView.fxml"));
        AnchorPane nesoMemoryDemoView = (AnchorPane) loader.load();
        NesoMemoryDemoViewController Controller = loader.getController();
        Controller.setDeviceInfo(deviceInfo);
        return nesoMemoryDemoView;
    }

    @Override
    public ImageView GetIv() {
        ImageView iv = new ImageView(new Image("devices/graphics/feature.png"));
        return iv;
    }

    /**
     * Marks this list node as a feature of a device rather than a device itself.
     */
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
