/*
 * JavaFX controller for the Neso device information screen. It shows the device's details, lets
 * the user rename the device inline, pulses the board to identify it and opens documentation in
 * the browser. It swaps the host border pane's center for the configuration or memory-demo views.
 * The owner must call setDeviceInfo and setBorderPane before UpdateDeviceDetails or any button
 * handler, since those read both fields.
 */
package devices.neso.deviceinfo;

import devices.devicedb.DeviceDB;
import devices.devicedb.DeviceInfo;
import devices.devicedb.DeviceInterface;
import devices.neso.Neso;
import devices.neso.addconfiguration.NesoAddConfigurationController;
import devices.neso.addconfiguration.NesoAddConfigurationView;
import devices.neso.configuration.NesoConfiguration;
import devices.neso.configuration.NesoConfigurationSetup;
import devices.neso.configuration.NesoconfigurationSetupModel;
import devices.neso.identify.NesoIdentify;
import devices.neso.memorydemo.NesoMemoryDemo;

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

public class NesoDeviceInfoViewController implements Initializable {

    /**
     * Created in initialize and shared by every hover handler, which set it on mouse enter and
     * clear it on exit.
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
    private Neso Device;
 
    @FXML
    private Label lblDeviceName1;
        /**
         * Host layout whose center the Program Device and Memory Exerciser handlers replace.
         */
        BorderPane borderPane;
         /**
          * Reloaded from disk on every Program Device click, so setups saved elsewhere since the
          * last click are picked up.
          */
         NesoconfigurationSetupModel nesoconfigurationSetupModel;
    @FXML
    private Button programDevicebtn;
    
    @FXML
    private Button productDocumentation;

    /**
     * Shows the saved configuration setups if any exist, otherwise the view
     * for adding a new one.
     */
    @FXML
    void setProgramDeviceOnAction(ActionEvent event) throws Exception {
        // Setups file kept under the user's home directory.
        File NesoConfigurationSetups = new File(System.getProperty("user.home") + "/.vendorapp/ifce/NesoConfigurationSetups.xml");
        if (NesoConfigurationSetups.exists()) {
            try {
                JAXBContext context = JAXBContext.newInstance(NesoconfigurationSetupModel.class);
                Unmarshaller unmarshaller = context.createUnmarshaller();

                 nesoconfigurationSetupModel = (NesoconfigurationSetupModel) unmarshaller.unmarshal(NesoConfigurationSetups);
            } catch (Exception e) {
                // If the XML cannot be read, the error is logged and an empty model is used, so
                // the add-configuration view is shown instead.
                IFCEException.LogStackTrace(e);
                nesoconfigurationSetupModel = new NesoconfigurationSetupModel();
            }
        } else {
            nesoconfigurationSetupModel = new NesoconfigurationSetupModel();

        }
        
      ObservableList<NesoConfigurationSetup> configurationSetupList = nesoconfigurationSetupModel.GetConfigurationSetupList();
        // A non-empty list opens the configuration view; an empty or missing list opens the view
        // for adding a first setup.
        if (configurationSetupList.size() > 0) {
            AnchorPane anchorPane = null;
            NesoConfiguration nesoAddConfig = new NesoConfiguration(deviceInfo,borderPane);
            try {
                anchorPane = nesoAddConfig.GetFeatureViewPane();
            } catch (IOException ex) {
                Logger.getLogger(NesoAddConfigurationController.class.getName()).log(Level.SEVERE, null, ex);
            }
            borderPane.setCenter(anchorPane);

        } else {
            AnchorPane anchorPane = null;
            NesoAddConfigurationView nesoAddConfiguration = new NesoAddConfigurationView(deviceInfo, borderPane);
            anchorPane = nesoAddConfiguration.GetFeatureViewPane();
            borderPane.setCenter(anchorPane);
	
        }
        
               
    }
    @FXML
    void setMemoryexerciserOnAction(ActionEvent event) throws Exception {
        // Replaces the current center with the memory demo view built for this device.
        borderPane.setCenter(new NesoMemoryDemo(deviceInfo).GetFeatureViewPane());
    }

    
    @FXML
    void productDocumentationOnAction(ActionEvent event) throws URISyntaxException, IOException {
    	// Opens the product documentation page in the system's default browser through AWT
    	// Desktop.
    	Desktop.getDesktop().browse(new URI("https://vendor.example/docs/neso-artix-7-fpga-development-board/"));
    }

    @FXML
    void onImgEditDeviceNameMouseEntered(MouseEvent event) {
        this.imgEditDeviceName.setEffect(dropShadow);
    }

    @FXML
    void onImgEditDeviceNameMouseExited(MouseEvent event) {
        this.imgEditDeviceName.setEffect(null);
    }
    
    @FXML
    void onbtnProgramDeviceMouseEntered(MouseEvent event) {
        this.programDevicebtn.setEffect(dropShadow);
    }

    @FXML
    void onbtnProgramDeviceMouseExited(MouseEvent event) {
        this.programDevicebtn.setEffect(null);
    }
    
    @FXML
    void onbtnProductDocumentationMouseEntered(MouseEvent event) {
    	 this.productDocumentation.setEffect(dropShadow);
    }

    
    @FXML
    void onbtnProductDocumentationMouseExited(MouseEvent event) {
    	 this.productDocumentation.setEffect(null);
    }

    
    @FXML
    void NesoSchematicsOnAction() throws URISyntaxException, IOException {
    	// Opens the board schematic PDF in the default browser.
    	Desktop.getDesktop().browse(new URI("https://vendor.example/help/wp-content/uploads/2018/01/NesoV2Sch.pdf"));
    }

    

    /**
     * Briefly pulses PROG_B on the device so it can be identified.
     */
    @FXML
    void onBtnIdentifyDeviceAction(ActionEvent event) {
        // Returns at once; the PROG_B pulse ends later on a timer thread.
        NesoIdentify nesoIdentify = new NesoIdentify(this.deviceInfo);
        nesoIdentify.IdentifyDevice();
    }

    @FXML
    void onImgEditDeviceNameClick(MouseEvent event) {
        // Enters edit mode by hiding the label and showing a text field seeded with the current
        // name; the icon becomes an enter symbol.
        this.txtDeviceName.setVisible(true);
        this.lblDeviceName.setVisible(false);
        this.txtDeviceName.setText(this.deviceInfo.getDeviceName());
        txtDeviceName.requestFocus();
        this.imgEditDeviceName.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/enter.png")));
    }

    @FXML
    void OntxtDeviceNameAction(ActionEvent event) {
        // Commits the name to both labels, leaves edit mode and records the name against this
        // device in DeviceDB with a fixed model description.
        this.lblDeviceName.setText(txtDeviceName.getText());
        this.lblDeviceName1.setText(txtDeviceName.getText());
        this.txtDeviceName.setVisible(false);
        this.lblDeviceName.setVisible(true);
        DeviceDB.getInstance().addDeviceNameSerialMapping(this.deviceInfo, this.txtDeviceName.getText(), "Neso Artix 7 FPGA Module");
        this.imgEditDeviceName.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Pencil Icon.png")));
    }

    @FXML
    void onDeviceNameKeyPressed(KeyEvent e) {
        // Escape cancels the edit: the field is hidden and the label keeps its old text, and
        // DeviceDB is left unchanged.
        if (e.getCode().toString() == "ESCAPE") {
            this.txtDeviceName.setVisible(false);
            this.lblDeviceName.setVisible(true);
            this.imgEditDeviceName.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Pencil Icon.png")));
        }
    }

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // Offset one pixel right and down in the accent colour, giving the hover highlight used by
        // the icon and buttons.
        dropShadow = new DropShadow();
        dropShadow.setOffsetY(1f);
        dropShadow.setOffsetX(1f);
        dropShadow.setColor(Color.web("#9055a2"));

    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setBorderPane(BorderPane borderPane) {
        this.borderPane = borderPane;
    }
    
    public void SetDevice(DeviceInterface Device){
        // A device that is not a Neso fails this cast with ClassCastException.
        this.Device = (Neso)Device;
    }

    public void UpdateDeviceDetails() {
        // Resets to display mode, so an unfinished edit is discarded when details are refreshed.
        this.txtDeviceName.setVisible(false);
        this.lblDeviceName.setVisible(true);
        this.lblDeviceName1.setVisible(true);
        this.lblManufacturer.setText(deviceInfo.getManufacturer());
        this.lblDeviceName.setText(deviceInfo.getDeviceName());
        this.lblDeviceName1.setText(deviceInfo.getDeviceName());
        this.lblHostInterface.setText(deviceInfo.getHostInterface());
        // %H prints the uppercase hex of each argument's hashCode; for an Integer that equals its
        // value, so 4660 shows as 0x1234.
        this.lblVIDPID.setText(String.format("0x%H / 0x%H", deviceInfo.getVid(), deviceInfo.getPid()));
        this.lblConfigMemory.setText(deviceInfo.getConfigMem());
        this.lblFPGADevice.setText(deviceInfo.getFPGA());
        this.lblSerialNum.setText(deviceInfo.getSerialNumber());
        
    }
}
