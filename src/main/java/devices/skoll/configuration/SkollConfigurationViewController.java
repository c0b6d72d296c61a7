/*
 * Drives a JavaFX screen that lists saved bit-stream configuration setups for one device and runs
 * program, erase and verify jobs on it. The setups live in a model that JAXB loads from and saves
 * to an XML file in the user's home settings directory; adding, renaming, commenting or deleting a
 * setup saves that model, and most of these actions then reload it into the list. Each job builds
 * a SkollConfigurator, registers this controller as its callback and starts it on a new thread.
 * iAmDone then writes progress into the selected setup, or into a standalone setup during an
 * erase, and closes the job when the action code reports success or failure. While a job runs, the
 * ConfigurationInProgress flag locks the list, this screen's controls and global input;
 * InitializeUI must run after setDeviceInfo, because it reads the device name and builds the
 * cells, bindings and listeners the handlers rely on.
 */
package devices.skoll.configuration;

import bitstream.BitStream;

import devices.devicedb.DeviceInfo;
import devices.skoll.deviceinfo.SkollDeviceInfo;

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

public class SkollConfigurationViewController implements SkollConfigurator.Callback, Initializable {

    /**
     * Device handed to every configurator and to the device info view; it is set through
     * setDeviceInfo and must be present before InitializeUI reads its name.
     */
    DeviceInfo deviceInfo;
    /**
     * Model holding the saved setups. Each reload from the XML file replaces it with a new object,
     * and the list view is pointed at the new model's list each time.
     */
    SkollconfigurationSetupModel skollConfigurationModel;
    /**
     * True while a job runs. The listener added in InitializeUI locks or unlocks input on every
     * change and copies the value into ConfigurationDisabled.
     */
    BooleanProperty ConfigurationInProgress = new SimpleBooleanProperty(false);
    /**
     * Follows ConfigurationInProgress and is the value the run button's disable binding watches,
     * so run cannot start a second job while one is active.
     */
    BooleanProperty ConfigurationDisabled = new SimpleBooleanProperty(false);
    /**
     * Starts true and is never changed in this class, so binding the run button to it keeps the
     * button disabled; the selection listener uses it when a setup's bit-stream file no longer
     * exists.
     */
    BooleanProperty RunBtnDisable = new SimpleBooleanProperty(true);

    @FXML
    private AnchorPane anchorPaneSkollConfig;

    @FXML
    ListView<SkollConfigurationSetup> listConfigurationSetup;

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
    private ImageView eraseNow;

    @FXML
    ImageView verifyNow;

    @FXML
    private Hyperlink productDocumentation;

    @FXML
    private Hyperlink firmwareUpdate;

    @FXML
    private ImageView imgEditConfigurationName;

    @FXML
    private Button btnAddConfigSetup;

    @FXML
    Label lblConfigurationName;

    @FXML
    private TextField txtConfigurationName;

    @FXML
    Label fileNamelbl;

    /**
     * Shared hover effect built in initialize; each mouse-entered handler applies it, and each
     * mouse-exited handler removes it by setting the effect to null.
     */
    DropShadow dropShadow;

    /**
     * Standalone setup created by each erase run. When no list row is selected, iAmDone writes
     * progress and action into it, and the bar and status label are bound to it.
     */
    SkollConfigurationSetup skollConfigurationSetup;

    /**
     * Set above 0 by an erase click and reset to 0 when iAmDone reports the end of that job; it
     * selects the erase messages there, checked only after verifyNowSelect.
     */
    int eraseNowSelect = 0;

    /**
     * Set above 0 by a verify click and reset to 0 when iAmDone reports finished or failed, so the
     * verify messages are shown for that one job only.
     */
    int verifyNowSelect = 0;

    /**
     * Holds the edit icon's tooltip text and also marks the edit mode: the first text means the
     * name is shown as a label, the other text means the text field is open.
     */
    String editConfigName = "Click to edit configuration name";

    @FXML
    private ImageView refresh;

    /**
     * Host layout whose center this view and the device info view take turns filling;
     * setBorderPane must supply it before the back button is used.
     */
    BorderPane borderPane;

    @FXML
    Label lblDeviceName;

    @FXML
    void btnAddConfigSetupOnAction(ActionEvent event) {

        // Opens a file dialog, wraps the chosen file in a BitStream and adds a new setup for it to
        // the model. The first filter accepts both .bin and .bit, and "All Files" allows any
        // extension.
        FileChooser bitFilechooser = new FileChooser();
        bitFilechooser.setTitle("Open Configuration Stream");
        bitFilechooser.getExtensionFilters().addAll(new FileChooser.ExtensionFilter("All Supported Bit Streams", "*.bin", "*.bit")
                , new FileChooser.ExtensionFilter("Xilinx Configuration Bit Stream", "*.bit"),
                new FileChooser.ExtensionFilter("Binary Configuration Stream", "*.bin")
                , new FileChooser.ExtensionFilter("All Files", "*.*"));

        // showOpenDialog returns null when the user cancels. The dialog is owned by a new Stage
        // rather than by this window.
        File confFile = bitFilechooser.showOpenDialog(new Stage());

        if (confFile != null) {
            SkollConfigurationSetup configSetup = new SkollConfigurationSetup((new BitStream(confFile)));

            skollConfigurationModel.AddConfigurationSetup(configSetup);
        }
        // Runs even after a cancel, so the current model is rewritten and reloaded whether or not
        // a setup was added.
        SaveConfigSetups();
        refreshConfiguration();
    }


    @FXML
    void btnRunOnMouseClicked(MouseEvent event) {

        // Programs the selected setup with erase, program and verify all switched on. Without a
        // selection it only shows a warning and starts nothing.
        configurationStatus.setVisible(true);
        statusImageView.setVisible(false);

        if (listConfigurationSetup.getSelectionModel().selectedItemProperty().get() != null) {
            // Set before the job is built so the listener locks the list and the controls for the
            // whole run, including while the configurator is being set up.
            ConfigurationInProgress.set(true);

            try {

                // These flags on the setup tell the configurator which steps to run; the verify
                // handler turns erase and program off for the same setup.
                listConfigurationSetup.getSelectionModel().getSelectedItem().setErase(true);
                listConfigurationSetup.getSelectionModel().getSelectedItem().setProgram(true);
                listConfigurationSetup.getSelectionModel().getSelectedItem().setVerify(true);

                SkollConfigurator conf = new SkollConfigurator(deviceInfo, listConfigurationSetup.getSelectionModel().selectedItemProperty().get());
                conf.InitConfigurator();
                // The callback is registered before the thread starts, so the first iAmDone call
                // already reaches this controller.
                conf.setProgressCallback(this);

                SkollConfigurationSetup selectedItem = listConfigurationSetup.getSelectionModel().getSelectedItem();

                // Binding the bar and the status label to the setup's own properties lets the
                // values written in iAmDone show up with no further code here.
                ConfigurationInProgressBar.progressProperty().bind(selectedItem.getProgress());
                ConfigurationInProgressBar.setStyle("-fx-accent: #7ab800;");

                configurationStatus.textProperty().bind(selectedItem.getActionDescription());

                // The job runs on its own thread so the JavaFX thread stays free to redraw
                // progress.
                Thread configThread = new Thread(conf);
                configThread.start();
            } catch (Exception e) {
                IFCEException.LogStackTrace(e);
                // If building or starting the job throws, the error is only logged and the flag is
                // cleared, which re-enables input through the listener.
                ConfigurationInProgress.set(false);
            }
        } else {

            Alert alert = new Alert(Alert.AlertType.WARNING, "Please select configuration.", ButtonType.OK);
            alert.showAndWait();
        }
    }

    @FXML
    void eraseNowOnMouseClicked(MouseEvent event) {

        // Erases the device with no setup attached. Unlike run and verify it needs no selection,
        // and it sets the in-progress flag before anything else.
        configurationStatus.setVisible(true);
        statusImageView.setVisible(false);
        ConfigurationInProgress.set(true);

        if (listConfigurationSetup.getSelectionModel().selectedItemProperty().get() != null) {
            // Clearing the selection makes iAmDone send progress into skollConfigurationSetup
            // instead of a list row.
            listConfigurationSetup.getSelectionModel().clearSelection();
        }
        try {

            // Built with only the device, so this configurator has no bit stream to program.
            SkollConfigurator conf = new SkollConfigurator(deviceInfo);
            conf.InitConfigurator();
            conf.setProgressCallback(this);

            // A new blank setup for each erase, so the bar and the status start from that setup's
            // own values rather than from an earlier run.
            skollConfigurationSetup = new SkollConfigurationSetup();
            ConfigurationInProgressBar.progressProperty().bind(skollConfigurationSetup.getProgress());

            configurationStatus.textProperty().bind(skollConfigurationSetup.getActionDescription());

            Thread configThread = new Thread(conf);
            // Incremented before start, so the flag is already set when the job can first report
            // back.
            eraseNowSelect = eraseNowSelect + 1;
            configThread.start();
        } catch (Exception e) {
            IFCEException.LogStackTrace(e);
            ConfigurationInProgress.set(false);
        }
    }

    @FXML
    void verifyNowOnMouseClicked(MouseEvent event) {

        // Checks the device against the selected setup's bit stream without erasing or
        // programming; without a selection it shows the same warning as run.
        configurationStatus.setVisible(true);
        statusImageView.setVisible(false);

        if (listConfigurationSetup.getSelectionModel().selectedItemProperty().get() != null) {

            ConfigurationInProgress.set(true);

            try {

                // Only the verify flag is left on, so the configurator skips the erase and
                // programming steps for this run.
                listConfigurationSetup.getSelectionModel().getSelectedItem().setErase(false);
                listConfigurationSetup.getSelectionModel().getSelectedItem().setProgram(false);
                listConfigurationSetup.getSelectionModel().getSelectedItem().setVerify(true);

                SkollConfigurator conf = new SkollConfigurator(deviceInfo, listConfigurationSetup.getSelectionModel().selectedItemProperty().get());

                conf.InitConfigurator();
                conf.setProgressCallback(this);

                SkollConfigurationSetup selectedItem = listConfigurationSetup.getSelectionModel().getSelectedItem();

                ConfigurationInProgressBar.progressProperty().bind(selectedItem.getProgress());
                ConfigurationInProgressBar.setStyle("-fx-accent: #7ab800;");

                configurationStatus.textProperty().bind(selectedItem.getActionDescription());

                Thread configThread = new Thread(conf);
                configThread.start();

                // Marks the run as a verify so iAmDone picks the verify messages; iAmDone resets
                // it to 0 when the job reports finished or failed.
                verifyNowSelect = verifyNowSelect + 1;

            } catch (Exception e) {
                IFCEException.LogStackTrace(e);
                ConfigurationInProgress.set(false);
            }
        } else {
            Alert alert = new Alert(Alert.AlertType.WARNING, "Please select configuration.", ButtonType.OK);
            alert.showAndWait();
        }
    }

    @FXML
    void backtoDevoceInfoOnAction(ActionEvent event) throws Exception {

        // Swaps this view out of the shared border pane for the device info view of the same
        // device; any exception thrown while building that view passes to the caller.
        Parent anchorPane = null;

        SkollDeviceInfo saturnDeviceInfo = new SkollDeviceInfo(deviceInfo, borderPane);
        anchorPane = saturnDeviceInfo.GetFeatureViewPane();

        borderPane.setCenter(anchorPane);
    }

    @FXML
    void productDocumentationOnAction(ActionEvent event) throws URISyntaxException, IOException {

        // Opens the product documentation page in the system browser; both the URI constructor and
        // the browse call can throw, and those exceptions pass to the caller.
        Desktop.getDesktop().browse(new URI("https://vendor.example/docs/skoll-kintex-7-fpga-module/"));
    }

    @FXML
    void onbtnEraseNowMouseEntered(MouseEvent event) {

        // Each hover pair below follows this pattern: entering applies the shared drop shadow and
        // leaving clears the effect with null.
        eraseNow.setEffect(dropShadow);
    }

    @FXML
    void onbtnEraseNowMouseExited(MouseEvent event) {

        eraseNow.setEffect(null);
    }

    @FXML
    void onbtnVerifyNowMouseEntered(MouseEvent event) {

        verifyNow.setEffect(dropShadow);
    }

    @FXML
    void onbtnVerifyNowMouseExited(MouseEvent event) {

        verifyNow.setEffect(null);
    }

    @FXML
    void onbtnRunMouseEntered(MouseEvent event) {

        btnRun.setEffect(dropShadow);
    }

    @FXML
    void onbtnRunMouseExited(MouseEvent event) {

        btnRun.setEffect(null);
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
    void onbtnRefreshMouseEntered(MouseEvent event) {

        refresh.setEffect(dropShadow);
    }

    @FXML
    void onbtnRefreshMouseExited(MouseEvent event) {

        refresh.setEffect(null);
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
    void onImgEditDeviceNameMouseEntered(MouseEvent event) {

        imgEditConfigurationName.setEffect(dropShadow);
        // A new tooltip is installed on every hover, so its text follows the current
        // editConfigName and shows the hint for the mode in force.
        Tooltip.install(imgEditConfigurationName, new Tooltip(editConfigName));
    }

    @FXML
    void onImgEditDeviceNameMouseExited(MouseEvent event) {

        imgEditConfigurationName.setEffect(null);
    }

    @FXML
    void onImgEditDeviceNameClick(MouseEvent event) {

        // Does nothing without a selected row. Example: with row 2 selected and the label showing,
        // the first click opens the text field filled with row 2's name; the second click stores
        // the typed name into row 2, saves and reloads.
        if (listConfigurationSetup.getSelectionModel().getSelectedIndex() >= 0) {
            // The tooltip text doubles as the mode flag: the "Click to edit" text means the field
            // is currently closed.
            if (editConfigName.equals("Click to edit configuration name")) {
                txtConfigurationName.setVisible(true);
                lblConfigurationName.setVisible(false);

                txtConfigurationName.setText(listConfigurationSetup.getItems().get(listConfigurationSetup.getSelectionModel().getSelectedIndex()).getBitStreamconfigName());
                txtConfigurationName.requestFocus();
                // The icon changes to an enter image while the field is open; it goes back to the
                // pencil when the name is saved or the edit is cancelled.
                imgEditConfigurationName.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/enter.png")));

                editConfigName = "Press Enter to save configuration name";

            } else {
                lblConfigurationName.setText(txtConfigurationName.getText());
                txtConfigurationName.setVisible(false);
                lblConfigurationName.setVisible(true);

                // The new name is written into the list item itself before the model calls and the
                // save, so the written XML carries the new name.
                listConfigurationSetup.getItems().get(listConfigurationSetup.getSelectionModel().getSelectedIndex()).setBitStreamconfigName(lblConfigurationName.getText());


                skollConfigurationModel.AddConfigurationSetup(listConfigurationSetup.getItems().get(listConfigurationSetup.getSelectionModel().getSelectedIndex()));
                imgEditConfigurationName.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Pencil Icon.png")));

                skollConfigurationModel.RemoveConfigurationSetup(listConfigurationSetup.getItems().get(listConfigurationSetup.getSelectionModel().getSelectedIndex()));

                // The save and reload come after the model calls, so the list shown afterwards is
                // rebuilt from what was written to the XML file.
                SaveConfigSetups();
                refreshConfiguration();

                editConfigName = "Click to edit configuration name";
            }
        }
    }

    @FXML
    void onConfigNameKeyPressed(KeyEvent e) {
        // Escape closes the field without copying its text, so the stored name is unchanged. Other
        // keys are left to the text field.
        if (e.getCode().toString() == "ESCAPE") {
            txtConfigurationName.setVisible(false);
            lblConfigurationName.setVisible(true);
            imgEditConfigurationName.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Pencil Icon.png")));

            editConfigName = "Click to edit configuration name";
        }
    }

    @FXML
    void OntxtDeviceNameAction(ActionEvent event) {

        // Pressing Enter in the name field saves the name the same way as the second icon click.
        // It reads the selected index without checking it, so a row must be selected while the
        // field is open.
        lblConfigurationName.setText(txtConfigurationName.getText());
        txtConfigurationName.setVisible(false);
        lblConfigurationName.setVisible(true);

        listConfigurationSetup.getItems().get(listConfigurationSetup.getSelectionModel().getSelectedIndex()).setBitStreamconfigName(lblConfigurationName.getText());

        skollConfigurationModel.AddConfigurationSetup(listConfigurationSetup.getItems().get(listConfigurationSetup.getSelectionModel().getSelectedIndex()));
        imgEditConfigurationName.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Pencil Icon.png")));

        skollConfigurationModel.RemoveConfigurationSetup(listConfigurationSetup.getItems().get(listConfigurationSetup.getSelectionModel().getSelectedIndex()));

        SaveConfigSetups();
        refreshConfiguration();

        editConfigName = "Click to edit configuration name";
    }

    @FXML
    void refreshOnMouseClicked(MouseEvent event) {
        // A reload is refused while a job runs, because a reload puts new setup objects in the
        // list while the bar and the status label stay bound to the old one.
        if (!ConfigurationInProgress.get()) {
            refreshConfiguration();
        }
    }

    /**
     * Must be called before InitializeUI, which reads the device name from this value.
     */
    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setBorderPane(BorderPane borderPane) {
        this.borderPane = borderPane;
    }

    //Save the Configuration setups
    public void SaveConfigSetups() {
        try {
            JAXBContext context = JAXBContext.newInstance(SkollconfigurationSetupModel.class);
            Marshaller marshaller = context.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

            // The path uses the same settings directory that InitializeUI and
            // refreshConfiguration create. A failure is only logged.
            marshaller.marshal(skollConfigurationModel, new File(System.getProperty("user.home") + "/.vendorapp/ifce/SkollConfigurationSetups.xml"));

        } catch (Exception e) {
            IFCEException.LogStackTrace(e);
        }
    }

    public void InitializeUI() {

        // Starting state: the status text, status icon and name field are hidden, and verify stays
        // dimmed and disabled until a row's radio button is picked.
        configurationStatus.setVisible(false);
        statusImageView.setVisible(false);
        txtConfigurationName.setVisible(false);

        verifyNow.setDisable(true);
        verifyNow.setOpacity(0.5);

        // Throws if setDeviceInfo was not called first.
        lblDeviceName.setText(deviceInfo.getDeviceName());
		
		//Settings directory creation.
		File settingsDir = new File(System.getProperty("user.home") + "/.vendorapp/ifce/");
        // mkdirs also creates any missing parent folders. Its false return is ignored, and only a
        // SecurityException is logged.
        if(!settingsDir.exists()){
            try{
                settingsDir.mkdirs();
            }
			catch(SecurityException e){ 
				IFCEException.LogStackTrace(e);
			}        
        }
		

        File SkollConfigurationSetups = new File(System.getProperty("user.home") + "/.vendorapp/ifce/SkollConfigurationSetups.xml");
        // When the file is missing, or cannot be read, the screen starts with an empty model, so a
        // bad file does not block the view; the next save writes over it.
        if (SkollConfigurationSetups.exists()) {

            try {

                JAXBContext context = JAXBContext.newInstance(SkollconfigurationSetupModel.class);
                Unmarshaller unmarshaller = context.createUnmarshaller();

                skollConfigurationModel = (SkollconfigurationSetupModel) unmarshaller.unmarshal(SkollConfigurationSetups);

            } catch (Exception e) {
                IFCEException.LogStackTrace(e);
                skollConfigurationModel = new SkollconfigurationSetupModel();
            }

        } else {
            skollConfigurationModel = new SkollconfigurationSetupModel();
        }

        ObservableList<SkollConfigurationSetup> configurationSetupList = skollConfigurationModel.GetConfigurationSetupList();
        // refreshConfiguration repeats this setItems call, because every read of the file produces
        // a new model.
        listConfigurationSetup.setItems(configurationSetupList);

        // One toggle group shared by all cells keeps at most one radio button checked, matching
        // the list's single selection.
        final ToggleGroup group = new ToggleGroup();
        listConfigurationSetup.setCellFactory(new Callback<ListView<SkollConfigurationSetup>,
                ListCell<SkollConfigurationSetup>>() {
            @Override
            public ListCell<SkollConfigurationSetup> call(ListView<SkollConfigurationSetup> listView) {

                @SuppressWarnings("rawtypes")
                ListCell<SkollConfigurationSetup> configSetupCell = new ListCell<SkollConfigurationSetup>() {

                    RadioButton cellRadioButton;

                    protected void updateItem(SkollConfigurationSetup item, boolean empty) {
                        super.updateItem(item, empty);
                        // Cells are reused for other items, so the old radio button leaves the
                        // group first; otherwise a stale button in a recycled cell could keep or
                        // take the selection.
                        if (cellRadioButton != null) {
                            cellRadioButton.setToggleGroup(null);
                            cellRadioButton = null;
                        }
                        // Empty or null rows go to the else branch, which clears the text and
                        // graphic so a reused cell shows nothing.
                        if (!empty && (item != null)) {

                            @SuppressWarnings("rawtypes")
                            ListCell cell = this;

                            HBox leftHBox = new HBox();
                            HBox rightHBox = new HBox();

                            RadioButton selectRadioButton = new RadioButton();
                            cellRadioButton = selectRadioButton;
                            selectRadioButton.setMinWidth(30);
                            selectRadioButton.setMinHeight(30);
                            selectRadioButton.setToggleGroup(group);
                            // The radio starts checked only for the currently selected item, so
                            // cells rebuilt after scrolling or a reload keep the visible choice.
                            selectRadioButton.setSelected(item == listConfigurationSetup.getSelectionModel().getSelectedItem());
                            selectRadioButton.setStyle("-fx-selected-color: red;");


                            selectRadioButton.selectedProperty().addListener(new ChangeListener<Boolean>() {

                                @Override
                                public void changed(ObservableValue<? extends Boolean> obs,
                                                    Boolean wasPreviouslySelected, Boolean isNowSelected) {

                                    if (isNowSelected) {
                                        // Checking a radio selects that row in the list, which
                                        // fires the selection listener. It then shows the item's
                                        // name and file name and enables verify.
                                        listConfigurationSetup.getSelectionModel().select(cell.getIndex());
                                        {

                                            lblConfigurationName.setText(item.getBitStreamconfigName());
                                            fileNamelbl.setText("File name: " + item.getBitStreamFileName());

                                            verifyNow.setDisable(false);
                                            verifyNow.setOpacity(1.0);
                                        }
                                    }
                                }
                            });


                            Label lblSetupname = new Label();
                            lblSetupname.setMinWidth(USE_COMPUTED_SIZE);
                            lblSetupname.setMaxWidth(USE_COMPUTED_SIZE);
                            // Bound, so a rename written into the setup's name property updates
                            // the row without rebuilding the cell.
                            lblSetupname.textProperty().bind(item.getBitStreamconfigNameProperty());
                            lblSetupname.getStyleClass().add("Saturn-16bit");


                            ImageView commentsImageView = new ImageView();
                            commentsImageView.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Comment Icon.png")));
                            commentsImageView.setFitHeight(10);
                            commentsImageView.setFitWidth(12);

                            HBox.setHgrow(commentsImageView, Priority.ALWAYS);
                            leftHBox.setAlignment(Pos.CENTER_RIGHT);

                            Label SeeComments = new Label("See comments");
                            SeeComments.setOpacity(.7);
                            SeeComments.setStyle("-fx-font-family: Roboto; -fx-font-size: 12px; -fx-font-weight: 300; -fx-font-style: normal; -fx-text-fill: #606571;");


                            commentsImageView.setOnMouseClicked(new EventHandler<MouseEvent>() {
                                @Override
                                public void handle(MouseEvent event) {
                                    // The dialog is opened for the list's selected setup, not for
                                    // the row whose icon was clicked; without a selection the
                                    // click does nothing.
                                    final SkollConfigurationSetup selectedItem = listConfigurationSetup.getSelectionModel().getSelectedItem();

                                    if (selectedItem != null) {
                                        Stage stage = new Stage();
                                        stage.setTitle("Comments: " + selectedItem.getBitStreamconfigName());

                                        BorderPane bp = new BorderPane();

                                        HBox hBox = new HBox();
                                        hBox.setStyle("-fx-background-color: white; -fx-border-color: #bfbfbf;");

                                        StackPane sp = new StackPane();

                                        // The text field and the label are stacked in one pane
                                        // with one visible at a time. Clicking the label opens the
                                        // field, and Enter or Escape returns to the label.
                                        final TextField txtComments = new TextField();
                                        txtComments.setVisible(false);
                                        txtComments.setMinWidth(650);
                                        txtComments.setMinHeight(45);
                                        txtComments.setStyle("-fx-background-color: white; -fx-border-color: #007db8; -fx-font-family: Roboto; -fx-font-size: 14px;");

                                        final Label lbl = new Label(selectedItem.getComments());
                                        lbl.setStyle("-fx-background-color: white; -fx-border-color: #007db8; -fx-font-family: Roboto; -fx-font-size: 14px;");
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
                                                // Enter shows the typed text, writes it into the
                                                // setup and saves the whole model; the dialog stays
                                                // open for more edits.
                                                if (ke.getCode().equals(KeyCode.ENTER)) {
                                                    lbl.setVisible(true);
                                                    txtComments.setVisible(false);

                                                    lbl.setText(txtComments.getText());
                                                    // The comment is written to the setup the dialog was
                                                    // opened for before the model is saved, so the XML
                                                    // carries the new text.
                                                    selectedItem.setComments(txtComments.getText());


                                                    SaveConfigSetups();
                                                }
                                                // Escape returns to the label without touching the
                                                // stored comment, and the label keeps its earlier
                                                // text.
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

                                        // This trash icon clears the comment to an empty string,
                                        // saves and closes the dialog. The setup itself stays; the
                                        // row's own trash icon is the one that deletes setups.
                                        ImageView deleteImageView = new ImageView(new Image(getClass().getResourceAsStream("/ifce/graphics/Trash Icon.png")));
                                        deleteImageView.setOnMouseClicked(new EventHandler<MouseEvent>() {
                                            @Override
                                            public void handle(MouseEvent e) {

                                                selectedItem.setComments("");

                                                SaveConfigSetups();
                                                stage.close();

                                            }
                                        });

                                        hBox.setSpacing(10);
                                        hBox.getChildren().addAll(sp, deleteImageView);
                                        hBox.setAlignment(Pos.TOP_CENTER);
                                        hBox.setPadding(new Insets(30, 10, 10, 10));
                                        //comments HBox

                                        HBox mainHBox = new HBox();
                                        mainHBox.setSpacing(10);

                                        HBox leftHBoxInner = new HBox();
                                        ImageView commentsIconView = new ImageView(new Image(getClass().getResourceAsStream("/ifce/graphics/Comments Icon.png")));

                                        Label configNameLabel = new Label("Comments: " + selectedItem.getBitStreamconfigName());
                                        configNameLabel.setStyle("-fx-text-fill: #FFFFFF; -fx-font-size: 25px");

                                        leftHBoxInner.setSpacing(10);
                                        leftHBoxInner.setPadding(new Insets(10, 10, 10, 10));
                                        leftHBoxInner.getChildren().addAll(commentsIconView, configNameLabel);
                                        HBox.setHgrow(leftHBoxInner, Priority.ALWAYS);
                                        leftHBoxInner.setAlignment(Pos.CENTER_LEFT);

                                        HBox rightHBoxInner = new HBox();
                                        rightHBoxInner.setSpacing(10);
                                        rightHBoxInner.setPadding(new Insets(10, 10, 10, 10));

                                        ImageView closeImageView = new ImageView(new Image(getClass().getResourceAsStream("/ifce/graphics/Close Window Icon.png")));
                                        // The stage is transparent and has no window frame, so
                                        // this icon is the dialog's own way to close.
                                        closeImageView.setOnMouseClicked(new EventHandler<MouseEvent>() {
                                            @Override
                                            public void handle(MouseEvent e) {

                                                stage.close();
                                            }
                                        });
                                        rightHBoxInner.getChildren().add(closeImageView);
                                        HBox.setHgrow(rightHBoxInner, Priority.ALWAYS);
                                        rightHBoxInner.setAlignment(Pos.CENTER_RIGHT);

                                        mainHBox.getChildren().add(leftHBoxInner);
                                        mainHBox.getChildren().add(rightHBoxInner);
                                        mainHBox.setMinWidth(700);
                                        mainHBox.setMinHeight(20);
                                        mainHBox.setPadding(new Insets(10, 10, 10, 10));
                                        mainHBox.setStyle("-fx-background-color: #007db8");

                                        bp.setTop(mainHBox);
                                        bp.setCenter(hBox);

                                        // Fixed 750 by 350 scene; the header row's 700-pixel
                                        // minimum width and the 650-pixel comment field fit inside
                                        // it.
                                        stage.setScene(new Scene(bp, 750, 350));
                                        stage.getIcons().add(new Image(getClass().getResourceAsStream("/ifce/graphics/Comment Icon.png")));
                                        stage.initStyle(StageStyle.TRANSPARENT);
                                        stage.show();
                                    }
                                }

                            });
                            leftHBox.getChildren().addAll(selectRadioButton, lblSetupname, commentsImageView,SeeComments);

                            Label statusLabel = new Label();
                            HBox.setHgrow(statusLabel, Priority.ALWAYS);
                            rightHBox.setAlignment(Pos.CENTER_RIGHT);
                            statusLabel.setStyle("-fx-font-size: 16px; -fx-text-fill: black;");

                            // The row's status text follows the setup's action description, which
                            // iAmDone updates during a run and after it ends.
                            statusLabel.textProperty().bind(item.getActionDescription());


                            ImageView satusImageView = new ImageView();
                            satusImageView.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Green Check Icon.png")));
                            satusImageView.setFitWidth(20);
                            satusImageView.setFitHeight(20);

                            // This binding replaces the green check set just above, so the row
                            // shows whatever image the setup's path holds; for example, the error
                            // icon after a failed verify.
                            satusImageView.imageProperty().bind(item.getPath().imageProperty());


                            ImageView deleteImageView = new ImageView();
                            deleteImageView.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Trash Icon.png")));
                            deleteImageView.setFitWidth(12);
                            deleteImageView.setFitHeight(15);

                            deleteImageView.setOnMouseClicked(new EventHandler<MouseEvent>() {
                                @Override
                                public void handle(MouseEvent event) {
                                    // Deletes the list's selected setup, not necessarily this
                                    // row's, and then saves. The reload runs even when nothing was
                                    // selected.
                                    SkollConfigurationSetup selectedItem = listConfigurationSetup.getSelectionModel().getSelectedItem();

                                    if (selectedItem != null) {
                                        skollConfigurationModel.RemoveConfigurationSetup(selectedItem);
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

                            BorderPane borderPane = new BorderPane();
                            borderPane.setRight(rightHBox);
                            borderPane.setLeft(leftHBox);

                            // The border draws a divider line between rows.
                            setStyle("-fx-border-color: #e9ebed;");
                            setGraphic(borderPane);
                        } else {
                            setText(null);
                            setGraphic(null);
                        }
                    }
                };
                return configSetupCell;
            }
        });

        // Initial rule: run is disabled while no row is selected or while a job runs. The
        // selection listener below replaces this binding once a row is chosen.
        btnRun.disableProperty().bind(Bindings.or(Bindings.isEmpty(listConfigurationSetup.getSelectionModel().getSelectedItems()), ConfigurationDisabled));
        ConfigurationInProgress.addListener(new ChangeListener<Boolean>() {
            public void changed(ObservableValue<? extends Boolean> ob, Boolean oldVal, Boolean newVal) {
                // Locks this list, the screen's other controls and global input while a job runs,
                // and undoes all three when it ends; ConfigurationDisabled is set last so the run
                // button follows.
                if (newVal) {
                    listConfigurationSetup.setMouseTransparent(true);
                    IfceUtil.getInstance().DisableGlobalUserInput();
                    DisableUserInput();
                } else {
                    listConfigurationSetup.setMouseTransparent(false);
                    IfceUtil.getInstance().EnableGlobalUserInput();
                    EnableUserInput();
                }
                ConfigurationDisabled.set(newVal);
            }
        });

        listConfigurationSetup.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<SkollConfigurationSetup>() {
            @Override
            public void changed(ObservableValue<? extends SkollConfigurationSetup> ob, SkollConfigurationSetup oldVal, SkollConfigurationSetup newVal) {
                if (newVal != null) {
                    // Picks the run button's binding by whether the setup's file still exists.
                    // Example: if a setup's .bit file was deleted, run binds to RunBtnDisable and
                    // stays disabled; if the file exists, run binds to ConfigurationDisabled and
                    // is enabled unless a job runs.
                    if (newVal.getBitStreamAbsoluteFilePath() != null) {
                        File bitStreamFile = new File(newVal.getBitStreamAbsoluteFilePath());
                        if (bitStreamFile.exists()) {
                            btnRun.disableProperty().bind(ConfigurationDisabled);
                            // Cleared here so a fresh selection with an existing file starts with
                            // run enabled.
                            ConfigurationDisabled.set(false);
                        } else {
                            btnRun.disableProperty().bind(RunBtnDisable);
                        }
                        // Hides the last job's status so it is not shown against the newly picked
                        // setup.
                        configurationStatus.setVisible(false);
                        statusImageView.setVisible(false);
                    }
                }
            }
        });
    }

    //Reload the configuration list from the saved setups.
    public void refreshConfiguration() {
        // Rereads the XML file into a new model and points the list at that model's list. Unlike
        // InitializeUI, an unreadable file leaves the earlier model in place and is only logged.
        File settingsDir = new File(System.getProperty("user.home") + "/.vendorapp/ifce/");
        if (!settingsDir.exists()) {
            try {
                settingsDir.mkdirs();
            } catch (SecurityException e) {
                IFCEException.LogStackTrace(e);
            }
        }

        File SkollConfigurationSetups = new File(System.getProperty("user.home") + "/.vendorapp/ifce/SkollConfigurationSetups.xml");
        if (SkollConfigurationSetups.exists()) {

            try {

                JAXBContext context = JAXBContext.newInstance(SkollconfigurationSetupModel.class);
                Unmarshaller unmarshaller = context.createUnmarshaller();

                skollConfigurationModel = (SkollconfigurationSetupModel) unmarshaller.unmarshal(SkollConfigurationSetups);

            } catch (Exception e) {
                IFCEException.LogStackTrace(e);
            }

        } else {
            // A missing file gives an empty list, for example after the settings file is removed
            // outside the program.
            skollConfigurationModel = new SkollconfigurationSetupModel();
        }

        ObservableList<SkollConfigurationSetup> configurationSetupList = skollConfigurationModel.GetConfigurationSetupList();

        listConfigurationSetup.setItems(configurationSetupList);
    }

    @Override
    public void iAmDone(int Action, int Progress) {
        // Progress and action go to the selected setup or, when nothing is selected as during an
        // erase, to the standalone setup made by eraseNowOnMouseClicked.
        if (listConfigurationSetup.getSelectionModel().selectedItemProperty().get() != null) {
            listConfigurationSetup.getSelectionModel().selectedItemProperty().get().setProgress(Progress);
            listConfigurationSetup.getSelectionModel().selectedItemProperty().get().setAction(Action);
        } else {
            skollConfigurationSetup.setProgress(Progress);
            skollConfigurationSetup.setAction(Action);
        }

        // Action 4: operation finished, Action 5: operation failed
        if (Action == 4 || Action == 5) {
            // Clearing the flag here re-enables input through the listener before the result is
            // shown.
            ConfigurationInProgress.set(false);
            if (Action == 4) {
                configurationStatus.setVisible(true);
                statusImageView.setVisible(true);

                // Message choice: verify comes first, then erase, otherwise a full configuration.
                // Each counter is reset to 0 once used, so the next job starts with no mode
                // carried over.
                if (verifyNowSelect > 0) {
                    listConfigurationSetup.getSelectionModel().selectedItemProperty().get().getActionDescription().setValue("Verify completed!");
                    configurationStatus.textProperty().bind(listConfigurationSetup.getSelectionModel().selectedItemProperty().get().getActionDescription());
                    configurationStatus.setStyle("-fx-text-fill: #7ab800;");
                    statusImageView.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Green Check Icon.png")));
                    verifyNowSelect = 0;
                } else {
                    if (eraseNowSelect > 0) {
                        // An erase has no selected setup, so the status label binds to a fixed
                        // string property instead of a setup's description.
                        StringProperty StringName = new SimpleStringProperty("Erase completed!");
                        configurationStatus.textProperty().bind(StringName);
                        configurationStatus.setStyle("-fx-text-fill: #7ab800;");
                        statusImageView.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Green Check Icon.png")));
                        eraseNowSelect = 0;
                    } else {
                        listConfigurationSetup.getSelectionModel().selectedItemProperty().get().getActionDescription().setValue("Configuration completed!");
                        configurationStatus.textProperty().bind(listConfigurationSetup.getSelectionModel().selectedItemProperty().get().getActionDescription());
                        configurationStatus.setStyle("-fx-text-fill: #7ab800;");
                        statusImageView.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Green Check Icon.png")));
                    }
                }

                // On success the progress is set to 100 and the bar is rebound to the same setup,
                // so it stays full in the success color.
                if (listConfigurationSetup.getSelectionModel().selectedItemProperty().get() != null) {
                    listConfigurationSetup.getSelectionModel().selectedItemProperty().get().setProgress(100);
                    ConfigurationInProgressBar.progressProperty().bind(listConfigurationSetup.getSelectionModel().selectedItemProperty().get().getProgress());
                    ConfigurationInProgressBar.setStyle("-fx-accent: #7ab800;");
                } else {
                    skollConfigurationSetup.setProgress(100);
                    ConfigurationInProgressBar.progressProperty().bind(skollConfigurationSetup.getProgress());
                    ConfigurationInProgressBar.setStyle("-fx-accent: #7ab800;");
                }
            } else if (Action == 5) {
                // Failures pick their messages the same way; verify and configuration failures
                // also set the row's icon to the error image through setPath.
                statusImageView.setVisible(true);
                configurationStatus.setVisible(true);

                if (verifyNowSelect > 0) {
                    listConfigurationSetup.getSelectionModel().selectedItemProperty().get().getActionDescription().setValue("Verify failed!");
                    configurationStatus.textProperty().bind(listConfigurationSetup.getSelectionModel().selectedItemProperty().get().getActionDescription());
                    configurationStatus.setStyle("-fx-text-fill: red;");
                    statusImageView.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Error Configuration Icon.png")));
                    listConfigurationSetup.getSelectionModel().selectedItemProperty().get().setPath(new Image(getClass().getResource("/ifce/graphics/Error Configuration Icon.png").toExternalForm()));
                    verifyNowSelect = 0;
                } else {

                    if (eraseNowSelect > 0) {
                        StringProperty StringName = new SimpleStringProperty("Erase failed!");

                        configurationStatus.textProperty().bind(StringName);
                        configurationStatus.setStyle("-fx-text-fill: red;");
                        statusImageView.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Error Configuration Icon.png")));

                        eraseNowSelect = 0;
                    } else {

                        StringProperty StringName = new SimpleStringProperty("Configuration failed!");

                        configurationStatus.textProperty().bind(StringName);
                        configurationStatus.setStyle("-fx-text-fill: red;");
                        statusImageView.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Error Configuration Icon.png")));
                        listConfigurationSetup.getSelectionModel().selectedItemProperty().get().setPath(new Image(getClass().getResource("/ifce/graphics/Error Configuration Icon.png").toExternalForm()));
                    }
                }

                // The bar is filled to 100 on failure as well, but shown in red.
                if (listConfigurationSetup.getSelectionModel().selectedItemProperty().get() != null) {
                    listConfigurationSetup.getSelectionModel().selectedItemProperty().get().setProgress(100);
                    ConfigurationInProgressBar.progressProperty().bind(listConfigurationSetup.getSelectionModel().selectedItemProperty().get().getProgress());
                    ConfigurationInProgressBar.setStyle("-fx-accent: red;");
                } else {
                    skollConfigurationSetup.setProgress(100);
                    ConfigurationInProgressBar.progressProperty().bind(skollConfigurationSetup.getProgress());
                    ConfigurationInProgressBar.setStyle("-fx-accent: red;");
                }
            }
        }
    }

    /**
     * Empty: progress reaches this controller through iAmDone instead.
     */
    @Override
    public void prog_update(int action, double Progress) {
    }

    /**
     * Disables this screen's buttons and links during a job and dims the program shape and the
     * erase icon to half opacity; EnableUserInput reverses each of these changes.
     */
    public void DisableUserInput() {
        backtoDevoceInfo.disableProperty().setValue(Boolean.TRUE);
        programDevice.disableProperty().setValue(Boolean.TRUE);
        programDeviceShape.disableProperty().setValue(Boolean.TRUE);
        programDeviceShape.setOpacity(.5);
        eraseNow.disableProperty().setValue(Boolean.TRUE);
        eraseNow.setOpacity(.5);
        verifyNow.disableProperty().setValue(Boolean.TRUE);
        productDocumentation.disableProperty().setValue(Boolean.TRUE);
        firmwareUpdate.disableProperty().setValue(Boolean.TRUE);
        btnAddConfigSetup.disableProperty().setValue(Boolean.TRUE);
        imgEditConfigurationName.disableProperty().setValue(Boolean.TRUE);

    }

    public void EnableUserInput() {
        backtoDevoceInfo.disableProperty().setValue(Boolean.FALSE);
        programDevice.disableProperty().setValue(Boolean.FALSE);
        programDeviceShape.disableProperty().setValue(Boolean.FALSE);
        programDeviceShape.setOpacity(1);
        eraseNow.disableProperty().setValue(Boolean.FALSE);
        eraseNow.setOpacity(1);
        // Verify is re-enabled here even if no row is selected.
        verifyNow.disableProperty().setValue(Boolean.FALSE);
        productDocumentation.disableProperty().setValue(Boolean.FALSE);
        firmwareUpdate.disableProperty().setValue(Boolean.FALSE);
        btnAddConfigSetup.disableProperty().setValue(Boolean.FALSE);
        imgEditConfigurationName.disableProperty().setValue(Boolean.FALSE);

    }

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        // FXMLLoader calls this after injecting the fields and before InitializeUI. It only builds
        // the shared drop shadow, offset one pixel right and down, used by the hover handlers.
        dropShadow = new DropShadow();
        dropShadow.setOffsetY(1.0);
        dropShadow.setOffsetX(1.0);
        dropShadow.setColor(Color.web("#9055a2"));
    }
}
