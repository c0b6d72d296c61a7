/*
 * Supplies the device-information feature: a fixed display name, a menu icon, and a view pane
 * built from FXML. When the pane is built, its controller is given the device data and the host
 * border pane and then fills its labels.
 */
package devices.skoll.deviceinfo;

import devices.devicedb.DeviceFeatureInterface;
import devices.devicedb.DeviceInfo;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;

public class SkollDeviceInfo implements DeviceFeatureInterface
{
    private final String FeatureName = "Device Information";

    private DeviceInfo deviceInfo;

    private BorderPane borderPane;

    /**
     * With this constructor the border pane stays null, and that null is what the controller
     * receives when the pane is built.
     */
    public SkollDeviceInfo(DeviceInfo deviceInfo)
    {
        this.deviceInfo = deviceInfo;
    }
    
    public SkollDeviceInfo(DeviceInfo deviceInfo, BorderPane borderPane) {

        this.deviceInfo = deviceInfo;
        this.borderPane = borderPane;
    }
    public String GetFeatureName()
    {
        return this.FeatureName;
    }

    public ImageView GetIv()
    {

        // Builds a new image view on each call, loading the icon from a classpath resource.
        ImageView iv = new ImageView(
                new Image("devices/graphics/feature.png"));
        return iv;
    }

    public Parent GetFeatureViewPane() throws Exception
    {
        FXMLLoader loader = new FXMLLoader();
        // The FXML resource is looked up relative to this class's package.
        loader.setLocation(getClass().getResource("SkollDeviceInfoView.fxml"));
        AnchorPane skollInfoView = loader.load();
        // The controller only exists after load(), because the loader creates it while parsing the
        // FXML.
        SkollDeviceInfoViewController Controller = loader.getController();

        // Both setters must run before UpdateDeviceDetails, which reads deviceInfo to fill the
        // labels.
        Controller.setDeviceInfo(this.deviceInfo);
        Controller.setBorderPane(borderPane);
        Controller.UpdateDeviceDetails();

        return skollInfoView;
    }
}
