/*
 * Drives a JavaFX screen that keeps a list of configuration setups for a Saturn board, each
 * wrapping a .bit or .bin bitstream, and runs erase, program and verify jobs on the device in a
 * background thread. The setups live in a model that JAXB reads from and writes to an XML file
 * under the user's home directory. UpdateDeviceDetails loads that model and wires the list cells
 * and bindings, SaveConfigSetups writes it back, and refreshConfiguration reloads it into the
 * list. The run, verify and erase handlers each build a SaturnConfigurator, register this
 * controller as its callback and start it on a new thread; iAmDone then feeds progress and action
 * codes into the bound setup, and on code 4 or 5 it ends the job and shows a success or failure
 * message. The ConfigurationInProgress flag is the shared lock that stops input while a job runs,
 * and the host must call setDeviceInfo and setBorderPane before UpdateDeviceDetails.
 */
package devices.saturn.configuration;

import bitstream.BitStream;

import devices.devicedb.DeviceInfo;
import devices.saturn.deviceinfo.SaturnDeviceInfo;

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
 * Controller wired from FXML. It implements Initializable so the shared hover shadow exists before
 * any handler runs, and SaturnConfigurator.Callback so a running configurator can report back
 * through iAmDone.
 */
public class SaturnConfigurationViewController implements
        SaturnConfigurator.Callback, Initializable {

    /**
     * Device that jobs target. UpdateDeviceDetails reads its name and every SaturnConfigurator
     * receives it, so it must be set before either is used.
     */
    private DeviceInfo deviceInfo;
    /**
     * Current setup model. Each read of the XML replaces it with a new object, and the list view's
     * items are then reset to that object's list.
     */
    SaturnconfigurationSetupModel saturnConfigurationModel;
    /**
     * True while a job runs. Its listener locks the list and the other inputs and copies the value
     * into ConfigurationDisabled.
     */
    BooleanProperty ConfigurationInProgress = new SimpleBooleanProperty(false);
    /**
     * Mirror of ConfigurationInProgress that the Run button's disable binding follows.
     */
    BooleanProperty ConfigurationDisabled = new SimpleBooleanProperty(false);
    /**
     * Disable source for Run when the selected setup's bitstream file is missing. It starts true
     * and this class never clears it, so Run stays disabled for such a setup.
     */
    BooleanProperty RunBtnDisable = new SimpleBooleanProperty(true);
    @FXML
    private AnchorPane anchorPaneSaturnConfig;
    @FXML
    ListView<SaturnConfigurationSetup> listConfigurationSetup;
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
     * Shared hover effect created in initialize. Each mouse-entered handler applies it and the
     * matching exited handler removes it.
     */
    DropShadow dropShadow;
    /**
     * Setup created by the erase handler with no bitstream. When nothing is selected, iAmDone
     * writes progress and action into it so the bar and status label still move.
     */
    SaturnConfigurationSetup saturnConfigurationSetup;
    /**
     * Counters that tell iAmDone which kind of job finished; each is reset to 0 once its result
     * has been shown.
     */
    int eraseNowSelect = 0;
    int verifyNowSelect = 0;
    /**
     * Serves both as tooltip text and as the edit-mode flag: the click prompt means the name label
     * is showing, and the Enter prompt means the text field is open.
     */
    String editConfigName = "Click to edit configuration name";
    @FXML
    Label lblDeviceName;
    @FXML
    private ImageView refresh;

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * Host layout whose center the back button replaces; it must be set before
     * backtoDevoceInfoOnAction runs.
     */
    BorderPane borderPane;

    public void setBorderPane(BorderPane borderPane) {
        this.borderPane = borderPane;
    }

    /**
     * Lets the user pick a bitstream, wraps it in a new setup, adds it to the model, writes the
     * model to disk and reloads the list. If the dialog is cancelled, no setup is added, but the
     * save and reload still run and rewrite the current model unchanged.
     */
    @FXML
    void btnAddConfigSetupOnAction(ActionEvent event) {

        FileChooser bitFilechooser = new FileChooser();
        bitFilechooser.setTitle("Open Configuration Stream");

        // The first filter is the default, so .bin and .bit files both show at once; All Files
        // passes any extension on to BitStream.
        bitFilechooser.getExtensionFilters().addAll(
                new FileChooser.ExtensionFilter("All Supported Bit Streams", "*.bin", "*.bit"),
                new FileChooser.ExtensionFilter("Xilinx Configuration Bit Stream", "*.bit"),
                new FileChooser.ExtensionFilter("Binary Configuration Stream", "*.bin"),
                new FileChooser.ExtensionFilter("All Files", "*.*"));

        // A new Stage that is never shown serves as the dialog owner.
        Stage s = new Stage();
        File confFile = bitFilechooser.showOpenDialog(s);
        if (confFile != null) {
            SaturnConfigurationSetup configSetup
                    = new SaturnConfigurationSetup(new BitStream(confFile));
            saturnConfigurationModel.AddConfigurationSetup(configSetup);
        }

        SaveConfigSetups();
        refreshConfiguration();
    }

    /**
     * Full job on the selected setup: it is flagged for erase, program and verify, and a
     * configurator then runs on a background thread. With nothing selected, only a warning appears
     * and no job state changes.
     */
    @FXML
    void btnRunOnMouseClicked(MouseEvent event) {
        configurationStatus.setVisible(true);
        statusImageView.setVisible(false);
        if (listConfigurationSetup.getSelectionModel().selectedItemProperty().get() != null) {
            // Set before the try so the listener locks input at once; the catch clears it again if
            // setup or thread start fails.
            ConfigurationInProgress.set(true);
            try {
                ((SaturnConfigurationSetup) listConfigurationSetup.getSelectionModel().getSelectedItem()).setErase(true);
                ((SaturnConfigurationSetup) listConfigurationSetup.getSelectionModel().getSelectedItem()).setProgram(true);
                ((SaturnConfigurationSetup) listConfigurationSetup.getSelectionModel().getSelectedItem()).setVerify(true);

                // The configurator receives the same setup object whose three flags were just set.
                SaturnConfigurator conf = new SaturnConfigurator(
                        deviceInfo,
                        (SaturnConfigurationSetup) listConfigurationSetup.getSelectionModel()
                        .selectedItemProperty().get());

                conf.InitConfigurator();
                // Registered before the thread starts, so reports from the run reach iAmDone.
                conf.setProgressCallback(this);

                SaturnConfigurationSetup selectedItem = listConfigurationSetup
                        .getSelectionModel().getSelectedItem();

                // The bar and status label follow the setup's own properties, so the values
                // iAmDone writes into the setup show without further calls.
                ConfigurationInProgressBar.progressProperty().bind(selectedItem.getProgress());
                ConfigurationInProgressBar.setStyle("-fx-accent: #7ab800;");
                configurationStatus.textProperty().bind(selectedItem.getActionDescription());

                // The job runs on its own thread instead of the FX event thread that calls this
                // handler.
                Thread configThread = new Thread(conf);
                configThread.start();

            } catch (Exception e) {
                IFCEException.LogStackTrace(e);
                ConfigurationInProgress.set(false);
            }

        } else {

            // showAndWait blocks this handler until the warning is closed.
            Alert alert = new Alert(Alert.AlertType.WARNING, "Please select configuration.", ButtonType.OK);
            alert.showAndWait();
        }
    }

    /**
     * Erases the device without any setup. It clears the list selection so that iAmDone routes
     * progress into the fresh saturnConfigurationSetup, and it bumps eraseNowSelect so the finish
     * message reads as an erase.
     */
    @FXML
    void eraseNowOnMouseClicked(MouseEvent event) {
        configurationStatus.setVisible(true);
        statusImageView.setVisible(false);
        // Unlike the run and verify handlers, this locks input before checking anything, because
        // an erase needs no selection.
        ConfigurationInProgress.set(true);
        if (!(listConfigurationSetup.getSelectionModel().selectedItemProperty().get() == null)) {
            listConfigurationSetup.getSelectionModel().clearSelection();
        }
        try {
            // Built from the device alone; no bitstream is passed.
            SaturnConfigurator conf = new SaturnConfigurator(deviceInfo);

            conf.InitConfigurator();
            conf.setProgressCallback(this);
            saturnConfigurationSetup = new SaturnConfigurationSetup();

            ConfigurationInProgressBar.progressProperty().bind(saturnConfigurationSetup.getProgress());
            configurationStatus.textProperty().bind(saturnConfigurationSetup.getActionDescription());
            Thread configThread = new Thread(conf);
            // Incremented before the thread starts, so the counter is already set when the job
            // finishes.
            eraseNowSelect++;
            configThread.start();

        } catch (Exception e) {
            IFCEException.LogStackTrace(e);
            ConfigurationInProgress.set(false);
        }
    }

    /**
     * Verify-only job on the selected setup: the erase and program flags are cleared, verify is
     * set, and the rest follows the run handler, including the warning when nothing is selected.
     */
    @FXML
    void verifyNowOnMouseClicked(MouseEvent event) {
        configurationStatus.setVisible(true);
        statusImageView.setVisible(false);
        if (listConfigurationSetup.getSelectionModel().selectedItemProperty().get() != null) {
            ConfigurationInProgress.set(true);
            try {
                ((SaturnConfigurationSetup) listConfigurationSetup.getSelectionModel().getSelectedItem()).setErase(false);
                ((SaturnConfigurationSetup) listConfigurationSetup.getSelectionModel().getSelectedItem()).setProgram(false);
                ((SaturnConfigurationSetup) listConfigurationSetup.getSelectionModel().getSelectedItem()).setVerify(true);
                SaturnConfigurator conf = new SaturnConfigurator(
                        deviceInfo,
                        (SaturnConfigurationSetup) listConfigurationSetup.getSelectionModel()
                        .selectedItemProperty().get());

                conf.InitConfigurator();
                conf.setProgressCallback(this);

                SaturnConfigurationSetup selectedItem = listConfigurationSetup
                        .getSelectionModel().getSelectedItem();
                ConfigurationInProgressBar.progressProperty().bind(selectedItem.getProgress());
                ConfigurationInProgressBar.setStyle("-fx-accent: #7ab800;");
                configurationStatus.textProperty().bind(selectedItem.getActionDescription());
                Thread configThread = new Thread(conf);

                configThread.start();
                // iAmDone reads this counter when the job ends to pick the verify messages.
                verifyNowSelect++;

            } catch (Exception e) {
                IFCEException.LogStackTrace(e);
                ConfigurationInProgress.set(false);
            }

        } else {

            Alert alert = new Alert(Alert.AlertType.WARNING, "Please select configuration.", ButtonType.OK);
            alert.showAndWait();
        }
    }

    /**
     * Replaces this view with the device-info feature pane, built from the same device and host
     * layout.
     */
    @FXML
    void backtoDevoceInfoOnAction(ActionEvent event) throws Exception {
        Parent anchorPane = null;

        SaturnDeviceInfo saturnDeviceInfo = new SaturnDeviceInfo(deviceInfo, borderPane);
        anchorPane = saturnDeviceInfo.GetFeatureViewPane();
        borderPane.setCenter(anchorPane);
    }

    /**
     * Opens the board's documentation page in the system browser through java.awt.Desktop; URI and
     * I/O errors propagate to the caller.
     */
    @FXML
    void productDocumentationOnAction(ActionEvent event)
            throws URISyntaxException, IOException {

        Desktop.getDesktop().browse(new URI(
                "https://vendor.example/docs/saturn-spartan-6-fpga-development-board-with-ddr-sdram/"));
    }

    /**
     * The hover handlers from here on come in pairs: each enter handler adds the shared shadow to
     * one control and its exit handler clears it.
     */
    @FXML
    void onbtnEraseNowMouseEntered(MouseEvent event) {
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

    /**
     * Installs a tooltip with the current editConfigName text, so the hint matches the edit mode;
     * each hover installs a new Tooltip.
     */
    @FXML
    void onImgEditDeviceNameMouseEntered(MouseEvent event) {
        imgEditConfigurationName.setEffect(dropShadow);
        Tooltip.install(imgEditConfigurationName,
                new Tooltip(editConfigName));
    }

    @FXML
    void onImgEditDeviceNameMouseExited(MouseEvent event) {
        imgEditConfigurationName.setEffect(null);
    }

    /**
     * Two-click rename of the selected setup, driven by editConfigName. The first click swaps the
     * label for a text field that holds the current name and shows the Enter icon. The second
     * click copies the text into the label and the setup, writes the model, reloads the list, and
     * restores the pencil icon and the mode text. Nothing happens without a selection.
     */
    @FXML
    void onImgEditDeviceNameClick(MouseEvent event) {

        // getSelectedIndex is -1 when no row is selected.
        if (listConfigurationSetup.getSelectionModel().getSelectedIndex() >= 0) {
            if (editConfigName.equals("Click to edit configuration name")) {
                txtConfigurationName.setVisible(true);
                lblConfigurationName.setVisible(false);
                txtConfigurationName.setText(listConfigurationSetup.getItems().
                        get(listConfigurationSetup.getSelectionModel()
                                .getSelectedIndex()).getBitStreamconfigName());
                // Focus moves to the field so Escape and Enter reach its handlers without an extra
                // click.
                txtConfigurationName.requestFocus();
                imgEditConfigurationName.setImage(new Image((getClass().getResourceAsStream(
                        "/ifce/graphics/enter.png"))));
                editConfigName = "Press Enter to save configuration name";
            } else {
                lblConfigurationName.setText(txtConfigurationName.getText());
                txtConfigurationName.setVisible(false);
                lblConfigurationName.setVisible(true);
                listConfigurationSetup.getItems().
                        get(listConfigurationSetup.getSelectionModel().
                                getSelectedIndex()).setBitStreamconfigName(lblConfigurationName.getText());
                saturnConfigurationModel.AddConfigurationSetup(
                        listConfigurationSetup.getItems().
                        get(listConfigurationSetup.getSelectionModel().
                                getSelectedIndex()));
                imgEditConfigurationName.setImage(new Image((getClass().getResourceAsStream(
                        "/ifce/graphics/Pencil Icon.png"))));
                saturnConfigurationModel.RemoveConfigurationSetup(listConfigurationSetup.getItems().
                        get(listConfigurationSetup.getSelectionModel().
                                getSelectedIndex()));
                // Writes the model and reloads it from disk, so the list shows what was saved.
                SaveConfigSetups();
                refreshConfiguration();
                editConfigName = "Click to edit configuration name";
            }
        }
    }
    /**
     * Escape cancels editing: the field is hidden, the label keeps its old text and the mode
     * returns to click-to-edit. Other keys are left to the field.
     */
    @FXML
    void onConfigNameKeyPressed(KeyEvent e) {
        if (e.getCode().toString() == "ESCAPE") {
            txtConfigurationName.setVisible(false);
            lblConfigurationName.setVisible(true);
            imgEditConfigurationName.setImage(new Image((getClass().getResourceAsStream(
                    "/ifce/graphics/Pencil Icon.png"))));
            editConfigName = "Click to edit configuration name";
        }
    }

    /**
     * TextField fires this action on Enter; it commits the name in the same steps as the second
     * click on the edit icon.
     */
    @FXML
    void OntxtDeviceNameAction(ActionEvent event) {
        lblConfigurationName.setText(txtConfigurationName.getText());
        txtConfigurationName.setVisible(false);
        lblConfigurationName.setVisible(true);
        listConfigurationSetup.getItems().
                get(listConfigurationSetup.getSelectionModel().
                        getSelectedIndex()).setBitStreamconfigName(lblConfigurationName.getText());
        saturnConfigurationModel.AddConfigurationSetup(
                listConfigurationSetup.getItems().
                get(listConfigurationSetup.getSelectionModel().
                        getSelectedIndex()));
        imgEditConfigurationName.setImage(new Image((getClass().getResourceAsStream(
                "/ifce/graphics/Pencil Icon.png"))));
        saturnConfigurationModel.RemoveConfigurationSetup(listConfigurationSetup.getItems().
                get(listConfigurationSetup.getSelectionModel().
                        getSelectedIndex()));
        SaveConfigSetups();
        refreshConfiguration();
        editConfigName = "Click to edit configuration name";
    }

    /**
     * Ignored while a job runs; otherwise it reloads the list from the saved file.
     */
    @FXML
    void refreshOnMouseClicked(MouseEvent event) {
        if (!ConfigurationInProgress.get()) {
            refreshConfiguration();
        }
    }

    /**
     * Prepares the screen for the current device. It hides the status widgets, keeps verify
     * disabled until a setup is chosen, loads the model from XML, installs the row cell factory,
     * and adds the bindings that gate Run and lock input during jobs. Each call adds another pair
     * of listeners.
     */
    public void UpdateDeviceDetails() {
        configurationStatus.setVisible(false);
        statusImageView.setVisible(false);
        txtConfigurationName.setVisible(false);
        // Verify stays dimmed until a radio button in a row enables it.
        verifyNow.setDisable(true);
        verifyNow.setOpacity(0.5);
        lblDeviceName.setText(deviceInfo.getDeviceName());

        // UpdateDeviceDetails, SaveConfigSetups and
        // refreshConfiguration each build the same path, so all three must change together.
        File settingsDir = new File(System.getProperty("user.home")
                + "/.vendorapp/ifce/");
        // Creates the settings folder on first use; if creation is refused, the exception is
        // logged and loading goes on.
        if (!settingsDir.exists()) {
            try {
                settingsDir.mkdirs();
            } catch (SecurityException e) {
                IFCEException.LogStackTrace(e);
            }
        }
        File SaturnConfigurationSetups
                = new File(System.getProperty("user.home")
                        + "/.vendorapp/ifce/SaturnConfigurationSetups.xml");
        if (SaturnConfigurationSetups.exists()) {
            try {
                JAXBContext context = JAXBContext.newInstance(SaturnconfigurationSetupModel.class);
                Unmarshaller unmarshaller = context.createUnmarshaller();

                // If reading fails, the exception is logged and the model keeps its previous
                // value, or starts empty when there is none.
                saturnConfigurationModel = (SaturnconfigurationSetupModel) unmarshaller.unmarshal(SaturnConfigurationSetups);
            } catch (Exception e) {
                IFCEException.LogStackTrace(e);
                if (saturnConfigurationModel == null) {
                    saturnConfigurationModel = new SaturnconfigurationSetupModel();
                }
            }
        } else {
            // With no saved file, the screen starts from an empty model.
            saturnConfigurationModel = new SaturnconfigurationSetupModel();
        }

        ObservableList<SaturnConfigurationSetup> configurationSetupList = saturnConfigurationModel.GetConfigurationSetupList();
        listConfigurationSetup.setItems(configurationSetupList);

        // All cells share one toggle group, so at most one row's radio button is on at a time.
        final ToggleGroup group = new ToggleGroup();
        listConfigurationSetup.setCellFactory(new Callback<ListView<SaturnConfigurationSetup>, ListCell<SaturnConfigurationSetup>>() {
            @Override
            public ListCell<SaturnConfigurationSetup> call(ListView<SaturnConfigurationSetup> p) {
                ListCell<SaturnConfigurationSetup> configSetupCell = new ListCell<SaturnConfigurationSetup>() {
                    // Radio button for the item this cell currently shows, kept so a reused cell
                    // can detach it from the group.
                    private RadioButton cellRadioButton;

                    @Override
                    protected void updateItem(SaturnConfigurationSetup item, boolean empty) {
                        super.updateItem(item, empty);
                        // Cells are reused for other items, and detaching the old button keeps
                        // stale buttons out of the shared group.
                        if (cellRadioButton != null) {
                            cellRadioButton.setToggleGroup(null);
                            cellRadioButton = null;
                        }
                        if (!empty && (item != null)) {

                            HBox leftHBox = new HBox();
                            HBox rightHBox = new HBox();

                            final RadioButton selectRadioButton = new RadioButton();
                            selectRadioButton.setMinWidth(30);
                            selectRadioButton.setMinHeight(30);
                            selectRadioButton.setToggleGroup(group);
                            // On when this row is the list's selected item, so a redraw keeps the
                            // radio state in step with the selection.
                            selectRadioButton.setSelected(item == listConfigurationSetup.getSelectionModel().getSelectedItem());
                            cellRadioButton = selectRadioButton;
                            selectRadioButton.setStyle("-fx-selected-color: red;");

                            // Turning a radio on selects its row in the list, fills in the name
                            // and file-name labels, and enables verify; turning it off does
                            // nothing.
                            selectRadioButton.selectedProperty().addListener(
                                    new ChangeListener<Boolean>() {
                                        @Override
                                        public void changed(ObservableValue<? extends Boolean> obs,
                                                Boolean wasPreviouslySelected, Boolean isNowSelected) {
                                            if (isNowSelected) {
                                                // getIndex is read when the change fires, so it
                                                // gives the row this cell shows at that moment.
                                                listConfigurationSetup.getSelectionModel().select(getIndex());
                                                lblConfigurationName.setText(item.getBitStreamconfigName());
                                                fileNamelbl.setText("File name: " + item.getBitStreamFileName());
                                                verifyNow.setDisable(false);
                                                verifyNow.setOpacity(1);
                                            }
                                        }
                                    });
                            Label lblSetupname = new Label();
                            lblSetupname.setMinWidth(-1);
                            lblSetupname.setMaxWidth(-1);
                            // The text is bound, so a rename shows in the row without rebuilding
                            // the cell.
                            lblSetupname.textProperty().bind(item.getBitStreamconfigNameProperty());
                            lblSetupname.getStyleClass().add("Saturn-16bit");

                            ImageView commentsImageView = new ImageView();
                            commentsImageView.setImage(new Image((getClass().getResourceAsStream(
                                    "/ifce/graphics/Comment Icon.png"))));
                            commentsImageView.setFitHeight(10);
                            commentsImageView.setFitWidth(12);
                            HBox.setHgrow(commentsImageView, Priority.ALWAYS);
                            leftHBox.setAlignment(Pos.CENTER_RIGHT);
                            Label SeeComments = new Label("See comments");
                            SeeComments.setOpacity(0.7);
                            SeeComments.setStyle("-fx-font-family: Roboto; -fx-font-size: 12px; -fx-font-weight: 300; -fx-font-style: normal; -fx-text-fill: #606571;");

                            // Opens a borderless comments window for the list's selected setup,
                            // and does nothing when no setup is selected.
                            commentsImageView.setOnMouseClicked(new EventHandler<MouseEvent>() {
                                @Override
                                public void handle(MouseEvent event) {
                                    SaturnConfigurationSetup selectedItem = listConfigurationSetup.getSelectionModel()
                                            .getSelectedItem();
                                    if (selectedItem != null) {
                                        Stage stage = new Stage();
                                        stage.setTitle("Comments: " + selectedItem.getBitStreamconfigName());
                                        BorderPane bp = new BorderPane();
                                        HBox hBox = new HBox();
                                        hBox.setStyle("-fx-background-color: white; -fx-border-color: #bfbfbf;");

                                        final StackPane sp = new StackPane();

                                        // The text field and the label are stacked in one pane:
                                        // clicking the label shows the field, Enter saves, and
                                        // Escape goes back to the label.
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
                                                // Enter copies the typed text into the label and the
                                                // setup and saves the model.
                                                if (ke.getCode().equals(KeyCode.ENTER)) {
                                                    lbl.setVisible(true);
                                                    txtComments.setVisible(false);
                                                    lbl.setText(txtComments.getText());

                                                    // The comment is written to the setup the popup was opened
                                                    // for and then persisted through SaveConfigSetups.
                                                    selectedItem.setComments(txtComments.getText());
                                                    SaveConfigSetups();
                                                }
                                                // Escape shows the label again with its old text and
                                                // drops what was typed.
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
                                        // The trash icon clears the comment, saves the model and
                                        // closes the window.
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

                                        HBox mainHBox = new HBox();
                                        mainHBox.setSpacing(10);

                                        HBox leftHBox = new HBox();
                                        ImageView commentsImageView = new ImageView(new Image(getClass().getResourceAsStream("/ifce/graphics/Comments Icon.png")));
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
                                        ImageView closeImageView = new ImageView(new Image(getClass().getResourceAsStream("/ifce/graphics/Close Window Icon.png")));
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

                                        // Fixed window of 750 by 350 for the popup.
                                        stage.setScene(new Scene(bp, 750, 350));
                                        stage.getIcons().add(new Image(getClass().getResourceAsStream("/ifce/graphics/Comment Icon.png")));
                                        // TRANSPARENT style gives the window no system frame, so
                                        // the close icon in the blue header serves to dismiss it.
                                        stage.initStyle(StageStyle.TRANSPARENT);

                                        stage.show();
                                    }
                                }
                            });

                            leftHBox.getChildren().addAll(selectRadioButton, lblSetupname, commentsImageView, SeeComments);

                            Label statusLabel = new Label();
                            HBox.setHgrow(statusLabel, Priority.ALWAYS);
                            rightHBox.setAlignment(Pos.CENTER_RIGHT);
                            statusLabel.setStyle("-fx-font-size: 16px; -fx-text-fill: black;");
                            // The row status follows the setup's action description, so progress
                            // from iAmDone shows in the row as well.
                            statusLabel.textProperty().bind(item.getActionDescription());

                            ImageView satusImageView = new ImageView();
                            satusImageView.setImage(new Image((getClass().getResourceAsStream(
                                    "/ifce/graphics/Green Check Icon.png"))));
                            satusImageView.setFitWidth(20);
                            satusImageView.setFitHeight(20);
                            // This binding replaces the check image set just above with the image
                            // held by the setup's path.
                            satusImageView.imageProperty().bind(item.getPath().imageProperty());
                            ImageView deleteImageView = new ImageView();
                            deleteImageView.setImage(new Image((getClass().getResourceAsStream(
                                    "/ifce/graphics/Trash Icon.png"))));
                            deleteImageView.setFitWidth(12);
                            deleteImageView.setFitHeight(15);
                            // Removes the list's selected setup and saves; the list is reloaded
                            // even when nothing was selected.
                            deleteImageView.setOnMouseClicked(new EventHandler<MouseEvent>() {

                                @Override
                                public void handle(MouseEvent event) {
                                    SaturnConfigurationSetup selectedItem = listConfigurationSetup.getSelectionModel()
                                            .getSelectedItem();
                                    if (selectedItem != null) {
                                        saturnConfigurationModel.RemoveConfigurationSetup(selectedItem);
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
                            setStyle("-fx-border-color: #e9ebed;");
                            setGraphic(borderPane);
                        } else {
                            // Empty cells show neither text nor graphic.
                            setText(null);
                            setGraphic(null);
                        }
                    }
                };
                return configSetupCell;
            }
        }
        );
        // Run is disabled while nothing is selected or a job runs; the selection listener below
        // later rebinds this property.
        btnRun.disableProperty().bind(Bindings.or(Bindings.isEmpty(listConfigurationSetup.
                getSelectionModel().getSelectedItems()), ConfigurationDisabled));
        // When a job starts or ends, this listener locks or unlocks the list, the app-wide input
        // and this screen's controls, then mirrors the flag into ConfigurationDisabled.
        ConfigurationInProgress.addListener(
                new ChangeListener<Boolean>() {
                    public void changed(ObservableValue<? extends Boolean> ob, Boolean oldVal, Boolean newVal) {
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
        // For a new selection that has a file path, Run follows ConfigurationDisabled if the file
        // exists and RunBtnDisable otherwise, and the old status is hidden. A null selection or a
        // null path leaves everything unchanged.
        listConfigurationSetup.getSelectionModel().selectedItemProperty().addListener(
                new ChangeListener<SaturnConfigurationSetup>() {
                    public void changed(ObservableValue<? extends SaturnConfigurationSetup> ob,
                            SaturnConfigurationSetup oldVal, SaturnConfigurationSetup newVal) {
                        if ((newVal != null) && (newVal.getBitStreamAbsoluteFilePath() != null)) {
                            File bitStreamFile = new File(newVal.getBitStreamAbsoluteFilePath());
                            if (bitStreamFile.exists()) {
                                btnRun.disableProperty().bind(ConfigurationDisabled);
                                // Cleared so Run can be used right after a setup with an existing
                                // file is chosen.
                                ConfigurationDisabled.set(false);
                            } else {
                                btnRun.disableProperty().bind(RunBtnDisable);
                            }

                            configurationStatus.setVisible(false);
                            statusImageView.setVisible(false);
                        }
                    }
                }
        );

    }

    /**
     * Writes the whole model as indented XML over the settings file. Errors, including a missing
     * folder, are only logged, and the caller is not told.
     */
    public void SaveConfigSetups() {
        try {
            JAXBContext context = JAXBContext.newInstance(SaturnconfigurationSetupModel.class);
            Marshaller marshaller = context.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            marshaller.marshal(saturnConfigurationModel, new File(System.getProperty("user.home")
                    + "/.vendorapp/ifce/SaturnConfigurationSetups.xml"));
        } catch (Exception e) {
            IFCEException.LogStackTrace(e);
        }
    }

    /**
     * Reloads the model from the settings file and resets the list items. Unlike
     * UpdateDeviceDetails, a failed read keeps the current model instead of creating an empty one.
     */
    public void refreshConfiguration() {
        File settingsDir = new File(System.getProperty("user.home")
                + "/.vendorapp/ifce/");
        if (!settingsDir.exists()) {
            try {
                settingsDir.mkdirs();
            } catch (SecurityException e) {
                IFCEException.LogStackTrace(e);
            }
        }
        File SaturnConfigurationSetups
                = new File(System.getProperty("user.home")
                        + "/.vendorapp/ifce/SaturnConfigurationSetups.xml");
        if (SaturnConfigurationSetups.exists()) {
            try {
                JAXBContext context = JAXBContext.newInstance(SaturnconfigurationSetupModel.class);
                Unmarshaller unmarshaller = context.createUnmarshaller();

                saturnConfigurationModel = (SaturnconfigurationSetupModel) unmarshaller.unmarshal(SaturnConfigurationSetups);
            } catch (Exception e) {
                IFCEException.LogStackTrace(e);
            }
        } else {
            saturnConfigurationModel = new SaturnconfigurationSetupModel();
        }

        ObservableList<SaturnConfigurationSetup> configurationSetupList = saturnConfigurationModel.GetConfigurationSetupList();
        listConfigurationSetup.setItems(configurationSetupList);
    }

    /**
     * Callback from the configurator. Progress and action go to the selected setup, or to
     * saturnConfigurationSetup when nothing is selected, as in an erase. Codes 4 and 5 end the
     * job: the input lock is released, the status line and icon appear, a verify, erase or
     * configuration message is chosen, code 4 shows in green and code 5 in red, and progress is
     * set to 100.
     */
    @Override
    public void iAmDone(int Action, int Progress) {
        if (listConfigurationSetup.getSelectionModel().selectedItemProperty().get() != null) {
            ((SaturnConfigurationSetup) listConfigurationSetup.getSelectionModel().
                    selectedItemProperty().get()).setProgress(Progress);
            ((SaturnConfigurationSetup) listConfigurationSetup.getSelectionModel().
                    selectedItemProperty().get()).setAction(Action);
            // Rebinding on each report keeps the status label on the selected setup's description.
            configurationStatus.textProperty().bind(((SaturnConfigurationSetup) listConfigurationSetup.
                    getSelectionModel().selectedItemProperty().get()).getActionDescription());
        } else {
            // Fallback for erase jobs, which clear the selection before they start.
            saturnConfigurationSetup.setProgress(Progress);
            saturnConfigurationSetup.setAction(Action);
        }
        if (Action == 4
                || Action == 5) {
            // Clearing the flag fires its listener, which re-enables input.
            ConfigurationInProgress.set(false);
            if (Action == 4) {
                configurationStatus.setVisible(true);
                statusImageView.setVisible(true);

                // Verify is checked before erase, so if both counters are set the verify message
                // is shown.
                if (verifyNowSelect > 0) {
                    (((SaturnConfigurationSetup) listConfigurationSetup.
                            getSelectionModel().selectedItemProperty().get()).getActionDescription()).setValue("Verify completed!");
                    configurationStatus.textProperty().bind(((SaturnConfigurationSetup) listConfigurationSetup.
                            getSelectionModel().selectedItemProperty().get()).getActionDescription());
                    configurationStatus.setStyle("-fx-text-fill: #7ab800;");
                    statusImageView.setImage(new Image((getClass().getResourceAsStream(
                            "/ifce/graphics/Green Check Icon.png"))));
                    verifyNowSelect = 0;
                } else if (eraseNowSelect > 0) {
                    // A standalone property is bound here because an erase result belongs to no
                    // setup.
                    StringProperty StringName = new SimpleStringProperty("Erase completed!");
                    configurationStatus.textProperty().bind(StringName);
                    configurationStatus.setStyle("-fx-text-fill: #7ab800;");
                    statusImageView.setImage(new Image((getClass().getResourceAsStream(
                            "/ifce/graphics/Green Check Icon.png"))));
                    eraseNowSelect = 0;
                } else {
                    ((SaturnConfigurationSetup) listConfigurationSetup.
                            getSelectionModel().selectedItemProperty().get()).getActionDescription().setValue("Configuration completed!");
                    configurationStatus.textProperty().bind(((SaturnConfigurationSetup) listConfigurationSetup.
                            getSelectionModel().selectedItemProperty().get()).getActionDescription());
                    configurationStatus.setStyle("-fx-text-fill: #7ab800;");
                    statusImageView.setImage(new Image((getClass().getResourceAsStream(
                            "/ifce/graphics/Green Check Icon.png"))));
                    
                }
                // The setup that received progress is set to 100 and bound to the bar, so the bar
                // ends full.
                if (listConfigurationSetup.getSelectionModel().selectedItemProperty().get() != null) {
                    ((SaturnConfigurationSetup) listConfigurationSetup.getSelectionModel().
                            selectedItemProperty().get()).setProgress(100);
                    ConfigurationInProgressBar.progressProperty().bind(((SaturnConfigurationSetup) listConfigurationSetup.
                            getSelectionModel().selectedItemProperty().get()).getProgress());
                    ConfigurationInProgressBar.setStyle("-fx-accent: #7ab800;");
                } else {
                    saturnConfigurationSetup.setProgress(100);
                    ConfigurationInProgressBar.progressProperty().bind(saturnConfigurationSetup.getProgress());
                    ConfigurationInProgressBar.setStyle("-fx-accent: #7ab800;");
                }

            } else if (Action == 5) {
            // Failure path: messages and the bar turn red, and after a verify or a full run the
            // selected setup's path image becomes the error icon.
            statusImageView.setVisible(true);
            configurationStatus.setVisible(true);
            if (verifyNowSelect > 0) {
                (((SaturnConfigurationSetup) listConfigurationSetup.getSelectionModel().selectedItemProperty().get()).getActionDescription()).setValue("Verify failed!");
                configurationStatus.textProperty().bind(((SaturnConfigurationSetup) listConfigurationSetup.getSelectionModel().selectedItemProperty().get()).getActionDescription());
                configurationStatus.setStyle("-fx-text-fill: red;");
                statusImageView.setImage(new Image((getClass().getResourceAsStream(
                        "/ifce/graphics/Error Configuration Icon.png"))));
                ((SaturnConfigurationSetup) listConfigurationSetup.getSelectionModel().
                        selectedItemProperty().get()).setPath(
                                new Image((getClass().getResourceAsStream(
                                        "/ifce/graphics/Error Configuration Icon.png"))));

                verifyNowSelect = 0;
            } else if (eraseNowSelect > 0) {
                StringProperty StringName = new SimpleStringProperty("Erase failed!");
                configurationStatus.textProperty().bind(StringName);
                configurationStatus.setStyle("-fx-text-fill: red;");
                statusImageView.setImage(new Image((getClass().getResourceAsStream(
                        "/ifce/graphics/Error Configuration Icon.png"))));
                eraseNowSelect = 0;
            } else {
                StringProperty StringName = new SimpleStringProperty("Configuration failed!");

                configurationStatus.textProperty().bind(StringName);
                configurationStatus.setStyle("-fx-text-fill: red;");
                statusImageView.setImage(new Image((getClass().getResourceAsStream(
                        "/ifce/graphics/Error Configuration Icon.png"))));
                ((SaturnConfigurationSetup) listConfigurationSetup.getSelectionModel().
                        selectedItemProperty().get()).setPath(
                                new Image((getClass().getResourceAsStream(
                                        "/ifce/graphics/Error Configuration Icon.png"))));
            }
            if (listConfigurationSetup.getSelectionModel().selectedItemProperty().get() != null) {
                ((SaturnConfigurationSetup) listConfigurationSetup.getSelectionModel().
                        selectedItemProperty().get()).setProgress(100);
                ConfigurationInProgressBar.progressProperty().
                        bind(((SaturnConfigurationSetup) listConfigurationSetup.getSelectionModel().
                                selectedItemProperty().get()).getProgress());
                ConfigurationInProgressBar.setStyle("-fx-accent: red;");
            } else {
                saturnConfigurationSetup.setProgress(100);
                ConfigurationInProgressBar.progressProperty().bind(saturnConfigurationSetup.getProgress());
                ConfigurationInProgressBar.setStyle("-fx-accent: red;");
            }
        }
        }
    }

    @Override
    public void prog_update(int action, double Progress) {
        throw new UnsupportedOperationException("Not supported yet."); 
    }

    /**
     * Called by the ConfigurationInProgress listener when a job starts. It disables navigation,
     * the job buttons, the links, and the add and rename controls, and dims the program shape and
     * erase icon.
     */
    public void DisableUserInput() {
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

    /**
     * Undoes DisableUserInput when a job ends and restores full opacity.
     */
    public void EnableUserInput() {
        backtoDevoceInfo.disableProperty().setValue(Boolean.FALSE);
        programDevice.disableProperty().setValue(Boolean.FALSE);
        programDeviceShape.disableProperty().setValue(Boolean.FALSE);
        programDeviceShape.setOpacity(1.0);
        eraseNow.disableProperty().setValue(Boolean.FALSE);
        eraseNow.setOpacity(1.0);
        verifyNow.disableProperty().setValue(Boolean.FALSE);
        productDocumentation.disableProperty().setValue(Boolean.FALSE);
        firmwareUpdate.disableProperty().setValue(Boolean.FALSE);
        btnAddConfigSetup.disableProperty().setValue(Boolean.FALSE);
        imgEditConfigurationName.disableProperty().setValue(Boolean.FALSE);
    }

    /**
     * Runs after FXML injection and before any hover handler, creating the shadow they share,
     * offset one pixel right and one down.
     */
    @Override
    public void initialize(URL location, ResourceBundle resources) {
        dropShadow = new DropShadow();
        dropShadow.setOffsetY(1.0);
        dropShadow.setOffsetX(1.0);
        dropShadow.setColor(Color.web("#9055a2"));
    }
}
