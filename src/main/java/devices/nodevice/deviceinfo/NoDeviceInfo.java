/*
 * Feature entry titled "Device Information" that loads its view from NoDeviceInfoView.fxml. It
 * hands the stored device info to the view's controller and has it fill in the device name before
 * returning the loaded pane.
 */
package devices.nodevice.deviceinfo;

import devices.devicedb.DeviceFeatureInterface;
import devices.devicedb.DeviceInfo;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;

public class NoDeviceInfo implements DeviceFeatureInterface
{
    private DeviceInfo deviceInfo;
    private final String FeatureName = "Device Information";
    
    public NoDeviceInfo(DeviceInfo deviceInfo)
    {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public String GetFeatureName() 
    {
        return FeatureName;
    }

    @Override
    public ImageView GetIv() 
    {
        ImageView iv;
        // A new ImageView is built from the classpath resource on every call.
        iv = new ImageView(new Image("devices/graphics/feature.png"));
        return iv;
    }

    @Override
    public Parent GetFeatureViewPane() throws Exception 
    {
        FXMLLoader loader = new FXMLLoader();
        // The FXML file is resolved relative to this class's package, so it must sit beside this
        // class.
        loader.setLocation(getClass().getResource("NoDeviceInfoView.fxml"));

        AnchorPane nodeviceInfoView  = (AnchorPane) loader.load();
       
        NoDeviceInfoViewController Controller = loader.<NoDeviceInfoViewController>getController();
        // Device info must be set first, because UpdateDeviceDetails reads the name from it.
        Controller.setDeviceInfo(deviceInfo);
        Controller.UpdateDeviceDetails();
        return nodeviceInfoView;
    }
}
