/*
 * Controller for the device-information view. It copies DeviceInfo fields into labels, lets the
 * user rename the device in place, and swaps the host BorderPane's center for other feature panes.
 * setDeviceInfo and setBorderPane must be called before UpdateDeviceDetails or any button handler,
 * since they all read those fields. initialize builds the one DropShadow that every hover handler
 * shares.
 */
package devices.proteus.deviceinfo;

import devices.devicedb.DeviceDB;
import devices.devicedb.DeviceInfo;
import devices.devicedb.DeviceInterface;
import devices.proteus.Proteus;
import devices.proteus.addconfiguration.ProteusAddConfigurationController;
import devices.proteus.addconfiguration.ProteusAddConfigurationView;
import devices.proteus.configuration.ProteusConfiguration;
import devices.proteus.configuration.ProteusConfigurationSetup;
import devices.proteus.configuration.ProteusconfigurationSetupModel;
import devices.proteus.identify.ProteusIdentify;
import devices.proteus.memorydemo.ProteusMemoryDemo;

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

public class ProteusDeviceInfoViewController implements Initializable {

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
    private Proteus Device;
    @FXML
    private Label lblDeviceName1;
    BorderPane borderPane;
    ProteusconfigurationSetupModel proteusconfigurationSetupModel;
    @FXML
    private Button programDevicebtn;
    @FXML
    private Button productDocumentation;  

//onAction
    @FXML
    void setProgramDeviceOnAction(ActionEvent event) throws Exception {

        // Saved configuration setups are read from this XML file in the user's home directory. If
        // the file is missing, an empty model is used instead.
        File ProteusConfigurationSetups = new File(System.getProperty("user.home") + "/.vendorapp/ifce/ProteusConfigurationSetups.xml");

        if (ProteusConfigurationSetups.exists()) {
            try {
                JAXBContext context = JAXBContext.newInstance(ProteusconfigurationSetupModel.class);
                Unmarshaller unmarshaller = context.createUnmarshaller();

                proteusconfigurationSetupModel = (ProteusconfigurationSetupModel) unmarshaller.unmarshal(ProteusConfigurationSetups);
            } catch (Exception e) {
                // If unmarshalling fails, the error is logged and an empty model is used. An empty
                // model leads to the add-configuration view below.
                IFCEException.LogStackTrace(e);
                proteusconfigurationSetupModel = new ProteusconfigurationSetupModel();
            }
        } else {
            proteusconfigurationSetupModel = new ProteusconfigurationSetupModel();
        }
        ObservableList<ProteusConfigurationSetup> configurationSetupList = proteusconfigurationSetupModel.GetConfigurationSetupList();
        // With one or more saved setups the configuration pane is shown; with none the user is
        // sent to the add-configuration pane.
        if (configurationSetupList.size() > 0) {

            AnchorPane anchorPane = null;
            ProteusConfiguration proteusAddConfig = new ProteusConfiguration(deviceInfo, borderPane);
            try {

                anchorPane = proteusAddConfig.GetFeatureViewPane();

            } catch (IOException ex) {
                // If loading throws IOException, anchorPane stays null, so setCenter(null) empties
                // the center area.
                Logger.getLogger(ProteusAddConfigurationController.class.getName()).log(Level.SEVERE, null, ex);
            }
            borderPane.setCenter(anchorPane);
        } 
        else
       {
        AnchorPane anchorPane = null;
            ProteusAddConfigurationView proteusAddConfiguration = new ProteusAddConfigurationView(deviceInfo, borderPane);
            anchorPane = proteusAddConfiguration.GetFeatureViewPane();

            borderPane.setCenter(anchorPane);
        
        
        }

    }
    @FXML
    void setMemoryexerciserOnAction(ActionEvent event) throws Exception {
        // The memory demo pane is built from deviceInfo only and is placed in the same BorderPane
        // center.
        borderPane.setCenter(new ProteusMemoryDemo(deviceInfo).GetFeatureViewPane());
    }


    @FXML
    void productDocumentationOnAction(ActionEvent event) throws URISyntaxException, IOException {

                // Desktop.getDesktop throws UnsupportedOperationException where the platform has
                // no desktop support. Otherwise this opens the page in the default browser.
                Desktop.getDesktop().browse(new URI("https://docs.vendor.example/docs/proteus-kintex-7-usb-3-1-development-board/"));

    }

//onMouseEntered
    @FXML
    void onbtnProgramDeviceMouseEntered(MouseEvent event) {
        // Each entered/exited pair adds the shared shadow on hover and clears it with null on
        // exit.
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
    void NesoSchematicsOnAction() throws URISyntaxException, IOException{
        
    // Opens the board's schematic PDF in the default browser, the same way as the documentation
    // handler.
    Desktop.getDesktop().browse(new URI("https://docs.vendor.example/help/wp-content/uploads/2018/01/ProteusSch.pdf"));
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
        // Each click creates a new ProteusIdentify, which opens the hardware, pulses a line and
        // closes it again.
        ProteusIdentify proteusIdentify = new ProteusIdentify(deviceInfo);
        proteusIdentify.IdentifyDevice();
    }

    @FXML
    void onImgEditDeviceNameClick(MouseEvent event) {
        // This enters edit mode. The text field replaces the label, starts with the current name
        // and takes focus, and the icon switches to the enter image.
        txtDeviceName.setVisible(true);
        lblDeviceName.setVisible(false);
        txtDeviceName.setText(deviceInfo.getDeviceName());
        txtDeviceName.requestFocus();
        imgEditDeviceName.setImage(new Image(this.getClass().getResourceAsStream("/ifce/graphics/enter.png")));
    }

    @FXML
    void OntxtDeviceNameAction(ActionEvent event) {
        // Pressing Enter in the field commits the text as typed, even if empty, to both name
        // labels. It then records the name in DeviceDB with a fixed model string and restores the
        // pencil icon.
        lblDeviceName.setText(txtDeviceName.getText());
        lblDeviceName1.setText(txtDeviceName.getText());
        txtDeviceName.setVisible(false);
        lblDeviceName.setVisible(true);

        DeviceDB.getInstance().addDeviceNameSerialMapping(deviceInfo, txtDeviceName.getText(), "Proteus Kintex 7 FPGA Module");
        imgEditDeviceName.setImage(new Image(this.getClass().getResourceAsStream("/ifce/graphics/Pencil Icon.png")));

    }

    @FXML
    void onDeviceNameKeyPressed(KeyEvent e) {
        // Escape leaves edit mode without touching the labels or DeviceDB, so the typed text is
        // dropped.
        if (e.getCode().toString() == "ESCAPE") {
            txtDeviceName.setVisible(false);
            lblDeviceName.setVisible(true);
            imgEditDeviceName.setImage(new Image(this.getClass().getResourceAsStream("/ifce/graphics/Pencil Icon.png")));
        }

    }
    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // initialize runs once, right after FXML injection and before the setters. The shadow is
        // offset one pixel right and down.
        dropShadow = new DropShadow();
        dropShadow.setOffsetY(1.0);
        dropShadow.setOffsetX(1.0);
        dropShadow.setColor(Color.web("#9055a2"));

    }
    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setBorderPane(BorderPane borderPane) {
        this.borderPane = borderPane;
    }

    //Use it to call getter and setter like that Controller.(method name) it will be helpfull to send the value to display from another class.
    public void SetDevice(DeviceInterface Device) {
        // The cast throws ClassCastException if the given DeviceInterface is not a Proteus.
        this.Device = (Proteus) Device;
    }

    public void UpdateDeviceDetails() {
        // This resets the view to display mode, in case it was left in edit mode.
        txtDeviceName.setVisible(false);
        lblDeviceName.setVisible(true);
        lblDeviceName1.setVisible(true);

        //Sets all the labels on the page from the deviceInfo values
        lblManufacturer.setText(deviceInfo.getManufacturer());
        lblDeviceName.setText(deviceInfo.getDeviceName());
        lblDeviceName1.setText(deviceInfo.getDeviceName());
        lblHostInterface.setText(deviceInfo.getHostInterface());
        // %H prints the uppercase hex of the Integer's hashCode, which is the value itself,
        // without zero padding. For example, vid 1027 and pid 43981 print as "0x403 / 0xABCD".
        lblVIDPID.setText( String.format("0x%H / 0x%H", (int)deviceInfo.getVid(), (int)deviceInfo.getPid()));
        lblConfigMemory.setText(deviceInfo.getConfigMem());
        lblFPGADevice.setText(deviceInfo.getFPGA());
        lblSerialNum.setText(deviceInfo.getSerialNumber());
    }

  
}
