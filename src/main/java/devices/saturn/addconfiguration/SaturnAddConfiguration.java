/*
 * Feature entry that builds the add-configuration screen. GetFeatureViewPane loads the FXML file
 * stored beside this class, passes the DeviceInfo and BorderPane to its controller, then calls
 * UpdateDeviceDetails. That call must come after both setters because it reads the device info and
 * loads the saved setups.
 */
package devices.saturn.addconfiguration;

import devices.devicedb.DeviceFeatureInterface;
import devices.devicedb.DeviceInfo;

import java.io.IOException;

import javafx.fxml.FXMLLoader;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;

public class SaturnAddConfiguration implements DeviceFeatureInterface {

    private final String  FeatureName = "Device Information";
    private DeviceInfo deviceInfo;
    private BorderPane borderPane;

    /**
     * With this constructor borderPane stays null, and the controller is handed null.
     */
    public SaturnAddConfiguration(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;       
    }

    public SaturnAddConfiguration(DeviceInfo deviceInfo, BorderPane borderPane) {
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
    public AnchorPane GetFeatureViewPane() throws IOException {
        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(this.getClass().getResource("SaturnAddConfiguration.fxml"));
        // load() creates the controller declared in the FXML, so getController() returns it only
        // after this call.
        AnchorPane saturnInfoView = (AnchorPane) loader.load();
        SaturnAddConfigurationController Controller  = loader.getController();
        Controller.setDeviceInfo(deviceInfo);
        Controller.setBorderPane(borderPane);
        Controller.UpdateDeviceDetails();       
        return saturnInfoView;
    }
    
}
