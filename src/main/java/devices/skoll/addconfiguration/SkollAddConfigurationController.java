/*
 * Drives the add-configuration screen. It shows the device name and keeps a model of configuration
 * setups, which is loaded from and saved to an XML file under the user's home directory. The user
 * can pick a bitstream file to add as a new setup, and the buttons swap the BorderPane's center to
 * the device-information or programming view. The loader must call initialize, then setDeviceInfo,
 * setBorderPane and UpdateDeviceDetails in that order, because the handlers use the drop shadow,
 * the pane and the model those calls set up.
 */
package devices.skoll.addconfiguration;

import bitstream.BitStream;

import devices.devicedb.DeviceInfo;
import devices.skoll.configuration.SkollConfiguration;
import devices.skoll.configuration.SkollConfigurationSetup;
import devices.skoll.deviceinfo.SkollDeviceInfo;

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

public class SkollAddConfigurationController implements Initializable {

    @FXML
    Label lblDeviceName;
    private DeviceInfo deviceInfo;
    BorderPane borderPane;

    /**
     * Null until UpdateDeviceDetails runs; after that it holds either the setups read from the XML
     * file or an empty model.
     */
    SkollconfigurationSetupModel skollConfigurationModel;
    /**
     * Built in initialize and shared by both buttons' hover handlers; setting the effect back to
     * null on exit removes it.
     */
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
        // The new device-information pane gets the same BorderPane, so its own buttons can swap
        // the center again.
        SkollDeviceInfo skollDeviceInfo = new SkollDeviceInfo(deviceInfo, borderPane);
        anchorPane = skollDeviceInfo.GetFeatureViewPane();
        borderPane.setCenter(anchorPane);
    }

    @FXML
    void ProductDocumentationOnAction(ActionEvent event) throws URISyntaxException, IOException {
        Desktop.getDesktop().browse(new URI("https://docs.example/skoll-kintex-7-fpga-module/"));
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

        // A new Stage owns the dialog; cancelling returns null, and then nothing is added or
        // saved.
        File confFile = bitFilechooser.showOpenDialog(new Stage());
        if (confFile != null) {
            // A new setup has erase, program and verify all enabled, and both of its names start
            // as the chosen file's name.
            SkollConfigurationSetup configSetup = new SkollConfigurationSetup(new BitStream(confFile));
            skollConfigurationModel.AddConfigurationSetup(configSetup);
            // The whole model is rewritten to the XML file right after the add; a failed write is
            // only logged, and the entry stays in memory.
            SaveConfigSetups();
            AnchorPane anchorPane = null;
            SkollConfiguration skollAddConfig = new SkollConfiguration(deviceInfo, borderPane);
            try {
                anchorPane = skollAddConfig.GetFeatureViewPane();
            } catch (IOException ex) {
                Logger.getLogger(SkollAddConfigurationController.class.getName()).log(Level.SEVERE, null, ex);
            }
            // If loading the programming view failed, anchorPane is still null and the center is
            // cleared.
            borderPane.setCenter(anchorPane);
        }

    }

    /**
     * Marshals the whole model as formatted XML over the setups file. It relies on the settings
     * directory that UpdateDeviceDetails creates, and any failure, such as a missing directory, is
     * logged and swallowed.
     */
    public void SaveConfigSetups() {
        try {
            JAXBContext context;
            Marshaller marshaller;
            context = JAXBContext.newInstance(SkollconfigurationSetupModel.class);
            marshaller = context.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

            marshaller.marshal(skollConfigurationModel, new File(System.getProperty("user.home") + "/.vendorapp/ifce/" + "SkollConfigurationSetups.xml"));

        } catch (Exception ex) {
            IFCEException.LogStackTrace(ex);
        }
    }

    public void UpdateDeviceDetails() {
        lblDeviceName.setText(deviceInfo.getDeviceName());
        // The directory is created on first use; a false result from mkdirs is ignored, and only a
        // SecurityException is logged.
        File settingsDir = new File(System.getProperty("user.home") + "/.vendorapp/ifce/");
        if (!settingsDir.exists()) {
            try {
                settingsDir.mkdirs();
            } catch (SecurityException e) {
                IFCEException.LogStackTrace(e);
            }
        }
        File skollConfigurationSetups = new File(System.getProperty("user.home") + "/.vendorapp/ifce/" + "SkollConfigurationSetups.xml");
        if (skollConfigurationSetups.exists()) {
            try {
                JAXBContext context;
                Unmarshaller un;
                context = JAXBContext.newInstance(SkollconfigurationSetupModel.class);
                un = context.createUnmarshaller();
                // Any failure while reading, such as a malformed file, falls back to an empty
                // model below, so the next save overwrites the file with only the setups added
                // after that.
                skollConfigurationModel = (SkollconfigurationSetupModel) un.unmarshal(skollConfigurationSetups);
            } catch (Exception ex) {
                IFCEException.LogStackTrace(ex);
                skollConfigurationModel = new SkollconfigurationSetupModel();
            }
        } else {
            skollConfigurationModel = new SkollconfigurationSetupModel();
        }
    }

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        dropShadow = new DropShadow();
        dropShadow.setOffsetY(1.0f);
        dropShadow.setOffsetX(1.0f);
        // The shadow is offset one pixel down and to the right in the hover colour. It is built
        // here because FXML loading calls initialize before any handler can run.
        dropShadow.setColor(Color.web("#9055a2"));

    }

}
