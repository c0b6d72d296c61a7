package devices.styx.configuration;

import bitstream.BitStream;

import devices.devicedb.DeviceInfo;
import devices.styx.deviceinfo.StyxDeviceInfo;

import exception.IFCEException;

import ifce.ifceutil.IfceUtil;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.binding.Bindings;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.effect.DropShadow;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Polygon;
import javafx.stage.FileChooser;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.util.Callback;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

/**
 * Controller class for the Styx(XC7Z020) configuration UI.
 */
public class StyxConfigurationViewController implements StyxConfigurator.Callback,Initializable {

	/**
	 * DeviceInfo object of the active device.
	 */
	DeviceInfo deviceInfo;

	/**
	 * Defines if a configuration is in progress.
	 */
	BooleanProperty ConfigurationInProgress = new SimpleBooleanProperty(false);
	/**
	 * Follows ConfigurationInProgress through the listener set up in InitializeUI; the run button
	 * is bound to it.
	 */
	BooleanProperty ConfigurationDisabled = new SimpleBooleanProperty(false);
	/**
	 * Starts true and nothing in this class sets it to false, so a run button bound to it stays
	 * disabled. It is used when the selected setup's bit stream file no longer exists.
	 */
	BooleanProperty RunBtnDisable = new SimpleBooleanProperty(true);

	@FXML
	private AnchorPane anchorPaneStyxConfig;

	/**
	 * Model object(StyxconfigurationSetupModel) containing the configuration setups.
	 */
	StyxconfigurationSetupModel styxConfigurationModel;

	/**
	 * ListView displaying the configuration setups.
	 */
	@FXML
	ListView<StyxConfigurationSetup> listConfigurationSetup;

	/**
	 * Button to go back to the device information page.
	 */
	@FXML
	private Button backtoDevoceInfo;

	/**
	 * Program device button.
	 */
	@FXML
	private Button programDevice;

	/**
	 * Image for the run button.
	 */
	@FXML
	private ImageView btnRun;

	/**
	 * Progress bar which shows configuration progress.
	 */
	@FXML
	private ProgressBar ConfigurationInProgressBar;

	/**
	 * Label shows the status of the recent configuration.
	 */
	@FXML
	private Label configurationStatus;

	/**
	 * Image icon for the status of the configuration.
	 */
	@FXML
	private ImageView statusImageView;

	/**
	 * Anchor pane for the program device.
	 */
	@FXML
	private AnchorPane programDeviceAnchorPane;
	/**
	 * The shape behind the program device button.
	 */
	@FXML
	private Polygon programDeviceShape;
	/**
	 * Image for the erase now option.
	 */
	@FXML
	private ImageView eraseNow;
	/**
	 * Image for the verify now option.
	 */
	@FXML
	ImageView verifyNow;

	/**
	 * This option opens the product documentation in the web browser.
	 */
	@FXML
	private Hyperlink productDocumentation;

	/**
	 * Hyperlink for the firmware update.
	 */
	@FXML
	private Hyperlink firmwareUpdate;


	/**
	 * Edit the configuration name.
	 */
	@FXML
	private ImageView imgEditConfigurationName;

	/**
	 * Button to add a new configuration setup.
	 */
	@FXML
	private Button btnAddConfigSetup;

	/**
	 * Label shows the configuration name.
	 */
	@FXML
	Label lblConfigurationName;
	/**
	 * Text field to update the configuration name.
	 */
	@FXML
	private TextField txtConfigurationName;

	/**
	 * To display the name of bit file.
	 */
	@FXML
	Label fileNamelbl;

	/**
	 * Shadow Effect for buttons.
	 */
	DropShadow dropShadow;

	/**
	 * Setup used to track the progress of the erase now operation.
	 */
	StyxConfigurationSetup styxConfigurationSetup;

	/**
	 * Incremented when the erase option is selected.
	 */
	int eraseNowSelect = 0;

	/**
	 * Incremented when the verify option is selected.
	 */
	int verifyNowSelect = 0;

	/**
	 * This will be the tool tip message label for the edit icon.
	 * For toggling the message.
	 */
	String editConfigName = "Click to edit configuration name";

	/**
	 * Container for the other panes like the device information pane.
	 */
	BorderPane borderPane;

	/**
	 * Label shows the Device name.
	 */
	@FXML
	Label lblDeviceName;
	@FXML
	private ImageView refresh;

	/**
	 * Method to add the configuration setups to the device.<br>
	 * 
	 * @param event
	 *            instance of ActionEvent.
	 */
	@FXML
	void btnAddConfigSetupOnAction(ActionEvent event) {
		FileChooser bitFilechooser = new FileChooser();
		bitFilechooser.setTitle("Open Configuration Stream");
		bitFilechooser.getExtensionFilters().addAll(
				new FileChooser.ExtensionFilter("All Supported Bit Streams", "*.bin", "*.bit"),
				new FileChooser.ExtensionFilter("Xilinx Configuration Bit Stream", "*.bit"),
				new FileChooser.ExtensionFilter("Binary Configuration Stream", "*.bin"),
				new FileChooser.ExtensionFilter("All Files", "*.*"));
		// A new, unshown Stage serves as the owner window. The dialog returns null when the user
		// cancels.
		File confFile = bitFilechooser.showOpenDialog(new Stage());
		if (confFile != null) {
			StyxConfigurationSetup configSetup = new StyxConfigurationSetup(new BitStream(confFile));
			styxConfigurationModel.AddConfigurationSetup(configSetup);
		}
		// Runs even when the dialog was cancelled. The model is written to the XML file and read
		// back, so the list shows what was stored.
		SaveConfigSetups();
		refreshConfiguration();
	}

	/**
	 * Action Handler for run button.<br>
	 * Saves the Configuration bits to flash in the selected Slot.
	 * 
	 * @param event
	 *            instance of MouseEvent.
	 */
	@FXML
	void btnRunOnMouseClicked(MouseEvent event) {
		//Clear Last status
		configurationStatus.setVisible(true);
		statusImageView.setVisible(false);
		
		if(listConfigurationSetup.getSelectionModel().selectedItemProperty().get()!=null){
			
			// Must be set before the thread starts. Its listener disables input and freezes the
			// list selection, and iAmDone relies on that selection to find the setup being run.
			ConfigurationInProgress.set(true);
			
			try {
				
				// With all three flags set, run erases, programs and then verifies. Verify-now
				// reuses the same object with only verify set, so the flags have to be set again
				// on every start.
				listConfigurationSetup.getSelectionModel().selectedItemProperty().get().setErase(true);
				listConfigurationSetup.getSelectionModel().selectedItemProperty().get().setProgram(true);
				listConfigurationSetup.getSelectionModel().selectedItemProperty().get().setVerify(true);
				StyxConfigurator conf = new StyxConfigurator(deviceInfo,
						listConfigurationSetup.getSelectionModel().selectedItemProperty().get());
				conf.InitConfigurator();
				// The callback is registered before the thread starts so that no progress report
				// from the configurator is missed.
				conf.setProgressCallback(this);
				StyxConfigurationSetup selectedItem = listConfigurationSetup.getSelectionModel().getSelectedItem();
				// The bar and the status text follow the selected setup's own progress and
				// description properties, which iAmDone updates.
				ConfigurationInProgressBar.progressProperty()
						.bind(selectedItem.getProgress());
				ConfigurationInProgressBar.setStyle("-fx-accent: #7ab800;");
				configurationStatus.textProperty().bind(selectedItem.getActionDescription());
				
				/*this is to making the configuration flow work in background thread */
				Thread configThread = new Thread(conf);
				configThread.start();

			} catch (Exception  e) {
				IFCEException.LogStackTrace(e);
				ConfigurationInProgress.set(false);
			}
		}
		else {
			// With nothing selected no operation starts, and ConfigurationInProgress stays false.
			Alert alert = new Alert(Alert.AlertType.WARNING, "Please select configuration.", ButtonType.OK);
			alert.showAndWait();
		}

		
	}

	/**
	 * Action Handler for Erase now option.<br>
	 * Erases the Configuration bits from flash in the selected Slot.
	 * 
	 * @param event
	 *            instance of MouseEvent.
	 */
	@FXML
	void eraseNowOnMouseClicked(MouseEvent event) {
		//Clear Last status
		configurationStatus.setVisible(true);
		statusImageView.setVisible(false);
		
		// This activates the indicator that we are running erase.
		ConfigurationInProgress.set(true);
		
		if(listConfigurationSetup.getSelectionModel().selectedItemProperty().get()!=null){
			// Clearing the selection before the erase starts makes iAmDone send progress to the
			// separate styxConfigurationSetup below instead of a list row. The selection listener
			// ignores the null value, so the run button keeps its current binding.
			listConfigurationSetup.getSelectionModel().clearSelection();
		}
		
		try {
			
			/* Create configurator instance and start the configuration*/
			StyxConfigurator conf = new StyxConfigurator(deviceInfo);
			conf.InitConfigurator();
			conf.setProgressCallback(this);
			// Holds the progress and action for erase-now, since no list row is selected while it
			// runs; iAmDone falls back to this object.
			styxConfigurationSetup = new StyxConfigurationSetup();
			/* Progress bar should be given some have some output in the UI
			 * and the values used give us some indication
			 * */
			ConfigurationInProgressBar.progressProperty().bind(styxConfigurationSetup.getProgress());
			configurationStatus.textProperty().bind(styxConfigurationSetup.getActionDescription());
			
			Thread configThread = new Thread(conf);
			// A non-zero count makes iAmDone report the result as an erase. iAmDone resets it to 0
			// when the erase finishes.
			eraseNowSelect = eraseNowSelect + 1;
			
			/* Start the erase in background */
			configThread.start();
			
		} catch (Exception e) {
			IFCEException.LogStackTrace(e);
			ConfigurationInProgress.set(false);
		}
	}

	/**
	 * Action Handler for verify now option.<br>
	 * Verifies the Configuration bits from files to flash in the selected Slot.
	 * 
	 * @param event
	 *            instance of MouseEvent.
	 */
	@FXML
	void verifyNowOnMouseClicked(MouseEvent event) {
		
		//Clear Last status
		configurationStatus.setVisible(true);
		statusImageView.setVisible(false);
		
		if(listConfigurationSetup.getSelectionModel().selectedItemProperty().get()!=null){
			
			ConfigurationInProgress.set(true);
			try {
				
				//configures the verify mode.
				listConfigurationSetup.getSelectionModel().selectedItemProperty().get().setErase(false);
				listConfigurationSetup.getSelectionModel().selectedItemProperty().get().setProgram(false);
				listConfigurationSetup.getSelectionModel().selectedItemProperty().get().setVerify(true);
				
				/* Create configurator instance and start the configuration*/
				StyxConfigurator conf = new StyxConfigurator(deviceInfo,
						listConfigurationSetup.getSelectionModel().selectedItemProperty().get());
				conf.InitConfigurator();
				conf.setProgressCallback(this);
				StyxConfigurationSetup selectedItem = listConfigurationSetup.getSelectionModel().getSelectedItem();
				ConfigurationInProgressBar.progressProperty()
				.bind(selectedItem.getProgress());
				configurationStatus.textProperty().bind(selectedItem.getActionDescription());
				ConfigurationInProgressBar.setStyle("-fx-accent: #7ab800;");
				Thread configThread = new Thread(conf);
				configThread.start();
				// A non-zero count makes iAmDone report the result as a verify. iAmDone resets it
				// to 0 on both success and failure.
				verifyNowSelect = verifyNowSelect + 1;
				
			} catch (Exception e) {
				IFCEException.LogStackTrace(e);
				ConfigurationInProgress.set(false);
			}

		}
		else {
			Alert alert = new Alert(Alert.AlertType.WARNING, "Please select configuration.", ButtonType.OK);
			alert.showAndWait();
		}



	}

	/**
	 * Action handler for the Device back button.<br>
	 * Displays the default device information view.
	 * 
	 * @param event
	 *            instance of ActionEvent.
	 * @throws Exception
	 *             if device info initialization fails.
	 */
	@FXML
	void backtoDevoceInfoOnAction(ActionEvent event) throws Exception {

		Parent anchorPane = null;
		StyxDeviceInfo saturnDeviceInfo = new StyxDeviceInfo(deviceInfo, borderPane);
		anchorPane = saturnDeviceInfo.GetFeatureViewPane();

		// Replaces this configuration view in the shared pane with the device information view.
		borderPane.setCenter(anchorPane);
	}

	/**
	 * Opens the product documentation in the web browser.
	 * 
	 * @param event
	 *            instance of ActionEvent
	 * @throws URISyntaxException
	 *             if URI is invalid.
	 * @throws IOException
	 *             if the browser cannot be opened.
	 */
	@FXML
	void productDocumentationOnAction(ActionEvent event) throws URISyntaxException, IOException {

		Desktop.getDesktop().browse(new URI("https://docs.vendor.example/styx-zynq-module/"));
	}

	/**
	 * Mouse Hover Event for the erase now option.
	 * 
	 * @param event
	 *            instance of MouseEvent.
	 */
	@FXML
	void onbtnEraseNowMouseEntered(MouseEvent event) {
		eraseNow.setEffect(dropShadow);
	}

	/**
	 * Mouse Exit event for the erase now option.
	 * 
	 * @param event
	 *            instance of MouseEvent.
	 */
	@FXML
	void onbtnEraseNowMouseExited(MouseEvent event) {
		eraseNow.setEffect(null);
	}

	/**
	 * Mouse Hover Event for the verify now option.
	 * 
	 * @param event
	 *            instance of MouseEvent.
	 */
	@FXML
	void onbtnVerifyNowMouseEntered(MouseEvent event) {
		verifyNow.setEffect(dropShadow);
	}

	/**
	 * Mouse Exit event for the verify now option.
	 * 
	 * @param event
	 *            instance of MouseEvent.
	 */
	@FXML
	void onbtnVerifyNowMouseExited(MouseEvent event) {
		verifyNow.setEffect(null);
	}

	/**
	 * Mouse Hover Event for the run button.
	 * 
	 * @param event
	 *            instance of MouseEvent.
	 */
	@FXML
	void onbtnRunMouseEntered(MouseEvent event) {
		btnRun.setEffect(dropShadow);
	}

	/**
	 * Mouse Exit event for the run button.
	 * 
	 * @param event
	 *            instance of MouseEvent.
	 */
	@FXML
	void onbtnRunMouseExited(MouseEvent event) {
		btnRun.setEffect(null);
	}

	/**
	 * Mouse Hover Event the add config setup button.
	 * 
	 * @param event
	 *            instance of MouseEvent.
	 */
	@FXML
	void onbtnAddConfigMouseEntered(MouseEvent event) {
		btnAddConfigSetup.setEffect(dropShadow);
	}

	/**
	 * Mouse Exit event the add config setup button.
	 * 
	 * @param event
	 *            instance of MouseEvent.
	 */
	@FXML
	void onbtnAddConfigMouseExited(MouseEvent event) {
		btnAddConfigSetup.setEffect(null);
	}

	/**
	 * Mouse Hover Event for the refresh button.
	 * 
	 * @param event
	 *            instance of MouseEvent.
	 */
	@FXML
	void onbtnRefreshMouseEntered(MouseEvent event) {
		refresh.setEffect(dropShadow);
	}

	/**
	 * Mouse Exit event for the refresh button.
	 * 
	 * @param event
	 *            instance of MouseEvent.
	 */
	@FXML
	void onbtnRefreshMouseExited(MouseEvent event) {
		refresh.setEffect(null);
	}

	/**
	 * Mouse Hover Event for the device back button.
	 * 
	 * @param event
	 *            instance of MouseEvent.
	 */
	@FXML
	void onbtnDeviceInfoMouseEntered(MouseEvent event) {
		backtoDevoceInfo.setEffect(dropShadow);
	}

	/**
	 * Mouse exit for the device info button.
	 * 
	 * @param event
	 *            instance of MouseEvent.
	 */
	@FXML
	void onbtnDeviceInfoMouseExited(MouseEvent event) {
		backtoDevoceInfo.setEffect(null);
	}

	/**
	 * Mouse Hover Event for the edit configuration name.
	 * 
	 * @param event
	 *            instance of MouseEvent.
	 */
	@FXML
	void onImgEditDeviceNameMouseEntered(MouseEvent event) {
		imgEditConfigurationName.setEffect(dropShadow);
		// A new tooltip is installed on every hover so that it shows the current text of
		// editConfigName, which changes with the edit mode.
		Tooltip.install(imgEditConfigurationName, new Tooltip(editConfigName));
	}

	/**
	 * Mouse Exit event for edit configuration name.
	 * 
	 * @param event
	 *            instance of MouseEvent.
	 */
	@FXML
	void onImgEditDeviceNameMouseExited(MouseEvent event) {
		imgEditConfigurationName.setEffect(null);
	}

	/**
	 * This updates the configuration file name on key press ENTER and re-loads
	 * the values from the xml file serialized earlier.
	 * 
	 * @param event
	 *            instance of ActionEvent.
	 */
	@FXML
	void OntxtDeviceNameAction(ActionEvent event) {
		lblConfigurationName.setText(txtConfigurationName.getText());
		txtConfigurationName.setVisible(false);
		lblConfigurationName.setVisible(true);
		// Needs a selected row. The text field is only shown by the click handler, and only after
		// it has checked that a row is selected.
		listConfigurationSetup.getItems().get(listConfigurationSetup.getSelectionModel().getSelectedIndex())
				.setBitStreamconfigName(lblConfigurationName.getText());
		styxConfigurationModel.AddConfigurationSetup(listConfigurationSetup.getItems()
				.get(listConfigurationSetup.getSelectionModel().getSelectedIndex()));
		imgEditConfigurationName.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Pencil Icon.png")));
		styxConfigurationModel.RemoveConfigurationSetup(listConfigurationSetup.getItems()
				.get(listConfigurationSetup.getSelectionModel().getSelectedIndex()));
		// The changed model is written to the XML file and then reloaded, so the list rows become
		// objects freshly read from the file.
		SaveConfigSetups();
		refreshConfiguration();
		editConfigName = "Click to edit configuration name";
	}

	/**
	 * Mouse click Event for the Edit configuration name.This re-loads the name of the
	 * configuration file once it is edited.
	 * 
	 * @param event
	 *            instance of MouseEvent.
	 */
	@FXML
	void onImgEditDeviceNameClick(MouseEvent event) {
		if (listConfigurationSetup.getSelectionModel().getSelectedIndex() >= 0) {
			// editConfigName doubles as the edit-mode flag: the first click opens the text field
			// and the second commits the name as Enter does. This literal must match the strings
			// set at 620, 656 and 675 exactly.
			if (editConfigName.equals("Click to edit configuration name")) {
				txtConfigurationName.setVisible(true);
				lblConfigurationName.setVisible(false);
				txtConfigurationName.setText(listConfigurationSetup.getItems()
						.get(listConfigurationSetup.getSelectionModel().getSelectedIndex()).getBitStreamconfigName());
				txtConfigurationName.requestFocus();
				imgEditConfigurationName.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/enter.png")));
				editConfigName = "Press Enter to save configuration name";
			} else {
				lblConfigurationName.setText(txtConfigurationName.getText());
				txtConfigurationName.setVisible(false);
				lblConfigurationName.setVisible(true);
				listConfigurationSetup.getItems()
						.get(listConfigurationSetup.getSelectionModel().getSelectedIndex())
						.setBitStreamconfigName(lblConfigurationName.getText());
				styxConfigurationModel.AddConfigurationSetup(listConfigurationSetup.getItems()
						.get(listConfigurationSetup.getSelectionModel().getSelectedIndex()));
				imgEditConfigurationName
						.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Pencil Icon.png")));
				styxConfigurationModel.RemoveConfigurationSetup(listConfigurationSetup.getItems()
						.get(listConfigurationSetup.getSelectionModel().getSelectedIndex()));
				SaveConfigSetups();
				refreshConfiguration();
				editConfigName = "Click to edit configuration name";
			}

		}
	}

	/**
	 * key handler for I/p text field.
	 * 
	 * @param e
	 *            instance of KeyEvent.
	 */
	@FXML
	void onConfigNameKeyPressed(KeyEvent e) {
		if (e.getCode().toString() == "ESCAPE") {
			txtConfigurationName.setVisible(false);
			lblConfigurationName.setVisible(true);
			imgEditConfigurationName
					.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Pencil Icon.png")));
			editConfigName = "Click to edit configuration name";
		}
	}

	/**
	 * Refreshes the configuration data from stored xml file.
	 * 
	 * @param event
	 *            instance of MouseEvent.
	 */
	@FXML
	void refreshOnMouseClicked(MouseEvent event) {
		if (!ConfigurationInProgress.get()) {
			refreshConfiguration();
		}
	}

	/**
	 * This function stores all the data of configuration setups inside xml
	 * file.
	 **/
	public void SaveConfigSetups() {
		try {
			JAXBContext context = JAXBContext.newInstance(StyxconfigurationSetupModel.class);
			Marshaller marshaller = context.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			// Rewrites the whole file from the current model. The path must match the one read in
			// InitializeUI and refreshConfiguration. On failure the error is only logged, and the
			// change lives only in memory until the next save succeeds.
			marshaller.marshal(styxConfigurationModel, new File(
					System.getProperty("user.home") + "/.vendorapp/ifce/" + "StyxConfigurationSetups.xml"));
		} catch (Exception e) {
			IFCEException.LogStackTrace(e);
		}
	}

	/**
	 * Must be called before InitializeUI, which reads the device name from this object.
	 */
	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	/**
	 * Must be set before the back button is used, since the device information view is placed into
	 * this pane.
	 */
	public void setBorderPane(BorderPane borderPane) {
		this.borderPane = borderPane;
	}

	// Set-up all the initial UI.
	public void InitializeUI() {

		configurationStatus.setVisible(false);
		statusImageView.setVisible(false);
		txtConfigurationName.setVisible(false);
		// Verify stays disabled until a setup's radio button is selected in the list.
		verifyNow.setDisable(true);
		verifyNow.setOpacity(0.5);
		lblDeviceName.setText(deviceInfo.getDeviceName());
		File settingsDir = new File(System.getProperty("user.home") + "/.vendorapp/ifce/");

		/*
		 * if the settings directory does not exist create it.
		 */
		if (!settingsDir.exists()) {
			try {
				// mkdirs reports most failures by returning false, and that result is ignored
				// here; only a SecurityException is logged.
				settingsDir.mkdirs();
			} catch (SecurityException e) {
				IFCEException.LogStackTrace(e);
			}
		}
		File StyxConfigurationSetups = new File(
				System.getProperty("user.home") + "/.vendorapp/ifce/StyxConfigurationSetups.xml");
		
		if (StyxConfigurationSetups.exists()) {
			try {
				JAXBContext context = JAXBContext.newInstance(StyxconfigurationSetupModel.class);
				Unmarshaller unmarshaller = context.createUnmarshaller();
				styxConfigurationModel = (StyxconfigurationSetupModel) unmarshaller
						.unmarshal(StyxConfigurationSetups);
			} catch (Exception e) {
				IFCEException.LogStackTrace(e);
				styxConfigurationModel = new StyxconfigurationSetupModel();
			}
		} else {
			// With no stored file the list starts empty.
			styxConfigurationModel = new StyxconfigurationSetupModel();
		}

		ObservableList<StyxConfigurationSetup> configurationSetupList = styxConfigurationModel
				.GetConfigurationSetupList();
		listConfigurationSetup.setItems(configurationSetupList);

		/*
		 * have to use ListCell cell factory to dynamically change cell
		 * looks as per our requirement.
		 */
		final ToggleGroup group = new ToggleGroup();

		listConfigurationSetup.setCellFactory(new Callback<ListView<StyxConfigurationSetup>, ListCell<StyxConfigurationSetup>>() {
			/**
			 * customized list cell in list view.
			 * 
			 * @param p
			 *            configuration setup.
			 */
			@Override
			public ListCell<StyxConfigurationSetup> call(ListView<StyxConfigurationSetup> p) {
				ListCell<StyxConfigurationSetup> configSetupCell = new ListCell<StyxConfigurationSetup>() {
					private RadioButton groupRadioButton;

					@Override
					protected void updateItem(StyxConfigurationSetup item, boolean empty) {
						super.updateItem(item, empty);
						if (groupRadioButton != null) {
							groupRadioButton.setToggleGroup(null);
							groupRadioButton = null;
						}
						// Cells are reused while scrolling, so the graphic is rebuilt for every
						// new item.
						if (!empty && item != null) {
							HBox leftHBox = new HBox();
							HBox rightHBox = new HBox();
							RadioButton selectRadioButton = new RadioButton();
							selectRadioButton.setMinWidth(30);
							selectRadioButton.setMinHeight(30);
							selectRadioButton.setToggleGroup(group);
							selectRadioButton.setSelected(item == listConfigurationSetup.getSelectionModel().getSelectedItem());
							groupRadioButton = selectRadioButton;
							selectRadioButton.setStyle("-fx-selected-color: red;");
							selectRadioButton.selectedProperty().addListener(new ChangeListener<Boolean>() {
								@Override
								public void changed(ObservableValue<? extends Boolean> obs,
										Boolean wasPreviouslySelected, Boolean isNowSelected) {
									if (isNowSelected) {
										// getIndex is the cell's current position, so the row
										// selected is the one this cell shows at the moment of the
										// click.
										listConfigurationSetup
												.getSelectionModel().select(getIndex());
										lblConfigurationName.setText(item.getBitStreamconfigName());
										fileNamelbl.setText("File name: "+item.getBitStreamFileName());
										verifyNow.setDisable(false);
										verifyNow.setOpacity(1);
									}
								}
							});
							Label lblSetupname = new Label();
							// -1 is the JavaFX computed-size value, so the label takes its size
							// from its text.
							lblSetupname.setMinWidth(-1);
							lblSetupname.setMaxWidth(-1);
							// Bound rather than set, so a rename shows without rebuilding the
							// cell.
							lblSetupname.textProperty().bind(item.getBitStreamconfigNameProperty());
							lblSetupname.getStyleClass().add("Saturn-16bit");

							// comment's image.
							ImageView commentsImageView = new ImageView();
							commentsImageView.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Comment Icon.png")));
							commentsImageView.setFitHeight(10);
							commentsImageView.setFitWidth(12);
							HBox.setHgrow(commentsImageView, Priority.ALWAYS);
							leftHBox.setAlignment(Pos.CENTER_RIGHT);
							Label SeeComments = new Label("See comments");
							SeeComments.setOpacity(0.7);
							SeeComments.setStyle(
									"-fx-font-family: Roboto; -fx-font-size: 12px; -fx-font-weight: 300; -fx-font-style: normal; -fx-text-fill: #606571;");

							/*
							 * Handle click event for see comment's image View.
							 */
							commentsImageView.setOnMouseClicked(new EventHandler<MouseEvent>() {
								@Override
								public void handle(MouseEvent event) {

									
									// The comments window works on the list's selected item, not
									// on this cell's item, and opens nothing when no row is
									// selected.
									StyxConfigurationSetup selectedItem = listConfigurationSetup.getSelectionModel()
											.getSelectedItem();
									if (selectedItem != null) {

										// click event on see comments image.
										Stage stage = new Stage();
										stage.setTitle("Comments: " + selectedItem.getBitStreamconfigName());

										BorderPane bp = new BorderPane();
										HBox hBox = new HBox();
										hBox.setStyle("-fx-background-color: white; -fx-border-color: #bfbfbf;");
										StackPane sp = new StackPane();

										// Add text field to edit comments.
										TextField txtComments = new TextField();
										txtComments.setVisible(false);
										txtComments.setMinWidth(650);
										txtComments.setMinHeight(45);
										txtComments.setStyle(
												"-fx-background-color: white; -fx-border-color: #007db8; -fx-font-family: Roboto; -fx-font-size: 14px;");
										Label lbl = new Label(selectedItem.getComments());
										lbl.setStyle(
												"-fx-background-color: white; -fx-border-color: #007db8; -fx-font-family: Roboto; -fx-font-size: 14px;");
										lbl.setMinWidth(650);
										lbl.setMinHeight(50);

										lbl.setOnMouseEntered(new EventHandler<MouseEvent>() {
											@Override
											public void handle(MouseEvent ke) {
												

											}

										});
										lbl.setOnMouseExited(new EventHandler<MouseEvent>() {
											@Override
											public void handle(MouseEvent ke) {
												

											}

										});

										txtComments.setOnKeyPressed(new EventHandler<KeyEvent>() {
											@Override
											public void handle(KeyEvent ke) {

												/*
												 * Handling of enter key in
												 * comment's text field.
												 */
												if (ke.getCode().equals(KeyCode.ENTER)) {
													lbl.setVisible(true);
													txtComments.setVisible(false);
													lbl.setText(txtComments.getText());

													// The comment is stored on the setup the window was
													// opened for and saved at once. The list is not reloaded,
													// so the window keeps showing the same object.
													selectedItem.setComments(txtComments.getText());

													SaveConfigSetups();

												}
												/*
												 * Handling of escape key in
												 * comment's text field.
												 */
												if (ke.getCode().equals(KeyCode.ESCAPE)) {
													lbl.setVisible(true);
													txtComments.setVisible(false);
													lbl.setText(lbl.getText());
												}
											}

										});
										lbl.setOnMouseClicked(new EventHandler<MouseEvent>() {
											@Override
											public void handle(MouseEvent e) {
												lbl.setVisible(false);
												txtComments.setVisible(true);
												txtComments.setText(lbl.getText());
												txtComments.requestFocus();
											}
										});
										sp.getChildren().addAll(txtComments, lbl);
										sp.setAlignment(Pos.TOP_CENTER);
										ImageView deleteImageView = new ImageView(new Image(
												getClass().getResourceAsStream("/ifce/graphics/Trash Icon.png")));
										deleteImageView.setOnMouseClicked(new EventHandler<MouseEvent>() {
											@Override
											public void handle(MouseEvent e) {
												// Deleting sets the comment to an empty string,
												// saves the model and closes the window.
												selectedItem.setComments("");

												SaveConfigSetups();
												stage.close();
											}
										});

										hBox.setSpacing(10);
										hBox.getChildren().addAll(sp, deleteImageView);
										hBox.setAlignment(Pos.TOP_CENTER);
										hBox.setPadding(new Insets(30, 10, 10, 10));

										// header of the comments window
										HBox mainHBox = new HBox();
										mainHBox.setSpacing(10);
										HBox leftHBoxComments = new HBox();
										ImageView commentsIcon = new ImageView(
												new Image(getClass().getResourceAsStream("/ifce/graphics/Comments Icon.png")));
										final Label configNameLabel = new Label(
												"Comments: " + selectedItem.getBitStreamconfigName());
										configNameLabel.setStyle("-fx-text-fill: #FFFFFF; -fx-font-size: 25px");
										leftHBoxComments.setSpacing(10);
										leftHBoxComments.setPadding(new Insets(10, 10, 10, 10));
										leftHBoxComments.getChildren().addAll(commentsIcon, configNameLabel);
										HBox.setHgrow(leftHBoxComments, Priority.ALWAYS);
										leftHBoxComments.setAlignment(Pos.CENTER_LEFT);

										HBox rightHBoxComments = new HBox();
										rightHBoxComments.setSpacing(10);
										rightHBoxComments.setPadding(new Insets(10, 10, 10, 10));
										ImageView closeImageView = new ImageView(new Image(
												getClass().getResourceAsStream("/ifce/graphics/Close Window Icon.png")));
										closeImageView.setOnMouseClicked(new EventHandler<MouseEvent>() {
											@Override
											public void handle(MouseEvent e) {
												stage.close();
											}
										});
										rightHBoxComments.getChildren().add(closeImageView);
										HBox.setHgrow(rightHBoxComments, Priority.ALWAYS);
										rightHBoxComments.setAlignment(Pos.CENTER_RIGHT);

										mainHBox.getChildren().add(leftHBoxComments);
										mainHBox.getChildren().add(rightHBoxComments);
										mainHBox.setMinWidth(700);
										mainHBox.setMinHeight(20);
										mainHBox.setPadding(new Insets(10, 10, 10, 10));
										mainHBox.setStyle("-fx-background-color: #007db8");

										bp.setTop(mainHBox);
										bp.setCenter(hBox);

										stage.setScene(new Scene(bp, 750, 350));
										stage.getIcons().add(new Image(
												getClass().getResourceAsStream("/ifce/graphics/Comment Icon.png")));
										// A transparent stage has no window decorations, so the
										// close icon in the header is the only close control.
										// initStyle must be called before the stage is shown.
										stage.initStyle(StageStyle.TRANSPARENT);
										stage.show();

									}
								}
							});

							leftHBox.getChildren().addAll(selectRadioButton, lblSetupname, commentsImageView, SeeComments);

							// Dynamically changing status of configuration.
							Label statusLabel = new Label();
							HBox.setHgrow(statusLabel, Priority.ALWAYS);
							rightHBox.setAlignment(Pos.CENTER_RIGHT);
							statusLabel.setStyle("-fx-font-size: 16px; -fx-text-fill: black;");
							statusLabel.textProperty().bind(item.getActionDescription());
							ImageView satusImageView = new ImageView();
							satusImageView
									.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Green Check Icon.png")));
							satusImageView.setFitWidth(20);
							satusImageView.setFitHeight(20);
							
							// This binding overrides the image set just above. iAmDone changes the
							// icon through setPath when an operation fails.
							satusImageView.imageProperty().bind(item.getPath().imageProperty());

							// Delete symbol for every config setup.
							ImageView deleteImageView = new ImageView();
							deleteImageView.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Trash Icon.png")));
							deleteImageView.setFitWidth(12);
							deleteImageView.setFitHeight(15);
							deleteImageView.setOnMouseClicked(new EventHandler<MouseEvent>() {
								@Override
								public void handle(MouseEvent event) {

									// Deletes the selected setup, which need not be the row whose
									// icon was clicked. With no selection the list is only
									// reloaded.
									StyxConfigurationSetup selectedItem = listConfigurationSetup.getSelectionModel()
											.getSelectedItem();
									if (selectedItem != null) {
										styxConfigurationModel.RemoveConfigurationSetup(selectedItem);
										SaveConfigSetups();
									}
									refreshConfiguration();
								}
							});
							rightHBox.getChildren().addAll(statusLabel, satusImageView, deleteImageView);
							rightHBox.setSpacing(20);
							leftHBox.setSpacing(20);
							leftHBox.setPadding(new Insets(0, 0, 0, 20));
							rightHBox.setPadding(new Insets(0, 20, 0, 0));
							// A local pane for the cell layout, not the borderPane field used for
							// page navigation.
							BorderPane borderPane = new BorderPane();
							borderPane.setRight(rightHBox);
							borderPane.setLeft(leftHBox);
							setStyle("-fx-border-color: #e9ebed;");
							setGraphic(borderPane);

						} else {
							// Clears a reused cell so that it does not keep the previous item's
							// graphic.
							setText(null);
							setGraphic(null);
						}
					}
				};
				return configSetupCell;
			}
		});

		// Run is disabled while no row is selected or an operation is running. The selection
		// listener below replaces this binding once a setup with a file path is selected.
		btnRun.disableProperty()
				.bind(Bindings.or(Bindings.isEmpty(listConfigurationSetup.getSelectionModel().getSelectedItems()),
						ConfigurationDisabled));

		ConfigurationInProgress.addListener(new ChangeListener<Boolean>() {
			/**
			 * inbuilt change listener.
			 * 
			 * @param ob
			 *            property of the obervable value.
			 * @param oldVal
			 *            previous value
			 * @param newVal
			 *            new value.
			 */
			@Override
			public void changed(ObservableValue<? extends Boolean> ob, Boolean oldVal, Boolean newVal) {
				if (newVal) {
					// Making the list mouse transparent keeps the selection fixed while an
					// operation runs.
					listConfigurationSetup.setMouseTransparent(true);
					IfceUtil.getInstance().DisableGlobalUserInput();
					DisableUserInput();
				} else {
					listConfigurationSetup.setMouseTransparent(false);
					IfceUtil.getInstance().EnableGlobalUserInput();
					EnableUserInput();

				}
				// ConfigurationDisabled always follows ConfigurationInProgress. The run button is
				// bound to it, so the button is disabled for the whole operation and comes back
				// when iAmDone reports action 4 or 5.
				ConfigurationDisabled.set(newVal);
			}

		});
		
		listConfigurationSetup.getSelectionModel().selectedItemProperty()
				.addListener(new ChangeListener<StyxConfigurationSetup>() {
			/**
			 * inbuilt change listener.
			 * 
			 * @param ob
			 *            property of the observable value.
			 * @param oldVal
			 *            previous value.
			 * @param newVal
			 *            new value.
			 */
					@Override
					public void changed(ObservableValue<? extends StyxConfigurationSetup> ob, StyxConfigurationSetup oldVal, StyxConfigurationSetup newVal) {
							
						// Setups without a file path, and a cleared selection, leave the run
						// button binding and the status display unchanged.
						if(newVal!=null && newVal.getBitStreamAbsoluteFilePath()!=null){
							File bitStreamFile = new File(newVal.getBitStreamAbsoluteFilePath());
						
							if(bitStreamFile.exists()){
						
								// Binding again replaces the empty-selection binding made in
								// InitializeUI. From here on the run button depends only on this
								// flag and on which file check ran last.
								btnRun.disableProperty().bind(ConfigurationDisabled);
								ConfigurationDisabled.set(false);
						
							}else{
								// The bit stream file is gone, so running stays blocked until a
								// setup whose file exists is selected.
								btnRun.disableProperty().bind(RunBtnDisable);
							}
							configurationStatus.setVisible(false);
							statusImageView.setVisible(false);
						}
				}
		});
	}

	/**
	 * method for refresh the list view.
	 */
	public void refreshConfiguration() {
		File settingsDir = new File(System.getProperty("user.home") + "/.vendorapp/ifce/");

		/*
		 * if the settings directory does not exist create it.
		 */
		if (!settingsDir.exists()) {
			try {
				settingsDir.mkdirs();
			} catch (SecurityException e) {
				IFCEException.LogStackTrace(e);
			}
		}
		// Creating a instance for the styx configuration xml file.
		File styxConfigurationSetups = new File(
				System.getProperty("user.home") + "/.vendorapp/ifce/StyxConfigurationSetups.xml");

		// Same loading rules as in InitializeUI: a missing file gives an empty model.
		if (styxConfigurationSetups.exists()) {
			try {
				JAXBContext context = JAXBContext.newInstance(StyxconfigurationSetupModel.class);
				Unmarshaller unmarshaller = context.createUnmarshaller();
				styxConfigurationModel = (StyxconfigurationSetupModel) unmarshaller
						.unmarshal(styxConfigurationSetups);
			} catch (Exception e) {
				IFCEException.LogStackTrace(e);
			}
		} else {
			styxConfigurationModel = new StyxconfigurationSetupModel();
		}
		ObservableList<StyxConfigurationSetup> configurationSetupList = styxConfigurationModel
				.GetConfigurationSetupList();
		// Every row is replaced by objects read from the file, so an object kept from before, such
		// as the one in an open comments window, is no longer the one in the list.
		listConfigurationSetup.setItems(configurationSetupList);
	}

	/**
	 * Callback function from the device configuration thread.
	 * 
	 * @param Action
	 *            the configuration action currently being executed.
	 * @param Progress
	 *            progress of the ongoing operation in percentage.
	 */
	@Override
	public void iAmDone(int Action, int Progress) {
		// Progress goes to the selected row if there is one, and otherwise to
		// styxConfigurationSetup, which is what happens for erase-now after it clears the
		// selection. The list is mouse transparent while an operation runs, so the selection seen
		// here is the one the operation started with.
		if (listConfigurationSetup.getSelectionModel().selectedItemProperty().get() != null) {
			listConfigurationSetup.getSelectionModel().selectedItemProperty().get().setProgress(Progress);
			listConfigurationSetup.getSelectionModel().selectedItemProperty().get().setAction(Action);
			// Binding again on each report keeps the status label on the selected setup's
			// description.
			configurationStatus.textProperty()
					.bind(listConfigurationSetup.getSelectionModel().selectedItemProperty().get().getActionDescription());
		} else {
			styxConfigurationSetup.setProgress(Progress);
			styxConfigurationSetup.setAction(Action);
		}
		/*
		 * Action 4 is a successful end of the operation, 5 a failed one.
		 */

		if (Action == 4 || Action == 5) {
			// the operation is over, enable user input again.
			ConfigurationInProgress.set(false);
			// clean exit.
			if (Action == 4) {
				configurationStatus.setVisible(true);
				statusImageView.setVisible(true);

				// Verify is checked before erase, and only the branch taken resets its counter.
				// When both counters are zero the result is reported as a full run. The counters
				// are the only thing here that tells the three operations apart.
				if (verifyNowSelect > 0) {
					listConfigurationSetup.getSelectionModel().selectedItemProperty().get().getActionDescription()
							.setValue("Verify completed!");
					configurationStatus.textProperty().bind(listConfigurationSetup
							.getSelectionModel().selectedItemProperty().get().getActionDescription());
					configurationStatus.setStyle("-fx-text-fill: #7ab800;");
					statusImageView.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Green Check Icon.png")));

					verifyNowSelect = 0;

				} else if (eraseNowSelect > 0) {
					// Erase-now has no selected row to hold the text, so a separate property
					// carries the message.
					StringProperty StringName = new SimpleStringProperty("Erase completed!");
					configurationStatus.textProperty().bind(StringName);
					configurationStatus.setStyle("-fx-text-fill: #7ab800;");
					statusImageView.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Green Check Icon.png")));
					eraseNowSelect = 0;

				} else {
					listConfigurationSetup.getSelectionModel().selectedItemProperty().get().getActionDescription()
							.setValue("Configuration completed!");

					configurationStatus.textProperty().bind(listConfigurationSetup
							.getSelectionModel().selectedItemProperty().get().getActionDescription());
					configurationStatus.setStyle("-fx-text-fill: #7ab800;");
					statusImageView.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Green Check Icon.png")));
				}

				if (listConfigurationSetup.getSelectionModel().selectedItemProperty().get() != null) {
					// The bar is set to full on completion, whatever value was reported last.
					listConfigurationSetup.getSelectionModel().selectedItemProperty().get().setProgress(100);
					ConfigurationInProgressBar.progressProperty()
							.bind(listConfigurationSetup.getSelectionModel().selectedItemProperty().get().getProgress());
					ConfigurationInProgressBar.setStyle("-fx-accent: #7ab800;");
				} else {
					styxConfigurationSetup.setProgress(100);
					ConfigurationInProgressBar.progressProperty().bind(styxConfigurationSetup.getProgress());
					ConfigurationInProgressBar.setStyle("-fx-accent: #7ab800;");
				}
			}
			// bad exit
			else if (Action == 5) {
				statusImageView.setVisible(true);
				configurationStatus.setVisible(true);

				if (verifyNowSelect > 0) {
					listConfigurationSetup.getSelectionModel().selectedItemProperty().get().getActionDescription()
							.setValue("Verify failed!");
					configurationStatus.textProperty().bind(listConfigurationSetup
							.getSelectionModel().selectedItemProperty().get().getActionDescription());
					configurationStatus.setStyle("-fx-text-fill: red;");
					statusImageView.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Error Configuration Icon.png")));
					// Setting the row's path image also updates the status icon bound in its list
					// cell.
					listConfigurationSetup.getSelectionModel().selectedItemProperty().get()
							.setPath(new Image(getClass().getResource("/ifce/graphics/Error Configuration Icon.png").toExternalForm()));
					verifyNowSelect = 0;

				} else if (eraseNowSelect > 0) {
					StringProperty StringName = new SimpleStringProperty("Erase failed!");
					configurationStatus.textProperty().bind(StringName);
					configurationStatus.setStyle("-fx-text-fill: red;");
					statusImageView.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Error Configuration Icon.png")));
					eraseNowSelect = 0;

				} else {
					// The message is kept in a separate property, so the row's own description
					// keeps whatever the configurator last set.
					StringProperty StringName = new SimpleStringProperty("Configuration failed!");
					configurationStatus.textProperty().bind(StringName);
					configurationStatus.setStyle("-fx-text-fill: red;");
					statusImageView.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Error Configuration Icon.png")));

					listConfigurationSetup.getSelectionModel().selectedItemProperty().get()
							.setPath(new Image(getClass().getResource("/ifce/graphics/Error Configuration Icon.png").toExternalForm()));
				}

				if (listConfigurationSetup.getSelectionModel().selectedItemProperty().get() != null) {
					listConfigurationSetup.getSelectionModel().selectedItemProperty().get().setProgress(100);
					ConfigurationInProgressBar.progressProperty()
							.bind(listConfigurationSetup.getSelectionModel().selectedItemProperty().get().getProgress());
					ConfigurationInProgressBar.setStyle("-fx-accent: red;");
				} else {
					styxConfigurationSetup.setProgress(100);
					ConfigurationInProgressBar.progressProperty().bind(styxConfigurationSetup.getProgress());
					ConfigurationInProgressBar.setStyle("-fx-accent: red;");
				}

			}
		}
	}
	
	// Progress update callback is not used; the method is left empty.
	@Override
	public void prog_update(int action, double Progress) {
		
	}

	/**
	 * method to disable user input.
	 */

	public void DisableUserInput() {
		// Each control disabled here is enabled again in EnableUserInput. The two methods must
		// cover the same controls, or a control stays locked after an operation ends.
		backtoDevoceInfo.disableProperty().setValue(true);
		programDevice.disableProperty().setValue(true);
		programDeviceShape.disableProperty().setValue(true);
		programDeviceShape.setOpacity(0.5);
		eraseNow.disableProperty().setValue(true);
		eraseNow.setOpacity(0.5);
		verifyNow.disableProperty().setValue(true);
		productDocumentation.disableProperty().setValue(true);
		firmwareUpdate.disableProperty().setValue(true);
		btnAddConfigSetup.disableProperty().setValue(true);

		imgEditConfigurationName.disableProperty().setValue(true);

	}

	/**
	 * Method to enable user input.
	 */
	public void EnableUserInput() {
		backtoDevoceInfo.disableProperty().setValue(false);
		programDevice.disableProperty().setValue(false);
		programDeviceShape.disableProperty().setValue(false);
		programDeviceShape.setOpacity(1);
		eraseNow.disableProperty().setValue(false);
		eraseNow.setOpacity(1);
		verifyNow.disableProperty().setValue(false);
		productDocumentation.disableProperty().setValue(false);
		firmwareUpdate.disableProperty().setValue(false);
		btnAddConfigSetup.disableProperty().setValue(false);
		imgEditConfigurationName.disableProperty().setValue(false);
	}

	
	// initialize function for initializing styxconfig view of controller.
	@Override
	public void initialize(URL location, ResourceBundle resources) {
		// initialize runs after the FXML fields are injected and before InitializeUI. The shadow
		// created here is shared by all hover handlers, each of which removes it by setting the
		// effect to null on exit.
		dropShadow = new DropShadow();
		dropShadow.setOffsetY(1.0);
		dropShadow.setOffsetX(1.0);
		dropShadow.setColor(Color.web("#9055a2"));
	}

}
