/*
 * Presents the memory exerciser as a feature node under a device. It reports its name and icon,
 * says it is a feature and not a device, and builds its view from NarviMemoryDemoView.fxml,
 * handing the stored DeviceInfo to that view's controller.
 */
package devices.narvi.memorydemo;

import devices.devicedb.DeviceFeatureInterface;
import devices.devicedb.DeviceInfo;

import ifce.devicelistView.DeviceListNode;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;

public class NarviMemoryDemo implements DeviceFeatureInterface,  DeviceListNode {

    private final String FeatureName = "Memory Exerciser";
    private DeviceInfo deviceInfo;

    // constructor
    public NarviMemoryDemo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public String GetFeatureName() {

        return FeatureName;
    }

    @Override
    public Parent GetFeatureViewPane() throws Exception {
        FXMLLoader loader = new FXMLLoader();
        // getResource resolves the FXML next to this class in its package. The cast below needs
        // the FXML to name NarviMemoryDemoViewController as its controller.
        loader.setLocation(getClass().getResource("NarviMemoryDemoView.fxml"));
        AnchorPane NarviMemoryDemoView = loader.load();
        
        NarviMemoryDemoViewController Controller = (NarviMemoryDemoViewController) loader.getController();
        Controller.setDeviceInfo(deviceInfo);
        
        return NarviMemoryDemoView;
    }

    @Override
    public ImageView GetIv() {

        // Builds a new Image and ImageView on every call from the given classpath path.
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
