/*
 * Feature entry that loads ProteusAddConfiguration.fxml and passes the device info and host
 * BorderPane to its controller. It then calls UpdateDeviceDetails, which reads the saved setups,
 * before returning the pane. It reports the name "Device Information" and the shared feature icon.
 */
package devices.proteus.addconfiguration;

import devices.devicedb.DeviceFeatureInterface;
import devices.devicedb.DeviceInfo;

import java.io.IOException;

import javafx.fxml.FXMLLoader;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;

public class ProteusAddConfigurationView implements DeviceFeatureInterface
{
    private DeviceInfo deviceInfo;
    /**
     * Null when built with the one-argument constructor; the controller then gets null, and its
     * back and add actions would throw when they set the centre.
     */
    private BorderPane borderPane;
    private final String FeatureName = "Device Information";     
    
    public ProteusAddConfigurationView(DeviceInfo deviceInfo)
    {
        this.deviceInfo = deviceInfo;        
    }

    public ProteusAddConfigurationView(DeviceInfo deviceInfo, BorderPane borderPane){
    	this.deviceInfo = deviceInfo;
    	this.borderPane = borderPane;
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
        iv = new ImageView(new Image("devices/graphics/feature.png"));
        return iv;
    }

    @Override
    public AnchorPane GetFeatureViewPane() throws IOException 
    {
        FXMLLoader loader = new FXMLLoader();
        // Resolved relative to this class's package, so the FXML must sit beside this class.
        loader.setLocation(getClass().getResource("ProteusAddConfiguration.fxml"));

        AnchorPane saturnInfoView  = (AnchorPane) loader.load();
       
        ProteusAddConfigurationController Controller = loader.<ProteusAddConfigurationController>getController();
        // Both setters must run before UpdateDeviceDetails, which reads the device name and later
        // actions use the pane.
        Controller.setDeviceInfo(deviceInfo);
        Controller.setBorderPane(borderPane);
        Controller.UpdateDeviceDetails();
        
        return saturnInfoView;
    }    
}
