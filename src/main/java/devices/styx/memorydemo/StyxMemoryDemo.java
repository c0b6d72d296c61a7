/*
 * Exposes the memory exerciser as a feature entry in the device list. It reports itself as a
 * feature rather than a device, supplies a name and an icon, and builds its view on demand from
 * StyxMemoryDemoView.fxml, handing the stored DeviceInfo to the view's controller.
 */
package devices.styx.memorydemo;

import devices.devicedb.DeviceFeatureInterface;
import devices.devicedb.DeviceInfo;

import ifce.devicelistView.DeviceListNode;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;

public class StyxMemoryDemo implements DeviceFeatureInterface,DeviceListNode{
    private final String FeatureName="Memory Exerciser";
    private DeviceInfo deviceInfo;
    
    public StyxMemoryDemo(DeviceInfo deviceInfo)
    {
        this.deviceInfo=deviceInfo;
    }
    
    @Override
    public String GetFeatureName()
    {
        return FeatureName;
    }

    @Override
    public Parent GetFeatureViewPane()throws Exception
    {   
        FXMLLoader loader= new FXMLLoader();
        loader.setLocation(this.getClass().getResource("StyxMemoryDemoView.fxml"));
        AnchorPane StyxMemoryDemoView =(AnchorPane)loader.load();
        // The controller exists only after load(), so DeviceInfo is handed over here, before the
        // pane is returned.
        final StyxMemoryDemoViewController Controller = (StyxMemoryDemoViewController)loader.getController();
        Controller.setDeviceInfo(deviceInfo);
        return StyxMemoryDemoView;
    }
    
    @Override
    public ImageView GetIv() 
    {
        // A new icon image is loaded on each call.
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
