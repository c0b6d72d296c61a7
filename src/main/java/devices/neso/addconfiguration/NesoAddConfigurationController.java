/*
 * Backs the add-configuration screen. After the view injects the DeviceInfo and BorderPane,
 * UpdateDeviceDetails shows the device name and loads the saved configuration setups from an XML
 * file in the user's home directory into nesoConfigurationModel. Choosing a bit stream file
 * appends a new setup to that model, writes the whole model back to the same file with JAXB, and
 * puts the programming view in the BorderPane's centre. The back button puts a fresh device-info
 * view there instead. UpdateDeviceDetails must run before the add button is used, because the
 * model stays null until then.
 */
package devices.neso.addconfiguration;

import bitstream.BitStream;

import devices.devicedb.DeviceInfo;
import devices.neso.configuration.NesoConfiguration;
import devices.neso.configuration.NesoConfigurationSetup;
import devices.neso.deviceinfo.NesoDeviceInfo;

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
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.sax.SAXSource;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class NesoAddConfigurationController implements Initializable
{
	@FXML Label lblDeviceName;
    private DeviceInfo deviceInfo;
    BorderPane borderPane;
    /**
     * Null until UpdateDeviceDetails runs; after that it holds either the loaded model or a new
     * empty one.
     */
    NesoconfigurationSetupModel nesoConfigurationModel;
	/**
	 * Created in initialize and shared by the hover handlers of both buttons.
	 */
	DropShadow dropShadow;

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
    
    public void setBorderPane(BorderPane borderPane) {
        this.borderPane = borderPane;
    }
 
	@FXML private Button backtoDevoceInfo; 
    @FXML private Button btnAddConfigSetup;
    
	@FXML
    void onbtnAddConfigMouseEntered(MouseEvent event)
	{
		// Entering shows the shared shadow, and the matching exit handler removes it by setting
		// the effect to null.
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
		
		// A new device-info view is built on each click rather than reusing an earlier one.
		NesoDeviceInfo nesoDeviceInfo =  new NesoDeviceInfo(deviceInfo, borderPane);
  		anchorPane = nesoDeviceInfo.GetFeatureViewPane();
  		borderPane.setCenter(anchorPane);
  		
	}
	
	/*
	 * 	Opens the product documentation in the default browser.
	 */
	@FXML
	void ProductDocumentationOnAction(ActionEvent event) throws URISyntaxException, IOException
	{
		// getDesktop throws UnsupportedOperationException where the platform lacks desktop
		// support, and the exception propagates from this handler.
		java.awt.Desktop.getDesktop().browse(new URI("https://docs.vendor.example/neso-artix-7-fpga-development-board/"));
	}
	
	@FXML
	void btnAddConfigSetupOnAction(ActionEvent event) throws Exception
	{
		FileChooser bitFilechooser = new FileChooser();
		bitFilechooser.setTitle("Open Configuration Stream");

		// The first filter accepts both supported extensions, and the last lets any file through.
		bitFilechooser.getExtensionFilters().addAll(
				new FileChooser.ExtensionFilter("All Supported Bit Streams", "*.bin", "*.bit"),
				new FileChooser.ExtensionFilter("Xilinx Configuration Bit Stream", "*.bit"),
				new FileChooser.ExtensionFilter("Binary Configuration Stream", "*.bin"),
				new FileChooser.ExtensionFilter("All Files", "*.*"));

		// The dialog gets a new Stage as its owner; a null result means it was cancelled, and then
		// nothing changes.
		File confFile = bitFilechooser.showOpenDialog(new Stage());
		if (confFile != null)
		{
			NesoConfigurationSetup configSetup = new NesoConfigurationSetup(new BitStream(confFile));
			// Appends even if the same file was added before, so duplicate setups are kept.
			nesoConfigurationModel.AddConfigurationSetup(configSetup);
			// Saved straight away so the file matches the model before the programming view is
			// rebuilt.
			SaveConfigSetups();
			AnchorPane anchorPane = null;
			NesoConfiguration nesoAddConfig =  new NesoConfiguration(deviceInfo, borderPane);
			try
			{
				// On an IOException the error is logged and anchorPane stays null, so setCenter
				// clears the centre of the BorderPane.
				anchorPane = nesoAddConfig.GetFeatureViewPane();
			}
			catch (IOException ex)
			{
				Logger.getLogger(NesoAddConfigurationController.class.getName()).log(Level.SEVERE, null, ex);
			}
			borderPane.setCenter(anchorPane);
		}
	}

	/*
	 * 	Writes the configuration setups to the settings file.
	 */
    public void SaveConfigSetups()
    {  
        try
        {
            // Marshals the whole model on each save, overwriting the file; any failure is only
            // logged and the in-memory model is kept.
            JAXBContext context = JAXBContext.newInstance(NesoconfigurationSetupModel.class);
            Marshaller marshaller = context.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

            // This path must match the one UpdateDeviceDetails reads, or saved setups will not be
            // found on the next load.
            marshaller.marshal(nesoConfigurationModel, new File(System.getProperty("user.home")
                    + "/.vendorapp/ifce/NesoConfigurationSetups.xml"));
        }
         catch(Exception e)
        {
           IFCEException.LogStackTrace(e);
        }
    }
	
    /*
	 * 	Shows the device name and loads the saved configuration setups, or starts an empty list.
	 */
	public void UpdateDeviceDetails()
	{
		lblDeviceName.setText(deviceInfo.getDeviceName());

		// Creates the settings folder so that a later save has somewhere to write; the boolean
		// that mkdirs returns is ignored.
		File settingsDir = new File(System.getProperty("user.home") + "/.vendorapp/ifce/");
		if(!settingsDir.exists())
			try
			{
				settingsDir.mkdirs();
			}catch(SecurityException e)
			{
				IFCEException.LogStackTrace(e);
			}
		
		File nesoConfigurationSetups = new File(System.getProperty("user.home") + "/.vendorapp/ifce/NesoConfigurationSetups.xml");
		if(nesoConfigurationSetups.exists())
		{
			try
			{
				JAXBContext context = JAXBContext.newInstance(NesoconfigurationSetupModel.class);
				Unmarshaller unmarshaller = context.createUnmarshaller();
				// Parse without DTDs so no external entities are resolved
				SAXParserFactory parserFactory = SAXParserFactory.newInstance();
				// JAXB expects a namespace-aware parser when it reads from a SAXSource.
				parserFactory.setNamespaceAware(true);
				parserFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				XMLReader xmlReader = parserFactory.newSAXParser().getXMLReader();
				// If reading fails, the error is logged and nesoConfigurationModel keeps its
				// earlier value, or starts as an empty list on the first call.
				nesoConfigurationModel = (NesoconfigurationSetupModel) unmarshaller.unmarshal(
						new SAXSource(xmlReader, new InputSource(nesoConfigurationSetups.toURI().toString())));
			}
			catch(Exception e)
			{
				IFCEException.LogStackTrace(e);
				if (nesoConfigurationModel == null)
					nesoConfigurationModel = new NesoconfigurationSetupModel();
			}
		}
		else nesoConfigurationModel = new NesoconfigurationSetupModel();			
	}

	@Override
	public void initialize(URL location, ResourceBundle resources)
	{
		// One pixel down and to the right, in a fixed colour.
		dropShadow = new DropShadow();
		dropShadow.setOffsetY(1.0);
		dropShadow.setOffsetX(1.0);
		dropShadow.setColor(Color.web("#9055a2"));
	}
}
