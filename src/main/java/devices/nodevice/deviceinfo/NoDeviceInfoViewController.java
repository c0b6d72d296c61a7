/*
 * Controller for a device information view that shows the device name in a label and lets the user
 * rename it by clicking the edit image. Clicking the image swaps the label for a prefilled text
 * field. Pressing Enter in the field copies the text back to the label, records it through
 * DeviceDB and restores the pencil icon. setDeviceInfo must be called before UpdateDeviceDetails
 * or either edit handler, since each reads deviceInfo.
 */
package devices.nodevice.deviceinfo;

import devices.devicedb.DeviceDB;
import devices.devicedb.DeviceInfo;
import devices.devicedb.DeviceInterface;
import devices.nodevice.NoDevice;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.effect.DropShadow;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;

public class NoDeviceInfoViewController implements Initializable
{
    /**
     * Hover highlight created in initialize and used by the mouse-enter handler; it stays null
     * until FXML loading has called initialize.
     */
    DropShadow dropShadow;
    
    @FXML
    private ImageView imgEditDeviceName;

    @FXML
    private Label lblHeader;

    @FXML
    private TextField txtDeviceName;

    @FXML
    private Label lblDeviceName;
    
    private DeviceInfo deviceInfo;    
    private NoDevice Device;
    
    @FXML
    void onImgEditDeviceNameMouseEntered(MouseEvent event) 
    {
        imgEditDeviceName.setEffect(dropShadow);
    }

    @FXML
    void onImgEditDeviceNameMouseExited(MouseEvent event) 
    {
        imgEditDeviceName.setEffect(null);
    }
    
   
    @FXML
    void onBtnIdentifyDeviceAction(ActionEvent event) 
    {
        
    }

    @FXML
    void onImgEditDeviceNameClick(MouseEvent event) 
    {
        // Opens edit mode with the current name prefilled; the image switches to the enter icon
        // while the edit is open.
        txtDeviceName.setVisible(true);
        lblDeviceName.setVisible(false);
        txtDeviceName.setText(deviceInfo.getDeviceName());
        imgEditDeviceName.setImage(new Image(getClass().getResource("/ifce/graphics/enter.png").toExternalForm()));
    }

    @FXML
    void OntxtDeviceNameAction(ActionEvent event) 
    {
        lblDeviceName.setText(txtDeviceName.getText());
        txtDeviceName.setVisible(false);
        lblDeviceName.setVisible(true);
        // Records the new name in the shared device database, with an empty string as the third
        // argument.
        DeviceDB.getInstance().addDeviceNameSerialMapping(deviceInfo, txtDeviceName.getText(),"");
        imgEditDeviceName.setImage(new Image(getClass().getResource("/ifce/graphics/Pencil Icon.png").toExternalForm()));
    }

    @Override
    public void initialize(URL location, ResourceBundle resources) 
    {
        // Offset one pixel right and down, in a fixed web colour given as a hex string.
        dropShadow = new DropShadow();
        dropShadow.setOffsetY(1.0f);
        dropShadow.setOffsetX(1.0f);
        dropShadow.setColor(Color.web("#9055a2"));   
    }
    
    public void setDeviceInfo(DeviceInfo deviceInfo) 
    {
        this.deviceInfo = deviceInfo;
    }
    
    public void SetDevice(DeviceInterface Device)
    {
        // The cast throws ClassCastException if any DeviceInterface other than NoDevice is passed.
        this.Device = (NoDevice)Device;
    }
    
    
    public void UpdateDeviceDetails()
    {
       
        // Resets to display mode, so an unfinished edit is dropped whenever the details are
        // refreshed.
        txtDeviceName.setVisible(false);
        lblDeviceName.setVisible(true);
        lblDeviceName.setText(deviceInfo.getDeviceName());         
    }
}
