/*
 * Drives a JavaFX screen that keeps a persisted list of bitstream configuration setups and runs
 * configure, verify or erase jobs against the device on background threads. The user picks a setup
 * through radio buttons in the list cells and chooses SRAM or flash as the target, and those
 * choices are written onto the selected setup before a MimasA7Configurator is started. Setups are
 * stored as JAXB XML in a settings file under the user's home directory: SaveConfigSetups writes
 * the whole model, and refreshConfiguration reads it back and replaces the list items. The host
 * must call setDeviceInfo and setBorderPane before InitializeUI, since InitializeUI reads the
 * device name and back navigation uses the border pane. Results come back through iAmDone, which
 * fills in the progress and message and clears ConfigurationInProgress; a listener on that flag
 * locks and unlocks the controls.
 */
package devices.mimasa7.configuration;

import bitstream.BitStream;

import devices.devicedb.DeviceInfo;
import devices.mimasa7.deviceinfo.MimasA7DeviceInfo;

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
import javafx.scene.layout.Region;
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
 * Acts as the configurator's callback, so each job started here reports progress and completion
 * through iAmDone; the handlers register it on the configurator before they start the worker
 * thread.
 */
public class MimasA7ConfigurationViewController implements MimasA7Configurator.Callback, Initializable {
	/**
	 * Passed to every configurator this screen creates and read by InitializeUI for the device
	 * name, so it must be set before InitializeUI runs.
	 */
	public DeviceInfo deviceInfo;
	/**
	 * Holds the setups shown in the list. InitializeUI and refreshConfiguration replace it with a
	 * freshly unmarshalled instance, so no code should keep a reference to an older model or its
	 * items across a reload.
	 */
	MimasA7configurationSetupModel mimasa7ConfigurationModel;

	/**
	 * This variable indicates , configuration is in progess.
	 */
	BooleanProperty ConfigurationInProgress = new SimpleBooleanProperty(false);

	/**
	 * This variable indicates configuration disabled or not
	 */
	BooleanProperty ConfigurationDisabled = new SimpleBooleanProperty(false);

	/**
	 * This variable indicates button enable or disable for run button
	 */
	BooleanProperty RunBtnDisable = new SimpleBooleanProperty(true);

	@FXML
	private AnchorPane anchorPaneMimasA7Config;

	@FXML
	public ListView<MimasA7ConfigurationSetup> listConfigurationSetup;

	@FXML
	private ImageView btnRun;

	@FXML
	private ProgressBar ConfigurationInProgressBar;

	@FXML
	private Label configurationStatus;

	@FXML
	private ImageView statusImageView;

	@FXML
	private AnchorPane programDeviceAnchorPane;

	@FXML
	private Button backtoDevoceInfo;

	@FXML
	private Button programDevice;

	@FXML
	private Polygon programDeviceShape;

	@FXML
	ImageView eraseNow, verifyNow;

	@FXML
	private Hyperlink productDocumentation, firmwareUpdate;

	@FXML
	private ImageView imgEditConfigurationName;

	@FXML
	private Button btnAddConfigSetup;

	@FXML
	Label lblConfigurationName;

	@FXML
	private TextField txtConfigurationName;

	@FXML Label fileNamelbl;
	
	@FXML
	private Button SRAM;

	@FXML
	private Button FlashMemory;
	
	@FXML private ImageView refresh;

	/**
	 * Host layout whose center is swapped for the device info view when the user navigates back;
	 * supplied through setBorderPane.
	 */
	private BorderPane borderPane;

	/**
	 * One effect instance, created in initialize and shared by every hover handler; each
	 * mouse-exit handler removes it by setting the effect to null.
	 */
	DropShadow dropShadow;

	/**
	 * Progress holder used only by erase jobs, which run with no setup selected; iAmDone writes
	 * into it whenever the list has no selection.
	 */
	MimasA7ConfigurationSetup mimasA7ConfigurationSetup;

	/**
	 * These counters mark which kind of job is running. The erase and verify handlers increment
	 * them, and iAmDone checks them to choose the completion message and then resets them to 0.
	 * Run leaves both at 0, so its result is reported as a configuration.
	 */
	int eraseNowSelect =0;
	int verifyNowSelect=0;

	/**
	 * Serves as both the tooltip text and the edit-state flag. The exact "Click to edit…" text
	 * means not editing, and any other value means the name field is open.
	 */
	String editConfigName= "Click to edit configuration name";
	@FXML
	Label lblDeviceName;

	/**
	 * Target memory flags. Both start at 0; after either memory button is pressed exactly one of
	 * them is 1. The radio listener uses them to apply the target to a newly selected setup, and
	 * EnableUserInput uses FlashM to decide whether erase and verify are re-enabled.
	 */
	int Sram;
	int FlashM=0;

	@FXML
	void btnAddConfigSetupOnAction(ActionEvent event) {
		// The first filter accepts both bitstream extensions; the last lets any file be chosen.
		FileChooser bitFilechooser = new FileChooser();
		bitFilechooser.setTitle("Open Configuration Stream");
		bitFilechooser.getExtensionFilters().addAll(
				new FileChooser.ExtensionFilter("All Supported Bit Streams", "*.bin", "*.bit"),
				new FileChooser.ExtensionFilter("Xilinx Configuration Bit Stream", "*.bit"),
				new FileChooser.ExtensionFilter("Binary Configuration Stream", "*.bin"),
				new FileChooser.ExtensionFilter("All Files", "*.*"));
		// The dialog's owner is a new, unshown Stage, and it returns null when the user cancels.
		File confFile = bitFilechooser.showOpenDialog(new Stage());
		if (confFile != null) {
			// Create new configuration setup
			MimasA7ConfigurationSetup configSetup = new MimasA7ConfigurationSetup(new BitStream(confFile));
			mimasa7ConfigurationModel.AddConfigurationSetup(configSetup);
		}
		// Saving and reloading run even when the dialog was cancelled, so the file is rewritten
		// and the list reloaded in both cases.
		SaveConfigSetups();
		refreshConfiguration();
	}
	/*
	 * Select SRAM Memory for bit file configuration
	 */

	@FXML
	void sramOnAction(ActionEvent event) {

		// Erase and verify are offered only for the flash target, so choosing SRAM turns them off.
		eraseNow.setDisable(true);
		verifyNow.setDisable(true);
		FlashMemory.setStyle("-fx-text-fill: #007db8; -fx-background-color:#F0F0F0");
		SRAM.setStyle("-fx-text-fill: #FFFFFF; -fx-background-color:#107eb4");
		SRAM.getStyleClass().add("SRAM-select");
		FlashMemory.getStyleClass().add("Flash-memory-select");
		Sram =1;
		FlashM = 0;
		// Writes the target onto the selected setup so a later Run programs the FPGA rather than
		// flash; with no selection, only the Sram/FlashM flags record the choice, and the radio
		// listener applies them later.
		if (listConfigurationSetup.getSelectionModel().selectedItemProperty().get() != null)
		{

			listConfigurationSetup.getSelectionModel().getSelectedItem().setProgramFlash(false);
			listConfigurationSetup.getSelectionModel().getSelectedItem().setProgramFPGA(true);

		}

	}
	/*
	 * Select Flash Memory for configuration
	 */
	@FXML
	void flashMemoryOnAction(ActionEvent event) {

		// Flash enables erase and verify; the opacity is reset because InitializeUI dims verify to
		// 0.5.
		eraseNow.setDisable(false);
		verifyNow.setDisable(false);
		verifyNow.setOpacity(1.0);
		FlashMemory.setStyle("-fx-text-fill: #FFFFFF; -fx-background-color:#107eb4");
		SRAM.setStyle("-fx-text-fill: #007db8; -fx-background-color:#F0F0F0");
		FlashMemory.getStyleClass().add("Flash-memory-select1");
		SRAM.getStyleClass().add("SRAM-select1");
		Sram =0;
		FlashM = 1;

		// Applies the flash target to the selected setup, mirroring the SRAM handler with the two
		// flags reversed.
		if (listConfigurationSetup.getSelectionModel().selectedItemProperty().get() != null)
		{
			listConfigurationSetup.getSelectionModel().getSelectedItem().setProgramFlash(true);
			listConfigurationSetup.getSelectionModel().getSelectedItem().setProgramFPGA(false);

		}

	}

	/*
	 * Click on Run button for bit file configuration
	 */
	@FXML
	void btnRunOnMouseClicked(MouseEvent event) {
		
		// Shows the status text and hides the result icon until iAmDone reports success or
		// failure.
		configurationStatus.setVisible(true);
		statusImageView.setVisible(false);
		if (listConfigurationSetup.getSelectionModel().selectedItemProperty().get() != null) {
			// Set before the configurator is built, so the listener disables the controls before
			// the worker can report anything.
			ConfigurationInProgress.set(true);
			try {
				// A full run erases, programs and verifies; the verify handler sets only the
				// verify step.
				listConfigurationSetup.getSelectionModel().getSelectedItem().setErase(true);
				listConfigurationSetup.getSelectionModel().getSelectedItem().setProgram(true);
				listConfigurationSetup.getSelectionModel().getSelectedItem().setVerify(true);

				// The configurator is set up with InitConfigurator, then given this controller as
				// its callback, and only then started. If any of these steps throws, the catch
				// block clears the in-progress flag so the controls are re-enabled.
				MimasA7Configurator conf = new MimasA7Configurator(this.deviceInfo,listConfigurationSetup.getSelectionModel().selectedItemProperty().get());
				conf.InitConfigurator();
				conf.setProgressCallback(this);
				MimasA7ConfigurationSetup selectedItem=listConfigurationSetup.getSelectionModel().getSelectedItem();
				// Binding the bar and status label to the setup's own properties lets the worker's
				// updates show without further calls here; binding again replaces any earlier
				// binding left from a previous job.
				ConfigurationInProgressBar.progressProperty().bind(selectedItem.getProgress());
				ConfigurationInProgressBar.setStyle("-fx-accent: #7ab800;");
				configurationStatus.textProperty().bind(selectedItem.getActionDescription());
				// The configurator runs as a Runnable on a new thread, so this handler returns at
				// once and completion arrives later through iAmDone.
				Thread configThread = new Thread(conf);
				configThread.start();

			} catch (Exception e) {
				IFCEException.LogStackTrace(e);
				ConfigurationInProgress.set(false);
			}
		} else
		{
			// Run can be enabled by the selection listener's binding even after the selection is
			// cleared, so this branch guards the case where nothing is selected.
			Alert alert = new Alert(Alert.AlertType.WARNING, "Please select configuration.", ButtonType.OK);
			alert.showAndWait();
		}
	}

	/*
	 * click on EraseNow to erase device
	 */
	@FXML
	void eraseNowOnMouseClicked(MouseEvent event) {

		// Erase works without a chosen setup and starts even when the list has no selection.
		configurationStatus.setVisible(true);
		statusImageView.setVisible(false);

		ConfigurationInProgress.set(true);

		if (listConfigurationSetup.getSelectionModel().selectedItemProperty().get() != null) {
			// Clearing the selection makes iAmDone write into the erase holder instead of a list
			// item. The selection listener ignores the resulting null value.
			listConfigurationSetup.getSelectionModel().clearSelection();
		}

		try {
			// The one-argument constructor passes no setup, so the job has no bitstream to work
			// with.
			MimasA7Configurator conf = new MimasA7Configurator(this.deviceInfo);
			conf.InitConfigurator();
			conf.setProgressCallback(this);
			// A new holder is created for each erase, so progress from an earlier erase does not
			// carry over.
			mimasA7ConfigurationSetup = new MimasA7ConfigurationSetup();

			// Bind progress
			ConfigurationInProgressBar.progressProperty().bind(mimasA7ConfigurationSetup.getProgress());
			configurationStatus.textProperty().bind(mimasA7ConfigurationSetup.getActionDescription());
			Thread configThread = new Thread(conf);
			// Incremented before the thread starts, so the counter is already set when iAmDone
			// runs at the end of the erase.
			eraseNowSelect++;
			configThread.start();
		} catch (Exception e) {
			IFCEException.LogStackTrace(e);
			ConfigurationInProgress.set(false);
		}
	}

	/*
	 * Click on verifyNow button to verify bit file on device for configuration verfication
	 */
	@FXML
	void verifyNowOnMouseClicked(MouseEvent event) {
		configurationStatus.setVisible(true);
		statusImageView.setVisible(false);
		if (listConfigurationSetup.getSelectionModel().selectedItemProperty().get() != null) {
			ConfigurationInProgress.set(true);
			try {
				// Only the verify step is enabled, so the device is checked against the selected
				// bitstream without being erased or reprogrammed.
				listConfigurationSetup.getSelectionModel().getSelectedItem().setErase(false);
				listConfigurationSetup.getSelectionModel().getSelectedItem().setProgram(false);
				listConfigurationSetup.getSelectionModel().getSelectedItem().setVerify(true);

				MimasA7Configurator conf = new MimasA7Configurator(this.deviceInfo,listConfigurationSetup.getSelectionModel().selectedItemProperty().get());
				conf.InitConfigurator();
				conf.setProgressCallback(this);
				MimasA7ConfigurationSetup selectedItem=listConfigurationSetup.getSelectionModel().getSelectedItem();
				ConfigurationInProgressBar.progressProperty().bind(selectedItem.getProgress());
				configurationStatus.textProperty().bind(selectedItem.getActionDescription());
				ConfigurationInProgressBar.setStyle("-fx-accent: #7ab800;");
				Thread configThread = new Thread(conf);
				configThread.start();
				// Marks the job as a verify so that iAmDone reports "Verify completed!" or "Verify
				// failed!" instead of a configuration result.
				verifyNowSelect++;

			} catch (Exception e) {
				IFCEException.LogStackTrace(e);
				ConfigurationInProgress.set(false);
			}
		} else
		{
			Alert alert = new Alert(Alert.AlertType.WARNING, "Please select configuration.", ButtonType.OK);
			alert.showAndWait();
		}
	}

	@FXML
	void backtoDevoceInfoOnAction(ActionEvent event) throws Exception {
		Parent anchorPane = null;

		{
			// Builds a new device info view from the same device and host pane and puts it in the
			// center, replacing this screen.
			MimasA7DeviceInfo mimasA7DeviceInfo = new MimasA7DeviceInfo(this.deviceInfo, this.borderPane);
			anchorPane = mimasA7DeviceInfo.GetFeatureViewPane();
			this.borderPane.setCenter(anchorPane);
		}

	}

	/*
	 * on Clicking product Documentation link
	 */
	@FXML
	void productDocumentationOnAction(ActionEvent event) throws URISyntaxException, IOException {
		// Opens the documentation page in the system browser through AWT Desktop; URI and I/O
		// exceptions propagate out of the handler.
		Desktop.getDesktop()
		.browse(new URI("https://docs.vendor.example/artix-7-fpga-development-board/"));
	}

	/* Erase now button action on mouse entered*/
	@FXML
	void onbtnEraseNowMouseEntered(MouseEvent event) {
		// Each hover pair below applies the shared shadow on mouse entry and removes it on exit.
		eraseNow.setEffect(dropShadow);
	}
	/*
	 * whenever we are moving out from erase now button
	 */
	@FXML
	void onbtnEraseNowMouseExited(MouseEvent event) {
		eraseNow.setEffect(null);
	}
	/*Verify Now button action on mouse entered */
	@FXML
	void onbtnVerifyNowMouseEntered(MouseEvent event) {
		verifyNow.setEffect(dropShadow);

	}
	/*One mouse Exited on Verify button */
	@FXML
	void onbtnVerifyNowMouseExited(MouseEvent event) {
		verifyNow.setEffect(null);

	}
	/*On Run button action on mouse entered*/
	@FXML
	void onbtnRunMouseEntered(MouseEvent event) {
		btnRun.setEffect(dropShadow);
	}
	/*
	 * whenever we are moving out from run button
	 */
	@FXML
	void onbtnRunMouseExited(MouseEvent event) {
		btnRun.setEffect(null);
	}

	/*
	 * on adding configuration setup button
	 */

	@FXML
	void onbtnAddConfigMouseEntered(MouseEvent event) {
		btnAddConfigSetup.setEffect(dropShadow);
	}

	@FXML
	void onbtnAddConfigMouseExited(MouseEvent event) {
		btnAddConfigSetup.setEffect(null);
	}
	/*refresh on mouse entered*/
	@FXML
	void onbtnRefreshMouseEntered(MouseEvent event) {
		refresh.setEffect(dropShadow);
	}

	@FXML
	void onbtnRefreshMouseExited(MouseEvent event) {
		refresh.setEffect(null);
	}

	/*Back to device info button on mouse entered */
	@FXML
	void onbtnDeviceInfoMouseEntered(MouseEvent event) {
		backtoDevoceInfo.setEffect(dropShadow);
	}

	@FXML
	void onbtnDeviceInfoMouseExited(MouseEvent event) {
		backtoDevoceInfo.setEffect(null);
	}


	/*On Edit Icon for Edit configuration name*/
	@FXML
	void onImgEditDeviceNameMouseEntered(MouseEvent event) {
		imgEditConfigurationName.setEffect(dropShadow);
		// Installs a new tooltip on each entry, so it shows the current editConfigName and
		// therefore matches the edit state.
		Tooltip.install(imgEditConfigurationName, new Tooltip(editConfigName));
	}
	@FXML
	void onImgEditDeviceNameMouseExited(MouseEvent event) {
		imgEditConfigurationName.setEffect(null);
	}

	/*
	 * Start editing or save the name of the selected configuration
	 */
	@FXML
	void onImgEditDeviceNameClick(MouseEvent event) {

		// A selected index of -1 means nothing is selected, and then the click does nothing.
		if (listConfigurationSetup.getSelectionModel().getSelectedIndex()>=0)
		{
			// The current tooltip text decides whether this click opens the editor or saves the
			// name.
			if (editConfigName.equals("Click to edit configuration name"))

			{
				txtConfigurationName.setVisible(true);
				lblConfigurationName.setVisible(false);



				// Fills the field with the selected setup's current name and focuses it so the
				// user can type at once.
				this.txtConfigurationName.setText(listConfigurationSetup.getItems().get(listConfigurationSetup.getSelectionModel().getSelectedIndex()).getBitStreamconfigName());
				this.txtConfigurationName.requestFocus();
				this.imgEditConfigurationName.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/enter.png")));
				// Switching the text puts the next click or tooltip into the save state.
				editConfigName= "Press Enter to save configuration name";

			}
			else
			{
				// Save path: the label takes the typed text, and that text is then written to the
				// selected setup.
				this.lblConfigurationName.setText(txtConfigurationName.getText());
				this.txtConfigurationName.setVisible(false);
				this.lblConfigurationName.setVisible(true);

				listConfigurationSetup.getItems().get(listConfigurationSetup.getSelectionModel().getSelectedIndex()).setBitStreamconfigName(lblConfigurationName.getText());
				// The model receives an add and then a remove of the same item before it is
				// written; refreshConfiguration then loads the list back from the file that
				// SaveConfigSetups wrote.
				mimasa7ConfigurationModel.AddConfigurationSetup(listConfigurationSetup.getItems().get(listConfigurationSetup.getSelectionModel().getSelectedIndex()));
				this.imgEditConfigurationName.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Pencil Icon.png")));

				mimasa7ConfigurationModel.RemoveConfigurationSetup(listConfigurationSetup.getItems().get(listConfigurationSetup.getSelectionModel().getSelectedIndex()));
				SaveConfigSetups();
				refreshConfiguration();
				// Returns to the non-editing state, so the next click opens the editor again.
				editConfigName= "Click to edit configuration name";
			}
		}
	}
	/*
	 * Escape key in configuration name field cancels the edit
	 */
	@FXML
	void onConfigNameKeyPressed(KeyEvent e) {

		// Cancel the edit
		if(e.getCode().toString() == "ESCAPE")


		{
			// Escape hides the field without saving, so the label and the setup keep their
			// previous name, and the icon and tooltip state are reset.
			this.txtConfigurationName.setVisible(false);
			this.lblConfigurationName.setVisible(true);
			this.imgEditConfigurationName.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Pencil Icon.png")));
			editConfigName= "Click to edit configuration name";
		}

	}

	/*
	 * On ActionPerformed in configuration name
	 */
	@FXML
	void OntxtDeviceNameAction(ActionEvent event) {

		// Pressing Enter in the name field runs the same save sequence as the second click on the
		// edit icon. It uses the selected index directly, so a setup must be selected.
		this.lblConfigurationName.setText(txtConfigurationName.getText());
		this.txtConfigurationName.setVisible(false);
		this.lblConfigurationName.setVisible(true);

		listConfigurationSetup.getItems().get(listConfigurationSetup.getSelectionModel().getSelectedIndex()).setBitStreamconfigName(lblConfigurationName.getText());
		mimasa7ConfigurationModel.AddConfigurationSetup(listConfigurationSetup.getItems().get(listConfigurationSetup.getSelectionModel().getSelectedIndex()));
		this.imgEditConfigurationName.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Pencil Icon.png")));

		mimasa7ConfigurationModel.RemoveConfigurationSetup(listConfigurationSetup.getItems().get(listConfigurationSetup.getSelectionModel().getSelectedIndex()));
		SaveConfigSetups();
		refreshConfiguration();
		editConfigName= "Click to edit configuration name";
	}
	/*
	 * on clicking refresh image in bit file page
	 */
	@FXML
	void refreshOnMouseClicked(MouseEvent event) {

		// While a job is running the reload is skipped, so the list is not replaced with new
		// objects while the worker reports into the selected one.
		if (!ConfigurationInProgress.get()) {
			refreshConfiguration();
		}
	}
	/**
	 * Must be called before InitializeUI, which reads the device name from this object.
	 */
	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	/**
	 * Must be called before the back button is used, since that handler replaces the center of
	 * this pane.
	 */
	public void setBorderPane(BorderPane borderPane) {
		this.borderPane = borderPane;
	}

	/**
	 * Writes the whole model as formatted XML over the settings file, creating a new JAXB context
	 * on each call. The settings directory is created by InitializeUI and refreshConfiguration.
	 * Any failure is only logged, so callers never learn that the save failed.
	 */
	public void SaveConfigSetups()
	{
		try {
			JAXBContext context = JAXBContext.newInstance(MimasA7configurationSetupModel.class);
			Marshaller marshaller = context.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			marshaller.marshal(mimasa7ConfigurationModel, new File(System.getProperty("user.home") + "/.vendorapp/ifce/MimasA7ConfigurationSetups.xml"));
		} catch (Exception e) {
			IFCEException.LogStackTrace(e);
		}

	}


	public void InitializeUI()
	{
		// Starting state: no status or result is shown, the name editor is hidden, and erase and
		// verify stay off and dimmed until the flash target is chosen.
		configurationStatus.setVisible(false);
		statusImageView.setVisible(false);
		txtConfigurationName.setVisible(false);
		verifyNow.setDisable(true);
		verifyNow.setOpacity(0.5);
		eraseNow.setDisable(true);
		verifyNow.setDisable(true);


		// Requires deviceInfo to be set already; otherwise this line fails.
		this.lblDeviceName.setText(deviceInfo.getDeviceName());

		// Creates the settings directory if it is missing; the result of mkdirs is not checked,
		// and only a SecurityException is caught and logged.
		File settingsDir = new File(System.getProperty("user.home") + "/.vendorapp/ifce/");
		if (!settingsDir.exists()) {
			try {
				settingsDir.mkdirs();
			} catch (SecurityException e) {
				IFCEException.LogStackTrace(e);
			}
		}

		File MimasA7ConfigurationSetups = new File(System.getProperty("user.home") + "/.vendorapp/ifce/MimasA7ConfigurationSetups.xml");
		if (MimasA7ConfigurationSetups.exists()) {
			try {
				JAXBContext context = JAXBContext.newInstance(MimasA7configurationSetupModel.class);
				Unmarshaller unmarshaller = context.createUnmarshaller();
				// If unmarshalling fails, the screen starts with an empty model, and the next save
				// overwrites the unreadable file.
				mimasa7ConfigurationModel = (MimasA7configurationSetupModel) unmarshaller.unmarshal(MimasA7ConfigurationSetups);
			} catch (Exception e) {
				IFCEException.LogStackTrace(e);
				mimasa7ConfigurationModel = new MimasA7configurationSetupModel();
			}
		} else {
			mimasa7ConfigurationModel = new MimasA7configurationSetupModel();
		}
		ObservableList<MimasA7ConfigurationSetup> configurationSetupList = mimasa7ConfigurationModel.GetConfigurationSetupList();
		listConfigurationSetup.setItems(configurationSetupList);

		// One group is shared by every cell, so selecting one cell's radio button deselects the
		// others.
		final ToggleGroup group = new ToggleGroup();
		listConfigurationSetup.setCellFactory(new Callback<ListView<MimasA7ConfigurationSetup>, ListCell<MimasA7ConfigurationSetup>>() {

			@Override
			public ListCell<MimasA7ConfigurationSetup> call(ListView<MimasA7ConfigurationSetup> listView) {

				ListCell<MimasA7ConfigurationSetup> configSetupCell = new ListCell<MimasA7ConfigurationSetup>() {
					private RadioButton cellRadioButton;

					@Override
					protected void updateItem(MimasA7ConfigurationSetup item, boolean empty) {
						super.updateItem(item, empty);
						// Cells are reused for different items, so the previous radio button is
						// detached from the shared group before a new one is built; a stale button
						// would otherwise still take part in the group's single selection.
						if (cellRadioButton != null) {
							cellRadioButton.setToggleGroup(null);
							cellRadioButton = null;
						}
						if (!empty && item != null) {

							HBox leftHBox = new HBox();
							HBox rightHBox = new HBox();

							final RadioButton selectRadioButton = new RadioButton();
							selectRadioButton.setMinWidth(30);
							selectRadioButton.setMinHeight(30);
							selectRadioButton.setToggleGroup(group);
							// The radio starts selected only when this item is the list's current
							// selection, which keeps the radios in step with the selection after
							// cells are redrawn.
							selectRadioButton.setSelected(item == listConfigurationSetup.getSelectionModel().getSelectedItem());
							cellRadioButton = selectRadioButton;
							selectRadioButton.setStyle("-fx-selected-color: red;");
							selectRadioButton.selectedProperty().addListener(new ChangeListener<Boolean>() {
								@Override
								public void changed(ObservableValue<? extends Boolean> obs, Boolean wasPreviouslySelected,
										Boolean isNowSelected) {
									if (isNowSelected) {
										// Turning the radio on selects the list row at this cell's
										// index, and that fires the selection listener that
										// manages the Run button.
										listConfigurationSetup.getSelectionModel().select(getIndex());

										lblConfigurationName.setText(item.getBitStreamconfigName());
										fileNamelbl.setText("File name: "+item.getBitStreamFileName());
										// Verify is enabled only when erase is already enabled,
										// which happens only after flash was chosen.
										if(!eraseNow.isDisable()) {verifyNow.setDisable(false);
										verifyNow.setOpacity(1.0);}

										// Applies the memory target chosen earlier to the newly
										// selected setup. If neither memory button was pressed,
										// both flags are 0 and the setup keeps its stored target.
										if (FlashM==1)
										{
											listConfigurationSetup.getSelectionModel().getSelectedItem().setProgramFlash(true);
											listConfigurationSetup.getSelectionModel().getSelectedItem().setProgramFPGA(false);

										}
										if (Sram ==1)
										{
											listConfigurationSetup.getSelectionModel().getSelectedItem().setProgramFlash(false);
											listConfigurationSetup.getSelectionModel().getSelectedItem().setProgramFPGA(true);
										}
									}

								}
							});

							final Label lblSetupname = new Label();
							lblSetupname.setMinWidth(Region.USE_COMPUTED_SIZE);
							lblSetupname.setMaxWidth(Region.USE_COMPUTED_SIZE);

							// Bound to the setup's name property, so a rename shows in the cell
							// without rebuilding it.
							lblSetupname.textProperty().bind(item.getBitStreamconfigNameProperty());
							lblSetupname.getStyleClass().add("Saturn-16bit");

							ImageView commentsImageView = new ImageView();

							commentsImageView.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Comment Icon.png")));
							commentsImageView.setFitHeight(10);
							commentsImageView.setFitWidth(12);
							HBox.setHgrow(commentsImageView, Priority.ALWAYS);
							leftHBox.setAlignment(Pos.CENTER_RIGHT);
							Label SeeComments = new Label("See comments");
							SeeComments.setOpacity(0.7);
							SeeComments.setStyle("-fx-font-family: Roboto; -fx-font-size: 12px; -fx-font-weight: 300; -fx-font-style: normal; -fx-text-fill: #606571;");


							commentsImageView.setOnMouseClicked(new EventHandler<MouseEvent>() {
								@Override
								public void handle(MouseEvent event) {

									// The comments window works on the list's selected item, not
									// necessarily on the item shown in this cell.
									MimasA7ConfigurationSetup selectedItem=listConfigurationSetup.getSelectionModel().getSelectedItem();


									// With no selection, clicking the comments icon does nothing.
									if (selectedItem == null) {

									} else {


										Stage stage = new Stage();
										stage.setTitle("Comments: " + selectedItem.getBitStreamconfigName());
										final BorderPane bp = new BorderPane();

										final HBox hBox = new HBox();
										hBox.setStyle("-fx-background-color: white; -fx-border-color: #bfbfbf;");

										// The field and label are stacked and swap visibility: the
										// label displays the comment, and the field edits it.
										final StackPane sp = new StackPane();
										final TextField txtComments = new TextField();
										txtComments.setVisible(false);
										txtComments.setMinWidth(650);
										txtComments.setMinHeight(45);
										txtComments
												.setStyle("-fx-background-color: white; -fx-border-color: #007db8; -fx-font-family: Roboto; -fx-font-size: 14px;");

										final Label lbl = new Label(selectedItem.getComments());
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

												// Enter commits the text to the label and the setup,
												// then saves the whole model to disk.
												if (ke.getCode().equals(KeyCode.ENTER)) {
													lbl.setVisible(true);
													txtComments.setVisible(false);
													lbl.setText(txtComments.getText());
													selectedItem.setComments(txtComments.getText());
													SaveConfigSetups();

												}
												// Escape discards the typed text; the label keeps
												// the comment it had before editing.
												if (ke.getCode().equals(KeyCode.ESCAPE)) {
													lbl.setVisible(true);
													txtComments.setVisible(false);
													lbl.setText(lbl.getText());
												}

											}
										});

										// Edit label to change to text field on mouse click
										lbl.setOnMouseClicked(new EventHandler<MouseEvent>() {
											@Override
											public void handle(MouseEvent e) {
												// Clicking the label opens the field, seeded with
												// the current text and focused.
												lbl.setVisible(false);
												txtComments.setVisible(true);
												txtComments.setText(lbl.getText());
												txtComments.requestFocus();
											}
										});

										sp.getChildren().addAll(txtComments, lbl);
										sp.setAlignment(Pos.TOP_CENTER);


										final ImageView deleteImageView = new ImageView(
												new Image(getClass().getResourceAsStream("/ifce/graphics/Trash Icon.png")));

										deleteImageView.setOnMouseClicked(new EventHandler<MouseEvent>() {
											@Override
											public void handle(MouseEvent e) {
												// Deleting clears the comment, saves it at once and
												// closes the window.
												selectedItem.setComments("");
												SaveConfigSetups();
												stage.close();

											}
										});

										hBox.setSpacing(10);
										hBox.getChildren().addAll(sp, deleteImageView);
										hBox.setAlignment(Pos.TOP_CENTER);
										hBox.setPadding(new Insets(30, 10, 10, 10));


										final HBox mainHBox = new HBox();
										mainHBox.setSpacing(10);

										HBox leftHBox = new HBox();
										ImageView commentsImageView = new ImageView(new Image(
												getClass().getResourceAsStream("/ifce/graphics/Comments Icon.png")));
										Label configNameLabel = new Label("Comments: " + selectedItem.getBitStreamconfigName());
										configNameLabel.setStyle("-fx-text-fill: #FFFFFF; -fx-font-size: 25px");

										leftHBox.setSpacing(10);
										leftHBox.setPadding(new Insets(10, 10, 10, 10));
										leftHBox.getChildren().addAll(commentsImageView, configNameLabel);
										HBox.setHgrow(leftHBox, Priority.ALWAYS);
										leftHBox.setAlignment(Pos.CENTER_LEFT);

										HBox rightHBox = new HBox();
										rightHBox.setSpacing(10);
										rightHBox.setPadding(new Insets(10, 10, 10, 10));

										ImageView closeImageView = new ImageView(
												new Image(getClass().getResourceAsStream("/ifce/graphics/Close Window Icon.png")));

										closeImageView.setOnMouseClicked(new EventHandler<MouseEvent>() {
											@Override
											public void handle(MouseEvent e) {
												stage.close();

											}
										});
										rightHBox.getChildren().add(closeImageView);
										HBox.setHgrow(rightHBox, Priority.ALWAYS);
										rightHBox.setAlignment(Pos.CENTER_RIGHT);

										mainHBox.getChildren().add(leftHBox);
										mainHBox.getChildren().add(rightHBox);
										mainHBox.setMinWidth(700);
										mainHBox.setMinHeight(20);
										mainHBox.setPadding(new Insets(10, 10, 10, 10));
										mainHBox.setStyle("-fx-background-color: #007db8");

										bp.setTop(mainHBox);
										bp.setCenter(hBox);

										// The window is a fixed 750 by 350 scene. Because the
										// stage uses the transparent style, it has no system title
										// bar, so the close icon in the header is the way to
										// dismiss it.
										stage.setScene(new Scene(bp, 750, 350));
										stage.getIcons().add(
												new Image(getClass().getResourceAsStream("/ifce/graphics/Comment Icon.png")));
										stage.initStyle(StageStyle.TRANSPARENT);
										stage.show();
									}

								}
							});

							leftHBox.getChildren().addAll(selectRadioButton, lblSetupname,commentsImageView,SeeComments);

							final Label statusLabel = new Label();
							HBox.setHgrow(statusLabel, Priority.ALWAYS);
							rightHBox.setAlignment(Pos.CENTER_RIGHT);
							statusLabel.setStyle("-fx-font-size: 16px; -fx-text-fill: black;");
							// The cell's status text follows the setup's action description, and
							// its icon follows the image held by the setup's path, so iAmDone's
							// setPath calls show up in the list.
							statusLabel.textProperty().bind(item.getActionDescription());
							ImageView satusImageView = new ImageView();
							satusImageView.setImage(
									new Image(getClass().getResourceAsStream("/ifce/graphics/Green Check Icon.png")));
							satusImageView.setFitWidth(20);
							satusImageView.setFitHeight(20);
							satusImageView.imageProperty().bind(item.getPath().imageProperty());
							ImageView deleteImageView = new ImageView();
							deleteImageView
									.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Trash Icon.png")));
							deleteImageView.setFitWidth(12);
							deleteImageView.setFitHeight(15);

							deleteImageView.setOnMouseClicked(new EventHandler<MouseEvent>() {
								@Override
								public void handle(MouseEvent event) {
									// Deletes the list's selected setup rather than this cell's
									// item. With no selection, the handler only reloads the list.
									MimasA7ConfigurationSetup selectedItem = listConfigurationSetup.getSelectionModel()
											.getSelectedItem();

									// Remove currently selected configuration from model and save the setups
									if (selectedItem != null) {
										mimasa7ConfigurationModel.RemoveConfigurationSetup(selectedItem);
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
							final BorderPane borderPane = new BorderPane();
							borderPane.setRight(rightHBox);

							borderPane.setLeft(leftHBox);
							setStyle("-fx-border-color: #e9ebed;");
							setGraphic(borderPane);

						} else

						{
							// An empty reused cell must drop its old graphic, or it would keep
							// showing the previous item's row.
							setText(null);
							setGraphic(null);

						}
					}
				};
				return configSetupCell;
			}
		});

		// Initially Run is disabled when nothing is selected or a job is running; the selection
		// listener below later replaces this binding.
		btnRun.disableProperty()
		.bind(Bindings.or(Bindings.isEmpty(listConfigurationSetup.getSelectionModel().getSelectedItems()), ConfigurationDisabled));

		ConfigurationInProgress.addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> ob, Boolean oldVal, Boolean newVal) {
				// While a job runs, the list ignores the mouse, and both the application-wide and
				// the screen's controls are disabled; when the job ends they are restored.
				if (newVal) {
					listConfigurationSetup.setMouseTransparent(true);

					IfceUtil.getInstance().DisableGlobalUserInput();
					DisableUserInput();
				} else {
					listConfigurationSetup.setMouseTransparent(false);
					IfceUtil.getInstance().EnableGlobalUserInput();
					EnableUserInput();



				}
				// Mirrors the job state into the flag that Run's disable binding may depend on, so
				// Run stays off while a job is active.
				ConfigurationDisabled.set(newVal);
			}

		});

		listConfigurationSetup.getSelectionModel().selectedItemProperty()
		.addListener(new ChangeListener<MimasA7ConfigurationSetup>() {
			@Override
			public void changed(ObservableValue<? extends MimasA7ConfigurationSetup> ob,
					MimasA7ConfigurationSetup oldVal, MimasA7ConfigurationSetup newVal) {
				/*
				 * If a configuration stream is available, then bind Run button disable
				 * property to Configuration disabled. Else, keep it disabled.
				 */
				if (newVal != null && newVal.getBitStreamAbsoluteFilePath() != null) {
					File bitStreamFile = new File(newVal.getBitStreamAbsoluteFilePath());
					if (bitStreamFile.exists()) {
						// When the file exists, Run follows the running-job flag. Clearing the
						// flag right away enables Run for the new selection.
						btnRun.disableProperty().bind(ConfigurationDisabled);
						ConfigurationDisabled.set(false);
					} else {
						// When the bitstream file is missing, Run stays disabled through the
						// constant-true property.
						btnRun.disableProperty().bind(RunBtnDisable);
					}
					// A new selection hides the result of the previous job.
					configurationStatus.setVisible(false);
					statusImageView.setVisible(false);

				}
			}

		});
	}


	public void refreshConfiguration()
	{
		// Repeats InitializeUI's load, except that an unmarshalling failure keeps the current
		// model instead of replacing it with an empty one.
		File settingsDir = new File(System.getProperty("user.home") + "/.vendorapp/ifce/");
		if (!settingsDir.exists()) {
			try {
				settingsDir.mkdirs();
			} catch (SecurityException e)
			{
				IFCEException.LogStackTrace(e);
			}
		}

		File MimasA7ConfigurationSetups = new File(
				System.getProperty("user.home") + "/.vendorapp/ifce/MimasA7ConfigurationSetups.xml");
		if (MimasA7ConfigurationSetups.exists()) {
			try {
				JAXBContext context = JAXBContext.newInstance(MimasA7configurationSetupModel.class);
				Unmarshaller unmarshaller = context.createUnmarshaller();
				mimasa7ConfigurationModel = (MimasA7configurationSetupModel) unmarshaller.unmarshal(MimasA7ConfigurationSetups);
			} catch (Exception e) {
				IFCEException.LogStackTrace(e);
			}
		} else {
			this.mimasa7ConfigurationModel = new MimasA7configurationSetupModel();
		}

		ObservableList<MimasA7ConfigurationSetup> configurationSetupList = mimasa7ConfigurationModel.GetConfigurationSetupList();
		// Replaces the list's items with the reloaded model's list; any cell listeners then refer
		// to the new item objects.
		listConfigurationSetup.setItems(configurationSetupList);



	}


	@Override
	public void iAmDone(int Action, int Progress) {

		if (listConfigurationSetup.getSelectionModel().selectedItemProperty().get() != null)
		{
			listConfigurationSetup.getSelectionModel().selectedItemProperty().get().setProgress(Progress);
			listConfigurationSetup.getSelectionModel().selectedItemProperty().get().setAction(Action);
			// Rebinding on every call keeps the status label on the selected setup's description,
			// even if an earlier completion left it bound elsewhere.
			configurationStatus.textProperty().bind(listConfigurationSetup.getSelectionModel().selectedItemProperty().get().getActionDescription());
		}
		else
		{
			mimasA7ConfigurationSetup.setProgress(Progress);
			mimasA7ConfigurationSetup.setAction(Action);
		}
		if (Action == 4 || Action == 5)
		{
			ConfigurationInProgress.set(false);
			
			if (Action == 4)
			{
				
				configurationStatus.setVisible(true);
				statusImageView.setVisible(true);
				// The message is chosen in a fixed order: a verify counter above 0 wins, then an
				// erase counter, and otherwise the run was a configuration.
				if (verifyNowSelect >0)
				{
					// Writes the message into the setup's own description property, so both the
					// status label and the cell's status text show it.
					listConfigurationSetup.getSelectionModel().selectedItemProperty().get().getActionDescription().setValue("Verify completed!");
					configurationStatus.textProperty().bind(listConfigurationSetup.getSelectionModel().selectedItemProperty().get().getActionDescription());
					configurationStatus.setStyle("-fx-text-fill: #7ab800;");
					statusImageView.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Green Check Icon.png")));
					verifyNowSelect = 0;
				}
				else if (eraseNowSelect>0)
				{
					// An erase has no list item to hold its text, so a standalone property carries
					// the message.
					StringProperty StringName = new SimpleStringProperty(
							"Erase completed!");
					configurationStatus.textProperty().bind(StringName);
					configurationStatus.setStyle("-fx-text-fill: #7ab800;");
					statusImageView.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Green Check Icon.png")));
					eraseNowSelect = 0;
				}

				else
				{
					// A full run's success message replaces the worker's last description on the
					// selected setup.
					listConfigurationSetup.getSelectionModel().selectedItemProperty().get().getActionDescription().setValue("Configuration completed!");
					configurationStatus.textProperty().bind(listConfigurationSetup.getSelectionModel().selectedItemProperty().get().getActionDescription());
					configurationStatus.setStyle("-fx-text-fill: #7ab800;");
					statusImageView.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Green Check Icon.png")));
				}
				if (listConfigurationSetup.getSelectionModel().selectedItemProperty().get() != null)
				{
					// Forces the bar to full on completion, whichever object holds the progress.
					listConfigurationSetup.getSelectionModel().selectedItemProperty().get().setProgress(100);
					ConfigurationInProgressBar.progressProperty().bind(listConfigurationSetup.getSelectionModel().selectedItemProperty().get().getProgress());
					ConfigurationInProgressBar.setStyle("-fx-accent: #7ab800;");
				}

				else
				{
					mimasA7ConfigurationSetup.setProgress(100);
					ConfigurationInProgressBar.progressProperty().bind(mimasA7ConfigurationSetup.getProgress());
					ConfigurationInProgressBar.setStyle("-fx-accent: #7ab800;");
				}


			}
			else if (Action == 5)
			{
				statusImageView.setVisible(true);
				configurationStatus.setVisible(true);
				if(verifyNowSelect >0)

				{
					listConfigurationSetup.getSelectionModel().selectedItemProperty().get().getActionDescription().setValue("Verify failed!");
					configurationStatus.textProperty().bind(listConfigurationSetup.getSelectionModel().selectedItemProperty().get().getActionDescription());
					configurationStatus.setStyle("-fx-text-fill: red;");
					statusImageView.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Error Configuration Icon.png")));
					// A failed verify also sets the setup's path image to the error icon, which
					// the cell's bound status image then shows.
					listConfigurationSetup.getSelectionModel().selectedItemProperty().get().setPath(new Image(getClass().getResource("/ifce/graphics/Error Configuration Icon.png").toExternalForm()));
					verifyNowSelect=0;

				}
				else if (eraseNowSelect>0)
				{
					StringProperty StringName = new SimpleStringProperty(
							"Erase failed!");
					configurationStatus.textProperty().bind(StringName);
					configurationStatus.setStyle("-fx-text-fill: red;");
					statusImageView.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Error Configuration Icon.png")));
					eraseNowSelect = 0;

				}
				else
				{
					// A configuration failure shows its message through a standalone property, so
					// the setup's own description keeps the worker's last text, while its path
					// image is switched to the error icon.
					StringProperty StringName = new SimpleStringProperty(
							"Configuration failed!");
					configurationStatus.textProperty().bind(StringName);
					configurationStatus.setStyle("-fx-text-fill: red;");
					statusImageView.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Error Configuration Icon.png")));
					listConfigurationSetup.getSelectionModel().selectedItemProperty().get().setPath(new Image(getClass().getResource("/ifce/graphics/Error Configuration Icon.png").toExternalForm()));

				}

				if (listConfigurationSetup.getSelectionModel().selectedItemProperty().get() != null)
				{
					listConfigurationSetup.getSelectionModel().selectedItemProperty().get().setProgress(100);
					ConfigurationInProgressBar.progressProperty().bind(listConfigurationSetup.getSelectionModel().selectedItemProperty().get().getProgress());
					// The red accent marks failure on the full bar, while success uses the green
					// accent.
					ConfigurationInProgressBar.setStyle("-fx-accent: red;");
				}
				else
				{
					mimasA7ConfigurationSetup.setProgress(100);
					ConfigurationInProgressBar.progressProperty().bind(mimasA7ConfigurationSetup.getProgress());
					ConfigurationInProgressBar.setStyle("-fx-accent: red;");
				}


			}
		}
	}

	@Override
	public void prog_update(int action, double Progress) {

	}

	/** Disable user input for all ui controls on screen 
	 * 
	 */
	public void DisableUserInput()
	{
		// Called by the in-progress listener when a job starts; erase is dimmed here as well as
		// disabled.
		backtoDevoceInfo.disableProperty().setValue(Boolean.TRUE);
		programDevice.disableProperty().setValue(Boolean.TRUE);
		programDeviceShape.disableProperty().setValue(Boolean.TRUE);
		programDeviceShape.setOpacity(0.5);
		eraseNow.disableProperty().setValue(Boolean.TRUE);
		eraseNow.setOpacity(0.5);
		verifyNow.disableProperty().setValue(Boolean.TRUE);
		productDocumentation.disableProperty().setValue(Boolean.TRUE);
		firmwareUpdate.disableProperty().setValue(Boolean.TRUE);
		btnAddConfigSetup.disableProperty().setValue(Boolean.TRUE);
		imgEditConfigurationName.disableProperty().setValue(Boolean.TRUE);

	}


	/** Enable user input for all ui controls on screen 
	 * 
	 */
	public void EnableUserInput()
	{
		// Called by the in-progress listener when a job ends; it reverses DisableUserInput, with
		// the flash rule below for erase and verify.
		backtoDevoceInfo.disableProperty().setValue(Boolean.FALSE);
		programDevice.disableProperty().setValue(Boolean.FALSE);
		programDeviceShape.disableProperty().setValue(Boolean.FALSE);
		programDeviceShape.setOpacity(1.0);
		// verifyNow and eraseNow stay disabled unless flash was chosen.
		eraseNow.disableProperty().setValue(FlashM != 1);
		eraseNow.setOpacity(1.0);
		verifyNow.disableProperty().setValue(FlashM != 1);
		productDocumentation.disableProperty().setValue(Boolean.FALSE);
		firmwareUpdate.disableProperty().setValue(Boolean.FALSE);
		btnAddConfigSetup.disableProperty().setValue(Boolean.FALSE);
		imgEditConfigurationName.disableProperty().setValue(Boolean.FALSE);

	}

	@Override
	public void initialize(URL location, ResourceBundle resources) {
		// FXMLLoader calls this after it injects the fields; it only prepares the shared hover
		// shadow, and the rest of the setup waits for InitializeUI.
		dropShadow = new DropShadow();
		dropShadow.setOffsetY(1.0);
		dropShadow.setOffsetX(1.0);
		dropShadow.setColor(Color.web("#9055a2"));

	}
}
