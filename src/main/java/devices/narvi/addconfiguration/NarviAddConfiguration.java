/*
 * Feature entry that builds the add-configuration view. GetFeatureViewPane loads the FXML, hands
 * the controller the device info and border pane, and then has it load the saved setups before the
 * pane is returned.
 */
package devices.narvi.addconfiguration;

import devices.devicedb.DeviceFeatureInterface;
import devices.devicedb.DeviceInfo;

import java.io.IOException;

import javafx.fxml.FXMLLoader;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;

public class NarviAddConfiguration implements DeviceFeatureInterface {
    
    private final String FeatureName = "Device Information";
    private DeviceInfo deviceInfo;
    private BorderPane borderPane;
    
    public NarviAddConfiguration(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
    
    public NarviAddConfiguration(DeviceInfo deviceInfo, BorderPane borderPane) {
        this.deviceInfo = deviceInfo;
        this.borderPane = borderPane;
    }
    
    @Override
    public String GetFeatureName() {
        return FeatureName;
    }
    
    @Override
    public ImageView GetIv() {
        ImageView iv = new ImageView(new Image("devices/graphics/feature.png"));
        return iv;
    }
    
    @Override
    public AnchorPane GetFeatureViewPane() throws IOException{
        
        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(getClass().getResource("NarviAddConfiguration.fxml"));
        AnchorPane saturnInfoView = loader.load();
        // FXMLLoader creates the controller during load(), so getController only returns it after
        // the load above.
        NarviAddConfigurationController Controller = (NarviAddConfigurationController) loader.getController();
        Controller.setDeviceInfo(deviceInfo);
        Controller.setBorderPane(borderPane);
        // Must come after both setters, because it reads deviceInfo for the label and sets up the
        // model that later button actions use.
        Controller.UpdateDeviceDetails();
        return saturnInfoView;
    }
}
