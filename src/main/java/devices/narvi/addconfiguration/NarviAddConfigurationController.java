/*
 * Controller for the view where the user adds a bitstream file as a configuration setup.
 * UpdateDeviceDetails must run after setDeviceInfo: it shows the device name, makes sure the
 * settings folder exists, and loads the setup model from XML or starts with an empty one. Adding a
 * setup runs file chooser, new setup, append to the model, rewrite the whole XML file, then swap
 * the border pane's center to the configuration view. The back button swaps in the device info
 * view instead. The hover handlers attach and remove one shared drop shadow built in initialize.
 */
package devices.narvi.addconfiguration;

import bitstream.BitStream;

import devices.devicedb.DeviceInfo;
import devices.narvi.configuration.NarviConfiguration;
import devices.narvi.configuration.NarviConfigurationSetup;
import devices.narvi.deviceinfo.NarviDeviceInfo;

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

public class NarviAddConfigurationController implements Initializable {
    
    @FXML
    Label lblDeviceName;
    
    private DeviceInfo deviceInfo;
    
    /**
     * The navigation handlers call setCenter on this pane, so it must be non-null before a button
     * is used.
     */
    BorderPane borderPane;
    
    /**
     * Stays null until UpdateDeviceDetails runs, so adding a setup depends on that call having
     * happened first.
     */
    NarviconfigurationSetupModel narviConfigurationModel;
    
    /**
     * Built once in initialize and shared by both buttons.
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
        // Setting the effect to null removes the shadow.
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
        NarviDeviceInfo narviDeviceInfo = new NarviDeviceInfo(deviceInfo, borderPane);
        anchorPane = narviDeviceInfo.GetFeatureViewPane();
        borderPane.setCenter(anchorPane);
    }
    
    @FXML
    void ProductDocumentationOnAction(ActionEvent event) throws URISyntaxException, IOException {
        Desktop.getDesktop().browse(new URI("https://vendor.example/docs/narvi-spartan-7-fpga-module/"));
    }
    
    @FXML
    void btnAddConfigSetupOnAction(ActionEvent event) throws Exception {
        
        // Open File Chooser window to ask user location to select the Bit Stream file
        FileChooser bitFilechooser = new FileChooser();
        bitFilechooser.setTitle("Open Configuration Stream");
        bitFilechooser.getExtensionFilters().addAll(
            new FileChooser.ExtensionFilter("All Supported Bit Streams", "*.bin", "*.bit"),
            new FileChooser.ExtensionFilter("Xilinx Configuration Bit Stream", "*.bit"),
            new FileChooser.ExtensionFilter("Binary Configuration Stream", "*.bin"),
            new FileChooser.ExtensionFilter("All Files", "*.*")
        );
        
        // showOpenDialog blocks until the dialog closes and returns null on cancel, in which case
        // nothing is added or saved.
        File confFile = bitFilechooser.showOpenDialog(new Stage());
        
        if(confFile != null) {
            NarviConfigurationSetup configSetup = new NarviConfigurationSetup(new BitStream(confFile));
            // The setup is appended in memory and the whole list is written out at once, so the
            // file matches the list.
            narviConfigurationModel.AddConfigurationSetup(configSetup);
            SaveConfigSetups();
            
            AnchorPane anchorPane = null;
            NarviConfiguration narviAddConfig =new NarviConfiguration(deviceInfo, borderPane);
            // If loading fails, anchorPane stays null and setCenter(null) empties the center area.
            try {
                anchorPane = narviAddConfig.GetFeatureViewPane();
            } catch (IOException ex) {
                Logger.getLogger(NarviAddConfigurationController.class.getName()).log(Level.SEVERE, null, ex);
            }
            borderPane.setCenter(anchorPane);
            
        }
        
    }
    
    /**
     * Writes the whole model to the same path UpdateDeviceDetails reads, replacing the file each
     * time. Errors are only logged, so the caller still goes on to navigate.
     */
    public void SaveConfigSetups() {
        try {
            JAXBContext context = JAXBContext.newInstance(NarviconfigurationSetupModel.class);
            Marshaller marshaller = context.createMarshaller();
            // Indented output keeps the XML readable when opened by hand.
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            marshaller.marshal(narviConfigurationModel, new File(System.getProperty("user.home") + "/.vendorapp/ifce/NarviConfigurationSetups.xml"));
        } catch (Exception e) {
            IFCEException.LogStackTrace(e);
        }
    }
    
    public void UpdateDeviceDetails() {
        
        lblDeviceName.setText(deviceInfo.getDeviceName());
        
        // Creating this folder before any read lets SaveConfigSetups open its file later.
        File settingsDir = new File(System.getProperty("user.home") + "/.vendorapp/ifce/");
        
        // create .vendorapp/ifce folder if it does not exist
        if(!settingsDir.exists()){
            try{
                settingsDir.mkdirs();
            } catch(SecurityException e){
                IFCEException.LogStackTrace(e);
            }
        }
        
        // This path must stay identical to the one in SaveConfigSetups, or saved setups would not
        // be found on the next load.
        File NarviconfigurationSetups = new File(System.getProperty("user.home") + "/.vendorapp/ifce/NarviConfigurationSetups.xml");
        
        // If the file cannot be read, the exception is logged and the model keeps its previous
        // value. On a fresh controller an empty model is used.
        if(NarviconfigurationSetups.exists()){
            try {
                JAXBContext context = JAXBContext.newInstance(NarviconfigurationSetupModel.class);
                Unmarshaller unmarshaller = context.createUnmarshaller();
                narviConfigurationModel = (NarviconfigurationSetupModel) unmarshaller.unmarshal(NarviconfigurationSetups);
            } catch (Exception e) {
                IFCEException.LogStackTrace(e);
                if (narviConfigurationModel == null) {
                    narviConfigurationModel = new NarviconfigurationSetupModel();
                }
            }
            
        } else {
            narviConfigurationModel = new NarviconfigurationSetupModel();
        }

    }

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // initialize runs inside FXMLLoader.load(), before the setters, so it only prepares things
        // that need neither deviceInfo nor borderPane; the shadow is offset one pixel right and
        // down.
        dropShadow = new DropShadow();
        dropShadow.setOffsetY(1.0);
        dropShadow.setOffsetX(1.0);
        dropShadow.setColor(Color.web("#9055a2"));


    }

}
