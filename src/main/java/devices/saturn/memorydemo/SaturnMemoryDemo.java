/*
 * Adds the memory exerciser to the device list as a feature node tied to the DeviceInfo it was
 * built with. Opening the feature loads SaturnMemoryDemoView.fxml, hands the loaded controller the
 * same DeviceInfo and returns the root pane. The flags mark the node as a feature rather than a
 * device.
 */
package devices.saturn.memorydemo;

import devices.devicedb.DeviceFeatureInterface;
import devices.devicedb.DeviceInfo;

import ifce.devicelistView.DeviceListNode;

import javafx.fxml.FXMLLoader;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;

public class SaturnMemoryDemo implements DeviceFeatureInterface, DeviceListNode
{
    private final String FeatureName = "Memory Exerciser";
    private DeviceInfo deviceInfo;

    public SaturnMemoryDemo(DeviceInfo deviceInfo)
    {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public String GetFeatureName()
    {
        return FeatureName;
    }

    @Override
    public AnchorPane GetFeatureViewPane() throws Exception
    {
        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(this.getClass().getResource("SaturnMemoryDemoView.fxml"));
        AnchorPane saturnMemoryDemoView = loader.load();
        // The controller exists only after load(), so the device info is passed once loading is
        // done.
        SaturnMemoryDemoViewController Controller = loader.getController();
        Controller.setDeviceInfo(deviceInfo);

        return saturnMemoryDemoView;
    }

    @Override
    public ImageView GetIv()
    {
        // Builds a new image view on every call from a classpath image path.
        ImageView iv = new ImageView(new Image("devices/graphics/feature.png"));
        return iv;
    }

    @Override
    public boolean IsDevice()
    {
        return false;
    }

    @Override
    public boolean IsFeature()
    {
        return true;
    }

    @Override
    public DeviceInfo GetDeviceInfo()
    {
        return deviceInfo;
    }  
}
