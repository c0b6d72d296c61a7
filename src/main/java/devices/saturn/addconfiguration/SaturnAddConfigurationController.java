/*
 * Controller for the screen where configuration bit streams are added. UpdateDeviceDetails shows
 * the device name and loads the saved list of setups from an XML file in a settings folder under
 * the user's home directory. The add button lets the user pick a file, appends it to that list,
 * writes the list back and switches to the configuration view; the back button returns to the
 * device info view. UpdateDeviceDetails has to run before any add, since it creates the model.
 */
package devices.saturn.addconfiguration;

import bitstream.BitStream;

import devices.devicedb.DeviceInfo;
import devices.saturn.configuration.SaturnConfiguration;
import devices.saturn.configuration.SaturnConfigurationSetup;
import devices.saturn.deviceinfo.SaturnDeviceInfo;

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

public class SaturnAddConfigurationController implements Initializable {

    @FXML
    Label lblDeviceName;

    private DeviceInfo deviceInfo;
    /**
     * Its center region is replaced when navigating, so it must be set before either navigation
     * button is used.
     */
    BorderPane borderPane;
    /**
     * Null until UpdateDeviceDetails runs; afterwards it holds either the unmarshalled list or an
     * empty model.
     */
    SaturnconfigurationSetupModel saturnConfigurationModel;
    DropShadow dropShadow;

    @FXML
    private Button backtoDevoceInfo;

    @FXML
    private Button btnAddConfigSetup;



    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setBorderPane(BorderPane borderPane) {
        this.borderPane = borderPane;
    }

    @FXML
    void onbtnAddConfigMouseEntered(MouseEvent event) {
        btnAddConfigSetup.setEffect(dropShadow);
    }

    @FXML
    void onbtnAddConfigMouseExited(MouseEvent event) {
        btnAddConfigSetup.setEffect(null);
    }

    @FXML
    void onbtnDeviceInfoMouseEntered(MouseEvent event) {
        backtoDevoceInfo.setEffect(dropShadow);
    }

    @FXML
    void onbtnDeviceInfoMouseExited(MouseEvent event) {
        backtoDevoceInfo.setEffect(null);
    }


    @FXML
    void backtoDevoceInfoOnAction(ActionEvent event) throws Exception {
        Parent anchorPane = null;
        SaturnDeviceInfo saturnDeviceInfo = new SaturnDeviceInfo(deviceInfo, borderPane);
        anchorPane = saturnDeviceInfo.GetFeatureViewPane();
        borderPane.setCenter(anchorPane);
    }

    @FXML
    void ProductDocumentationOnAction(ActionEvent event) throws URISyntaxException, IOException {
        Desktop.getDesktop().browse(new URI("https://docs.acme.example/saturn-spartan-6-fpga-development-board-with-ddr-sdram/"));
    }

    @FXML
    void btnAddConfigSetupOnAction(ActionEvent event) throws Exception {
        FileChooser bitFilechooser = new FileChooser();
        bitFilechooser.setTitle("Open Configuration Stream");
        bitFilechooser.getExtensionFilters().addAll(
                new FileChooser.ExtensionFilter("All Supported Bit Streams", "*.bin", "*.bit"),
                new FileChooser.ExtensionFilter("Xilinx Configuration Bit Stream", "*.bit"),
                new FileChooser.ExtensionFilter("Binary Configuration Stream", "*.bin"),
                new FileChooser.ExtensionFilter("All Files", "*.*"));
        // showOpenDialog blocks until the dialog closes and returns null on cancel; nothing is
        // added then, but the list is still saved and the view still switches.
        File confFile = bitFilechooser.showOpenDialog(new Stage());
        if (confFile != null) {
            SaturnConfigurationSetup configSetup = new SaturnConfigurationSetup(new BitStream(confFile));
            saturnConfigurationModel.AddConfigurationSetup(configSetup);
        }
        SaveConfigSetups();
        AnchorPane anchorPane = null;
        // Navigation happens after saving, so the file on disk already contains any setup just
        // added.
        SaturnConfiguration saturnAddConfig = new SaturnConfiguration(deviceInfo, borderPane);
        try {
            anchorPane = saturnAddConfig.GetFeatureViewPane();
        } catch (IOException ex) {
            // If loading fails, the error is logged and anchorPane stays null, so setCenter clears
            // the center region.
            Logger.getLogger(SaturnAddConfigurationController.class.getName()).log(Level.SEVERE, null, ex);
        }

        borderPane.setCenter(anchorPane);

    }
    

    /**
     * Rewrites the whole file from the model; any failure, including a missing directory, is
     * logged and swallowed so the screen keeps working.
     */
    public void SaveConfigSetups() {
        try {
            JAXBContext context = JAXBContext.newInstance(SaturnconfigurationSetupModel.class);
            Marshaller marshaller = context.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            marshaller.marshal(saturnConfigurationModel, new File(System.getProperty("user.home") + "/.vendorapp/ifce/SaturnConfigurationSetups.xml"));
        } catch (Exception e) {
            IFCEException.LogStackTrace(e);
        }
    }

    public void UpdateDeviceDetails() {
        lblDeviceName.setText(deviceInfo.getDeviceName());
        File settingsDir = new File(System.getProperty("user.home") + "/.vendorapp/ifce/");
        // Creates the settings directory before any save; mkdirs reports failure by returning
        // false, and only a SecurityException is caught here.
        if (!settingsDir.exists()) {
            try {
                settingsDir.mkdirs();
            } catch (SecurityException e) {
                IFCEException.LogStackTrace(e);
            }
        }
        File SaturnConfigurationSetups = new File(System.getProperty("user.home") + "/.vendorapp/ifce/SaturnConfigurationSetups.xml");
        // A file that cannot be parsed is logged and replaced by an empty model, so the next save
        // overwrites it.
        if (SaturnConfigurationSetups.exists()) {
            try {
                JAXBContext context = JAXBContext.newInstance(SaturnconfigurationSetupModel.class);
                Unmarshaller unmarshaller = context.createUnmarshaller();
                saturnConfigurationModel = (SaturnconfigurationSetupModel) unmarshaller.unmarshal(SaturnConfigurationSetups);
            } catch (Exception e) {
                IFCEException.LogStackTrace(e);
                saturnConfigurationModel = new SaturnconfigurationSetupModel();
            }
        } else {
            saturnConfigurationModel = new SaturnconfigurationSetupModel();
        }

    }

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // One shadow is shared by both buttons; initialize runs after the FXML fields are injected
        // and before load() returns.
        dropShadow = new DropShadow();
        dropShadow.setOffsetY(1.0);
        dropShadow.setOffsetX(1.0);
        dropShadow.setColor(Color.web("#9055a2"));

    }
}
