/*
 * Backs the Styx device information view. After FXML loading, initialize builds a shared drop
 * shadow. The owner must then call setDeviceInfo and setBorderPane before UpdateDeviceDetails or
 * any handler, because all of them read those fields. The handlers replace the center of the
 * shared BorderPane with other feature views, open documentation in the system browser, start
 * device identification, and switch an inline editor for the device name. Program Device loads the
 * saved setups from an XML file in the user's home directory and picks the next view by whether
 * any setups exist.
 */
package devices.styx.deviceinfo;

import devices.devicedb.DeviceDB;
import devices.devicedb.DeviceInfo;
import devices.devicedb.DeviceInterface;
import devices.styx.Styx;
import devices.styx.addconfiguration.StyxAddConfiguration;
import devices.styx.addconfiguration.StyxAddConfigurationController;
import devices.styx.configuration.StyxConfiguration;
import devices.styx.configuration.StyxConfigurationSetup;
import devices.styx.configuration.StyxconfigurationSetupModel;
import devices.styx.identify.StyxIdentify;
import devices.styx.memorydemo.StyxMemoryDemo;

import exception.IFCEException;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.effect.DropShadow;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.paint.Color;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

public class StyxDeviceInfoViewController implements Initializable {
    
    /**
     * Created once in initialize and shared by every hover handler: the entered handlers apply it
     * and the exited handlers clear the effect with null.
     */
    DropShadow dropShadow;
    @FXML
    private ImageView imgEditDeviceName;
    @FXML private Label lblHeader;
    @FXML
    private TextField txtDeviceName;
    @FXML
    private Label lblDeviceName;
    @FXML
    private Label lblManufacturer;
    @FXML
    private Label lblHostInterface;
    @FXML
    private Label lblVIDPID;
    @FXML
    private Label lblSerialNum;
    @FXML
    private Label lblFPGADevice;
    @FXML
    private Label lblConfigMemory;
    @FXML
    private Button btnIdentifyDevice;
    
    private DeviceInfo deviceInfo;
    private Styx Device;

    @FXML
    private Label lblDeviceName1;
    BorderPane borderPane;
    
    /**
     * Reloaded on each Program Device click and kept as a field, so a failed read can fall back to
     * whatever an earlier click loaded.
     */
    StyxconfigurationSetupModel styxconfigurationSetupModel;
    @FXML
    private Button programDevicebtn;
    @FXML
    private Button productDocumentation;
    
    @FXML
    void setProgramDeviceOnAction(ActionEvent event) throws Exception {
        
        // The file sits under the user.home system property. If it does not exist, the result is
        // the same as having no setups.
        File styxConfigurationSetups = new File(System.getProperty("user.home") + "/.vendorapp/ifce/StyxConfigurationSetups.xml");
        if (styxConfigurationSetups.exists()) {
            try {
                JAXBContext context = JAXBContext.newInstance(StyxconfigurationSetupModel.class);
                Unmarshaller unmarshaller = context.createUnmarshaller();
                // On success the field is replaced by a fresh model built from the file's
                // contents.
                styxconfigurationSetupModel = (StyxconfigurationSetupModel) unmarshaller.unmarshal(styxConfigurationSetups);

            } catch (Exception e) {
                IFCEException.LogStackTrace(e);
                // When unmarshalling throws, the field keeps any model from an earlier click. An
                // empty model is made only when nothing was loaded before, so the list is always
                // read below from a real object.
                if (styxconfigurationSetupModel == null) {
                    styxconfigurationSetupModel = new StyxconfigurationSetupModel();
                }
            }
        } else {
            // With no saved file the model is empty, which sends control to the add-configuration
            // branch.
            styxconfigurationSetupModel = new StyxconfigurationSetupModel();
        }
                    
        // For example, a file holding two setups gives size 2 and opens the configuration list,
        // while zero setups opens the add-configuration view.
        ObservableList<StyxConfigurationSetup> configurationSetupList = styxconfigurationSetupModel.GetConfigurationSetupList();

        // Existing setups open the configuration list, otherwise go straight to adding one
        if(configurationSetupList.size() > 0) {
            
            AnchorPane anchorPane = null;
            // Both possible views receive the same deviceInfo and borderPane, so they can replace
            // the center pane in turn.
            StyxConfiguration styxAddConfig = new StyxConfiguration(deviceInfo, borderPane);
            try {
                // On an IOException the error is logged and anchorPane stays null, so setCenter
                // below clears the center.
                anchorPane = styxAddConfig.GetFeatureViewPane();
            } catch (IOException ex) {
                Logger.getLogger(StyxAddConfigurationController.class.getName()).log(Level.SEVERE, null, ex);
            }
            borderPane.setCenter(anchorPane);
            
        }
        else {
            AnchorPane anchorPane=null;
            StyxAddConfiguration styxAddConfiguration=new StyxAddConfiguration(deviceInfo, borderPane);
            try {
                anchorPane=styxAddConfiguration.GetFeatureViewPane();
            } catch (IOException ex) {
                Logger.getLogger(StyxDeviceInfoViewController.class.getName()).log(Level.SEVERE, null, ex);
            }
            borderPane.setCenter(anchorPane);
          
        } 
    }
    @FXML
    void setMemoryexerciserOnAction(ActionEvent event) throws Exception {
        // The memory demo gets only deviceInfo, not the border pane. Any exception from loading
        // its view passes out of this handler.
        borderPane.setCenter(new StyxMemoryDemo(deviceInfo).GetFeatureViewPane());
    }

    
    @FXML
    void productDocumentationOnAction(ActionEvent event) throws URISyntaxException, IOException {
        // The AWT Desktop passes the address to the system's default browser. URI syntax errors
        // and I/O failures pass to the caller.
        Desktop.getDesktop().browse(new URI("https://docs.vendor.example/styx-zynq-module/"));
    }

    @FXML
    void onImgEditDeviceNameMouseEntered(MouseEvent event) {
        imgEditDeviceName.setEffect(dropShadow);
    }
    
    @FXML
    void onImgEditDeviceNameMouseExited(MouseEvent event) {
        imgEditDeviceName.setEffect(null);
    }
    
    @FXML
    void onBtnIdentifyDeviceAction(ActionEvent event) {
        // Each click makes a new StyxIdentify. IdentifyDevice returns right after scheduling, and
        // the release happens later on the timer's thread.
        StyxIdentify styxIdentify = new StyxIdentify(deviceInfo);
        styxIdentify.IdentifyDevice();
    }      
    
    @FXML
    void onImgEditDeviceNameClick(MouseEvent event) {
        // Replaces the label with a text field holding the stored name and shows the enter icon.
        // Pressing Enter then commits through OntxtDeviceNameAction, and Escape cancels through
        // onDeviceNameKeyPressed.
        txtDeviceName.setVisible(true);
        lblDeviceName.setVisible(false); 
        txtDeviceName.setText(deviceInfo.getDeviceName());
        txtDeviceName.requestFocus();
        imgEditDeviceName.setImage(new Image(this.getClass().getResourceAsStream("/ifce/graphics/enter.png")));
    }
    
    @FXML
    void onbtnProgramDeviceMouseEntered(MouseEvent event) {
        programDevicebtn.setEffect(dropShadow);
    }

    @FXML
    void onbtnProgramDeviceMouseExited(MouseEvent event) {
        programDevicebtn.setEffect(null);
    }
    
    @FXML
    void onbtnProductDocumentationMouseEntered(MouseEvent event) {
        productDocumentation.setEffect(dropShadow);
    }

    @FXML
    void onbtnProductDocumentationMouseExited(MouseEvent event) {
        productDocumentation.setEffect(null);
    }
    
        @FXML
    void StyxSchematicsOnAction() throws URISyntaxException, IOException {
        Desktop.getDesktop().browse(new URI("https://productdata.vendor.example/assets/downloads/fpga/styx/Styx_Schematics.pdf"));
    } 
    
    @FXML
    void OntxtDeviceNameAction(ActionEvent event) {
        // Updates both name labels from the typed text, then returns to label mode.
        lblDeviceName.setText(txtDeviceName.getText());  
        lblDeviceName1.setText(txtDeviceName.getText());
        txtDeviceName.setVisible(false);
        lblDeviceName.setVisible(true);
        // Stores the new name against this device in the shared DeviceDB, together with the fixed
        // product description string.
        DeviceDB.getInstance().addDeviceNameSerialMapping(deviceInfo, txtDeviceName.getText(), "Styx Zynq FPGA Module");  
        imgEditDeviceName.setImage(new Image(this.getClass().getResourceAsStream("/ifce/graphics/Pencil Icon.png")));
    }

    @FXML
    void onDeviceNameKeyPressed(KeyEvent e) {
        // Escape only hides the editor and restores the pencil icon. The typed text is dropped and
        // the labels keep the previous name.
        if (e.getCode().toString() == "ESCAPE") {
            txtDeviceName.setVisible(false);
            lblDeviceName.setVisible(true);
            imgEditDeviceName.setImage(new Image(this.getClass().getResourceAsStream("/ifce/graphics/Pencil Icon.png")));
        }
    }
    

    @Override
    public void initialize(URL location, ResourceBundle resources) {
          
        // A one-pixel shadow down and to the right in a fixed colour, reused by all hover effects.
        dropShadow = new DropShadow();
        dropShadow.setOffsetY(1.0f);                
        dropShadow.setOffsetX(1.0f);                
        dropShadow.setColor(Color.web("#9055a2"));  
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
    
    public void setBorderPane(BorderPane borderPane){
    this.borderPane=borderPane;
    }
    
    public void SetDevice(DeviceInterface Device)
    {
        // The cast requires a Styx instance; any other DeviceInterface throws ClassCastException.
        this.Device = (Styx) Device;
    }
    
    /**
     * Needs the injected FXML fields and a non-null deviceInfo. It also resets the name editor to
     * label mode before filling in the labels.
     */
    public void UpdateDeviceDetails()
    {
        txtDeviceName.setVisible(false); 
        lblDeviceName.setVisible(true);
   
        lblDeviceName1.setVisible(true);
        lblManufacturer.setText(deviceInfo.getManufacturer());
        lblDeviceName.setText(deviceInfo.getDeviceName());
        lblDeviceName1.setText(deviceInfo.getDeviceName());
        lblHostInterface.setText(deviceInfo.getHostInterface());
        // %H prints the upper-case hex of each value's hashCode, which for an Integer is the value
        // itself. For example, 1027 becomes 0x403.
        lblVIDPID.setText(String.format("0x%H / 0x%H", deviceInfo.getVid(), deviceInfo.getPid()));
        lblConfigMemory.setText(deviceInfo.getConfigMem());
        lblFPGADevice.setText(deviceInfo.getFPGA());
        lblSerialNum.setText(deviceInfo.getSerialNumber());
    } 
    
}
