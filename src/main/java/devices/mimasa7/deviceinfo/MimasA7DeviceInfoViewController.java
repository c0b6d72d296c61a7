/*
 * Drives the device-information view. It fills labels from a DeviceInfo and lets the user rename
 * the device in place. It opens the configuration screens, runs the identify pulse and opens
 * browser links. It also starts and stops an XVC server on a background thread while other input
 * is locked. The owner must call setDeviceInfo and setBorderPane before UpdateDeviceDetails or any
 * handler runs, since every handler reads those fields. initialize builds the dropShadow that all
 * the hover handlers share.
 */
package devices.mimasa7.deviceinfo;

import devices.devicedb.DeviceDB;
import devices.devicedb.DeviceInfo;
import devices.devicedb.DeviceInterface;
import devices.mimasa7.MimasA7;
import devices.mimasa7.addconfiguration.MimasA7AddConfiguration;
import devices.mimasa7.addconfiguration.MimasA7AddConfigurationController;
import devices.mimasa7.configuration.MimasA7Configuration;
import devices.mimasa7.configuration.MimasA7ConfigurationSetup;
import devices.mimasa7.configuration.MimasA7configurationSetupModel;
import devices.mimasa7.identify.MimasA7Identify;

import exception.IFCEException;

import ifce.ifceutil.IfceUtil;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleButton;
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

import xvc.server.XVCServer;

public class MimasA7DeviceInfoViewController implements Initializable
{

	DropShadow dropShadow;

	BooleanProperty XVCStarted = new SimpleBooleanProperty( false );

	/**
	 * XVCRunning decides which branch the toggle takes next. xvc and xvcThread are non-null only
	 * between a successful start and the following stop.
	 */
	boolean XVCRunning;
	XVCServer xvc;
	Thread xvcThread;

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

	@FXML
	private Label lblDeviceName1;

	BorderPane borderPane;

	@FXML
	private ToggleButton btnXVCServer;

	private MimasA7 Device;

	MimasA7configurationSetupModel mimasA7configurationSetupModel;
	@FXML
	private Button programDevicebtn1;

	@FXML
	private Button productDocumentation1;

	@FXML
	void setProgramDeviceOnAction(ActionEvent event) throws Exception
	{
		// The saved setups are read from a fixed file under the user's home directory.
		File MimasA7ConfigurationSetup = new File(
				System.getProperty("user.home") + "/.vendorapp/ifce/MimasA7ConfigurationSetups.xml");
		if( MimasA7ConfigurationSetup.exists() )
		{
			try
			{
				JAXBContext context = JAXBContext.newInstance( MimasA7configurationSetupModel.class );
				Unmarshaller unmarshaller = context.createUnmarshaller();

				mimasA7configurationSetupModel = (MimasA7configurationSetupModel) unmarshaller.unmarshal( MimasA7ConfigurationSetup );
			}
			catch( Exception e )
			{
				// A file that fails to parse is treated like a missing one: an empty model, so the
				// add-configuration screen is shown.
				IFCEException.LogStackTrace(e);
				mimasA7configurationSetupModel = new MimasA7configurationSetupModel();
			}
		}
		else
		{
			mimasA7configurationSetupModel = new MimasA7configurationSetupModel();
		}

		ObservableList< MimasA7ConfigurationSetup > configurationSetupList = mimasA7configurationSetupModel.GetConfigurationSetupList();

		// If at least one saved setup exists, the configuration list replaces the center. With
		// none, the user is sent straight to adding a configuration.
		if( configurationSetupList.size() > 0 )
		{
			AnchorPane anchorPane = null;
			MimasA7Configuration mimasA7AddConfig = new MimasA7Configuration( deviceInfo, borderPane );
			try
			{anchorPane = mimasA7AddConfig.GetFeatureViewPane();} catch (IOException ex)
			{Logger.getLogger(MimasA7AddConfigurationController.class.getName()).log(Level.SEVERE, null, ex);}
			// If loading the pane threw, anchorPane is still null here, so setCenter receives
			// null.
			borderPane.setCenter( anchorPane );
		}
		else
		{
			AnchorPane anchorPane = null;
			MimasA7AddConfiguration mimasA7AddConfiguration = new MimasA7AddConfiguration(deviceInfo, borderPane);
			anchorPane = mimasA7AddConfiguration.GetFeatureViewPane();
			borderPane.setCenter(anchorPane);
		}
	}

	@FXML
	void productDocumentationOnAction(ActionEvent event)throws URISyntaxException, IOException
	{
		Desktop.getDesktop().browse(new URI("https://docs.vendor.example/mimas-artix-7-fpga-development-board-with-ddr-sdram-and-gigabit-ethernet/"));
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
		MimasA7Identify mimasa7Identify = new MimasA7Identify(deviceInfo);
		// IdentifyDevice returns at once, because the release of the pulse happens on a timer
		// thread.
		mimasa7Identify.IdentifyDevice();
		
	}

	
	@FXML
	void onbtnProgramDeviceMouseEntered(MouseEvent event)
	{
		programDevicebtn1.setEffect(dropShadow);
	}

	@FXML
	void onbtnProgramDeviceMouseExited(MouseEvent event)
	{
		programDevicebtn1.setEffect(null);
	}
	
	@FXML
	void onbtnProductDocumentationMouseEntered(MouseEvent event)
	{
		productDocumentation1.setEffect(dropShadow);
	}

	@FXML
	void onbtnProductDocumentationMouseExited(MouseEvent event)
	{
		productDocumentation1.setEffect(null);
	}

	@FXML
	void MimasSchematicsOnAction() throws URISyntaxException, IOException 
	{
		Desktop.getDesktop().browse(new URI("https://help.vendor.example/wp-content/uploads/2018/06/MimasA7_Sch.pdf"));
	}

	@FXML
	void onBtnXVCServerAction(ActionEvent event) 
	{
		if( !XVCRunning )
		{
			// This is set before the server starts and is cleared again if the start fails. The stop
			// branch skips teardown when xvcThread is null and re-enables input.
			XVCRunning = true;
			try
			{

				// InitConfigurator runs before the thread starts, so an init failure lands in the
				// catch. The catch then resets the flag and the toggle, and nothing is left
				// running.
				xvc = new XVCServer(deviceInfo);
				xvc.InitConfigurator();	
				xvcThread = new Thread(xvc);
				xvcThread.start();
				
			}
			catch( Exception e )
			{
				e.printStackTrace();
				XVCRunning = false;
				btnXVCServer.setSelected(false);
				return;
			}
			
			// Other input stays disabled while the server runs and is re-enabled only by the stop
			// branch. The content pane itself stays enabled, so the toggle can stop the server.
			IfceUtil.getInstance().DisableGlobalUserInput();
			borderPane.setDisable(false);
			DisableOtherInput(true);
			btnXVCServer.setText("Stop XVC Server");
			
		}
		else
		{
			if( xvcThread != null )
			{
				// The terminate request is followed by an interrupt, so a thread blocked in sleep
				// or wait also wakes up and sees it.
				xvc.XVCServerTerminate();	
				xvcThread.interrupt();
				
				// Wait until the server has released its resources
				while( !xvc.XVCIsCleaned() );
				
				// Dropping both references makes the next start build a fresh server and thread.
				xvcThread = null;
				xvc = null;
			}
			
			XVCRunning = false;
			DisableOtherInput(false);
			IfceUtil.getInstance().EnableGlobalUserInput();
			btnXVCServer.setText("Start XVC Server");	
		}
	}

	// Disables or enables everything in the content pane but the XVC toggle and the panes that
	// hold it.
	private void DisableOtherInput(boolean disable)
	{
		// The loop walks from the toggle up to borderPane. At each level it disables the siblings
		// but not the node on the path. Example: toggle in an HBox in the center pane. The HBox's
		// other buttons are disabled first, then the center pane's other children, then
		// borderPane's other regions. The toggle must lie inside borderPane, or the walk reaches a
		// node without a parent. Enabling sets every visited sibling to enabled, whatever its
		// state was before.
		for (Node node = btnXVCServer; node != borderPane; node = node.getParent())
			for (Node other : node.getParent().getChildrenUnmodifiable())
				other.setDisable(disable && other != node);
	}

	@FXML
	void onImgEditDeviceNameClick(MouseEvent event)
	{
		// The label is swapped for a text field prefilled with the current name, and the icon
		// changes to an enter mark until the edit ends.
		txtDeviceName.setVisible(true);
		lblDeviceName.setVisible(false);
		txtDeviceName.setText(deviceInfo.getDeviceName());
		txtDeviceName.requestFocus();
		imgEditDeviceName.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/enter.png")));
	}

	@FXML
	void OntxtDeviceNameAction(ActionEvent event) 
	{
		// Both name labels take the new text. The rename is stored in DeviceDB against this device
		// under the board's fixed model name.
		lblDeviceName.setText(txtDeviceName.getText());
		lblDeviceName1.setText(txtDeviceName.getText());
		txtDeviceName.setVisible(false);
		lblDeviceName.setVisible(true);

		DeviceDB.getInstance().addDeviceNameSerialMapping(deviceInfo, txtDeviceName.getText(),"Mimas Artix 7 FPGA Module");
		imgEditDeviceName.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Pencil Icon.png")));
	}

	@FXML
	void onDeviceNameKeyPressed(KeyEvent e)
	{
		// Escape ends the edit without copying the text, so the labels keep the old name and
		// nothing is stored.
		if( e.getCode().toString() == "ESCAPE" )
		{
			txtDeviceName.setVisible(false);
			lblDeviceName.setVisible(true);
			imgEditDeviceName.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Pencil Icon.png")));
		}
	}

	
	@Override
	public void initialize(URL location, ResourceBundle resources) 
	{
		// One shadow instance is shared by every hover handler. Exiting the hover sets the effect
		// back to null.
		dropShadow = new DropShadow();
		dropShadow.setOffsetY(1.0);
		dropShadow.setOffsetX(1.0);
		dropShadow.setColor(Color.web("#9055a2"));

	}

	public void setDeviceInfo(DeviceInfo deviceInfo) 
	{
		this.deviceInfo = deviceInfo;
	}

	public void setBorderPane( BorderPane borderPane )
	{
		this.borderPane = borderPane;
	}

	public void SetDevice(DeviceInterface Device) 
	{
		// The cast throws ClassCastException if the device is not a MimasA7.
		this.Device = (MimasA7) Device;
	}

	/**
	 * The text field is hidden and both name labels are shown, which resets any edit left open.
	 * The labels are then refilled from deviceInfo.
	 */
	public void UpdateDeviceDetails()
	{
		txtDeviceName.setVisible(false);
		lblDeviceName.setVisible(true);
		lblDeviceName1.setVisible(true);

		lblManufacturer.setText(deviceInfo.getManufacturer());
		lblDeviceName.setText(deviceInfo.getDeviceName());
		lblDeviceName1.setText(deviceInfo.getDeviceName());
		lblHostInterface.setText(deviceInfo.getHostInterface());
		// %H prints the upper-case hex of each argument's hashCode. For an Integer that is its
		// value, so 4660 and 255 give "0x1234 / 0xFF".
		lblVIDPID.setText( String.format("0x%H / 0x%H", deviceInfo.getVid(), deviceInfo.getPid()));
		lblConfigMemory.setText( deviceInfo.getConfigMem() );
		lblFPGADevice.setText(deviceInfo.getFPGA());
		lblSerialNum.setText( deviceInfo.getSerialNumber());
	}

}
