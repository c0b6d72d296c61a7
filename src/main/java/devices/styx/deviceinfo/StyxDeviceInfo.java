package devices.styx.deviceinfo;

import devices.devicedb.DeviceFeatureInterface;
import devices.devicedb.DeviceInfo;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;

/**
 * {@code StyxDeviceInfo} class implements {@code DeviceFeatureInterface}
 * interface and provides methods to launch the Styx device information
 * feature.
 * 
 * This implementation loads the {@code StyxDeviceInfoView.fxml} file.
 * 
 * @see devices.devicedb.DeviceFeatureInterface
 */
public class StyxDeviceInfo implements DeviceFeatureInterface{

    private final String FeatureName = "Device Information";
    private DeviceInfo deviceInfo;
    private BorderPane borderPane;
  
    /**
     * Instantiates a new class with the given {@code DeviceInfo} data.
     * 
     * @param deviceInfo {@code DeviceInfo}
     */
    public StyxDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
    
    public StyxDeviceInfo(DeviceInfo deviceInfo, BorderPane borderPane) {
        this.deviceInfo = deviceInfo;
        this.borderPane = borderPane;
    }
    
    @Override
    public String GetFeatureName() {
        return this.FeatureName;
    }

    @Override
    public ImageView GetIv() {
        // A new ImageView is built on each call because a JavaFX node can have only one parent.
        ImageView iv = new ImageView(new Image("devices/graphics/feature.png"));
        return iv;
    }

    @Override
     public Parent GetFeatureViewPane() throws Exception{
        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(getClass().getResource("StyxDeviceInfoView.fxml"));
        AnchorPane acm= (AnchorPane) loader.load();
        StyxDeviceInfoViewController Controller =(StyxDeviceInfoViewController)loader.getController();
        Controller.setDeviceInfo(deviceInfo);
        Controller.setBorderPane(borderPane);
        Controller.UpdateDeviceDetails();
        return acm;
    }

}
