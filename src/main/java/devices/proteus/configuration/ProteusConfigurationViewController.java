/*
 * Drives the Proteus configuration screen. It keeps a list of configuration setups, each wrapping
 * a bit stream file, and persists them as XML under the user's home directory with JAXB. It starts
 * erase, verify or full erase-program-verify runs of a ProteusConfigurator on a new Thread. The
 * owner must call setDeviceInfo, setBorderPane and then InitializeUI after FXML loading, because
 * InitializeUI reads the device name and loads the model, and the back button uses the border
 * pane. Each run registers this controller as the configurator's callback; iAmDone writes the
 * reported progress and action into the selected setup, or into the proteusConfigurationSetup
 * field when nothing is selected, and picks the result message from the eraseNowSelect and
 * verifyNowSelect counters. The ConfigurationInProgress flag links the two ends: true locks the
 * list, this view's controls and global input until iAmDone sees a final action and sets it false.
 */
package devices.proteus.configuration;

import bitstream.BitStream;

import devices.devicedb.DeviceInfo;
import devices.proteus.deviceinfo.ProteusDeviceInfo;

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

public class ProteusConfigurationViewController implements ProteusConfigurator.Callback, Initializable {

    /**
     * Device handed to every ProteusConfigurator and to the device info view; set through
     * setDeviceInfo before InitializeUI, which dereferences it to show the device name.
     */
    public DeviceInfo deviceInfo;

    /**
     * In-memory model whose list backs the list view. InitializeUI and refreshConfiguration
     * replace it with a fresh unmarshal of the XML file, so setup objects from before a reload are
     * not the ones in the new list. SaveConfigSetups writes this object back to the same file.
     */
    ProteusconfigurationSetupModel proteusConfigurationModel;

    // Input Properties
    BooleanProperty ConfigurationInProgress = new SimpleBooleanProperty(false);
    /**
     * Mirrors ConfigurationInProgress through the listener set up in InitializeUI and feeds the
     * Run button's disable binding, so Run is greyed out for as long as an operation runs.
     */
    BooleanProperty ConfigurationDisabled = new SimpleBooleanProperty(false);
    /**
     * This class never changes it from true; the selection listener binds Run's disable state to
     * it when the selected setup's bit stream file is missing, which keeps Run disabled for that
     * setup.
     */
    BooleanProperty RunBtnDisable = new SimpleBooleanProperty(true);

    @FXML
    private AnchorPane anchorPaneProteusConfig;

    /**
     * Rows are ProteusConfigurationSetup objects drawn by the cell factory in InitializeUI. The
     * selection decides which setup Run and Verify Now act on and where iAmDone writes progress.
     */
    @FXML
    public ListView<ProteusConfigurationSetup> listConfigurationSetup;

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
    private ImageView refresh;

    @FXML
    private Button btnAddConfigSetup;

    @FXML
    Label lblConfigurationName;

    @FXML
    private TextField txtConfigurationName;

    @FXML
    Label fileNamelbl;

    /**
     * Shared hover highlight created in initialize; the mouse-entered handlers set it on a control
     * and the exited handlers clear the effect with null.
     */
    DropShadow dropShadow;

    /**
     * Placeholder setup created only by eraseNowOnMouseClicked, which has no bit stream to attach
     * progress to; iAmDone writes progress and action here whenever the list has no selection.
     */
    ProteusConfigurationSetup proteusConfigurationSetup;

    /**
     * Counters that tell iAmDone which operation finished: the Erase Now and Verify Now handlers
     * increment them, and iAmDone resets the one it matched to 0 on a final action. Verify is
     * checked before erase, and with both at 0 the result is reported as a full configuration run.
     */
    int eraseNowSelect = 0;
    int verifyNowSelect = 0;
    /**
     * Serves both as tooltip text and as the rename mode flag: onImgEditDeviceNameClick compares
     * it with the initial prompt to choose between opening the editor and committing the edit, so
     * the same two literals must be used in every handler that resets it.
     */
    String editConfigName = "Click to edit configuration name";
    /**
     * Host pane of the application; backtoDevoceInfoOnAction swaps its center back to the device
     * info view, so setBorderPane must run before that button is used.
     */
    BorderPane borderPane;

    /**
     * Lets the user pick a .bin or .bit file, wraps it in a BitStream inside a new setup and adds
     * it to the model. The save and reload run even when the chooser is cancelled; they rewrite
     * the XML from the current model and then rebuild the list from that file.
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

        // showOpenDialog blocks until the user picks a file or cancels; null means the user
        // cancelled, and no setup is added.
        File confFile = bitFilechooser.showOpenDialog(new Stage());
        if (confFile != null) {
            ProteusConfigurationSetup configSetup = new ProteusConfigurationSetup(new BitStream(confFile));
            // This changes only the in-memory model; the SaveConfigSetups call below is what makes
            // the new setup survive a reload.
            proteusConfigurationModel.AddConfigurationSetup(configSetup);
        }

        SaveConfigSetups();
        refreshConfiguration();
    }

    /**
     * Full run on the selected setup: the erase, program and verify flags are all set on the item
     * before it is given to a new ProteusConfigurator. The configurator then runs on its own
     * thread while the progress bar follows the item's progress property. Without a selection only
     * a warning dialog appears.
     */
    @FXML
    void btnRunOnMouseClicked(MouseEvent event) {
        configurationStatus.setVisible(true);
        statusImageView.setVisible(false);
        if (listConfigurationSetup.getSelectionModel().selectedItemProperty().get() != null) {

            // Set before anything can fail so the listener locks input at once. The catch clears
            // it again because, if setup throws, no configurator thread is started to report a
            // final action.
            ConfigurationInProgress.set(true);

            try {
                listConfigurationSetup.getSelectionModel().getSelectedItem().setErase(true);
                listConfigurationSetup.getSelectionModel().getSelectedItem().setProgram(true);
                listConfigurationSetup.getSelectionModel().getSelectedItem().setVerify(true);

                ProteusConfigurator conf = new ProteusConfigurator(deviceInfo,
                        listConfigurationSetup.getSelectionModel().selectedItemProperty().get());
                // Initialization runs here on the calling thread, so its exceptions land in the
                // catch below; the callback is registered after it and before the thread starts.
                conf.InitConfigurator();

                conf.setProgressCallback(this);

                ProteusConfigurationSetup selectedItem = listConfigurationSetup.getSelectionModel().getSelectedItem();
                // bind replaces any earlier binding of the bar, such as the one left on the
                // placeholder setup by a previous erase.
                ConfigurationInProgressBar.progressProperty().bind(selectedItem.getProgress());
                ConfigurationInProgressBar.setStyle("-fx-accent: #7ab800;");

                // The configurator is a Runnable; running it on a separate thread keeps the JavaFX
                // thread free to repaint while the device is worked on.
                Thread configThread = new Thread(conf);
                configThread.start();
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
     * Erase without a bit stream. The selection is cleared first so that iAmDone falls back to the
     * placeholder setup created here, and both the bar and the status label are bound to that
     * placeholder. Unlike Run and Verify Now it needs no selection and never shows the warning.
     */
    @FXML
    void eraseNowOnMouseClicked(MouseEvent event) {
        configurationStatus.setVisible(true);
        statusImageView.setVisible(false);
        ConfigurationInProgress.set(true);

        if (listConfigurationSetup.getSelectionModel().selectedItemProperty().get() != null) {
            listConfigurationSetup.getSelectionModel().clearSelection();
        }

        try {
            ProteusConfigurator conf = new ProteusConfigurator(deviceInfo);
            conf.InitConfigurator();

            conf.setProgressCallback(this);

            proteusConfigurationSetup = new ProteusConfigurationSetup();
            ConfigurationInProgressBar.progressProperty().bind(proteusConfigurationSetup.getProgress());
            configurationStatus.textProperty().bind(proteusConfigurationSetup.getActionDescription());

            Thread configThread = new Thread(conf);
            // Incremented before the thread starts, so the counter is already set by the time the
            // thread can report.
            eraseNowSelect++;
            configThread.start();
        } catch (Exception e) {
            IFCEException.LogStackTrace(e);
            ConfigurationInProgress.set(false);
        }
    }

    /**
     * Verify only: erase and program are switched off and verify on before the selected setup is
     * handed to the configurator. The flags stay on the item; Run sets all three again before its
     * own start.
     */
    @FXML
    void verifyNowOnMouseClicked(MouseEvent event) {
        configurationStatus.setVisible(true);
        statusImageView.setVisible(false);

        if (listConfigurationSetup.getSelectionModel().selectedItemProperty().get() != null) {
            ConfigurationInProgress.set(true);

            try {
                listConfigurationSetup.getSelectionModel().getSelectedItem().setErase(false);
                listConfigurationSetup.getSelectionModel().getSelectedItem().setProgram(false);
                listConfigurationSetup.getSelectionModel().getSelectedItem().setVerify(true);
                ProteusConfigurator conf = new ProteusConfigurator(deviceInfo,
                        listConfigurationSetup.getSelectionModel().selectedItemProperty().get());
                conf.InitConfigurator();

                conf.setProgressCallback(this);

                ProteusConfigurationSetup selectedItem = listConfigurationSetup.getSelectionModel().getSelectedItem();
                ConfigurationInProgressBar.progressProperty().bind(selectedItem.getProgress());
                ConfigurationInProgressBar.setStyle("-fx-accent: #7ab800;");
                // The status label follows the item's action description, which iAmDone later
                // overwrites with the verify result text.
                configurationStatus.textProperty().bind(selectedItem.getActionDescription());

                Thread configThread = new Thread(conf);
                configThread.start();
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
     * Returns to the device info screen by building a new ProteusDeviceInfo view for the same
     * device and putting it in the host pane's center; exceptions from building it propagate to
     * the caller.
     */
    @FXML
    void backtoDevoceInfoOnAction(ActionEvent event) throws Exception {
        Parent anchorPane = null;

        ProteusDeviceInfo proteusDeviceInfo = new ProteusDeviceInfo(deviceInfo, borderPane);
        anchorPane = proteusDeviceInfo.GetFeatureViewPane();
        borderPane.setCenter(anchorPane);
    }

    /**
     * Opens the board documentation page in the default browser through AWT Desktop; a malformed
     * URI or a browse failure is thrown to the FXML event handler.
     */
    @FXML
    void productDocumentationOnAction(ActionEvent event) throws URISyntaxException, IOException {
        Desktop d = Desktop.getDesktop();
        d.browse(new URI("https://docs.example/proteus-kintex-7-usb-3-1-development-board/"));
    }

    /**
     * Hover pairs such as this one put the shared dropShadow on a control on entry and remove it
     * on exit; each pair touches only its own node.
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
     * Besides the hover shadow, this installs a tooltip carrying editConfigName, so the hint shows
     * either the click prompt or the Enter prompt according to the current edit mode. A new
     * Tooltip is installed on every entry.
     */
    @FXML
    void onImgEditDeviceNameMouseEntered(MouseEvent event) {
        imgEditConfigurationName.setEffect(dropShadow);
        Tooltip.install(imgEditConfigurationName, new Tooltip(editConfigName));
    }

    @FXML
    void onImgEditDeviceNameMouseExited(MouseEvent event) {
        imgEditConfigurationName.setEffect(null);
    }

    /**
     * Two-step rename toggle that acts only when a row is selected. The first click swaps the
     * label for a text field holding the current name and changes the icon to the Enter image. The
     * second click writes the text back, updates, saves and reloads the model, and resets the mode
     * string so the next click starts a new edit.
     */
    @FXML
    void onImgEditDeviceNameClick(MouseEvent event) {
        if (listConfigurationSetup.getSelectionModel().getSelectedIndex() >= 0) {
            // editConfigName holds the state: the initial prompt means no edit is open.
            if (editConfigName.equals("Click to edit configuration name")) {
                txtConfigurationName.setVisible(true);
                lblConfigurationName.setVisible(false);
                txtConfigurationName.setText(listConfigurationSetup.getItems()
                        .get(listConfigurationSetup.getSelectionModel().getSelectedIndex()).getBitStreamconfigName());
                txtConfigurationName.requestFocus();
                imgEditConfigurationName
                        .setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/enter.png")));
                editConfigName = "Press Enter to save configuration name";
            } else {
                lblConfigurationName.setText(txtConfigurationName.getText());
                txtConfigurationName.setVisible(false);
                lblConfigurationName.setVisible(true);
                // The name is written to the item before the model calls so that the saved XML
                // carries it. The Add and Remove calls then run on that same item, after which
                // SaveConfigSetups writes the model and refreshConfiguration rebuilds the list
                // from the file.
                listConfigurationSetup.getItems().get(listConfigurationSetup.getSelectionModel().getSelectedIndex())
                        .setBitStreamconfigName(lblConfigurationName.getText());
                proteusConfigurationModel.AddConfigurationSetup(listConfigurationSetup.getItems()
                        .get(listConfigurationSetup.getSelectionModel().getSelectedIndex()));
                imgEditConfigurationName.setImage(
                        new Image(getClass().getResourceAsStream("/ifce/graphics/Pencil Icon.png")));
                proteusConfigurationModel.RemoveConfigurationSetup(listConfigurationSetup.getItems()
                        .get(listConfigurationSetup.getSelectionModel().getSelectedIndex()));
                SaveConfigSetups();
                refreshConfiguration();
                editConfigName = "Click to edit configuration name";
            }
        }
    }

    /**
     * Escape abandons an edit: the field is hidden and the icon and mode string are reset. The
     * item keeps its old name because nothing is written to it.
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
     * Enter in the name field commits the edit with the same steps as the second click of
     * onImgEditDeviceNameClick. It reads the selected index directly, relying on the field being
     * shown only after that click found a selected row.
     */
    @FXML
    void OntxtDeviceNameAction(ActionEvent event) {
        lblConfigurationName.setText(txtConfigurationName.getText());
        txtConfigurationName.setVisible(false);
        lblConfigurationName.setVisible(true);
        listConfigurationSetup.getItems().get(listConfigurationSetup.getSelectionModel().getSelectedIndex())
                .setBitStreamconfigName(lblConfigurationName.getText());
        proteusConfigurationModel.AddConfigurationSetup(listConfigurationSetup.getItems()
                .get(listConfigurationSetup.getSelectionModel().getSelectedIndex()));
        imgEditConfigurationName
                .setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Pencil Icon.png")));
        proteusConfigurationModel.RemoveConfigurationSetup(listConfigurationSetup.getItems()
                .get(listConfigurationSetup.getSelectionModel().getSelectedIndex()));
        SaveConfigSetups();
        refreshConfiguration();
        editConfigName = "Click to edit configuration name";
    }

    /**
     * Ignored while an operation runs, because a reload would replace the items whose progress and
     * status iAmDone updates through the selection.
     */
    @FXML
    void refreshOnMouseClicked(MouseEvent event) {
        if (!ConfigurationInProgress.get()) {
            refreshConfiguration();
        }
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setBorderPane(BorderPane borderPane) {
        this.borderPane = borderPane;
    }

    /**
     * Writes the whole model as indented XML to ProteusConfigurationSetups.xml in the settings
     * directory, replacing the previous file. The directory is created by InitializeUI and
     * refreshConfiguration, not here. Any failure is only logged, so callers carry on as if the
     * save worked.
     */
    public void SaveConfigSetups() {

        try {
            JAXBContext context = JAXBContext.newInstance(ProteusconfigurationSetupModel.class);
            Marshaller marshaller = context.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

            marshaller.marshal(proteusConfigurationModel, new File(System.getProperty("user.home")
                    + "/.vendorapp/ifce/ProteusConfigurationSetups.xml"));
        } catch (Exception e) {
            IFCEException.LogStackTrace(e);
        }
    }

    /**
     * Builds the view state after FXML injection and after setDeviceInfo. It hides the status
     * widgets and disables Verify Now, loads the model from the XML file or starts an empty one,
     * and installs the cell factory. It then wires the bindings and listeners that lock input
     * during operations and control the Run button.
     */
    public void InitializeUI() {

        configurationStatus.setVisible(false);
        statusImageView.setVisible(false);
        txtConfigurationName.setVisible(false);
        // Verify Now stays disabled at half opacity until a row's radio button is chosen; the
        // radio listener in the cell factory enables it.
        verifyNow.setDisable(true);
        verifyNow.setOpacity(0.5);

        lblDeviceName.setText(deviceInfo.getDeviceName());

        File settingsDir = new File(System.getProperty("user.home") + "/.vendorapp/ifce/");
        // mkdirs reports failure by returning false, which is ignored here; only a
        // SecurityException is caught and logged.
        if (!settingsDir.exists()) {
            try {
                settingsDir.mkdirs();
            } catch (SecurityException e) {
                IFCEException.LogStackTrace(e);
            }
        }

        File ProteusConfigurationSetups = new File(System.getProperty("user.home")
                + "/.vendorapp/ifce/ProteusConfigurationSetups.xml");

        if (ProteusConfigurationSetups.exists()) {
            try {
                JAXBContext context = JAXBContext.newInstance(ProteusconfigurationSetupModel.class);
                Unmarshaller unmarshaller = context.createUnmarshaller();
                proteusConfigurationModel = (ProteusconfigurationSetupModel) unmarshaller
                        .unmarshal(ProteusConfigurationSetups);
            } catch (Exception e) {
                // An unreadable or malformed file falls back to an empty model so the screen still
                // opens; the next save then overwrites the old file with that empty model.
                IFCEException.LogStackTrace(e);
                proteusConfigurationModel = new ProteusconfigurationSetupModel();
            }
        } else {
            proteusConfigurationModel = new ProteusconfigurationSetupModel();
        }
        // populating the list view with the loaded configuration setups
        ObservableList<ProteusConfigurationSetup> configurationSetupList = proteusConfigurationModel
                .GetConfigurationSetupList();

        listConfigurationSetup.setItems(configurationSetupList);

        // One toggle group for all rows makes the radio buttons mutually exclusive; cells join it
        // when they show an item and leave it when reused.
        ToggleGroup group = new ToggleGroup();

        // Each cell shows a radio button, the setup name, a comments icon and its caption on the
        // left, and the status text, status image and delete icon on the right. The ListView
        // recycles cells, so updateItem rebuilds the whole graphic for the new item each time.
        listConfigurationSetup.setCellFactory(new Callback<ListView<ProteusConfigurationSetup>, ListCell<ProteusConfigurationSetup>>() {

            @Override
            public ListCell<ProteusConfigurationSetup> call(ListView<ProteusConfigurationSetup> p) {

                ListCell<ProteusConfigurationSetup> configSetupCell = new ListCell<ProteusConfigurationSetup>() {

                    private RadioButton cellRadioButton;

                    @Override
                    protected void updateItem(ProteusConfigurationSetup item, boolean empty) {
                        super.updateItem(item, empty);
                        // A reused cell first detaches its old radio button from the shared group,
                        // so the group holds only buttons that are currently on screen.
                        if (cellRadioButton != null) {
                            cellRadioButton.setToggleGroup(null);
                            cellRadioButton = null;
                        }
                        // Captured for the listener below, which needs the cell's current index
                        // when its button is chosen.
                        ListCell<ProteusConfigurationSetup> cell = this;

                        if (!empty && item != null) {

                            HBox leftHBox = new HBox();
                            HBox rightHBox = new HBox();

                            RadioButton selectRadioButton = new RadioButton();
                            selectRadioButton.setMinWidth(30);
                            selectRadioButton.setMinHeight(30);
                            selectRadioButton.setToggleGroup(group);
                            // Reference comparison: the button starts checked only when this exact
                            // object is the list's selected item. It is set before the listener is
                            // added, so drawing a row does not re-run the selection code.
                            selectRadioButton.setSelected(item == listConfigurationSetup.getSelectionModel().getSelectedItem());
                            cellRadioButton = selectRadioButton;
                            selectRadioButton.setStyle("-fx-selected-color: red;");
                            // Choosing a radio button selects its row, shows the setup's name and
                            // file name in the detail labels and enables Verify Now. Deselection,
                            // which happens when another button in the group is chosen, does
                            // nothing.
                            selectRadioButton.selectedProperty().addListener(new ChangeListener<Boolean>() {
                                @Override
                                public void changed(ObservableValue<? extends Boolean> obs, Boolean wasPreviouslySelected,
                                        Boolean isNowSelected) {
                                    if (isNowSelected) {
                                        listConfigurationSetup.getSelectionModel().select(cell.getIndex());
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
                            // Bound rather than set, so a rename on the item shows in the row
                            // without rebuilding the cell.
                            lblSetupname.textProperty().bind(item.getBitStreamconfigNameProperty());
                            lblSetupname.getStyleClass().add("Saturn-16bit");

                            ImageView commentsImageView = new ImageView();
                            commentsImageView.setImage(new Image(
                                    getClass().getResourceAsStream("/ifce/graphics/Comment Icon.png")));
                            commentsImageView.setFitHeight(10);
                            commentsImageView.setFitWidth(12);
                            HBox.setHgrow(commentsImageView, Priority.ALWAYS);

                            leftHBox.setAlignment(Pos.CENTER_RIGHT);
                            Label SeeComments = new Label("See comments");
                            SeeComments.setOpacity(0.7);
                            SeeComments.setStyle(
                                    "-fx-font-family: Roboto; -fx-font-size: 12px; -fx-font-weight: 300; -fx-font-style: normal; -fx-text-fill: #606571;");

                            // Opens a separate borderless window for the comments of the list's
                            // selected setup. The setup is read at click time and can differ from
                            // this row's item when this row is not the selected one.
                            commentsImageView.setOnMouseClicked(new EventHandler<MouseEvent>() {

                                @Override
                                public void handle(MouseEvent event) {

                                    ProteusConfigurationSetup selectedItem = listConfigurationSetup
                                            .getSelectionModel().getSelectedItem();

                                    // With nothing selected the click has no effect.
                                    if (selectedItem != null) {

                                        Stage stage = new Stage();
                                        stage.setTitle("Comments: " + selectedItem.getBitStreamconfigName());

                                        BorderPane bp = new BorderPane();

                                        HBox hBox = new HBox();
                                        hBox.setStyle("-fx-background-color: white; -fx-border-color: #bfbfbf;");

                                        StackPane sp = new StackPane();

                                        // The field and the label share one StackPane and are
                                        // shown one at a time: clicking the label opens the field
                                        // with its text, Enter stores the text, and Escape returns
                                        // to the label without saving.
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
                                                // Enter copies the text to the label and to the
                                                // setup, then saves the whole model so the comment
                                                // is kept in the XML file.
                                                if (ke.getCode().equals(KeyCode.ENTER)) {
                                                    lbl.setVisible(true);
                                                    txtComments.setVisible(false);
                                                    lbl.setText(txtComments.getText());
                                                    selectedItem.setComments(txtComments.getText());

                                                    SaveConfigSetups();
                                                }

                                                // Escape only swaps back; the label keeps the text
                                                // it had before the edit, so the typed text is
                                                // dropped.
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

                                        // Clears the comment, saves the model and closes the
                                        // window in one step.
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

                                        HBox mainHBox = new HBox();
                                        mainHBox.setSpacing(10);

                                        HBox leftHBox = new HBox();
                                        ImageView commentsImageView = new ImageView(new Image(
                                                getClass().getResourceAsStream("/ifce/graphics/Comments Icon.png")));
                                        Label configNameLabel = new Label(
                                                "Comments: " + selectedItem.getBitStreamconfigName());
                                        configNameLabel.setStyle("-fx-text-fill: #FFFFFF; -fx-font-size: 25px");
                                        leftHBox.setSpacing(10);
                                        leftHBox.setPadding(new Insets(10, 10, 10, 10));
                                        leftHBox.getChildren().addAll(commentsImageView, configNameLabel);
                                        HBox.setHgrow(leftHBox, Priority.ALWAYS);
                                        leftHBox.setAlignment(Pos.CENTER_LEFT);

                                        HBox rightHBox = new HBox();
                                        rightHBox.setSpacing(10);
                                        rightHBox.setPadding(new Insets(10, 10, 10, 10));
                                        ImageView closeImageView = new ImageView(new Image(
                                                getClass().getResourceAsStream("/ifce/graphics/Close Window Icon.png")));
                                        // Provides a close control in the header, since the
                                        // transparent stage style draws no window frame.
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
                                        // The scene is fixed at 750 by 350; the stage gets no
                                        // owner or modality here.
                                        stage.setScene(new Scene(bp, 750, 350));
                                        stage.getIcons().add(new Image(
                                                getClass().getResourceAsStream("/ifce/graphics/Comment Icon.png")));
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
                            // Bound to the item's action description, which iAmDone sets to result
                            // text such as "Verify completed!", so each row shows its own last
                            // status.
                            statusLabel.textProperty().bind(item.getActionDescription());

                            ImageView satusImageView = new ImageView();
                            satusImageView.setImage(new Image(
                                    getClass().getResourceAsStream("/ifce/graphics/Green Check Icon.png")));
                            satusImageView.setFitWidth(20);
                            satusImageView.setFitHeight(20);
                            // The icon loaded above is replaced at once by the binding to the
                            // image of the item's getPath() value; iAmDone passes the error icon
                            // to setPath when a run or a verify fails.
                            satusImageView.imageProperty().bind(item.getPath().imageProperty());

                            ImageView deleteImageView = new ImageView();
                            deleteImageView.setImage(
                                    new Image(
                                            getClass().getResourceAsStream("/ifce/graphics/Trash Icon.png")));
                            deleteImageView.setFitWidth(12);
                            deleteImageView.setFitHeight(15);
                            // Deletes the list's selected setup, not necessarily this row's item,
                            // then saves. The list is reloaded from the file even when nothing was
                            // selected.
                            deleteImageView.setOnMouseClicked(new EventHandler<MouseEvent>() {
                                @Override
                                public void handle(MouseEvent event) {
                                    ProteusConfigurationSetup selectedItem = listConfigurationSetup
                                            .getSelectionModel().getSelectedItem();
                                    if (selectedItem != null) {
                                        proteusConfigurationModel
                                                .RemoveConfigurationSetup(selectedItem);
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

                            // Local layout pane for the row; it shadows the controller's
                            // borderPane field inside this method.
                            BorderPane borderPane = new BorderPane();
                            borderPane.setRight(rightHBox);
                            borderPane.setLeft(leftHBox);
                            this.setStyle("-fx-border-color: #e9ebed;");
                            this.setGraphic(borderPane);

                        } else {
                            // Empty cells drop both text and graphic, so no content from an
                            // earlier item remains.
                            setText(null);
                            setGraphic(null);
                        }
                    }

                };

                return configSetupCell;

            }
        });
        // Initial rule for Run: disabled while no row is selected or while an operation runs. The
        // selection listener below rebinds this property, and each later bind replaces this one.
        btnRun.disableProperty().bind(Bindings.or(Bindings.isEmpty(listConfigurationSetup.getSelectionModel().getSelectedItems()), ConfigurationDisabled));

        // ConfigurationInProgress is the switch each operation flips. True makes the list ignore
        // the mouse and disables this view's controls and global input through IfceUtil; false
        // restores them. Its value is copied into ConfigurationDisabled so that Run follows the
        // same state.
        ConfigurationInProgress.addListener(new ChangeListener<Boolean>() {

            @Override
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

        // On each new selection that has a file path, Run is rebound to ConfigurationDisabled,
        // which is cleared, when the file exists, or bound to RunBtnDisable when it does not.
        // Example: picking a setup whose .bit file was deleted leaves Run disabled, and picking
        // one whose file exists enables it. A null selection or a null path leaves the previous
        // binding in place.
        listConfigurationSetup.getSelectionModel().selectedItemProperty()
                .addListener(new ChangeListener<ProteusConfigurationSetup>() {
                    @Override
                    public void changed(ObservableValue<? extends ProteusConfigurationSetup> ob,
                            ProteusConfigurationSetup oldVal, ProteusConfigurationSetup newVal) {

                        if (newVal != null) {
                            if (newVal.getBitStreamAbsoluteFilePath() != null) {
                                File bitStreamFile = new File(newVal.getBitStreamAbsoluteFilePath());

                                if (bitStreamFile.exists()) {
                                    btnRun.disableProperty().bind(ConfigurationDisabled);
                                    ConfigurationDisabled.set(false);
                                } else {
                                    btnRun.disableProperty().bind(RunBtnDisable);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Reloads the model from the XML file and points the list at its setup list. A read failure is
     * only logged and keeps the current model, whereas InitializeUI starts empty in that case; a
     * missing file yields an empty model. Callers run it after each save so that the list matches
     * what was written.
     */
    public void refreshConfiguration() {
        File settingsDir = new File(System.getProperty("user.home") + "/.vendorapp/ifce/");
        if (!settingsDir.exists()) {
            try {
                settingsDir.mkdirs();
            } catch (SecurityException e) {
                IFCEException.LogStackTrace(e);
            }
        }

        File proteusConfigurationSetups = new File(System.getProperty("user.home")
                + "/.vendorapp/ifce/ProteusConfigurationSetups.xml");

        if (proteusConfigurationSetups.exists()) {
            try {
                JAXBContext context = JAXBContext.newInstance(ProteusconfigurationSetupModel.class);
                Unmarshaller unmarshaller = context.createUnmarshaller();
                proteusConfigurationModel = (ProteusconfigurationSetupModel) unmarshaller
                        .unmarshal(proteusConfigurationSetups);

            } catch (Exception e) {
                IFCEException.LogStackTrace(e);
            }
        } else {
            proteusConfigurationModel = new ProteusconfigurationSetupModel();
        }

        // populating the list view with the loaded configuration setups
        ObservableList<ProteusConfigurationSetup> configurationSetupList = proteusConfigurationModel
                .GetConfigurationSetupList();

        listConfigurationSetup.setItems(configurationSetupList);
    }

    /**
     * Callback from the configurator with the current action code and progress. It first stores
     * both on the selected setup, or on the placeholder when the selection is empty, and rebinds
     * the status label. For a final action it clears ConfigurationInProgress and picks the message
     * by checking verifyNowSelect, then eraseNowSelect, and otherwise treats the run as a full
     * configuration. It then sets progress to 100 and colours the bar green or red.
     */
    @Override
    public void iAmDone(int Action, int Progress) {
// Setting Progress for selected Configuration
        if (listConfigurationSetup.getSelectionModel().selectedItemProperty().get() != null) {
            listConfigurationSetup.getSelectionModel().selectedItemProperty().get().setProgress(Progress);
            listConfigurationSetup.getSelectionModel().selectedItemProperty().get().setAction(Action);
            // Rebound on every report so the status label follows the setup that is receiving
            // progress.
            configurationStatus.textProperty()
                    .bind(listConfigurationSetup.getSelectionModel().selectedItemProperty().get()
                            .getActionDescription());
        } else {
            // Erase Now path: the selection was cleared, so the placeholder created by
            // eraseNowOnMouseClicked takes the reports.
            proteusConfigurationSetup.setProgress(Progress);
            proteusConfigurationSetup.setAction(Action);
        }
// Operation completed (4: success, 5: error)
        if (Action == 4 || Action == 5) {

            // Clearing the flag fires the InitializeUI listener, which unlocks the list and all
            // inputs before the result is drawn.
            ConfigurationInProgress.set(false);
            if (Action == 4) {
                configurationStatus.setVisible(true);
                statusImageView.setVisible(true);
                // Example: after Verify Now the counter is 1, so a success shows "Verify
                // completed!" on the selected item and resets the counter to 0. A later Run that
                // succeeds finds both counters at 0 and shows "Configuration completed!".
                if (verifyNowSelect > 0) {
                    listConfigurationSetup.getSelectionModel().selectedItemProperty().get()
                            .getActionDescription().setValue("Verify completed!");
                    configurationStatus.textProperty()
                            .bind(listConfigurationSetup.getSelectionModel().selectedItemProperty()
                                    .get().getActionDescription());
                    configurationStatus.setStyle("-fx-text-fill: #7ab800;");
                    statusImageView.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Green Check Icon.png")));
                    verifyNowSelect = 0;
                } else if (eraseNowSelect > 0) {
                    // Erase result text goes into a new standalone property rather than into a
                    // setup, because Erase Now cleared the selection and the placeholder is not
                    // shown in the list.
                    StringProperty StringName = new SimpleStringProperty("Erase completed!");
                    configurationStatus.textProperty().bind(StringName);
                    configurationStatus.setStyle("-fx-text-fill: #7ab800;");
                    statusImageView.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Green Check Icon.png")));
                    eraseNowSelect = 0;
                } else {
                    listConfigurationSetup.getSelectionModel().selectedItemProperty().get()
                            .getActionDescription().setValue("Configuration completed!");
                    configurationStatus.textProperty()
                            .bind(listConfigurationSetup.getSelectionModel().selectedItemProperty()
                                    .get().getActionDescription());
                    configurationStatus.setStyle("-fx-text-fill: #7ab800;");
                    statusImageView.setImage(new Image(
                            getClass().getResourceAsStream("/ifce/graphics/Green Check Icon.png")));
                }

                // Sets progress to 100 on whichever setup received the reports, then rebinds the
                // bar to it in green.
                if (listConfigurationSetup.getSelectionModel().selectedItemProperty().get() != null) {
                    listConfigurationSetup.getSelectionModel().selectedItemProperty().get().setProgress(100);
                    ConfigurationInProgressBar.progressProperty().bind(listConfigurationSetup.getSelectionModel()
                            .selectedItemProperty().get().getProgress());
                    ConfigurationInProgressBar.setStyle("-fx-accent: #7ab800;");
                } else {
                    proteusConfigurationSetup.setProgress(100);
                    ConfigurationInProgressBar.progressProperty().bind(proteusConfigurationSetup.getProgress());
                    ConfigurationInProgressBar.setStyle("-fx-accent: #7ab800;");
                }
            } else if (Action == 5) {
                statusImageView.setVisible(true);
                configurationStatus.setVisible(true);
                if (verifyNowSelect > 0) {
                    listConfigurationSetup.getSelectionModel().selectedItemProperty().get()
                            .getActionDescription().setValue("Verify failed!");
                    configurationStatus.textProperty()
                            .bind(listConfigurationSetup.getSelectionModel().selectedItemProperty()
                                    .get().getActionDescription());
                    configurationStatus.setStyle("-fx-text-fill: red;");
                    statusImageView.setImage(new Image(
                            getClass().getResource("/ifce/graphics/Error Configuration Icon.png").toExternalForm()));
                    // The failing setup also gets the error icon through setPath, which the row's
                    // status image reads through getPath.
                    listConfigurationSetup.getSelectionModel().selectedItemProperty().get()
                            .setPath(new Image(
                                    getClass().getResource("/ifce/graphics/Error Configuration Icon.png").toExternalForm()));
                    verifyNowSelect = 0;
                } else if (eraseNowSelect > 0) {
                    StringProperty StringName = new SimpleStringProperty("Erase failed!");
                    configurationStatus.textProperty().bind(StringName);
                    configurationStatus.setStyle("-fx-text-fill: red;");
                    statusImageView.setImage(new Image(
                            getClass().getResource("/ifce/graphics/Error Configuration Icon.png").toExternalForm()));
                    eraseNowSelect = 0;
                } else {
                    // A failed full run reports its text through a standalone property, while the
                    // selected setup still gets the error icon through setPath.
                    StringProperty StringName = new SimpleStringProperty("Configuration failed!");
                    configurationStatus.textProperty().bind(StringName);
                    configurationStatus.setStyle("-fx-text-fill: red;");
                    statusImageView.setImage(new Image(
                            getClass().getResource("/ifce/graphics/Error Configuration Icon.png").toExternalForm()));

                    listConfigurationSetup.getSelectionModel().selectedItemProperty().get()
                            .setPath(new Image(
                                    getClass().getResource("/ifce/graphics/Error Configuration Icon.png").toExternalForm()));
                }
                // The bar is filled to 100 and turned red, so a failure appears as a finished but
                // failed run.
                if (listConfigurationSetup.getSelectionModel().selectedItemProperty().get() != null) {
                    listConfigurationSetup.getSelectionModel().selectedItemProperty().get().setProgress(100);
                    ConfigurationInProgressBar.progressProperty().bind(listConfigurationSetup.getSelectionModel()
                            .selectedItemProperty().get().getProgress());
                    ConfigurationInProgressBar.setStyle("-fx-accent: red;");
                } else {
                    proteusConfigurationSetup.setProgress(100);
                    ConfigurationInProgressBar.progressProperty().bind(proteusConfigurationSetup.getProgress());
                    ConfigurationInProgressBar.setStyle("-fx-accent: red;");
                }
            }
        }
    }

    @Override
    public void prog_update(int action, double Progress) {
    }

    /**
     * Locks this view's own controls during an operation, alongside the global lock in IfceUtil
     * and the mouse-transparent list. Erase Now and the program shape are also dimmed to half
     * opacity.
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
     * Reverses DisableUserInput and restores full opacity on the two controls it dimmed.
     */
    public void EnableUserInput() {
        backtoDevoceInfo.disableProperty().setValue(Boolean.FALSE);
        programDevice.disableProperty().setValue(Boolean.FALSE);
        programDeviceShape.disableProperty().setValue(Boolean.FALSE);
        programDeviceShape.setOpacity(1);
        eraseNow.disableProperty().setValue(Boolean.FALSE);
        eraseNow.setOpacity(1);
        verifyNow.disableProperty().setValue(Boolean.FALSE);
        productDocumentation.disableProperty().setValue(Boolean.FALSE);
        firmwareUpdate.disableProperty().setValue(Boolean.FALSE);
        btnAddConfigSetup.disableProperty().setValue(Boolean.FALSE);
        imgEditConfigurationName.disableProperty().setValue(Boolean.FALSE);
    }

    /**
     * Called by FXMLLoader once the FXML fields are injected. It only builds the hover shadow with
     * a one-pixel right and down offset; the screen data is loaded later by InitializeUI.
     */
    @Override
    public void initialize(URL location, ResourceBundle resources) {
        dropShadow = new DropShadow();
        dropShadow.setOffsetY(1.0);
        dropShadow.setOffsetX(1.0);
        dropShadow.setColor(Color.web("#9055a2"));
    }

    /**
     * Device name label, filled from deviceInfo in InitializeUI.
     */
    @FXML
    Label lblDeviceName;
}
