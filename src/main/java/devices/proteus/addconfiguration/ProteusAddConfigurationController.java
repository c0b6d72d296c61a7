/*
 * Controller for the Proteus add-configuration screen. The user picks a .bit or .bin file, which
 * is wrapped in a new configuration setup and appended to the setup list. The list is then written
 * to ProteusConfigurationSetups.xml under the user's home folder, and the shared BorderPane's
 * centre switches to the configuration view. UpdateDeviceDetails must run after setDeviceInfo and
 * setBorderPane and before any action, because it loads the saved list, or starts an empty one,
 * into the model the add and save steps use. Other buttons rebuild the device information pane or
 * open a documentation page in the system browser.
 */
package devices.proteus.addconfiguration;

import bitstream.BitStream;

import devices.devicedb.DeviceInfo;
import devices.proteus.configuration.ProteusConfiguration;
import devices.proteus.configuration.ProteusConfigurationSetup;
import devices.proteus.deviceinfo.ProteusDeviceInfo;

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
import javax.xml.stream.XMLStreamReader;

public class ProteusAddConfigurationController implements Initializable
{


    @FXML
    Label lblDeviceName;
    @FXML
    private Button backtoDevoceInfo;

    @FXML
    private Button btnAddConfigSetup;

    private DeviceInfo deviceInfo;
    /**
     * Host layout whose centre this screen replaces; set through setBorderPane.
     */
    BorderPane borderPane;
    /**
     * Filled in UpdateDeviceDetails and null before that call, so adding a setup earlier throws
     * NullPointerException.
     */
    ProteusconfigurationSetupModel  ProteusConfigurationModel;
    DropShadow dropShadow;

    public void setDeviceInfo(DeviceInfo deviceInfo)
    {
        this.deviceInfo = deviceInfo;        
    }
    public void setBorderPane(BorderPane borderPane){
    	this.borderPane = borderPane;
    }

    @FXML
    void onbtnAddConfigMouseEntered(MouseEvent event) 
    {
        btnAddConfigSetup.setEffect(dropShadow);
    }

    @FXML
    void onbtnAddConfigMouseExited(MouseEvent event) 
    {
        btnAddConfigSetup.setEffect(null);
    }

    @FXML
    void onbtnDeviceInfoMouseEntered(MouseEvent event) 
    {
    	backtoDevoceInfo.setEffect(dropShadow);
    }

    @FXML
    void onbtnDeviceInfoMouseExited(MouseEvent event) 
    {
    	
        backtoDevoceInfo.setEffect(null);
    }
    
    @FXML
    void backtoDevoceInfoOnAction(ActionEvent event) throws Exception 
    {
    	Parent anchorPane = null;
		// A new info pane is loaded on each click and put in the centre, replacing this screen.
		ProteusDeviceInfo nesoDeviceInfo = new ProteusDeviceInfo(deviceInfo, borderPane);
		anchorPane = nesoDeviceInfo.GetFeatureViewPane();
		borderPane.setCenter(anchorPane);
    }
    @FXML
    void ProductDocumentationOnAction(ActionEvent event) throws URISyntaxException, IOException
    {
        // Needs java.awt.Desktop support on the platform; where it is missing, getDesktop throws
        // UnsupportedOperationException.
        Desktop.getDesktop().browse(new URI("https://docs.vendor.example/proteus-kintex-7-usb-3-1-development-board/"));
        
    }

    @FXML
    void btnAddConfigSetupOnAction(ActionEvent event) throws Exception
    {
        FileChooser bitFilechooser = new FileChooser();
            
        bitFilechooser.setTitle("Open Configuration Stream");   
        bitFilechooser.getExtensionFilters().addAll(
        new FileChooser.ExtensionFilter("All Supported Bit Streams", "*.bin","*.bit"),
        new FileChooser.ExtensionFilter("Xilinx Configuration Bit Stream", "*.bit"),           	
        new FileChooser.ExtensionFilter("Binary Configuration Stream", "*.bin"), 
        new FileChooser.ExtensionFilter("All Files", "*.*"));

        // Blocks until the user chooses or cancels; cancelling returns null and the screen stays
        // as it is.
        File confFile = bitFilechooser.showOpenDialog(new Stage());
	if(confFile != null)
        {
        	// The setup is added in memory and then the whole list, not only the new entry, is
        	// rewritten to the file.
        	ProteusConfigurationSetup configSetup = new ProteusConfigurationSetup(new BitStream(confFile));
                ProteusConfigurationModel.AddConfigurationSetup(configSetup);
	   	SaveConfigSetups();

	        AnchorPane anchorPane = null;
	        ProteusConfiguration ProteusAddConfig = new ProteusConfiguration(deviceInfo, borderPane);
	        try {
				// Only IOException is caught; after it is logged, anchorPane stays null, so the
				// centre below is cleared.
				anchorPane = ProteusAddConfig.GetFeatureViewPane();
			} catch (IOException ex) {
				Logger.getLogger(ProteusAddConfigurationController.class.getName()).log(Level.SEVERE, null, ex);
			}

	    	borderPane.setCenter(anchorPane);
		}

    }
    
    public void SaveConfigSetups()
    {
        try
        {   
        	     
            // Marshals the entire model and replaces any existing file. Failures are logged, not
            // thrown, so the in-memory list and the file can then differ.
            JAXBContext context = JAXBContext.newInstance(ProteusconfigurationSetupModel.class);
            Marshaller marshaller = context.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            marshaller.marshal(ProteusConfigurationModel, new File(System.getProperty("user.home") + "/.vendorapp/ifce/ProteusConfigurationSetups.xml"));
        } 
        catch (Exception e)
        {
            IFCEException.LogStackTrace(e);
        }
    }
    public void UpdateDeviceDetails()
    {
        lblDeviceName.setText(deviceInfo.getDeviceName());
        // The settings folder, with any missing parents, is created so later saves have somewhere
        // to write.
        File settingsDir = new File(System.getProperty("user.home") + "/.vendorapp/ifce/");
        if(!settingsDir.exists())
        {
            try
            {
                settingsDir.mkdirs();
            }
            catch(SecurityException e)
            {
                IFCEException.LogStackTrace(e);
            }
        }
        
        File NESOConfigurationSetups = new File(System.getProperty("user.home") + "/.vendorapp/ifce/ProteusConfigurationSetups.xml");

        // Example: on a first run no file exists, so the model starts empty, and the first added
        // setup creates the file.
        if(NESOConfigurationSetups.exists())
        {
            try
            {
                JAXBContext context = JAXBContext.newInstance(ProteusconfigurationSetupModel.class);
                Unmarshaller  unmarshaller = context.createUnmarshaller();
                // Parse without DTDs or external entities
                XMLInputFactory inputFactory = XMLInputFactory.newFactory();
                // DTD support and external entities are turned off before the reader is created,
                // so parsing uses only the file's own content.
                inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
                inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
                // The stream is closed when the block ends, even if unmarshalling throws.
                try (FileInputStream inputStream = new FileInputStream(NESOConfigurationSetups))
                {
                    XMLStreamReader reader = inputFactory.createXMLStreamReader(inputStream);
                    ProteusConfigurationModel = (ProteusconfigurationSetupModel) unmarshaller.unmarshal(reader);
                }
            } 
            catch(Exception e)
            {
                IFCEException.LogStackTrace(e);
                // An unreadable file falls back to an empty list; the next save then overwrites
                // the file with only newly added setups.
                ProteusConfigurationModel = new ProteusconfigurationSetupModel();
            }
        }
        else
        {
            ProteusConfigurationModel = new ProteusconfigurationSetupModel();//blank object
        }        
    }
    
    @Override
    public void initialize(URL location, ResourceBundle resources) 
    {
        // One shadow instance is shared by the hover handlers of both buttons.
        dropShadow = new DropShadow();
        dropShadow.setOffsetY(1.0f);
        dropShadow.setOffsetX(1.0f);
        dropShadow.setColor(Color.web("#9055a2")); 
    }
}
