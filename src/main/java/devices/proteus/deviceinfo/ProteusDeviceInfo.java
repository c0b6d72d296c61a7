/*
 * Supplies the device-information feature: a fixed name, an icon, and a pane loaded from
 * ProteusDeviceInfoView.fxml. The pane's controller gets this object's DeviceInfo and BorderPane
 * before it fills its labels.
 */
package devices.proteus.deviceinfo;

import devices.devicedb.DeviceFeatureInterface;
import devices.devicedb.DeviceInfo;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;

public class ProteusDeviceInfo implements DeviceFeatureInterface {

    private final String FeatureName = "Device Information";
    private DeviceInfo deviceInfo;
    private BorderPane borderPane;

    public ProteusDeviceInfo(DeviceInfo deviceInfo) {

        this.deviceInfo = deviceInfo;
    }    

    /**
     * The one-argument constructor leaves borderPane null. The controller then gets null as the
     * pane whose center its buttons replace.
     */
    public ProteusDeviceInfo(DeviceInfo deviceInfo,BorderPane borderPane) {
       this.deviceInfo = deviceInfo;
        this.borderPane = borderPane;
    }

    @Override
    public String GetFeatureName() {
        return FeatureName;
    }

    @Override
    public ImageView GetIv() {
        // A new ImageView is built on each call, because a JavaFX node can sit under only one
        // parent. The path has no scheme, so it resolves against the classpath.
        ImageView iv = new ImageView(new Image("devices/graphics/feature.png"));

        return iv;
    }

    @Override
    public Parent GetFeatureViewPane() throws Exception {

        FXMLLoader loader = new FXMLLoader();
        loader.setLocation(getClass().getResource("ProteusDeviceInfoView.fxml"));
        AnchorPane proteusInfoView = loader.load();
        // getController returns the controller only after load() has run, so these calls must
        // follow it. setDeviceInfo has to come before UpdateDeviceDetails, which reads every label
        // value from deviceInfo.
        ProteusDeviceInfoViewController Controller = loader.getController();
        Controller.setDeviceInfo(deviceInfo);
        Controller.setBorderPane(borderPane);
        Controller.UpdateDeviceDetails();

        return proteusInfoView;
    }
}
