/*
 * Backs the FXML device-information view. The feature class injects the DeviceInfo and the host
 * BorderPane, then calls UpdateDeviceDetails. After that, the button handlers swap other feature
 * panes into the BorderPane's center, open documentation in the system browser or run the identify
 * routine. The device name is edited in place: the pencil image swaps the label for a text field,
 * Enter saves the name to DeviceDB and Escape leaves it unchanged. setDeviceInfo and setBorderPane
 * must be called before any handler runs, because every handler reads those fields.
 */
package devices.saturn.deviceinfo;

import devices.devicedb.DeviceDB;
import devices.devicedb.DeviceInfo;
import devices.devicedb.DeviceInterface;
import devices.saturn.Saturn;
import devices.saturn.addconfiguration.SaturnAddConfiguration;
import devices.saturn.addconfiguration.SaturnAddConfigurationController;
import devices.saturn.configuration.SaturnConfiguration;
import devices.saturn.configuration.SaturnConfigurationSetup;
import devices.saturn.configuration.SaturnconfigurationSetupModel;
import devices.saturn.identify.SaturnIdentify;
import devices.saturn.memorydemo.SaturnMemoryDemo;

import exception.IFCEException;

import java.awt.Desktop;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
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
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

public class SaturnDeviceInfoViewController implements Initializable {

	/**
	 * Built once in initialize and shared by every hover handler, so each highlighted control gets
	 * the same purple shadow offset by one pixel.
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

	/**
	 * Set only through SetDevice, whose cast throws ClassCastException for a DeviceInterface that
	 * is not a Saturn.
	 */
	private Saturn Device;

	@FXML
	private Label lblDeviceName1;

	/**
	 * Host layout whose center the handlers replace; it stays null until setBorderPane is called.
	 */
	BorderPane borderPane;

	/**
	 * Re-read from the setups file on each Program Device press; a failed read leaves the previous
	 * value in place.
	 */
	SaturnconfigurationSetupModel saturnConfigurationModel;

	@FXML
	private Button programDevicebtn;

	@FXML
	private Button productDocumentationbtn;

	@FXML
	void setProgramDeviceOnAction(ActionEvent event) throws Exception {
		// The path is rebuilt from the user.home property on every press, so it follows the
		// current user's home directory.
		File configurationSetupsFile = new File(
				System.getProperty("user.home") + "/.vendorapp/ifce/SaturnConfigurationSetups.xml");
		if (configurationSetupsFile.exists()) {
			try {
				// Unmarshalling goes through a StAX reader rather than the file directly, so the
				// factory settings below govern parsing.
				JAXBContext context = JAXBContext.newInstance(SaturnconfigurationSetupModel.class);
				Unmarshaller unmarshaller = context.createUnmarshaller();
				// DTDs and external entities are disabled while reading the setups file
				XMLInputFactory inputFactory = XMLInputFactory.newFactory();
				inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
				inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
				// try-with-resources closes the stream even when unmarshalling throws.
				try (InputStream inputStream = new FileInputStream(configurationSetupsFile)) {
					XMLStreamReader reader = inputFactory.createXMLStreamReader(inputStream);
					this.saturnConfigurationModel = (SaturnconfigurationSetupModel) unmarshaller
							.unmarshal(reader);
				}
			} catch (Exception e) {
				// On any failure the exception is only logged, and saturnConfigurationModel keeps
				// whatever value it held before, or becomes an empty model if it held none.
				IFCEException.LogStackTrace(e);
				if (this.saturnConfigurationModel == null) {
					this.saturnConfigurationModel = new SaturnconfigurationSetupModel();
				}
			}
		} else {
			// With no file there are no saved setups, and the empty model routes the user to the
			// add-configuration screen below.
			this.saturnConfigurationModel = new SaturnconfigurationSetupModel();
		}
		ObservableList<SaturnConfigurationSetup> configurationSetupList = this.saturnConfigurationModel
				.GetConfigurationSetupList();
		// One or more saved setups opens the configuration screen for choosing among them; zero
		// opens the screen for creating a first setup.
		if (configurationSetupList.size() > 0) {
			AnchorPane anchorPane = null;
			SaturnConfiguration saturnAddConfig = new SaturnConfiguration(deviceInfo, borderPane);
			try {
				anchorPane = saturnAddConfig.GetFeatureViewPane();
			} catch (IOException ex) {
				Logger.getLogger(SaturnAddConfigurationController.class.getName()).log(Level.SEVERE, null, ex);
			}
			borderPane.setCenter(anchorPane);

		} else {
			AnchorPane anchorPane = null;
			SaturnAddConfiguration saturnAddConfiguration = new SaturnAddConfiguration(deviceInfo, borderPane);
			try {
				anchorPane = saturnAddConfiguration.GetFeatureViewPane();
			} catch (IOException ex) {
				Logger.getLogger(SaturnDeviceInfoViewController.class.getName()).log(Level.SEVERE, null, ex);
			}
			borderPane.setCenter(anchorPane);
		}
	}

	@FXML
	void setMemoryexerciserOnAction(ActionEvent event) throws Exception {
		AnchorPane anchorPane = null;
		// Only deviceInfo is passed, so the memory demo pane is built without the host BorderPane.
		SaturnMemoryDemo saturnMemoryDemo = new SaturnMemoryDemo(deviceInfo);
		try {
			anchorPane = saturnMemoryDemo.GetFeatureViewPane();
		} catch (IOException ex) {
			Logger.getLogger(IFCEException.class.getName()).log(Level.SEVERE, null, ex);
		}
		borderPane.setCenter(anchorPane);
	}

	@FXML
	void productDocumentationOnAction(ActionEvent event) throws URISyntaxException, IOException {
		// Desktop.browse hands the address to the platform's default browser and throws
		// UnsupportedOperationException where that action is not supported.
		Desktop.getDesktop()
				.browse(new URI("https://vendor.example/docs/saturn-spartan-6-fpga-development-board-with-ddr-sdram/"));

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
		// A fresh SaturnIdentify is made per click; IdentifyDevice returns at once, and the
		// release of PROG_B happens later on a daemon timer thread.
		SaturnIdentify saturnIdentify = new SaturnIdentify(deviceInfo);
		saturnIdentify.IdentifyDevice();
	}

	@FXML
	void onImgEditDeviceNameClick(MouseEvent event) {
		// The field is preloaded with the stored name and focused, so Enter fires
		// OntxtDeviceNameAction; the pencil image becomes an enter icon to show edit mode.
		txtDeviceName.setVisible(true);
		lblDeviceName.setVisible(false);
		txtDeviceName.setText(deviceInfo.getDeviceName());
		txtDeviceName.requestFocus();
		imgEditDeviceName.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/enter.png")));
	}

	@FXML
	void onbtnProgramDeviceMouseEntered(MouseEvent event) {
		programDevicebtn.setEffect(dropShadow);
	}

	@FXML
	void onbtnProgramDeviceMouseExited(MouseEvent event) {
		programDevicebtn.setEffect(null);
	}

	@FXML
	void onbtnProductDocumentationMouseEntered(MouseEvent event) {
		productDocumentationbtn.setEffect(dropShadow);
	}

	@FXML
	void onbtnProductDocumentationMouseExited(MouseEvent event) {
		productDocumentationbtn.setEffect(null);
	}

	@FXML
	void SaturnSchematicsOnAction() throws URISyntaxException, IOException {
		Desktop.getDesktop().browse(new URI("https://vendor.example/blog/wp-content/uploads/2016/06/SaturnSpartan6ModuleV3Sch.pdf"));
	}

	@FXML
	void OntxtDeviceNameAction(ActionEvent event) {
		// Both name labels take the typed text, so every visible copy of the name changes
		// together.
		lblDeviceName.setText(txtDeviceName.getText());
		lblDeviceName1.setText(txtDeviceName.getText());
		txtDeviceName.setVisible(false);
		lblDeviceName.setVisible(true);
		// The typed name is recorded in DeviceDB for this device together with a fixed model
		// description.
		DeviceDB.getInstance().addDeviceNameSerialMapping(deviceInfo, txtDeviceName.getText(),
				"Saturn Spartan 6 FPGA Module");
		imgEditDeviceName.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Pencil Icon.png")));
	}

	@FXML
	void onDeviceNameKeyPressed(KeyEvent e) {
		// Only Escape cancels editing: the field is hidden without saving, and the label keeps the
		// last saved name.
		if (e.getCode().toString() == "ESCAPE") {
			txtDeviceName.setVisible(false);
			lblDeviceName.setVisible(true);
			imgEditDeviceName.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Pencil Icon.png")));
		}
	}

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		// initialize runs once after FXML injection and before setDeviceInfo, so it sets up only
		// shared styling and touches no device data.
		dropShadow = new DropShadow();
		dropShadow.setOffsetY(1.0f);
		dropShadow.setOffsetX(1.0f);
		dropShadow.setColor(Color.web("#9055a2"));

	}

	public SaturnDeviceInfoViewController() {
		super();
	}

	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public void setBorderPane(BorderPane borderPane) {
		this.borderPane = borderPane;
	}

	public void SetDevice(DeviceInterface device) {
		Device = (Saturn) device;
	}

	public void UpdateDeviceDetails() {

		// Leaves edit mode, so the view always opens with the name label showing rather than the
		// text field.
		txtDeviceName.setVisible(false);
		lblDeviceName.setVisible(true);
		lblDeviceName1.setVisible(true);
		this.lblManufacturer.setText(deviceInfo.getManufacturer());
		this.lblDeviceName.setText(deviceInfo.getDeviceName());
		this.lblDeviceName1.setText(deviceInfo.getDeviceName());
		this.lblHostInterface.setText(deviceInfo.getHostInterface());
		// %H prints each value's hashCode in upper-case hex; for an Integer that is the number
		// itself, so 1027 shows as 0x403, and a null prints as NULL.
		this.lblVIDPID.setText(String.format("0x%H / 0x%H", deviceInfo.getVid(), deviceInfo.getPid()));
		this.lblConfigMemory.setText(deviceInfo.getConfigMem());
		this.lblFPGADevice.setText(deviceInfo.getFPGA());
		this.lblSerialNum.setText(deviceInfo.getSerialNumber());

	}

}
