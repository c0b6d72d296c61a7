/*
 * Presents the memory exerciser as a feature entry in the device list. It supplies the name, a
 * fixed icon and a view loaded from ProteusMemoryDemoView.fxml, and hands its DeviceInfo to that
 * view's controller. It reports itself as a feature, not a device.
 */
package devices.proteus.memorydemo;

import devices.devicedb.DeviceFeatureInterface;
import devices.devicedb.DeviceInfo;

import ifce.devicelistView.DeviceListNode;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;

public class ProteusMemoryDemo implements DeviceFeatureInterface, DeviceListNode{

    private final String FeatureName = "Memory Exerciser";
    private DeviceInfo deviceInfo;

    public ProteusMemoryDemo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public String GetFeatureName() {
          return FeatureName;
    }

    @Override
    public Parent GetFeatureViewPane() throws Exception {
        FXMLLoader fXMLLoader = new FXMLLoader();
        fXMLLoader.setLocation(getClass().getResource("ProteusMemoryDemoView.fxml"));
        AnchorPane proteusMemoryDemoView = (AnchorPane) fXMLLoader.load();

        // The controller exists only after load(), so the device info can be passed only once the
        // view is built.
        ProteusMemoryDemoViewController Controller = (ProteusMemoryDemoViewController) fXMLLoader.getController();
        Controller.setDeviceInfo(deviceInfo);

        return proteusMemoryDemoView;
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
