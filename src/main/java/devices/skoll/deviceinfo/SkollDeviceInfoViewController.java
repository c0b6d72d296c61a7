/*
 * Drives the device-information view: it shows the fields of one DeviceInfo, lets the user rename
 * the device inline, and offers buttons that identify the board, open documentation in the system
 * browser, or swap the host border pane's center for the configuration or memory views. The FXML
 * loader calls initialize first. The owner then calls setDeviceInfo, setBorderPane and
 * UpdateDeviceDetails, and the handlers rely on both stored references.
 */
package devices.skoll.deviceinfo;

import devices.devicedb.DeviceDB;
import devices.devicedb.DeviceInfo;
import devices.devicedb.DeviceInterface;
import devices.skoll.Skoll;
import devices.skoll.addconfiguration.SkollAddConfiguration;
import devices.skoll.addconfiguration.SkollAddConfigurationController;
import devices.skoll.configuration.SkollConfiguration;
import devices.skoll.configuration.SkollConfigurationSetup;
import devices.skoll.configuration.SkollconfigurationSetupModel;
import devices.skoll.identify.SkollIdentify;
import devices.skoll.memorydemo.SkollMemoryDemo;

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

public class SkollDeviceInfoViewController implements Initializable
{
    /**
     * Hover effect shared by the edit icon and two buttons. It is applied on mouse enter and
     * cleared on mouse exit.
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
    private Skoll Device;
    @FXML
    private Label lblDeviceName1;
    BorderPane borderPane;
    
    
    /**
     * Reloaded from disk on each program-device click and not kept between clicks.
     */
    SkollconfigurationSetupModel skollconfigurationSetupModel;
    @FXML
    private Button programDevicebtn;
    @FXML
    private Button productDocumentation;
  
    /**
     * Reads the saved setups. If there is at least one, it shows the configuration view; otherwise
     * it opens the add-configuration view, so a first-time user goes straight to creating a setup.
     */
    @FXML
    void setProgramDeviceOnAction(ActionEvent event) throws Exception {
              // The saved setups file sits under the user's home directory.
              File SkollConfigurationSetups = new File(System.getProperty("user.home")
                + "/.vendorapp/ifce/" + "SkollConfigurationSetups.xml");

        
        // A missing file and a file that fails to unmarshal both end with an empty model. Either
        // way the add-configuration view is shown.
        if (SkollConfigurationSetups.exists())
        {
            try
            {

                JAXBContext context = JAXBContext.newInstance(SkollconfigurationSetupModel.class);
                Unmarshaller unmarshaller = context.createUnmarshaller();
                skollconfigurationSetupModel = (SkollconfigurationSetupModel) unmarshaller.unmarshal(SkollConfigurationSetups);
            }
            catch (Exception e)
            {

                IFCEException.LogStackTrace(e);
                skollconfigurationSetupModel = new SkollconfigurationSetupModel();
            }
        }
        else
        {
            skollconfigurationSetupModel = new SkollconfigurationSetupModel();
        }
        ObservableList<SkollConfigurationSetup> configurationSetupList = skollconfigurationSetupModel.GetConfigurationSetupList();
        // For example, a file holding two setups gives size 2 and opens the configuration view,
        // while an empty list opens the add-configuration view.
        if (configurationSetupList.size() > 0) {
            AnchorPane anchorPane = null;
            SkollConfiguration skollAddConfig = new SkollConfiguration(deviceInfo, borderPane);
            // If loading the pane throws, anchorPane stays null and the center of the border pane
            // is set to null.
            try {
                anchorPane = skollAddConfig.GetFeatureViewPane();
            } catch (IOException ex) {
                Logger.getLogger(SkollAddConfigurationController.class.getName()).log(Level.SEVERE, null, ex);
            }
            borderPane.setCenter(anchorPane);
        } else {
            AnchorPane anchorPane = null;
            SkollAddConfiguration skollAddConfiguration = new SkollAddConfiguration(deviceInfo,borderPane);
            try {
              anchorPane =  skollAddConfiguration.GetFeatureViewPane();
            } catch (IOException ex) {
                Logger.getLogger(SkollDeviceInfoViewController.class.getName()).log(Level.SEVERE, null, ex);
            }
            borderPane.setCenter(anchorPane);
        }
    }
    @FXML
    void setMemoryexerciserOnAction(ActionEvent event) throws Exception {
        // Builds a fresh memory demo pane on each click and replaces whatever the center showed.
        borderPane.setCenter(new SkollMemoryDemo(deviceInfo).GetFeatureViewPane());
    }


    @FXML
    void productDocumentationOnAction(ActionEvent event) throws URISyntaxException, IOException {
      // Opens the page in the default browser through AWT Desktop. URI and IO exceptions propagate
      // to the FXML event dispatch.
      Desktop.getDesktop().browse(new URI("https://vendor.example/docs/skoll-kintex-7-fpga-module/"));  
    }
    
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
        // Identification runs asynchronously inside SkollIdentify, so this handler returns at
        // once.
        SkollIdentify skollIdentify = new SkollIdentify(deviceInfo);
        skollIdentify.IdentifyDevice();
       
    }
    
    /**
     * Enters edit mode: the label is hidden, the text field is shown pre-filled with the current
     * name, and the icon becomes the enter icon. Pressing Enter in the field then commits through
     * OntxtDeviceNameAction.
     */
    @FXML
    void onImgEditDeviceNameClick(MouseEvent event)
    {
        txtDeviceName.setVisible(true);
        lblDeviceName.setVisible(false);
        txtDeviceName.setText(deviceInfo.getDeviceName());
        txtDeviceName.requestFocus();
        imgEditDeviceName.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/enter.png")));
    }

    @FXML
    void onbtnProgramDeviceMouseEntered(MouseEvent event)
    {
        programDevicebtn.setEffect(dropShadow);
    }

    @FXML
    void onbtnProgramDeviceMouseExited(MouseEvent event)
    {
        programDevicebtn.setEffect(null);
    }
    
     @FXML
    void onbtnProductDocumentationMouseEntered(MouseEvent event)
    {
        productDocumentation.setEffect(dropShadow);
    }
    
     @FXML
    void onbtnProductDocumentationMouseExited(MouseEvent event)
    {
        productDocumentation.setEffect(null);
    }
    
    @FXML
    void SkollSchematicsOnAction() throws URISyntaxException, IOException
    {
        Desktop.getDesktop().browse(new URI("https://vendor.example/blog/wp-content/uploads/2016/08/Skoll_schematic.pdf")); 
    }
    
    /**
     * Commits a rename: both name labels get the typed text, the device-to-name mapping is stored
     * through the DeviceDB singleton with a fixed module name, and the pencil icon returns.
     */
    @FXML
    void OntxtDeviceNameAction(ActionEvent event)
    {
        lblDeviceName.setText(txtDeviceName.getText());
        lblDeviceName1.setText(txtDeviceName.getText());
        txtDeviceName.setVisible(false);
        lblDeviceName.setVisible(true);
        DeviceDB.getInstance().addDeviceNameSerialMapping(deviceInfo, txtDeviceName.getText(), "Skoll Kintex 7 FPGA Module");
        imgEditDeviceName.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Pencil Icon.png")));
        
    }
    
    /**
     * Escape cancels editing without saving. The typed text is discarded when the next edit
     * refills the field from deviceInfo.
     */
    @FXML
    void onDeviceNameKeyPressed(KeyEvent e)
    {
        if(e.getCode().toString() == "ESCAPE")
        {
            txtDeviceName.setVisible(false);
            lblDeviceName.setVisible(true);
            imgEditDeviceName.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Pencil Icon.png")));
        }
    }
    
    /**
     * Called by the FXML loader after the fields are injected, so the shadow exists before any
     * hover event. It is offset one pixel right and down in a fixed colour.
     */
    @Override
    public void initialize(URL location, ResourceBundle resources)
    {
        dropShadow = new DropShadow();
        dropShadow.setOffsetY(1.0f);
        dropShadow.setOffsetX(1.0f);
        dropShadow.setColor(Color.web("#9055a2"));
    }

    public void setDeviceInfo(DeviceInfo deviceInfo)
    {
        this.deviceInfo = deviceInfo;
    }
    
    public void setBorderPane(BorderPane borderPane) {
        this.borderPane = borderPane;
    }
    
    /**
     * The cast throws ClassCastException if the device is not a Skoll.
     */
    public void SetDevice(DeviceInterface Device)
    {
        this.Device = (Skoll)Device;
    }
    
    /**
     * Needs deviceInfo to be set first. It also resets the view to display mode, hiding the edit
     * field.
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
        // %H prints the argument's hashCode in uppercase hex, which for an Integer is its value; a
        // VID of 4660 shows as 0x1234.
        lblVIDPID.setText(String.format("0x%H / 0x%H", deviceInfo.getVid(), deviceInfo.getPid()));
        lblConfigMemory.setText(deviceInfo.getConfigMem());
        lblFPGADevice.setText(deviceInfo.getFPGA());
        lblSerialNum.setText(deviceInfo.getSerialNumber());
    }
    
}
