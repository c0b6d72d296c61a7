/*
 * Controls the add-configuration view. After FXML loading calls initialize, the owner sets
 * deviceInfo and borderPane and then calls UpdateDeviceDetails, which shows the device name and
 * loads the saved setup list from an XML file in the user's home settings directory. Choosing a
 * bit stream file adds a setup to that list, rewrites the whole XML file and swaps the border
 * pane's centre to the configuration view; another button swaps it back to the device info view.
 * Mouse enter and exit handlers put a shared drop shadow on the two buttons and take it off again.
 */
package devices.mimasa7.addconfiguration;

import bitstream.BitStream;

import devices.devicedb.DeviceInfo;
import devices.mimasa7.configuration.MimasA7Configuration;
import devices.mimasa7.configuration.MimasA7ConfigurationSetup;
import devices.mimasa7.deviceinfo.MimasA7DeviceInfo;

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

public class MimasA7AddConfigurationController implements Initializable
{
	@FXML
    Label lblDeviceName;
	private DeviceInfo deviceInfo;
    BorderPane borderPane;
    /**
     * Null until UpdateDeviceDetails runs, so btnAddConfigSetupOnAction depends on that call
     * having happened first.
     */
    MimasA7configurationSetupModel mimasA7configurationSetupModel;
	/**
	 * Built once in initialize and shared by the hover handlers of both buttons.
	 */
	DropShadow dropShadow;
    @FXML
    private Button backtoDevoceInfo;

    @FXML
    private Button btnAddConfigSetup;

    public void setDeviceInfo(DeviceInfo deviceInfo)
    {
    	this.deviceInfo = deviceInfo;
    }

    public void setBorderPane(BorderPane borderPane)
    {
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
		// Setting the effect to null removes the shadow when the pointer leaves.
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
		// A new info view is built each time and replaces this view in the border pane's centre.
		MimasA7DeviceInfo mimasA7DeviceInfo = new MimasA7DeviceInfo(deviceInfo, borderPane);
		anchorPane = mimasA7DeviceInfo.GetFeatureViewPane();
		borderPane.setCenter(anchorPane);
	}

	@FXML
    void ProductDocumentationOnAction(ActionEvent event) throws URISyntaxException, IOException 
	{
		// Opens the product documentation page in the system browser through AWT Desktop.
		Desktop.getDesktop().browse(new URI("https://docs.vendor.example/mimas-artix-7-fpga-development-board-with-ddr-sdram-and-gigabit-ethernet/"));
     }

	@FXML
    void btnAddConfigSetupOnAction(ActionEvent event) throws Exception 
	{
		FileChooser bitFilechooser = new FileChooser();
		bitFilechooser.setTitle("Open Configuration Stream");
		// The first filter accepts both .bin and .bit; the All Files filter still lets any file be
		// picked.
		bitFilechooser.getExtensionFilters().addAll(new FileChooser.ExtensionFilter("All Supported Bit Streams", "*.bin", "*.bit"),
				new FileChooser.ExtensionFilter("Xilinx Configuration Bit Stream", "*.bit"),
				new FileChooser.ExtensionFilter("Binary Configuration Stream", "*.bin"),
				new FileChooser.ExtensionFilter("All Files", "*.*"));
		// The dialog is owned by a new Stage; a null result means the user cancelled, and then
		// nothing changes.
		File confFile = bitFilechooser.showOpenDialog(new Stage());
		
		if(confFile != null)
		{
			// The file is wrapped as a BitStream in a new setup, added to the in-memory model and
			// saved to disk before the view changes.
			MimasA7ConfigurationSetup configSetup = new MimasA7ConfigurationSetup(new BitStream(confFile));
			mimasA7configurationSetupModel.AddConfigurationSetup(configSetup);
			SaveConfigSetups();
			AnchorPane anchorPane = null;
			MimasA7Configuration mimasa7AddConfig = new MimasA7Configuration(deviceInfo, borderPane);
			try {
				// If loading fails with IOException, anchorPane stays null and setCenter clears
				// the border pane's centre.
				anchorPane = mimasa7AddConfig.GetFeatureViewPane();
			} catch (IOException ex) {
				Logger.getLogger(MimasA7AddConfigurationController.class.getName()).log(Level.SEVERE, null, ex);
			}
			borderPane.setCenter(anchorPane);
		}
     }
    
	/**
	 * Overwrites the XML file with the whole model in formatted form each time; any failure is
	 * only logged, and the in-memory list keeps the new entry.
	 */
	public void SaveConfigSetups() 
    {
		try
		{
		    JAXBContext context = JAXBContext.newInstance(MimasA7configurationSetupModel.class);
		    Marshaller marshaller = context.createMarshaller();
		    marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		    marshaller.marshal(mimasA7configurationSetupModel, new File(System.getProperty("user.home")+"/.vendorapp/ifce/"+"MimasA7ConfigurationSetups.xml"));
		} 
		catch (Exception e)
		{
		    IFCEException.LogStackTrace(e);
		}
    }
	
    public void UpdateDeviceDetails()
    {
    	lblDeviceName.setText(deviceInfo.getDeviceName());
		// The settings directory is created when missing so that SaveConfigSetups has a place to
		// write; the boolean returned by mkdirs is ignored.
		File settingsDir = new File(System.getProperty("user.home")+"/.vendorapp/ifce/");
		if(!settingsDir.exists())
		{
		    try
		    {
		    	settingsDir.mkdirs();
			} 
		    catch (SecurityException e)
		    {
		    	IFCEException.LogStackTrace(e);
			}			
		}
		File MimasA7configurationSetup = new File(System.getProperty("user.home")+"/.vendorapp/ifce/"+"MimasA7ConfigurationSetups.xml");
		// An unreadable or malformed file is logged and replaced in memory by an empty model, so
		// the next save overwrites it.
		if(MimasA7configurationSetup.exists())
		{
			try
			{
			    JAXBContext context = JAXBContext.newInstance(MimasA7configurationSetupModel.class);
			    Unmarshaller unmarshaller = context.createUnmarshaller();
			    mimasA7configurationSetupModel = (MimasA7configurationSetupModel) unmarshaller.unmarshal(MimasA7configurationSetup);
			} 
			catch (Exception e)
			{
			    IFCEException.LogStackTrace(e);
			    mimasA7configurationSetupModel = new MimasA7configurationSetupModel();
			}
		}
		else
		{
			mimasA7configurationSetupModel  = new MimasA7configurationSetupModel();
		}
    }
	
	@Override
	public void initialize(URL location, ResourceBundle resources)
	{
		// The shadow is offset one pixel right and one pixel down, in the given colour.
		dropShadow = new DropShadow();
		dropShadow.setOffsetY(1.0);
		dropShadow.setOffsetX(1.0);
		dropShadow.setColor(Color.web("#9055a2"));
	}
}
