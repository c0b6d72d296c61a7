/*
 * Provides the "Device Information" feature with a fixed name, an icon and a view pane. The pane
 * is loaded from FXML, and its controller is given the device info and host border pane and filled
 * in before the pane is returned.
 */
package devices.neso.deviceinfo;

import devices.devicedb.DeviceFeatureInterface;
import devices.devicedb.DeviceInfo;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;

public class NesoDeviceInfo implements DeviceFeatureInterface {

    private final String FeatureName = "Device Information";
    private DeviceInfo deviceInfo;
    private BorderPane borderPane;

    /**
     * With this constructor borderPane stays null, and that null is what the loaded controller
     * receives.
     */
    public NesoDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public NesoDeviceInfo(DeviceInfo deviceInfo, BorderPane borderPane) {
        this.deviceInfo = deviceInfo;
        this.borderPane = borderPane;
    }

    @Override
    public String GetFeatureName() {
        return FeatureName;
    }

    @Override
    public ImageView GetIv() {
        // A new ImageView is built from the classpath image on every call.
        ImageView iv = new ImageView(new Image("devices/graphics/feature.png"));
        return iv;
    }

    @Override
    public Parent GetFeatureViewPane() throws Exception {
        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(getClass().getResource("NesoDeviceInfoView.fxml"));
        AnchorPane nesoInfoView = (AnchorPane) loader.load();
        NesoDeviceInfoViewController Controller = loader.getController();
        Controller.setDeviceInfo(deviceInfo);
        Controller.setBorderPane(borderPane);
        Controller.UpdateDeviceDetails();
        return nesoInfoView;
    }

}
