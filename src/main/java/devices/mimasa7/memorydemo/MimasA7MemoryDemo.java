/*
 * Presents the memory demo as a feature entry under a device. It reports the feature name and
 * icon, marks itself as a feature rather than a device, and builds its view by loading
 * MimasA7MemoryDemoView.fxml and handing the stored DeviceInfo to the view's controller.
 */
package devices.mimasa7.memorydemo;

import devices.devicedb.DeviceFeatureInterface;
import devices.devicedb.DeviceInfo;

import ifce.devicelistView.DeviceListNode;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;

public class MimasA7MemoryDemo implements DeviceFeatureInterface, DeviceListNode
{
    private final String FeatureName = "Memory Demo";
    private DeviceInfo deviceInfo;
    
    public MimasA7MemoryDemo(DeviceInfo deviceInfo)
    {
        this.deviceInfo = deviceInfo;
    }
    
    @Override
    public String GetFeatureName()
    {
        return this.FeatureName;
    }

    @Override
    public Parent GetFeatureViewPane() throws Exception
    {
        // Each call loads a new view with its own controller, and every controller receives the
        // same DeviceInfo.
        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(getClass().getResource("MimasA7MemoryDemoView.fxml"));
        AnchorPane mimasa7MemoryDemoView = (AnchorPane) loader.load();
        
        //Set Demo parameters of this device
        MimasA7MemoryDemoViewController Controller = loader.<MimasA7MemoryDemoViewController>getController();
        Controller.setDeviceInfo(deviceInfo);
        
        return mimasa7MemoryDemoView;
    }

    @Override
   public ImageView GetIv()
   {
      // The icon is loaded again on each call from the classpath resource path.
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
      return this.deviceInfo;
   }
}
