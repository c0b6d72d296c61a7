package devices.styx.addconfiguration;

import bitstream.BitStream;

import devices.devicedb.DeviceInfo;
import devices.styx.configuration.StyxConfiguration;
import devices.styx.configuration.StyxConfigurationSetup;
import devices.styx.deviceinfo.StyxDeviceInfo;

import exception.IFCEException;

import java.awt.Desktop;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.effect.DropShadow;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.paint.Color;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;

/**
 * Controller for the add-configuration view. The loader runs initialize first; the feature then
 * sets deviceInfo and borderPane and calls UpdateDeviceDetails. The button handlers depend on all
 * three steps having run.
 */
public class StyxAddConfigurationController implements Initializable {

    /**
     * Device Name
     */
    @FXML
    Label lblDeviceName;
    /**
     * Device Info object
     */
    private DeviceInfo deviceInfo;
    BorderPane borderPane;
    /**
     * Assigned only in UpdateDeviceDetails. If the saved file exists but cannot be read, this
     * starts empty.
     */
    StyxconfigurationSetupModel styxConfigurationModel;
    DropShadow dropShadow;

    /**
     * Setter for deviceInfo
     *
     * @param deviceInfo Device information class object
     */
    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * Setter for Border pane property
     *
     * @param borderPane root BorderPane of the ifce
     */
    public void setBorderPane(BorderPane borderPane) {
        this.borderPane = borderPane;
    }

    /**
     * Callback for add configuration button entered event
     *
     * @param event Mouse Event
     */
    @FXML
    void onbtnAddConfigMouseEntered(MouseEvent event) {
        // dropShadow is created in initialize, which the loader runs before any mouse event can
        // arrive.
        btnAddConfigSetup.setEffect(dropShadow);
    }

    /**
     * Callback for add configuration button exited event
     *
     * @param event Mouse Event
     */
    @FXML
    void onbtnAddConfigMouseExited(MouseEvent event) {
        btnAddConfigSetup.setEffect(null);
    }

    /**
     * Callback for "back to device info" button entered event
     *
     * @param event Mouse Event
     */
    @FXML
    void onbtnDeviceInfoMouseEntered(MouseEvent event) {
        backtoDevoceInfo.setEffect(dropShadow);
    }

    /**
     * Callback for "back to device info" button exited event
     *
     * @param event Mouse Event
     */
    @FXML
    void onbtnDeviceInfoMouseExited(MouseEvent event) {
        backtoDevoceInfo.setEffect(null);
    }

    /**
     * "Back to device info" button
     */
    @FXML
    private Button backtoDevoceInfo;

    /**
     * Call back for opens feature information on ButtonBackToDeviceInfo button
     * action
     *
     * @param event triggered Action event
     * @throws java.lang.Exception -
     */
    @FXML
    void backtoDevoceInfoOnAction(ActionEvent event) throws Exception {
        // Swaps the center of the root pane, so borderPane must have been set.
        Parent AnchorPane = null;
        StyxDeviceInfo DeviceInfo = new StyxDeviceInfo(deviceInfo, borderPane);
        AnchorPane = DeviceInfo.GetFeatureViewPane();
        borderPane.setCenter(AnchorPane);
    }

    /**
     * Opens the product documentation in the default browser
     *
     * @param event triggered Action event
     */
    @FXML
    void ProductDocumentationOnAction(ActionEvent event) throws URISyntaxException, IOException {
        URI uri = new URI("https://docs.example/styx-zynq-module/");
        java.awt.Desktop.getDesktop().browse(uri);
    }

    @FXML
    private Button btnAddConfigSetup;

    /**
     * Call back for opens bit file selection pane on button action
     *
     * @param event triggered Action event
     */
    @FXML
    void btnAddConfigSetupOnAction(ActionEvent event) throws Exception {
        FileChooser bitFilechooser = new FileChooser();
        bitFilechooser.setTitle("Open Configuration Stream");
        // The "All Files" filter lets any file through, so BitStream receives whatever file the
        // user picks.
        bitFilechooser.getExtensionFilters().addAll(
                new FileChooser.ExtensionFilter("All Supported Bit Streams", "*.bin", "*.bit"),
                new FileChooser.ExtensionFilter("Xilinx Configuration Bit Stream", "*.bit"),
                new FileChooser.ExtensionFilter("Binary Configuration Stream", "*.bin"),
                new FileChooser.ExtensionFilter("All Files", "*.*"));

        // Blocks until the dialog closes, and returns null if the user cancels.
        File confFile = bitFilechooser.showOpenDialog(new Stage());
        if (confFile != null) {
            StyxConfigurationSetup configSetup = new StyxConfigurationSetup(new BitStream(confFile));
            // The new setup is added and the whole model is written to disk before the view
            // switches.
            styxConfigurationModel.AddConfigurationSetup(configSetup);
            SaveConfigSetups();
            AnchorPane anchorPane = null;
            StyxConfiguration styxAddConfig = new StyxConfiguration(deviceInfo, borderPane);
            try {
                anchorPane = styxAddConfig.GetFeatureViewPane();
            } catch (IOException ex) {
                Logger.getLogger(StyxAddConfigurationController.class.getName()).log(Level.SEVERE, null, ex);
            }
            // If loading the view failed, anchorPane is still null and the center is cleared.
            borderPane.setCenter(anchorPane);
        }

    }

    /**
     * Save configurations
     */
    public void SaveConfigSetups() {
        try {
            // Rewrites the whole file on every save. Failures are logged rather than thrown, so
            // the caller cannot tell whether the save succeeded.
            JAXBContext context = JAXBContext.newInstance(StyxconfigurationSetupModel.class);
            Marshaller marshaller = context.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            marshaller.marshal(styxConfigurationModel, new File(System.getProperty("user.home") + "/.vendorapp/ifce/StyxConfigurationSetups.xml"));
        } catch (Exception e) {
            IFCEException.LogStackTrace(e);
        }

    }

    /**
     * Updates the feature Pane with the device details
     */
    public void UpdateDeviceDetails() {
        lblDeviceName.setText(deviceInfo.getDeviceName());

        // mkdirs also creates missing parent directories. Its false return is ignored; only
        // SecurityException is caught.
        File SettingsDir = new File(System.getProperty("user.home") + "/.vendorapp/ifce/");
        if (!SettingsDir.exists()) {
            try {
                SettingsDir.mkdirs();
            } catch (SecurityException se) {
                IFCEException.LogStackTrace(se);
            }
        }
        File StyxConfigurationSetups = new File(System.getProperty("user.home") + "/.vendorapp/ifce/StyxConfigurationSetups.xml");
        if (StyxConfigurationSetups.exists()) {
            try {
                JAXBContext context = JAXBContext.newInstance(StyxconfigurationSetupModel.class);
                Unmarshaller unmarshaller = context.createUnmarshaller();
                // Parse without DTDs or external entities
                try (FileInputStream input = new FileInputStream(StyxConfigurationSetups)) {
                    // DTD support and external entities are turned off, so parsing the file cannot
                    // pull in other content.
                    XMLInputFactory inputFactory = XMLInputFactory.newFactory();
                    inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
                    inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
                    styxConfigurationModel = (StyxconfigurationSetupModel) unmarshaller.unmarshal(inputFactory.createXMLStreamReader(input));
                }
            } catch (Exception e) {
                IFCEException.LogStackTrace(e);
                styxConfigurationModel = new StyxconfigurationSetupModel();
            }
        } else {
            // When no file exists yet, the model starts empty and is first written on the first
            // add.
            styxConfigurationModel = new StyxconfigurationSetupModel();
        }
    }

    /**
     * Override Initializer
     *
     * @param url - URL
     * @param rb - Resource Bundle
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        dropShadow = new DropShadow();
        // Offsets the shadow 1 pixel right and 1 pixel down.
        dropShadow.setOffsetY(1.0);
        dropShadow.setOffsetX(1.0);
        dropShadow.setColor(Color.web("#9055a2"));
    }

}
