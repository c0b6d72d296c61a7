/*
 * Supplies the device-information feature: a fixed name and icon for the feature list, and a view
 * loaded from NarviDeviceInfoView.fxml. GetFeatureViewPane hands the controller the DeviceInfo and
 * BorderPane before asking it to fill its labels. That order matters because the fill reads the
 * DeviceInfo, and the buttons later use the pane to swap views.
 */
package devices.narvi.deviceinfo;

import devices.devicedb.DeviceFeatureInterface;
import devices.devicedb.DeviceInfo;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;

public class NarviDeviceInfo implements DeviceFeatureInterface
{
    private final String FeatureName = "Device Information";
    private DeviceInfo deviceInfo;
    private  BorderPane borderPane;


    /**
     * borderPane stays null with this constructor, so the controller gets no pane to swap other
     * feature pages into.
     */
    public NarviDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public NarviDeviceInfo(DeviceInfo deviceInfo, BorderPane borderPane)
    {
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
        ImageView iv = new ImageView(new Image("devices/graphics/feature.png"));
        return iv;
    }

    @Override
    public Parent GetFeatureViewPane() throws Exception
    {
        FXMLLoader loader = new FXMLLoader();
        // The name resolves relative to this class's package, so the FXML must sit beside it.
        loader.setLocation(getClass().getResource("NarviDeviceInfoView.fxml"));

        AnchorPane narviInfoView;
        narviInfoView = (AnchorPane) loader.load();
        NarviDeviceInfoViewController Controller = (NarviDeviceInfoViewController) loader.getController();
        Controller.setDeviceInfo(deviceInfo);
        Controller.setBorderPane(borderPane);
        // Must follow setDeviceInfo, because every label is filled from that object.
        Controller.UpdateDeviceDetails();
        return narviInfoView;
    }
}
