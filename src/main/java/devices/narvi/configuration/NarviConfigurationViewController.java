/*
 * Drives a JavaFX screen that keeps a list of saved configuration setups, each wrapping a bit
 * stream file, and runs erase, program and verify jobs for the selected setup on a background
 * thread. The setups live in a model that is unmarshalled with JAXB from an XML file in the user's
 * home directory, marshalled back after every add, rename, comment or delete, and then read again
 * so the list shows what was saved. Starting a job sets ConfigurationInProgress, whose listener
 * locks the UI, and the configurator reports back through iAmDone, which writes progress and
 * action into the selected setup (or a scratch setup for erase) and unlocks the UI on completion
 * or failure. The SRAM and flash buttons set the Sram and FlashM flags, which the list cells and
 * EnableUserInput read later. The host must call setDeviceInfo and setBorderPane before
 * InitializeUI, and FXML loading must run initialize first so the hover shadow exists.
 */
package devices.narvi.configuration;

import bitstream.BitStream;

import devices.devicedb.DeviceInfo;
import devices.narvi.deviceinfo.NarviDeviceInfo;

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
import javafx.scene.control.Control;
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
 * The controller serves two roles: it is the FXML controller, and it is the progress callback
 * handed to every NarviConfigurator it starts, so reports from the worker arrive through iAmDone
 * and prog_update.
 */
public class NarviConfigurationViewController implements NarviConfigurator.Callback, Initializable {

    /**
     * Passed to every NarviConfigurator and to the device info view when going back; InitializeUI
     * reads its device name, so it has to be set before that call.
     */
    public DeviceInfo deviceInfo;
    /**
     * Replaced by a new object each time InitializeUI or refreshConfiguration reads the XML file;
     * the ListView shows this model's own list, and SaveConfigSetups marshals this object.
     */
    NarviconfigurationSetupModel narviConfigurationModel;
    /**
     * True while a job runs; the listener added in InitializeUI locks or unlocks input and copies
     * the value into ConfigurationDisabled, and iAmDone or a failed start sets it back to false.
     */
    BooleanProperty ConfigurationInProgress = new SimpleBooleanProperty(false);
    /**
     * Feeds the Run button's disable binding, so Run is greyed out for as long as a job is in
     * progress.
     */
    BooleanProperty ConfigurationDisabled = new SimpleBooleanProperty(false);
    /**
     * Nothing in this class sets this property, so binding Run to it keeps Run disabled; the
     * selection listener uses it when a setup's bit stream file no longer exists.
     */
    BooleanProperty RunBtnDisable = new SimpleBooleanProperty(true);
    @FXML
    private AnchorPane anchorPaneNarviConfig;
    @FXML
    public ListView<NarviConfigurationSetup> listConfigurationSetup;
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
    ImageView eraseNow;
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
    @FXML
    private Button SRAM;
    @FXML
    private Button FlashMemory;
    @FXML
    private ImageView refresh;
    private BorderPane borderPane;
    /**
     * One shared hover effect, created in initialize; each enter handler puts it on a control and
     * each exit handler clears it to null.
     */
    DropShadow dropShadow;
    /**
     * Scratch setup created for each erase so the progress bar and status text have properties to
     * bind to while no list item is selected; iAmDone writes into it when the selection is empty.
     */
    NarviConfigurationSetup narviConfigurationSetup;
    /**
     * Raised when an erase or a verify starts; iAmDone checks verify first, then erase, to choose
     * its message, and resets the matching counter to 0 once the job ends.
     */
    int eraseNowSelect = 0, verifyNowSelect = 0;
    /**
     * Doubles as the tooltip text and as the two-state flag of the rename toggle, since
     * onImgEditDeviceNameClick compares it with the exact initial text; both literals have to stay
     * identical.
     */
    String editConfigName = "Click to edit configuration name";
    @FXML
    Label lblDeviceName;
    /**
     * Target choice flags: both start at 0 (Sram by the int default), and after either target
     * button is pressed exactly one of them is 1; while both are 0 selecting a row leaves the
     * setup's target flags untouched.
     */
    int Sram, FlashM = 0;

    @FXML
    void btnAddConfigSetupOnAction(ActionEvent event) {
        // Offers .bin and .bit filters plus an all-files fallback, so a file of any extension can
        // still be chosen.
        FileChooser bitFilechooser = new FileChooser();
        bitFilechooser.setTitle("Open Configuration Stream");
        bitFilechooser.getExtensionFilters().addAll(
                new FileChooser.ExtensionFilter("All Supported Bit Streams", "*.bin", "*.bit"),
                new FileChooser.ExtensionFilter("Xilinx Configuration Bit Stream", "*.bit"),
                new FileChooser.ExtensionFilter("Binary Configuration Stream", "*.bin"),
                new FileChooser.ExtensionFilter("All Files", "*.*"));
        // The dialog is owned by a new, never-shown Stage; it returns null when the user cancels.
        File confFile = bitFilechooser.showOpenDialog(new Stage());
        if (confFile != null) {
            // The chosen file becomes a BitStream, and the new setup wraps it before it is added
            // to the in-memory model.
            NarviConfigurationSetup configSetup = new NarviConfigurationSetup(new BitStream(confFile));
            this.narviConfigurationModel.AddConfigurationSetup(configSetup);
        }
        // Saving runs even after a cancel; it has to come before the refresh, because
        // refreshConfiguration reads the XML back and would otherwise drop the new setup from the
        // list.
        SaveConfigSetups();
        refreshConfiguration();
    }

    @FXML
    void sramOnAction(ActionEvent event) {
        // SRAM mode disables erase-now and verify-now; EnableUserInput keys the same two controls
        // off FlashM, so they stay disabled after a job as well.
        eraseNow.setDisable(true);
        verifyNow.setDisable(true);
        FlashMemory.setStyle("-fx-text-fill: #007db8; -fx-background-color:#F0F0F0");
        SRAM.setStyle("-fx-text-fill: #FFFFFF; -fx-background-color:#107eb4");
        SRAM.getStyleClass().add("SRAM-select");
        FlashMemory.getStyleClass().add("Flash-memory-select");
        // These flags let the radio listener in each cell give a setup selected later the same
        // target.
        Sram = 1;
        FlashM = 0;
        // The target is applied right away to the setup that is already selected, if there is one;
        // otherwise only the flags record it.
        if (listConfigurationSetup.getSelectionModel().selectedItemProperty().get() != null) {
            listConfigurationSetup.getSelectionModel().getSelectedItem().setProgramFlash(false);
            listConfigurationSetup.getSelectionModel().getSelectedItem().setProgramFPGA(true);
        }
    }

    @FXML
    void flashMemoryOnAction(ActionEvent event) {
        // Flash mode re-enables erase-now and verify-now, and restores verify-now's full opacity,
        // because InitializeUI dims it to 0.5.
        eraseNow.setDisable(false);
        verifyNow.setDisable(false);
        verifyNow.setOpacity(1);
        FlashMemory.setStyle("-fx-text-fill: #FFFFFF; -fx-background-color:#107eb4");
        SRAM.setStyle("-fx-text-fill: #007db8; -fx-background-color:#F0F0F0");
        FlashMemory.getStyleClass().add("Flash-memory-select1");
        SRAM.getStyleClass().add("SRAM-select1");
        Sram = 0;
        // With FlashM at 1, EnableUserInput re-enables erase and verify after each job, and the
        // cell radio listener marks newly selected setups for flash.
        FlashM = 1;
        if (listConfigurationSetup.getSelectionModel().selectedItemProperty().get() != null) {
            listConfigurationSetup.getSelectionModel().getSelectedItem().setProgramFlash(true);
            listConfigurationSetup.getSelectionModel().getSelectedItem().setProgramFPGA(false);
        }
    }

    @FXML
    void btnRunOnMouseClicked(MouseEvent event) {
        // The status text is shown while the check icon stays hidden until iAmDone picks a success
        // or error image.
        configurationStatus.setVisible(true);
        statusImageView.setVisible(false);
        if (listConfigurationSetup.getSelectionModel().selectedItemProperty().get() != null) {
            // Set before the worker starts, so the listener locks the list, the other controls and
            // Run, and a second job cannot begin while this one runs.
            ConfigurationInProgress.set(true);
            try {
                // A full run marks the setup for erase, program and verify, and these flags are
                // set before the configurator is built from the setup.
                listConfigurationSetup.getSelectionModel().getSelectedItem().setErase(true);
                listConfigurationSetup.getSelectionModel().getSelectedItem().setProgram(true);
                listConfigurationSetup.getSelectionModel().getSelectedItem().setVerify(true);
                NarviConfigurator conf = new NarviConfigurator(deviceInfo, listConfigurationSetup.getSelectionModel().selectedItemProperty().get());
                conf.InitConfigurator();
                // The callback is registered before the thread starts, so every report from the
                // worker reaches iAmDone.
                conf.setProgressCallback(this);
                NarviConfigurationSetup selectedItem = listConfigurationSetup.getSelectionModel().getSelectedItem();
                // The bar follows the setup's progress property, which iAmDone updates; the accent
                // colour is reset to green here because a previous failure leaves it red.
                ConfigurationInProgressBar.progressProperty().bind(selectedItem.getProgress());
                ConfigurationInProgressBar.setStyle("-fx-accent: #7ab800;");
                configurationStatus.textProperty().bind(selectedItem.getActionDescription());
                // NarviConfigurator runs as a Runnable on its own thread, so this handler returns
                // at once and the FX thread stays free.
                Thread configThread = new Thread(conf);
                configThread.start();
            } catch (Exception e) {
                IFCEException.LogStackTrace(e);
                ConfigurationInProgress.set(false);
            }
        } else {
            // Run is normally disabled when nothing is selected, so this warning is a fallback; no
            // job is started.
            Alert alert = new Alert(Alert.AlertType.WARNING, "Please select configuration.", ButtonType.OK);
            alert.showAndWait();
        }
    }

    @FXML
    void eraseNowOnMouseClicked(MouseEvent event) {
        configurationStatus.setVisible(true);
        statusImageView.setVisible(false);
        // The flag is raised before any check, so the UI locks even though erase needs no selected
        // setup.
        ConfigurationInProgress.set(true);
        if (listConfigurationSetup.getSelectionModel().selectedItemProperty().get() != null) {
            // Clearing the selection sends iAmDone into its else branch, so erase progress goes
            // into the scratch setup and not into a saved setup.
            listConfigurationSetup.getSelectionModel().clearSelection();
        }
        try {
            // This configurator is built from the device info alone, with no setup attached.
            NarviConfigurator conf = new NarviConfigurator(deviceInfo);
            conf.InitConfigurator();
            conf.setProgressCallback(this);
            // A fresh setup for each erase gives the bar and status label new properties, so
            // values left over from an earlier erase do not show.
            narviConfigurationSetup = new NarviConfigurationSetup();
            ConfigurationInProgressBar.progressProperty().bind(narviConfigurationSetup.getProgress());
            configurationStatus.textProperty().bind(narviConfigurationSetup.getActionDescription());
            Thread configThread = new Thread(conf);
            // Incremented before the thread starts, so iAmDone already sees it when it chooses the
            // "Erase" message.
            eraseNowSelect++;
            configThread.start();
        } catch (Exception e) {
            IFCEException.LogStackTrace(e);
            ConfigurationInProgress.set(false);
        }
    }

    @FXML
    void verifyNowOnMouseClicked(MouseEvent event) {
        configurationStatus.setVisible(true);
        statusImageView.setVisible(false);
        // Verify needs a selected setup; the job targets that setup's bit stream.
        if (listConfigurationSetup.getSelectionModel().selectedItemProperty().get() != null) {
            ConfigurationInProgress.set(true);
            try {
                // Only the verify flag stays on, so the configurator built from this setup is
                // asked to verify without erasing or programming.
                listConfigurationSetup.getSelectionModel().getSelectedItem().setErase(false);
                listConfigurationSetup.getSelectionModel().getSelectedItem().setProgram(false);
                listConfigurationSetup.getSelectionModel().getSelectedItem().setVerify(true);
                NarviConfigurator conf = new NarviConfigurator(deviceInfo, listConfigurationSetup.getSelectionModel().selectedItemProperty().get());
                conf.InitConfigurator();
                conf.setProgressCallback(this);
                NarviConfigurationSetup selectedItem = listConfigurationSetup.getSelectionModel().getSelectedItem();
                // The status text is not bound here; iAmDone binds it to the setup's action
                // description on each report.
                ConfigurationInProgressBar.progressProperty().bind(selectedItem.getProgress());
                ConfigurationInProgressBar.setStyle("-fx-accent: #7ab800;");
                Thread configThread = new Thread(conf);
                configThread.start();
                // iAmDone checks this counter before the erase counter, so a verify result wins
                // when both are set.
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

    @FXML
    void backtoDevoceInfoOnAction(ActionEvent event) throws Exception {
        Parent anchorPane = null;
        NarviDeviceInfo mimasA7DeviceInfo = new NarviDeviceInfo(deviceInfo, borderPane);
        anchorPane = mimasA7DeviceInfo.GetFeatureViewPane();
        borderPane.setCenter(anchorPane);
    }

    @FXML
    void productDocumentationOnAction(ActionEvent event) throws URISyntaxException, IOException {
        Desktop.getDesktop().browse(new URI("https://vendor.example/docs/narvi-spartan-7-fpga-module/"));
    }

    /**
     * Each hover pair below does the same thing: the enter handler applies the shared drop shadow
     * and the exit handler removes it by setting the effect to null.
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

    @FXML
    void onImgEditDeviceNameMouseEntered(MouseEvent event) {
        imgEditConfigurationName.setEffect(dropShadow);
        // A new tooltip is installed on every hover, so the hint follows the current rename mode
        // held in editConfigName.
        Tooltip.install(imgEditConfigurationName, new Tooltip(editConfigName));
    }

    @FXML
    void onImgEditDeviceNameMouseExited(MouseEvent event) {
        imgEditConfigurationName.setEffect(null);
    }

    @FXML
    void onImgEditDeviceNameClick(MouseEvent event) {
        if (listConfigurationSetup.getSelectionModel().getSelectedIndex() >= 0) {
            // First click: the label gives way to a text field seeded with the current name, the
            // icon changes to the enter image, and the mode flips so the next click commits.
            if (editConfigName.equals("Click to edit configuration name")) {
                txtConfigurationName.setVisible(true);
                lblConfigurationName.setVisible(false);
                txtConfigurationName.setText(listConfigurationSetup.getItems().get(listConfigurationSetup.getSelectionModel().getSelectedIndex()).getBitStreamconfigName());
                txtConfigurationName.requestFocus();
                imgEditConfigurationName.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/enter.png")));
                editConfigName = "Press Enter to save configuration name";
            } else {
                // Commit: the name is written into the item held in the model's list, and the item
                // goes through the model's add and remove calls before the model is saved; the
                // list is then rebuilt from the saved file.
                lblConfigurationName.setText(txtConfigurationName.getText());
                txtConfigurationName.setVisible(false);
                lblConfigurationName.setVisible(true);
                listConfigurationSetup.getItems().get(listConfigurationSetup.getSelectionModel().getSelectedIndex()).setBitStreamconfigName(lblConfigurationName.getText());
                narviConfigurationModel.AddConfigurationSetup(listConfigurationSetup.getItems().get(listConfigurationSetup.getSelectionModel().getSelectedIndex()));
                imgEditConfigurationName.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Pencil Icon.png")));
                narviConfigurationModel.RemoveConfigurationSetup(listConfigurationSetup.getItems().get(listConfigurationSetup.getSelectionModel().getSelectedIndex()));
                // Saving comes before the refresh because refreshConfiguration replaces the model
                // with what it reads from disk.
                SaveConfigSetups();
                refreshConfiguration();
                editConfigName = "Click to edit configuration name";
            }
        }
    }

    @FXML
    void onConfigNameKeyPressed(KeyEvent e) {
        // Escape abandons the edit: the typed text is discarded, the label keeps the old name, and
        // the icon and mode go back to their initial state.
        if (e.getCode().toString() == "ESCAPE") {
            txtConfigurationName.setVisible(false);
            lblConfigurationName.setVisible(true);
            imgEditConfigurationName.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Pencil Icon.png")));
            editConfigName = "Click to edit configuration name";
        }
    }

    @FXML
    void OntxtDeviceNameAction(ActionEvent event) {
        lblConfigurationName.setText(txtConfigurationName.getText());
        txtConfigurationName.setVisible(false);
        lblConfigurationName.setVisible(true);
        listConfigurationSetup.getItems().get(listConfigurationSetup.getSelectionModel().getSelectedIndex()).setBitStreamconfigName(lblConfigurationName.getText());
        narviConfigurationModel.AddConfigurationSetup(listConfigurationSetup.getItems().get(listConfigurationSetup.getSelectionModel().getSelectedIndex()));
        imgEditConfigurationName.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Pencil Icon.png")));
        narviConfigurationModel.RemoveConfigurationSetup(listConfigurationSetup.getItems().get(listConfigurationSetup.getSelectionModel().getSelectedIndex()));
        SaveConfigSetups();
        refreshConfiguration();
        editConfigName = "Click to edit configuration name";
    }

    @FXML
    void refreshOnMouseClicked(MouseEvent event) {
        // Ignored while a job runs, because a refresh puts newly read objects in the list, which
        // drops the selection that iAmDone reports progress into.
        if (!ConfigurationInProgress.get()) {
            refreshConfiguration();
        }
    }

    /**
     * Must be called before InitializeUI, which reads the device name from it.
     */
    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * The shared outer layout; backtoDevoceInfoOnAction and the device info view both use it to
     * swap the centre pane.
     */
    public void setBorderPane(BorderPane borderPane) {
        this.borderPane = borderPane;
    }

    /**
     * Writes the whole model as formatted XML to the fixed settings file; any failure, such as a
     * missing settings directory, is only logged, so callers cannot tell whether the save
     * succeeded.
     */
    public void SaveConfigSetups() {
        try {
            JAXBContext context = JAXBContext.newInstance(NarviconfigurationSetupModel.class);
            Marshaller marshaller = context.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            // Marshalling to the file replaces it, so afterwards it holds only what this marshal
            // writes.
            marshaller.marshal(narviConfigurationModel, new File(System.getProperty("user.home")
                    + "/.vendorapp/ifce/NarviConfigurationSetups.xml"));
        } catch (Exception e) {
            IFCEException.LogStackTrace(e);
        }
    }

    /**
     * Must run after FXML injection and setDeviceInfo; it sets the starting control states, loads
     * the saved setups, installs the cell factory and wires the bindings and listeners that the
     * handlers above rely on.
     */
    public void InitializeUI() {
        configurationStatus.setVisible(false);
        statusImageView.setVisible(false);
        txtConfigurationName.setVisible(false);
        // Erase and verify start disabled and verify is dimmed to 0.5; only flashMemoryOnAction
        // turns them on.
        verifyNow.setDisable(true);
        verifyNow.setOpacity(0.5);
        eraseNow.setDisable(true);
        verifyNow.setDisable(true);
        lblDeviceName.setText(deviceInfo.getDeviceName());
        // File.mkdirs reports failure through its return value, and only a SecurityException
        // reaches the catch, so a directory that cannot be created goes unnoticed until a save
        // fails.
        File settingsDir = new File(System.getProperty("user.home") + "/.vendorapp/ifce/");
        if (!settingsDir.exists()) {
            try {
                settingsDir.mkdirs();
            } catch (SecurityException e) {
                IFCEException.LogStackTrace(e);
            }
        }
        File NarviConfigurationSetups = new File(System.getProperty("user.home")
                + "/.vendorapp/ifce/NarviConfigurationSetups.xml");
        if (NarviConfigurationSetups.exists()) {
            try {
                JAXBContext context = JAXBContext.newInstance(NarviconfigurationSetupModel.class);
                Unmarshaller unmarshaller = context.createUnmarshaller();
                // If the file cannot be read or parsed, the catch starts an empty model; the next
                // save then overwrites the unreadable file.
                narviConfigurationModel = (NarviconfigurationSetupModel) unmarshaller.unmarshal(NarviConfigurationSetups);
            } catch (Exception e) {
                IFCEException.LogStackTrace(e);
                narviConfigurationModel = new NarviconfigurationSetupModel();
            }
        } else {
            narviConfigurationModel = new NarviconfigurationSetupModel();
        }
        ObservableList<NarviConfigurationSetup> configurationSetupList = narviConfigurationModel.GetConfigurationSetupList();
        // The ListView shows the model's own list object, so changes to items are in the model
        // that SaveConfigSetups writes.
        listConfigurationSetup.setItems(configurationSetupList);
        // One ToggleGroup shared by all cells, so picking one row's radio button deselects the
        // others.
        ToggleGroup group = new ToggleGroup();
        listConfigurationSetup.setCellFactory(new Callback<ListView<NarviConfigurationSetup>, ListCell<NarviConfigurationSetup>>() {

            public ListCell<NarviConfigurationSetup> call(ListView<NarviConfigurationSetup> p) {
                ListCell<NarviConfigurationSetup> configSetupCell = new ListCell<NarviConfigurationSetup>() {

                    private RadioButton cellRadioButton;

                    @Override
                    protected void updateItem(NarviConfigurationSetup item, boolean empty) {
                        super.updateItem(item, empty);
                        if (cellRadioButton != null) {
                            cellRadioButton.setToggleGroup(null);
                            cellRadioButton = null;
                        }

                        if (!empty && item != null) {
                            HBox leftHBox = new HBox();
                            HBox rightHBox = new HBox();

                            RadioButton selectRadioButton = new RadioButton();
                            selectRadioButton.setMinWidth(30);
                            selectRadioButton.setMinHeight(30);
                            selectRadioButton.setToggleGroup(group);
                            // The radio starts selected only for the list's selected item, so rows
                            // rebuilt after scrolling or a refresh keep the mark in step with the
                            // selection.
                            selectRadioButton.setSelected(item == listConfigurationSetup.getSelectionModel().getSelectedItem());
                            cellRadioButton = selectRadioButton;
                            selectRadioButton.setStyle("-fx-selected-color: red;");
                            // Selecting the radio selects this cell's row, shows the setup's name
                            // and file name, and re-enables verify when erase is enabled, which
                            // happens only in flash mode.
                            selectRadioButton.selectedProperty().addListener(new ChangeListener<Boolean>() {

                                public void changed(ObservableValue<? extends Boolean> obs,
                                        Boolean wasPreviouslySelected, Boolean isNowSelected) {
                                    if (isNowSelected) {
                                        // getIndex is read when the radio changes, so it is the
                                        // row this cell shows now, not the row it showed when the
                                        // listener was added.
                                        listConfigurationSetup.getSelectionModel().select(getIndex());
                                        lblConfigurationName.setText(item.getBitStreamconfigName());
                                        fileNamelbl.setText("File name: " + item.getBitStreamFileName());
                                        if (eraseNow.isDisable() == false) {
                                            verifyNow.setDisable(false);
                                            verifyNow.setOpacity(1);
                                        }
                                        // Reapplies the chosen target to the newly selected setup;
                                        // when neither flag is 1 the setup keeps whatever target
                                        // it already had.
                                        if (FlashM == 1) {
                                            listConfigurationSetup.getSelectionModel().getSelectedItem().setProgramFlash(true);
                                            listConfigurationSetup.getSelectionModel().getSelectedItem().setProgramFPGA(false);
                                        }
                                        if (Sram == 1) {
                                            listConfigurationSetup.getSelectionModel().getSelectedItem().setProgramFlash(false);
                                            listConfigurationSetup.getSelectionModel().getSelectedItem().setProgramFPGA(true);
                                        }
                                    }

                                }

                            });

                            Label lblSetupname = new Label();
                            lblSetupname.setMinWidth(Control.USE_COMPUTED_SIZE);
                            lblSetupname.setMaxWidth(Control.USE_COMPUTED_SIZE);

                            // Bound, not copied, so a rename shows in the row without the cell
                            // being rebuilt.
                            lblSetupname.textProperty().bind(item.getBitStreamconfigNameProperty());
                            lblSetupname.getStyleClass().add("Saturn-16bit");

                            final ImageView commentsImageView = new ImageView();
                            commentsImageView.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Comment Icon.png")));
                            commentsImageView.setFitHeight(10);
                            commentsImageView.setFitWidth(12);

                            HBox.setHgrow(commentsImageView, Priority.ALWAYS);
                            leftHBox.setAlignment(Pos.CENTER_RIGHT);

                            Label SeeComments = new Label("See comments");
                            SeeComments.setOpacity(0.7);
                            SeeComments.setStyle("-fx-font-family: Roboto;"
                                    + " -fx-font-size: 12px; -fx-font-weight: 300; -fx-font-style: normal;"
                                    + " -fx-text-fill: #606571;");

                            // The comment window edits the list's selected setup, which is not
                            // always this row's item; with no selection the click does nothing.
                            commentsImageView.setOnMouseClicked(new EventHandler<MouseEvent>() {
                                @Override
                                public void handle(MouseEvent event) {

                                    NarviConfigurationSetup selectedItem = listConfigurationSetup.getSelectionModel().getSelectedItem();

                                    if (selectedItem != null) {
                                        Stage stage = new Stage();
                                        stage.setTitle("Comments: " + selectedItem.getBitStreamconfigName());

                                        BorderPane bp = new BorderPane();

                                        HBox hBox = new HBox();
                                        hBox.setStyle("-fx-background-color: white; -fx-border-color: #bfbfbf;");

                                        StackPane sp = new StackPane();

                                        // The field and the label share one StackPane and only one
                                        // is visible at a time: clicking the label swaps in the
                                        // field, and Enter or Escape swaps back.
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
                                                // Enter stores the typed text as the setup's comment
                                                // and saves the whole model at once.
                                                if (ke.getCode().equals(KeyCode.ENTER)) {
                                                    lbl.setVisible(true);
                                                    txtComments.setVisible(false);
                                                    lbl.setText(txtComments.getText());
                                                    selectedItem.setComments(txtComments.getText());
                                                    SaveConfigSetups();
                                                }
                                                if (ke.getCode().equals(KeyCode.ESCAPE)) {
                                                    lbl.setVisible(true);
                                                    txtComments.setVisible(false);
                                                    // Escape leaves the label's previous text in place,
                                                    // so the typed text is dropped and nothing is saved.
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

                                        // The label is added after the field, so it lies on top in
                                        // the StackPane and is what the user clicks first.
                                        sp.getChildren().addAll(txtComments, lbl);
                                        sp.setAlignment(Pos.TOP_CENTER);

                                        ImageView deleteImageView = new ImageView(new Image(getClass().getResourceAsStream("/ifce/graphics/Trash Icon.png")));

                                        // Deleting sets the comment to an empty string rather than
                                        // removing the setup, then saves and closes the window.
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
                                        HBox leftHBox2 = new HBox();

                                        ImageView commentsImageView2 = new ImageView(new Image(getClass().getResourceAsStream("/ifce/graphics/Comments Icon.png")));
                                        Label configNameLabel = new Label("Comments: " + selectedItem.getBitStreamconfigName());
                                        configNameLabel.setStyle("-fx-text-fill: #FFFFFF; -fx-font-size: 25px");

                                        leftHBox2.setSpacing(10);
                                        leftHBox2.setPadding(new Insets(10, 10, 10, 10));
                                        leftHBox2.getChildren().addAll(commentsImageView2, configNameLabel);

                                        HBox.setHgrow(leftHBox2, Priority.ALWAYS);
                                        leftHBox2.setAlignment(Pos.CENTER_LEFT);

                                        HBox rightHBox2 = new HBox();
                                        rightHBox2.setSpacing(10);

                                        rightHBox2.setPadding(new Insets(10, 10, 10, 10));
                                        final ImageView closeImageView = new ImageView(new Image(getClass().getResourceAsStream("/ifce/graphics/Close Window Icon.png")));
                                        closeImageView.setOnMouseClicked(new EventHandler<MouseEvent>() {

                                            @Override
                                            public void handle(MouseEvent e) {
                                                stage.close();
                                            }
                                        });

                                        rightHBox2.getChildren().add(closeImageView);

                                        HBox.setHgrow(rightHBox2, Priority.ALWAYS);
                                        rightHBox2.setAlignment(Pos.CENTER_RIGHT);

                                        mainHBox.getChildren().add(leftHBox2);
                                        mainHBox.getChildren().add(rightHBox2);
                                        mainHBox.setMinWidth(700);
                                        mainHBox.setMinHeight(20);
                                        mainHBox.setPadding(new Insets(10, 10, 10, 10));
                                        mainHBox.setStyle("-fx-background-color: #007db8");
                                        bp.setTop(mainHBox);
                                        bp.setCenter(hBox);
                                        stage.setScene(new Scene(bp, 750, 350));
                                        stage.getIcons().add(new Image(getClass().getResourceAsStream("/ifce/graphics/Comment Icon.png")));
                                        // TRANSPARENT gives the window no system decorations, so
                                        // the close icon in the blue header bar is the in-window
                                        // way to close it.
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

                            // Bound to the setup's action description, which iAmDone updates as
                            // reports arrive.
                            statusLabel.textProperty().bind(item.getActionDescription());

                            ImageView satusImageView = new ImageView();
                            satusImageView.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Green Check Icon.png")));
                            satusImageView.setFitWidth(20);
                            satusImageView.setFitHeight(20);

                            // The binding replaces the check image set just above with the setup's
                            // own status image; iAmDone sets an error image there when a verify or
                            // configuration run fails.
                            satusImageView.imageProperty().bind(item.getPath().imageProperty());

                            ImageView deleteImageView = new ImageView();
                            deleteImageView.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Trash Icon.png")));
                            deleteImageView.setFitWidth(12);
                            deleteImageView.setFitHeight(15);
                            // The row's trash icon removes the list's selected setup, not
                            // necessarily this row's item; the list is refreshed even when nothing
                            // was selected.
                            deleteImageView.setOnMouseClicked(new EventHandler<MouseEvent>() {

                                @Override
                                public void handle(MouseEvent event) {
                                    NarviConfigurationSetup selectedItem = listConfigurationSetup.getSelectionModel().getSelectedItem();
                                    if (selectedItem != null) {
                                        narviConfigurationModel.RemoveConfigurationSetup(selectedItem);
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
                            // Empty cells clear both text and graphic so a reused cell does not
                            // keep a previous setup's row.
                            setText(null);
                            setGraphic(null);
                        }
                    }
                };
                return configSetupCell;
            }
        });

        // Run is disabled while nothing is selected or a job runs; binding again replaces this
        // binding, which the selection listener below does.
        btnRun.disableProperty().bind(Bindings.or(Bindings.isEmpty(listConfigurationSetup.getSelectionModel().getSelectedItems()), ConfigurationDisabled));

        ConfigurationInProgress.addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> ob, Boolean oldVal, Boolean newVal) {
                // Locking makes the list ignore the mouse, so the selection and with it the setup
                // that iAmDone updates cannot change mid-job.
                if (newVal == true) {
                    listConfigurationSetup.setMouseTransparent(true);
                    IfceUtil.getInstance().DisableGlobalUserInput();
                    DisableUserInput();
                } else {
                    listConfigurationSetup.setMouseTransparent(false);
                    IfceUtil.getInstance().EnableGlobalUserInput();
                    EnableUserInput();
                }
                // Copied after the inputs are toggled, so Run's binding follows the same state.
                ConfigurationDisabled.set(newVal);
            }
        });
        listConfigurationSetup.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<NarviConfigurationSetup>() {

            @Override
            public void changed(ObservableValue<? extends NarviConfigurationSetup> ob, NarviConfigurationSetup oldVal, NarviConfigurationSetup newVal) {
                if (newVal != null) {
                    // Setups without a stored file path leave Run's binding and the status display
                    // as they were.
                    if (newVal.getBitStreamAbsoluteFilePath() != null) {
                        final File bitStreamFile = new File(newVal.getBitStreamAbsoluteFilePath());
                        if (bitStreamFile.exists()) {
                            // The file exists: Run is bound to ConfigurationDisabled alone and
                            // enabled, so from here on an empty selection no longer disables Run.
                            btnRun.disableProperty().bind(ConfigurationDisabled);
                            ConfigurationDisabled.set(false);
                        } else {
                            // The file is missing: Run is bound to RunBtnDisable, keeping it
                            // disabled for this setup.
                            btnRun.disableProperty().bind(RunBtnDisable);
                        }
                        // A new selection hides the previous job's status text and icon.
                        configurationStatus.setVisible(false);
                        statusImageView.setVisible(false);
                    }
                }
            }
        });
    }
    
    /**
     * Reloads the model from the settings file and resets the list items; unlike InitializeUI, a
     * read failure keeps the current model, and the new items drop the current selection.
     */
    public void refreshConfiguration(){
        File settingsDir = new File(System.getProperty("user.home") + "/.vendorapp/ifce/");
        if (!settingsDir.exists()) {
            try {
                settingsDir.mkdirs();
            } catch (SecurityException e) {
                IFCEException.LogStackTrace(e);
            }
        }
        File narviConfigurationSetups = new File(System.getProperty("user.home") + "/.vendorapp/ifce/NarviConfigurationSetups.xml");
        if (narviConfigurationSetups.exists()) {
            try {
                JAXBContext context = JAXBContext.newInstance(NarviconfigurationSetupModel.class);
                Unmarshaller unmarshaller = context.createUnmarshaller();
                narviConfigurationModel = (NarviconfigurationSetupModel) unmarshaller.unmarshal(narviConfigurationSetups);
            } catch (Exception e) {
                IFCEException.LogStackTrace(e);
            }
        } else {
            narviConfigurationModel = new NarviconfigurationSetupModel();
        }
        ObservableList<NarviConfigurationSetup> configurationSetupList = narviConfigurationModel.GetConfigurationSetupList();
        listConfigurationSetup.setItems(configurationSetupList);
    }

    @Override
    public void iAmDone(int Action, int Progress) {
        if (listConfigurationSetup.getSelectionModel().selectedItemProperty().get() != null) {
            listConfigurationSetup.getSelectionModel().selectedItemProperty().get().setProgress(Progress);
            listConfigurationSetup.getSelectionModel().selectedItemProperty().get().setAction(Action);
            // The status label is rebound on each report, because an erase or an earlier terminal
            // report may have bound it to a separate property.
            configurationStatus.textProperty().bind(listConfigurationSetup.getSelectionModel().selectedItemProperty().get().getActionDescription());
        } else {
            narviConfigurationSetup.setProgress(Progress);
            narviConfigurationSetup.setAction(Action);
        }
        // 4 = completed, 5 = failed
        if (Action == 4 || Action == 5) {
            // Any terminal code unlocks the UI first, through the ConfigurationInProgress
            // listener.
            ConfigurationInProgress.set(false);
            if (Action == 4) {
                configurationStatus.setVisible(true);
                statusImageView.setVisible(true);
                // Message choice: verify is checked before erase, and erase before a full run; for
                // example a verify ending with Action 4 while verifyNowSelect is 1 shows "Verify
                // completed!" and resets the counter to 0.
                if (verifyNowSelect > 0) {
                    listConfigurationSetup.getSelectionModel().selectedItemProperty().get().getActionDescription().setValue("Verify completed!");
                    configurationStatus.textProperty().bind(listConfigurationSetup.getSelectionModel().selectedItemProperty().get().getActionDescription());
                    configurationStatus.setStyle("-fx-text-fill: #7ab800;");
                    statusImageView.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Green Check Icon.png")));
                    verifyNowSelect=0;
                } else if (eraseNowSelect > 0) {
                    StringProperty StringName = new SimpleStringProperty("Erase completed!");
                    configurationStatus.textProperty().bind(StringName);
                    configurationStatus.setStyle("-fx-text-fill: #7ab800;");
                    statusImageView.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Green Check Icon.png")));
                    eraseNowSelect=0;
                } else {
                    listConfigurationSetup.getSelectionModel().selectedItemProperty().get().getActionDescription().setValue("Configuration completed!");
                    configurationStatus.textProperty().bind(listConfigurationSetup.getSelectionModel().selectedItemProperty().get().getActionDescription());
                    configurationStatus.setStyle("-fx-text-fill: #7ab800;");
                    statusImageView.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Green Check Icon.png")));
                }
                // On success the progress is forced to 100 and the bar rebound in green, on either
                // the selected setup or the scratch erase setup.
                if (listConfigurationSetup.getSelectionModel().selectedItemProperty().get() != null) {
                    listConfigurationSetup.getSelectionModel().selectedItemProperty().get().setProgress(100);
                    ConfigurationInProgressBar.progressProperty().bind(listConfigurationSetup.getSelectionModel().selectedItemProperty().get().getProgress());
                    ConfigurationInProgressBar.setStyle("-fx-accent: #7ab800;");
                } else {
                    narviConfigurationSetup.setProgress(100);
                    ConfigurationInProgressBar.progressProperty().bind(narviConfigurationSetup.getProgress());
                    ConfigurationInProgressBar.setStyle("-fx-accent: #7ab800;");
                }
            } else if (Action == 5) {
                statusImageView.setVisible(true);
                configurationStatus.setVisible(true);
                if (verifyNowSelect > 0) {
                    listConfigurationSetup.getSelectionModel().selectedItemProperty().get().getActionDescription().setValue("Verify failed!");
                    configurationStatus.textProperty().bind(listConfigurationSetup.getSelectionModel().selectedItemProperty().get().getActionDescription());
                    configurationStatus.setStyle("-fx-text-fill: red;");
                    statusImageView.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Error Configuration Icon.png")));
                    // A failed verify also sets the setup's status image to the error icon, so
                    // that row's icon in the list shows the failure.
                    listConfigurationSetup.getSelectionModel().selectedItemProperty().get().setPath(new Image(getClass().getResource("/ifce/graphics/Error Configuration Icon.png").toExternalForm()));
                    verifyNowSelect=0;
                } else if (eraseNowSelect > 0) {
                    // A failed erase shows its message through a detached property, since no list
                    // setup is involved, and leaves every row's icon untouched.
                    StringProperty StringName = new SimpleStringProperty("Erase failed!");
                    configurationStatus.textProperty().bind(StringName);
                    configurationStatus.setStyle("-fx-text-fill: red;");
                    statusImageView.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Error Configuration Icon.png")));
                    eraseNowSelect=0;
                } else {
                    StringProperty StringName = new SimpleStringProperty("Configuration failed!");
                    configurationStatus.textProperty().bind(StringName);
                    configurationStatus.setStyle("-fx-text-fill: red;");
                    statusImageView.setImage(new Image(getClass().getResourceAsStream("/ifce/graphics/Error Configuration Icon.png")));
                    listConfigurationSetup.getSelectionModel().selectedItemProperty().get().setPath(new Image(getClass().getResource("/ifce/graphics/Error Configuration Icon.png").toExternalForm()));
                }
                // On failure the bar is also filled to 100 but coloured red, so a finished job
                // always shows a full bar.
                if (listConfigurationSetup.getSelectionModel().selectedItemProperty().get() != null) {
                    listConfigurationSetup.getSelectionModel().selectedItemProperty().get().setProgress(100);
                    ConfigurationInProgressBar.progressProperty().bind(listConfigurationSetup.getSelectionModel().selectedItemProperty().get().getProgress());
                    ConfigurationInProgressBar.setStyle("-fx-accent: red;");
                } else {
                    narviConfigurationSetup.setProgress(100);
                    ConfigurationInProgressBar.progressProperty().bind(narviConfigurationSetup.getProgress());
                    ConfigurationInProgressBar.setStyle("-fx-accent: red;");
                }
            }
        }
    }

    @Override
    public void prog_update(int action, double Progress) {
    }

    /* The following functions disables/enables the user input. */
    public void DisableUserInput() {
        // Called when a job starts; besides disabling these controls it dims the program shape and
        // the erase button to 0.5 opacity.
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
     * Called when a job ends; it undoes DisableUserInput, and eraseNow's opacity goes back to 1
     * even when the button stays disabled in SRAM mode.
     */
    public void EnableUserInput() {
        backtoDevoceInfo.disableProperty().setValue(false);
        programDevice.disableProperty().setValue(false);
        programDeviceShape.disableProperty().setValue(false);
        programDeviceShape.setOpacity(1);
        eraseNow.disableProperty().setValue(FlashM != 1);
        eraseNow.setOpacity(1);
        // verifyNow and eraseNow stay disabled unless flash was chosen.
        verifyNow.disableProperty().setValue(FlashM != 1);
        productDocumentation.disableProperty().setValue(false);
        firmwareUpdate.disableProperty().setValue(false);
        btnAddConfigSetup.disableProperty().setValue(false);
        imgEditConfigurationName.disableProperty().setValue(false);

    }

    @Override
    public void initialize(URL location, ResourceBundle resources) {

        dropShadow = new DropShadow();
        dropShadow.setOffsetY(1.0f);
        dropShadow.setOffsetX(1.0f);
        dropShadow.setColor(Color.web("#9055a2"));
    }
}
