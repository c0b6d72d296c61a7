/*
 * Controller for the device-information view. It fills labels from a DeviceInfo, lets the user
 * rename the device inline, and replaces the BorderPane's center with other feature pages.
 * setDeviceInfo and setBorderPane must be called before UpdateDeviceDetails or any button handler,
 * since those read both fields. The program button loads saved setups from an XML file under the
 * user's home directory, then opens the setup list if any setups exist or the add-setup page if
 * none do. Renaming swaps a text field for a label and records the new name in DeviceDB.
 */
package devices.narvi.deviceinfo;

import devices.devicedb.DeviceDB;
import devices.devicedb.DeviceInfo;
import devices.devicedb.DeviceInterface;
import devices.narvi.Narvi;
import devices.narvi.addconfiguration.NarviAddConfiguration;
import devices.narvi.addconfiguration.NarviAddConfigurationController;
import devices.narvi.configuration.NarviConfiguration;
import devices.narvi.configuration.NarviConfigurationSetup;
import devices.narvi.configuration.NarviconfigurationSetupModel;
import devices.narvi.identify.NarviIdentify;
import devices.narvi.memorydemo.NarviMemoryDemo;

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

/**
 * FXML Controller class
 */
public class NarviDeviceInfoViewController implements Initializable 
{
    /**
     * One hover effect, built in initialize, is shared by the icon and the buttons: it is applied
     * on mouse enter and removed on exit.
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
    private Narvi Device;
    @FXML
    private Label lblDeviceName1;
    BorderPane borderPane;
    /**
     * Kept across clicks, so if a later load fails the last model that loaded is reused.
     */
    NarviconfigurationSetupModel narviconfigurationSetupModel;
    @FXML
    private Button programDevicebtn;
    @FXML
    private Button productDocumentationbtn;

    @FXML
    void setProgramDeviceOnAction(ActionEvent event) throws Exception
    {
         // A missing file yields an empty model, which routes to the add-setup page below.
         File narviConfigurationSetups = new File(System.getProperty("user.home") + "/.vendorapp/ifce/NarviConfigurationSetups.xml");
         
         if(narviConfigurationSetups.exists())
         {
             try
             {
                 JAXBContext context = JAXBContext.newInstance(NarviconfigurationSetupModel.class);
                 Unmarshaller unmarshaller = context.createUnmarshaller();
                 // If unmarshalling fails, the error is only logged and the model keeps its
                 // previous value. An empty model is used if nothing was loaded before.
                 narviconfigurationSetupModel =(NarviconfigurationSetupModel) unmarshaller.unmarshal(narviConfigurationSetups);
             }
             catch(Exception e)
             {
                 IFCEException.LogStackTrace(e);
                 if(narviconfigurationSetupModel == null)
                 {
                     narviconfigurationSetupModel = new NarviconfigurationSetupModel();
                 }
             }
         }
         else
         {
           narviconfigurationSetupModel = new NarviconfigurationSetupModel();  
         }
         ObservableList<NarviConfigurationSetup> configurationSetupList =  narviconfigurationSetupModel.GetConfigurationSetupList();
         
         // At least one saved setup opens the configuration list; otherwise the page for adding
         // the first setup opens.
         if(configurationSetupList.size() > 0)
         {
            AnchorPane anchorPane = null;
            NarviConfiguration narviAddConfig = new NarviConfiguration(deviceInfo, borderPane);
            try {
                anchorPane = narviAddConfig.GetFeatureViewPane();
            } catch (IOException ex) {
                Logger.getLogger(NarviAddConfigurationController.class.getName()).log(Level.SEVERE, null, ex);
            }
            // If loading the page threw, anchorPane is still null and the center is cleared.
            borderPane.setCenter(anchorPane);
         }
         else
         {
              AnchorPane anchorPane = null;
              NarviAddConfiguration narviAddConfiguration = new NarviAddConfiguration(deviceInfo, borderPane);
            try {
                anchorPane = narviAddConfiguration.GetFeatureViewPane();
            } catch (IOException ex) {
                Logger.getLogger(NarviDeviceInfoViewController.class.getName()).log(Level.SEVERE, null, ex);
            }
            borderPane.setCenter(anchorPane);
         } 
    }
    @FXML
    void setMemoryexerciserOnAction(ActionEvent event) throws Exception {
        borderPane.setCenter(new NarviMemoryDemo(deviceInfo).GetFeatureViewPane());
    }


    @FXML
    void productDocumentationOnAction(ActionEvent event) throws URISyntaxException, IOException 
    {
        // Opens the system browser; Desktop support is needed, or an UnsupportedOperationException
        // is thrown.
        Desktop.getDesktop().browse(new URI("https://fpga-vendor.example/docs/narvi-spartan-7-fpga-module/"));
    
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
        NarviIdentify narviIdentify = new NarviIdentify(deviceInfo);
        narviIdentify.IdentifyDevice();
    }

    /**
     * Enters edit mode: the text field starts from the stored name, not the label, and the icon
     * switches to the enter image.
     */
    @FXML
    void onImgEditDeviceNameClick(MouseEvent event) 
    {
        txtDeviceName.setVisible(true);
        lblDeviceName.setVisible(false);
        txtDeviceName.setText(deviceInfo.getDeviceName());
        txtDeviceName.requestFocus();
        imgEditDeviceName.setImage(new Image(this.getClass().getResourceAsStream("/ifce/graphics/enter.png")));
    }

    /**
     * Commits the edit: both name labels are updated and the name is saved in DeviceDB with the
     * fixed model string, then the pencil icon returns.
     */
    @FXML
    void OntxtDeviceNameAction(ActionEvent event) 
    {
        lblDeviceName.setText(txtDeviceName.getText());
        lblDeviceName1.setText(txtDeviceName.getText());
        txtDeviceName.setVisible(false);
        lblDeviceName.setVisible(true);
        DeviceDB.getInstance().addDeviceNameSerialMapping(deviceInfo,txtDeviceName.getText(),"Narvi Spartan 7 FPGA Module");
        imgEditDeviceName.setImage(new Image(this.getClass().getResourceAsStream("/ifce/graphics/Pencil Icon.png")));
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
        productDocumentationbtn.setEffect(dropShadow);
    }

    @FXML
    void onbtnProductDocumentationMouseExited(MouseEvent event) 
    {
        productDocumentationbtn.setEffect(null);
    }

    @FXML
    void NarviSchematicsOnAction() throws URISyntaxException, IOException 
    {
        Desktop.getDesktop().browse(new URI("https://fpga-vendor.example/wp-content/uploads/2019/01/Narvi_Schematics.pdf"));
    }

    @FXML
    void onDeviceNameKeyPressed(KeyEvent e) 
    {
        // Escape leaves edit mode without saving; the next edit click reloads the stored name into
        // the field.
        if(e.getCode().toString() == "ESCAPE")
        {
       	    txtDeviceName.setVisible(false);
	    lblDeviceName.setVisible(true);
            imgEditDeviceName.setImage(new Image(this.getClass().getResourceAsStream("/ifce/graphics/Pencil Icon.png")));
        }
    }

    @Override
    public void initialize(URL location, ResourceBundle resources) 
    {
        // Offset one pixel right and down, with a purple tint.
        dropShadow = new DropShadow();
        dropShadow.setOffsetY(1.0);
        dropShadow.setOffsetX(1.0);
        dropShadow.setColor(Color.web("#9055a2"));
    }  
    public void setDeviceInfo(DeviceInfo deviceInfo)
    {
        this.deviceInfo = deviceInfo; 
    }
    public void setBorderPane(BorderPane borderPane)
    {
        this.borderPane = borderPane;
    }
    public void SetDevice(DeviceInterface Device) 
    {
        // Throws ClassCastException for any DeviceInterface that is not a Narvi.
        this.Device = (Narvi) Device;
    }
    public void UpdateDeviceDetails()
    {
        txtDeviceName.setVisible(false);
        lblDeviceName.setVisible(true);
        lblDeviceName1.setVisible(true);
        lblManufacturer.setText(deviceInfo.getManufacturer());
        lblDeviceName.setText(deviceInfo.getDeviceName());
        lblDeviceName1.setText(deviceInfo.getDeviceName());
        lblHostInterface.setText(deviceInfo.getHostInterface());
        // %H prints the upper-case hex of each argument's hashCode. For an int or Integer this is
        // the value itself: 1027 prints as 0x403.
        lblVIDPID.setText(String.format("0x%H / 0x%H",deviceInfo.getVid(),deviceInfo.getPid()));
        lblConfigMemory.setText(deviceInfo.getConfigMem());
        lblFPGADevice.setText(deviceInfo.getFPGA());
        lblSerialNum.setText(deviceInfo.getSerialNumber());
    }
}
