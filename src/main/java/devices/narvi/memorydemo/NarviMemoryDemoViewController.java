/*
 * Runs a JavaFX screen that copies bytes from a source (random bytes, a hex byte pattern, a file,
 * DDR SDRAM or Block RAM) to a target (a file, DDR SDRAM or Block RAM) on a board reached through
 * XBLite. Choosing a source or target rebuilds that side's parameter pane. The pane's hex text
 * fields update shared fields (addresses, length, offset, pattern, files), persist them to an XML
 * file under the user's home, and rerun ValidateParams to enable Copy. onButtonCopy pings the
 * board and passes the chosen pair to a NarviDemoProgress thread, and progDone releases the
 * CopyinProgress lock that freezes the controls. If the ping fails, runProgDevice starts
 * ProgramDevice, which downloads a bitstream through NarviConfigurator; prog_update reports its
 * phases and then fires Copy again after a delay. setDeviceInfo must run before any copy, since it
 * creates the XBLite handle and loads base addresses and ranges.
 */
package devices.narvi.memorydemo;

import bitstream.BitStream;

import com.numato.xblite.XBLite;
import com.numato.xblite.XBLiteBoardInfo;

import devices.devicedb.DeviceInfo;
import devices.narvi.configuration.NarviConfigurationSetup;
import devices.narvi.configuration.NarviConfigurator;
import devices.narvi.configuration.NarviconfigurationSetupModel;

import exception.IFCEException;

import ifce.ifceutil.IfceUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Random;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.FileChooser;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

/**
 * This class is a controller for NarviMemoryDemo View.
 */
public class NarviMemoryDemoViewController implements Initializable, NarviDemoProgress.MemoryDemoCallBack, NarviConfigurator.Callback {

    /**
     * Model read from the configuration XML by setMemoryParameters and ProgramDevice. Entry j of
     * its list supplies the base addresses, the ranges and the bitstream path.
     */
    NarviconfigurationSetupModel narviConfiguration;
    /**
     * Holds the last values entered in the panes. Pane listeners call its setters before
     * SaveInputValues marshals it, and the combo listeners replace it with the object loaded from
     * the XML file.
     */
    NarviMemoryDemoParameters narviMemDemoParameter = new NarviMemoryDemoParameters();
    /**
     * True while a copy or a bitstream download runs. Its listener in initialize locks the
     * controls. progDone, prog_update and the failure paths of ProgramDevice set it back to false.
     */
    BooleanProperty CopyinProgress = new SimpleBooleanProperty(false);
    BooleanProperty CopyDisabled = new SimpleBooleanProperty(false);
    /**
     * prog_update sets this to false when action 4 or 5 arrives.
     */
    BooleanProperty ProgramInProgress = new SimpleBooleanProperty(true);
    Boolean leaveFunct = false;
    /**
     * Stays 0 until ProgramDevice sets it to 1. After that, a failed ping in onButtonCopy only
     * logs and returns, so a board that still cannot be reached after a download does not cause a
     * second download.
     */
    int configcount = 0;
    /**
     * prog_update compares the new progress with the value it saw last, and treats a drop as the
     * end of a phase.
     */
    double preValue = 0;
    double currentValue = 0;
    /**
     * Setting this to true starts ProgramDevice. Changing it back to false schedules a delayed
     * retry of the copy; both are handled by its listener in initialize.
     */
    BooleanProperty runProgDevice = new SimpleBooleanProperty(false);

    // Memory Locations  =============================================
    private byte[] srcBuffer;

    /**
     * These values equal the source codes passed as the sixth argument to NarviDemoProgress in
     * onButtonCopy, for example 1 for Random Data and 4 for DDR SDRAM.
     */
    private static final int SRC_RANDOM = 1;
    private static final int SRC_PATTERN = 2;
    private static final int SRC_FILE = 3;
    private static final int SRC_DDR = 4;
    private static final int SRC_BRAM = 5;

    /**
     * These values equal the target codes passed as the seventh argument to NarviDemoProgress.
     * File, DDR and Block RAM use the same numbers as their source codes.
     */
    private static final int DEST_FILE = 3;
    private static final int DEST_DDR = 4;
    private static final int DEST_BRAM = 5;

    /**
     * Set from ddrRange in setMemoryParameters. The DDR target pane logs a warning when tgtAddrDDR
     * + length is larger than this value.
     */
    private long SIZE_MEGA;

    // Base Address for memory and peripherals
    private long baseddrAddr;
    /**
     * The base addresses and ranges come from the selected configuration entry. The bases appear
     * as prompt text in empty address fields, and the ranges feed the length warnings in the
     * target panes. They stay 0 when the configuration list is empty.
     */
    private long basebramAddr;
    private long ddrRange;
    private long bramRange;

    private DoubleProperty Progress;
    // UI Elements
    private TextField srcLengthTextField = null;
    /**
     * Together with srcLengthTextField, this refers to the length field of the pane built most
     * recently on each side. Each length listener copies its text to the other side's field, so
     * source and target show the same length.
     */
    private TextField tgtLengthTextField = null;
    /**
     * A new text field is created each time ShowSrcParamsFile builds the pane. It is kept as a
     * field so that its listener can restyle it and read its text.
     */
    private TextField txtOffset = null;

    /**
     * Recreated for every load and save of the parameter XML.
     */
    private JAXBContext context1;

    // Variables
    private FileOutputStream fileOutputStream = null;

    /**
     * Copied from the Verify checkbox at the start of each copy. progDone uses it to decide which
     * log message ends the copy.
     */
    private boolean enabledVerify = true;
    private boolean enableCopy = false;
    /**
     * Results of the last ValidateParams run, one for each side. Copy is enabled only when both
     * are true.
     */
    private boolean srcenableCopy = false;
    private boolean tgtenableCopy = false;
    private DeviceInfo deviceInfo;
    private XBLiteBoardInfo boardInfo;
    /**
     * Created by InitializeXBLite. It stays null until setDeviceInfo receives a non-null
     * DeviceInfo.
     */
    private XBLite xbLite;
    private Path Path;
    /**
     * Shared by the source and target panes. An address of -1 means unset, and a length of 0 means
     * unset; ValidateParams rejects both.
     */
    private long srcAddrDDR, length, srcAddrBRAM, tgtAddrDDR, tgtAddrBRAM, srcFileOffset;
    private String dataPattern, srcFileName, tgtFileName;
    /**
     * Size of the source file when it was last read. The offset checks in ShowSrcParamsFile
     * compare against this value.
     */
    private long fileLength;
    /**
     * Verify state as the string "true" or "false". It is persisted with the other parameters and
     * used to set up the checkbox when a target pane is built.
     */
    private String checkVerify;
    /**
     * Items of the pattern text after splitting at commas.
     */
    private String[] byteValues;

    /**
     * fileBuffer holds the whole source file, bytesPattern the parsed pattern bytes, and
     * randomBuffer the random bytes made for the current copy. Each is passed to the worker as its
     * data buffer.
     */
    private byte[] fileBuffer, bytesPattern, randomBuffer;
    /**
     * Index of the configuration entry read by setMemoryParameters and ProgramDevice. It starts at
     * 0.
     */
    int j = 0;
    /**
     * NarviConfigurationSetup here is a File for the configuration XML, named like the class.
     * tgtFile and srcFile are the files chosen in the panes, or null.
     */
    File NarviConfigurationSetup, tgtFile, srcFile;
    @FXML
    private ComboBox<String> comboSrc;

    @FXML
    private ImageView imgSrc;

    @FXML
    private AnchorPane parameterPaneSrc;

    @FXML
    private ImageView imgTgt;

    @FXML
    private AnchorPane parameterPaneTgt;

    @FXML
    private ComboBox<String> comboTgt;

    @FXML
    private TextArea txtLog;

    /**
     * Injected from FXML, but every target pane replaces it with a new CheckBox. onButtonCopy and
     * the copy branches therefore read the checkbox in the target pane currently shown.
     */
    @FXML
    private CheckBox chkBoxVerify;

    @FXML
    private Button btnCopy;

    @FXML
    private ProgressIndicator progIndicator;

    @FXML
    private Button btnClrLog;

    /**
     * Built during field initialization with whatever progIndicator holds at that time. The copy
     * branches create their own NarviDemoProgress instances instead.
     */
    NarviDemoProgress narvidemoProgress = new NarviDemoProgress(progIndicator);

    /**
     * Starts a copy. It opens and pings the board, locks the UI through CopyinProgress, and then
     * runs the one branch that matches the two combo selections. The transfer itself runs on a new
     * thread, and results come back through the callbacks registered with
     * setProgressCallback(this).
     */
    @FXML
    void onButtonCopy(ActionEvent event) throws IOException, InterruptedException {
        // Clears the indicator so that progress from the previous run is not shown.
        progIndicator.setProgress(0);
        if (!(chkBoxVerify.isSelected())) {
            enabledVerify = false;

        } else {
            // Recorded before the board is contacted, so progDone knows whether to wait for a
            // verification message or for "Write Successful".
            enabledVerify = true;
        }
        // Open the board
        xbLite.XBLiteOpen();
        // XBLiteOpen runs before Ping on every attempt, including the delayed retry after a
        // bitstream download, since ProgramDevice closes the connection.
        AddLog("Connecting to device...");
        // A failed ping falls through to a bitstream download, but only while configcount is still
        // 0.
        if (!(xbLite.Ping())) {
            AddLog("Connection failed...");
            // Second failure after a download: only the log line is written, and CopyinProgress
            // keeps its current value.
            if (configcount == 1) {
                return;
            }
            // CopyinProgress is set first, so the controls are locked before runProgDevice's
            // listener calls ProgramDevice synchronously.
            this.CopyinProgress.set(true);
            this.runProgDevice.set(true);
            return;
        } else {
            // Locks the controls for the whole transfer. The listener runs synchronously, so the
            // panes are disabled before any branch below reads the fields.
            this.CopyinProgress.set(true);
        }
        //  Copy from Random Data to File =================================================================================================================
        if ("Random Data".equals(this.comboSrc.getSelectionModel().getSelectedItem()) && "File".equals(this.comboTgt.getSelectionModel().getSelectedItem())) {
            // The length is cast to int for the array size. For example, 0x80000000 becomes a
            // negative int and makes the allocation throw NegativeArraySizeException, while
            // 0x100000000 becomes 0 and gives an empty buffer.
            randomBuffer = new byte[(int) (this.length)];
            new Random().nextBytes(randomBuffer);
            if (chkBoxVerify.isSelected()) {
                // checkVerify mirrors the checkbox as text; the worker receives the boolean from
                // isSelected directly.
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
            // File target: both addresses are 0, the codes 1 and 3 equal SRC_RANDOM and DEST_FILE,
            // and tgtFile receives the data.
            NarviDemoProgress demoProgress = new NarviDemoProgress(this.xbLite, 0, 0, this.length, this.randomBuffer, 1, 3, chkBoxVerify.isSelected(), null, this.tgtFile, 0);
            demoProgress.setProgressCallback(this);
            // A plain Thread, so this handler returns at once and the FX thread stays responsive
            // while the worker runs.
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
        } //  Copy from Random Data to DDR SDRAM =================================================================================================================
        else if ("Random Data".equals(this.comboSrc.getSelectionModel().getSelectedItem()) && "DDR SDRAM".equals(this.comboTgt.getSelectionModel().getSelectedItem())) {
            randomBuffer = new byte[(int) (this.length)];
            new Random().nextBytes(randomBuffer);
            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
            // The random bytes go to tgtAddrDDR; codes 1 and 4 equal SRC_RANDOM and DEST_DDR.
            NarviDemoProgress demoProgress = new NarviDemoProgress(this.xbLite, 0, this.tgtAddrDDR, this.length, this.randomBuffer, 1, 4, chkBoxVerify.isSelected(), null, null, 0);
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
            //  Copy from Random Data to Block RAM =================================================================================================================
        } else if ("Random Data".equals(this.comboSrc.getSelectionModel().getSelectedItem()) && "Block RAM".equals(this.comboTgt.getSelectionModel().getSelectedItem())) {
            randomBuffer = new byte[(int) (this.length)];
            new Random().nextBytes(randomBuffer);
            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
            // The random bytes go to tgtAddrBRAM; codes 1 and 5 equal SRC_RANDOM and DEST_BRAM.
            NarviDemoProgress demoProgress = new NarviDemoProgress(this.xbLite, 0, this.tgtAddrBRAM, this.length, this.randomBuffer, 1, 5, chkBoxVerify.isSelected(), null, null, 0);
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();

            //  Copy from DDR SDRAM to File  ====================================================================================================================
        } else if ("DDR SDRAM".equals(this.comboSrc.getSelectionModel().getSelectedItem()) && "File".equals(this.comboTgt.getSelectionModel().getSelectedItem())) {
            byte[] sourceData;
            // For a DDR source going to a file, no read happens here. The worker receives
            // srcAddrDDR and a zero-filled buffer of length bytes.
            sourceData = new byte[(int) this.length];
            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
            NarviDemoProgress demoProgress = new NarviDemoProgress(this.xbLite, this.srcAddrDDR, 0, this.length, sourceData, 4, 3, chkBoxVerify.isSelected(), null, this.tgtFile, 0);
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();

            //  Copy from DDR SDRAM to DDR SDRAM =================================================================================================================
        } else if ("DDR SDRAM".equals(this.comboSrc.getSelectionModel().getSelectedItem()) && "DDR SDRAM".equals(this.comboTgt.getSelectionModel().getSelectedItem())) {
            // In DDR-to-memory and Block RAM source branches, the source is read here on the FX
            // thread, before the worker starts. The addresses and the length are cast to int.
            byte[] readDDR = xbLite.Read((int) this.srcAddrDDR, (int) this.length);
            byte[] sourceData = new byte[(int) this.length];
            // sourceData takes the read result unless that result equals an all-zero array of the
            // requested length. In that case the fresh zero array of the same length is passed.
            if (!Arrays.equals(readDDR, new byte[(int) this.length])) {
                sourceData = readDDR;
            }
            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
            // Both addresses are DDR addresses; codes 4 and 4 equal SRC_DDR and DEST_DDR.
            NarviDemoProgress demoProgress = new NarviDemoProgress(this.xbLite, this.srcAddrDDR, this.tgtAddrDDR, this.length, sourceData, 4, 4, chkBoxVerify.isSelected(), null, null, 0);
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
            //  Copy from DDR SDRAM to Block RAM =================================================================================================================
      
        } else if ("DDR SDRAM".equals(this.comboSrc.getSelectionModel().getSelectedItem()) && "Block RAM".equals(this.comboTgt.getSelectionModel().getSelectedItem())) {
            // Same read-then-copy steps as the DDR-to-DDR branch, with tgtAddrBRAM as the
            // destination.
            byte[] readDDR = xbLite.Read((int) this.srcAddrDDR, (int) this.length);
            byte[] sourceData = new byte[(int) this.length];
            if (!Arrays.equals(readDDR, new byte[(int) this.length])) {
                sourceData = readDDR;
            }
            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
            NarviDemoProgress demoProgress = new NarviDemoProgress(this.xbLite, this.srcAddrDDR, this.tgtAddrBRAM, this.length, sourceData, 4, 5, chkBoxVerify.isSelected(), null, null, 0);
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();

            //  Copy from Block RAM to  File =================================================================================================================         
        } else if ("Block RAM".equals(this.comboSrc.getSelectionModel().getSelectedItem()) && "File".equals(this.comboTgt.getSelectionModel().getSelectedItem())) {
            // For a Block RAM source, memory is read at srcAddrBRAM before the worker starts, here
            // for a file target with codes 5 and 3.
            byte[] readBRAM = xbLite.Read((int) this.srcAddrBRAM, (int) this.length);
            byte[] sourceData = new byte[(int) this.length];
            if (!Arrays.equals(readBRAM, new byte[(int) this.length])) {
                sourceData = readBRAM;
            }
            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
            NarviDemoProgress demoProgress = new NarviDemoProgress(this.xbLite, this.srcAddrBRAM, 0, this.length, sourceData, 5, 3, chkBoxVerify.isSelected(), null, this.tgtFile, 0);
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
            //  Copy from Block RAM to DDR SDRAM ================================================================================================================
        } else if ("Block RAM".equals(this.comboSrc.getSelectionModel().getSelectedItem()) && "DDR SDRAM".equals(this.comboTgt.getSelectionModel().getSelectedItem())) {
            // Block RAM to DDR: the same read step is done first, then codes 5 and 4.
            byte[] readBRAM = xbLite.Read((int) this.srcAddrBRAM, (int) this.length);
            byte[] sourceData = new byte[(int) this.length];
            if (!Arrays.equals(readBRAM, new byte[(int) this.length])) {
                sourceData = readBRAM;
            }
            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
            NarviDemoProgress demoProgress = new NarviDemoProgress(this.xbLite, this.srcAddrBRAM, this.tgtAddrDDR, this.length, sourceData, 5, 4, chkBoxVerify.isSelected(), null, null, 0);
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();

            //  Copy from Block RAM to Block RAM =================================================================================================================
        } else if ("Block RAM".equals(this.comboSrc.getSelectionModel().getSelectedItem()) && "Block RAM".equals(this.comboTgt.getSelectionModel().getSelectedItem())) {
            // Block RAM to Block RAM: the same read step is done first, then codes 5 and 5.
            byte[] readBRAM = xbLite.Read((int) this.srcAddrBRAM, (int) this.length);
            byte[] sourceData = new byte[(int) this.length];
            if (!Arrays.equals(readBRAM, new byte[(int) this.length])) {
                sourceData = readBRAM;
            }
            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
            NarviDemoProgress demoProgress = new NarviDemoProgress(this.xbLite, this.srcAddrBRAM, this.tgtAddrBRAM, this.length, sourceData, 5, 5, chkBoxVerify.isSelected(), null, null, 0);
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();

            //  Copy from Data Pattern to File =================================================================================================================
        } else if ("Data Pattern".equals(this.comboSrc.getSelectionModel().getSelectedItem()) && "File".equals(this.comboTgt.getSelectionModel().getSelectedItem())) {
            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
            // For a file target, the length is the pattern's byte count: "00,55,AA,FF" writes 4
            // bytes, whatever the length field holds.
            NarviDemoProgress demoProgress = new NarviDemoProgress(this.xbLite, 0, 0, bytesPattern.length, this.bytesPattern, 2, 3, chkBoxVerify.isSelected(), null, this.tgtFile, 0);
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();

            //  Copy from Data Pattern to DDR SDRAM =================================================================================================================
        } else if ("Data Pattern".equals(this.comboSrc.getSelectionModel().getSelectedItem()) && "DDR SDRAM".equals(this.comboTgt.getSelectionModel().getSelectedItem())) {
            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
            // For memory targets, the pattern bytes are passed together with this.length. The
            // worker gets both values, and ValidateParams has already required a positive length.
            NarviDemoProgress demoProgress = new NarviDemoProgress(this.xbLite, 0, this.tgtAddrDDR, this.length, this.bytesPattern, 2, 4, chkBoxVerify.isSelected(), null, null, 0);
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();

            //  Copy from Data Pattern to Block RAM =================================================================================================================
        } else if ("Data Pattern".equals(this.comboSrc.getSelectionModel().getSelectedItem()) && "Block RAM".equals(this.comboTgt.getSelectionModel().getSelectedItem())) {
            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
            NarviDemoProgress demoProgress = new NarviDemoProgress(this.xbLite, 0, this.tgtAddrBRAM, this.length, this.bytesPattern, 2, 5, chkBoxVerify.isSelected(), null, null, 0);
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();

            //  Copy from  File to  File =================================================================================================================
        } else if ("File".equals(this.comboSrc.getSelectionModel().getSelectedItem()) && "File".equals(this.comboTgt.getSelectionModel().getSelectedItem())) {
            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
            // File to file: the length passed is the source file's current size on disk, and
            // srcFileOffset is passed as the last argument.
            NarviDemoProgress demoProgress = new NarviDemoProgress(this.xbLite, 0, 0, this.srcFile.length(), this.fileBuffer, 3, 3, chkBoxVerify.isSelected(), this.srcFile, this.tgtFile, this.srcFileOffset);
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
            //  Copy from File to DDR SDRAM =================================================================================================================
        } else if ("File".equals(this.comboSrc.getSelectionModel().getSelectedItem()) && "DDR SDRAM".equals(this.comboTgt.getSelectionModel().getSelectedItem())) {
            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
            // File to memory: the length comes from the length field, not from the file size. The
            // whole file buffer is passed along with the offset.
            NarviDemoProgress demoProgress = new NarviDemoProgress(this.xbLite, 0, this.tgtAddrDDR, this.length, this.fileBuffer, 3, 4, chkBoxVerify.isSelected(), this.srcFile, null, this.srcFileOffset);
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();

            //  Copy from File to Block RAM =================================================================================================================
        } else if ("File".equals(this.comboSrc.getSelectionModel().getSelectedItem()) && "Block RAM".equals(this.comboTgt.getSelectionModel().getSelectedItem())) {
            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
            NarviDemoProgress demoProgress = new NarviDemoProgress(this.xbLite, 0, this.tgtAddrBRAM, this.length, this.fileBuffer, 3, 5, chkBoxVerify.isSelected(), this.srcFile, null, this.srcFileOffset);
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
        }

    }

    @FXML
    void onButtonClrLog(ActionEvent event) {
        // Only the log text is cleared; the progress indicator keeps its value.
        txtLog.clear();
    }

    /**
     * Initializes the controller class.
     */
    public void initialize(URL url, ResourceBundle rb) {
        // Copy stays disabled until ValidateParams finds both sides complete.
        btnCopy.setDisable(true);

// Auto scroll TxtLog area whenever text is added.
        txtLog.textProperty().addListener(new ChangeListener<Object>() {
            @Override
            public void changed(ObservableValue<?> ob, Object oldVal, Object newVal) {
                // Every append or clear moves the view to the bottom, so the latest message stays
                // visible.
                txtLog.setScrollTop(Double.MAX_VALUE);
            }
        });

        // These texts must match exactly the strings tested in this listener's switch, in
        // ValidateParams and in onButtonCopy.
        comboSrc.getItems().addAll("Random Data", "Data Pattern", "File", "DDR SDRAM", "Block RAM");
        // Change the content in Src Panel pane based on the selection
        comboSrc.valueProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue ob, String oldVal, String newVal) {

                // Every change of source reloads the saved parameters when the file exists. Values
                // saved earlier therefore override what is in memory.
                File NarviMemoryDemoParameters1 = new File(System.getProperty("user.home") + "/.vendorapp/ifce/NarviMemDemoParameters.xml");
                if (NarviMemoryDemoParameters1.exists()) {

                    try {
                        context1 = JAXBContext.newInstance(NarviMemoryDemoParameters.class);
                        Unmarshaller unmarshaller = context1.createUnmarshaller();
                        // The whole parameter object is replaced, so later setter calls and saves
                        // build on the loaded values.
                        NarviMemoryDemoViewController.this.narviMemDemoParameter = (NarviMemoryDemoParameters) unmarshaller.unmarshal(NarviMemoryDemoParameters1);
                        NarviMemoryDemoViewController.this.srcAddrDDR = narviMemDemoParameter.getSrcAddrDDR();
                        NarviMemoryDemoViewController.this.length = narviMemDemoParameter.getLength();
                        // Only the source-side values and the length are taken here; the target
                        // listener loads the target values.
                        NarviMemoryDemoViewController.this.srcAddrBRAM = narviMemDemoParameter.getSrcAddrBRAM();
                        NarviMemoryDemoViewController.this.srcFileOffset = narviMemDemoParameter.getSrcFileOffset();
                        NarviMemoryDemoViewController.this.srcFileName = narviMemDemoParameter.getSrcFileName();
                        NarviMemoryDemoViewController.this.dataPattern = narviMemDemoParameter.getdataPattern();
                    } catch (Exception e) {
                        IFCEException.LogStackTrace(e);
                    }
                } else if (newVal != oldVal) {
                    NarviMemoryDemoViewController.this.dataPattern = null;
                    NarviMemoryDemoViewController.this.srcAddrDDR = -1;
                    NarviMemoryDemoViewController.this.srcAddrBRAM = -1;
                    NarviMemoryDemoViewController.this.length = 0;

                }
                // A switch on a null String throws NullPointerException, so newVal must be one of
                // the items.
                switch (newVal) {
                    case "Random Data":
                        ShowSrcParamsRandomData();
                        break;
                    case "Data Pattern":
                        ShowSrcParamsDataPattern();
                        break;
                    case "File":
                        ShowSrcParamsFile();
                        break;
                    case "DDR SDRAM":
                        ShowSrcParamsDDR();
                        break;
                    case "Block RAM":
                        ShowSrcParamsBRAM();
                        break;
                    default:
                        break;
                }
                // Runs after the pane is rebuilt, so the check sees srcFile and the other fields
                // that the new pane restored.
                ValidateParams();
                progIndicator.setProgress(0);

            }
        });
        comboTgt.getItems().addAll("File", "DDR SDRAM", "Block RAM");
        // Change the content in Tgt Panel pane based on the selection
        comboTgt.valueProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue ob, String oldVal, String newVal) {

                // Reads the same parameter file as the source listener, but takes only the target
                // addresses, the verify flag and the target file name.
                File NarviMemoryDemoParameters1 = new File(System.getProperty("user.home") + "/.vendorapp/ifce/NarviMemDemoParameters.xml");
                if (NarviMemoryDemoParameters1.exists()) {
                    try {
                        context1 = JAXBContext.newInstance(NarviMemoryDemoParameters.class);
                        Unmarshaller unmarshaller = context1.createUnmarshaller();
                        NarviMemoryDemoViewController.this.narviMemDemoParameter = (NarviMemoryDemoParameters) unmarshaller.unmarshal(NarviMemoryDemoParameters1);
                        NarviMemoryDemoViewController.this.tgtAddrDDR = narviMemDemoParameter.getTgtAddrDDR();
                        NarviMemoryDemoViewController.this.tgtAddrBRAM = narviMemDemoParameter.getTgtAddrBRAM();
                        NarviMemoryDemoViewController.this.checkVerify = narviMemDemoParameter.getCheckVerify();
                        NarviMemoryDemoViewController.this.tgtFileName = narviMemDemoParameter.getTgtFileName();
                    } catch (Exception e) {
                        IFCEException.LogStackTrace(e);
                    }
                } else if (newVal != oldVal) {
                    NarviMemoryDemoViewController.this.tgtAddrDDR = -1;
                    NarviMemoryDemoViewController.this.tgtAddrBRAM = -1;

                }
                switch (newVal) {
                    case "File":
                        ShowTgtParamsFile();
                        break;
                    case "DDR SDRAM":
                        ShowTgtParamsDDR();
                        break;
                    case "Block RAM":
                        ShowTgtParamsBRAM();
                        break;
                    default:
                        break;
                }
                // Revalidates after the pane is rebuilt, so the Copy button follows the newly
                // chosen target.
                ValidateParams();
                progIndicator.setProgress(0);

            }
        });

        // Change the content based on device reboot for device programming
        runProgDevice.addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {

                // ProgramDevice runs synchronously on the thread that set the property to true,
                // which is the FX thread inside onButtonCopy.
                if (newValue == true) {
                    try {
                        ProgramDevice();
                    } catch (InterruptedException ex) {
                        Logger.getLogger(NarviMemoryDemoViewController.class.getName()).log(Level.SEVERE, null, ex);
                    }
                } else {
                    // Runs when the property changes from true to false, which prog_update causes
                    // once the download reports action 4 or 5. The listener fires only on a real
                    // change, so setting false again has no effect.
                    new Thread(() -> {
                        try {
                            // This thread, not the one that set runProgDevice to false, waits 12
                            // seconds before the copy is retried. Meanwhile the log asks the user
                            // to wait for the device to reboot.
                            Thread.sleep(12000);
                        } catch (InterruptedException ex) {
                            Logger.getLogger(NarviMemoryDemoViewController.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        // fire must run on the JavaFX application thread, so it is posted there.
                        // It calls onButtonCopy again, which reopens and pings the board.
                        Platform.runLater(() -> btnCopy.fire());
                    }).start();
                }
            }
        });
// Enable progress state  and disable copy button
                CopyinProgress.addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                // While a copy runs, Copy and Clear Log are disabled and both combos ignore the
                // mouse, so the selection cannot change under a running worker.
                if (newValue) {
                    btnCopy.setDisable(newValue);
                    btnClrLog.setDisable(newValue);
                    // The bind makes both parameter panes follow CopyinProgress directly. Binding
                    // again to the same property in either branch keeps the same result.
                    parameterPaneSrc.disableProperty().bind(CopyinProgress);
                    parameterPaneTgt.disableProperty().bind(CopyinProgress);
                    comboSrc.setMouseTransparent(true);
                    comboTgt.setMouseTransparent(true);

// This will freeze the mouse events
                    IfceUtil.getInstance().DisableGlobalUserInput();

                } else {
                    btnCopy.setDisable(newValue);
                    btnClrLog.setDisable(newValue);
                    parameterPaneSrc.disableProperty().bind(CopyinProgress);
                    parameterPaneTgt.disableProperty().bind(CopyinProgress);
                    comboSrc.setMouseTransparent(false);
                    comboTgt.setMouseTransparent(false);
// This will unfreeze the mouse events
                    IfceUtil.getInstance().EnableGlobalUserInput();

                }
            }
        });
    }// end of initialize

// Validate Parameters to enable copy button
    private void ValidateParams() {
        // Copy is enabled only when both the source side and the target side pass. Memory targets
        // also require a positive length, so a file source with length 0 cannot go to DDR or Block
        // RAM.
        if (this.comboSrc.getValue() != null && this.comboTgt.getValue() != null) {
            // Both flags are reset before each check, so a stale true from an earlier selection
            // cannot enable Copy.
            srcenableCopy = false;
            tgtenableCopy = false;
            if (null != this.comboSrc.getValue()) {
                switch (this.comboSrc.getValue()) {
                    case "File": {
                        // The offset is 0 or lies inside the file; one beyond the file size
                        // is also warned about in the pane.
                        if (srcFile != null && this.srcFileOffset >= 0 && (this.srcFileOffset == 0 || this.srcFileOffset < srcFile.length())) {
                            srcenableCopy = true;
                        } else {
                            srcenableCopy = false;
                        }
                        break;
                    }
                    case "Random Data": {
                        // Random Data needs a positive length; the memory sources below accept any
                        // positive length.
                        if (this.length > 0L) {
                            srcenableCopy = true;
                        } else {
                            srcenableCopy = false;
                        }
                        break;
                    }
                    case "DDR SDRAM":
                        // Example: address 0 with length 0x200 passes, while address -1 (an
                        // emptied field) or length 0 fails.
                        if (this.srcAddrDDR >= 0 && this.length > 0) {
                            srcenableCopy = true;
                        } else {
                            srcenableCopy = false;
                        }
                        break;
                    case "Block RAM":
                        if (this.srcAddrBRAM >= 0 && this.length > 0) {
                            srcenableCopy = true;
                        } else {
                            srcenableCopy = false;
                        }
                        break;
                    case "Data Pattern":
                        // A pattern that failed to parse was set to null by its listener, so only
                        // a pattern that parsed passes here.
                        if (this.dataPattern != null) {
                            srcenableCopy = true;
                        } else {
                            srcenableCopy = false;
                        }
                        break;
                    default:
                        srcenableCopy = false;
                        break;
                }
            }
            if (null != this.comboTgt.getValue()) {
                switch (this.comboTgt.getValue()) {
                    case "File":
                        // A target file only needs to have been chosen; it may not exist yet,
                        // since it comes from a save dialog.
                        if (tgtFile != null) {
                            tgtenableCopy = true;
                        } else {
                            tgtenableCopy = false;
                        }
                        break;
                    case "DDR SDRAM":
                        if (this.tgtAddrDDR >= 0 && this.length > 0) {
                            tgtenableCopy = true;
                        } else {
                            tgtenableCopy = false;
                        }
                        break;
                    case "Block RAM":
                        if (this.tgtAddrBRAM >= 0 && this.length > 0) {
                            tgtenableCopy = true;
                        } else {
                            tgtenableCopy = false;
                        }
                        break;
                    default:
                        tgtenableCopy = false;
                        break;
                }
            }
            // With DDR as source (address 0x100, length 0x200) and Block RAM as target with
            // tgtAddrBRAM -1, the target check fails and Copy stays disabled.
            if (srcenableCopy && tgtenableCopy) {
                btnCopy.setDisable(false);
            } else {
                btnCopy.setDisable(true);
            }
        } else {
            srcenableCopy = false;
            tgtenableCopy = false;
            btnCopy.setDisable(true);
        }
    }

//    Save input values
    private void SaveInputValues() {
        // The whole parameter object is rewritten on each call. Any failure, such as a missing
        // directory, is logged and not thrown, and the values then live in memory only.
        try {
            context1 = JAXBContext.newInstance(NarviMemoryDemoParameters.class);
            Marshaller marshaller = context1.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            marshaller.marshal(narviMemDemoParameter, new File(System.getProperty("user.home") + "/.vendorapp/ifce/NarviMemDemoParameters.xml"));

        } catch (Exception e) {
            IFCEException.LogStackTrace(e);
        }
    }

    /**
     * Sets the device information, then initializes the XBLite connection and
     * loads the memory parameters for the device.
     */
    public void setDeviceInfo(DeviceInfo deviceInfo) {
        // The field is set first because InitializeXBLite and setMemoryParameters both do nothing
        // while deviceInfo is null.
        this.deviceInfo = deviceInfo;

        InitializeXBLite();
        setMemoryParameters();
    }

    /**
     * Loading Memory Paramters (Max, base address) from the xml file
     *
     */
    public void setMemoryParameters() {
        if (deviceInfo != null) {
            // A relative path, so it depends on the working directory of the process;
            // ProgramDevice reads the same file.
            NarviConfigurationSetup = new File("data/config/NarviAutoConfiguration.xml");
            if (NarviConfigurationSetup.exists()) {

                try {
                    JAXBContext context = JAXBContext.newInstance(NarviconfigurationSetupModel.class);
                    Unmarshaller unmarshaller = context.createUnmarshaller();
                    narviConfiguration = (NarviconfigurationSetupModel) unmarshaller.unmarshal(NarviConfigurationSetup);
                } catch (Exception e) {
                    IFCEException.LogStackTrace(e);
                    // A file that cannot be parsed falls back to an empty model, which leaves the
                    // base addresses and ranges unchanged.
                    narviConfiguration = new NarviconfigurationSetupModel();
                }

            } else {
                narviConfiguration = new NarviconfigurationSetupModel();
            }
            ObservableList<NarviConfigurationSetup> configurationSetupList = narviConfiguration.GetConfigurationSetupList(); // This will give you the List
            // With no entries, the bases, ranges and SIZE_MEGA keep their previous values, which
            // are 0 on the first call.
            if (configurationSetupList.size() > 0) {
                this.baseddrAddr = configurationSetupList.get(j).getBaseddrAddr();
                this.basebramAddr = configurationSetupList.get(j).getBasebramAddr();
                this.ddrRange = configurationSetupList.get(j).getDdrRange();
                this.bramRange = configurationSetupList.get(j).getBramRange();
                // The DDR range also serves as the bound for the DDR target warning.
                this.SIZE_MEGA = this.ddrRange;
            }

        }
    }

    /**
     * Builds the board handle from the device's name and a changed serial number. No connection is
     * opened here; onButtonCopy calls XBLiteOpen.
     */
    public void InitializeXBLite() {
        if (deviceInfo != null) {
            String serialNumber = deviceInfo.getSerialNumber();
            // The last character is replaced with "B", so "X1234A" becomes "X1234B". An empty
            // serial number makes substring throw StringIndexOutOfBoundsException.
            serialNumber = serialNumber.substring(0, serialNumber.length() - 1) + "B";
            this.boardInfo = new XBLiteBoardInfo(deviceInfo.getDeviceName(), serialNumber);
            this.xbLite = new XBLite(boardInfo);
        }
    }

    /**
     * This method adds the string to the application logger with a new line
     * symbol.
     *
     * @param Text Text To Add To Log
     */
    public void AddLog(String Text) {
        // Appending changes the text property, so the listener in initialize scrolls the log to
        // the bottom.
        txtLog.appendText(Text + "\n");
    }

    /**
     * Rebuilds the source pane for random data, with one hex length field. The length is shared
     * with the target pane through srcLengthTextField and tgtLengthTextField.
     */
    void ShowSrcParamsRandomData() {
        // Placeholder image
        imgSrc.setImage(new Image("devices/graphics/randomdata.png"));

        // Initialise and clear the AnchorPane for various controls
        parameterPaneSrc.getChildren().clear();

        // Length
        Label lblRandomLength = new Label("Length");
        Label lblPreFixHex = new Label("0X");
        lblPreFixHex.getStyleClass().add("common-label-header3-black");
        lblPreFixHex.setPadding(new Insets(5, 0, 3, 3));
        TextField txtRandomLength = new TextField();
        // Check for previous entry
        if (this.length > 0) {
            // A length kept from earlier is shown in upper-case hex and copied to the target
            // length field, if a target pane with a length field exists.
            txtRandomLength.setText(String.format("%X", this.length));
            if (this.tgtLengthTextField != null) {
                this.tgtLengthTextField.setText(String.format("%X", this.length));
            }

        } else {
            // The prompt is only a hint: length stays 0, so Copy remains disabled until a value is
            // typed.
            txtRandomLength.setPromptText("800");
        }
        // Registered so that the target pane's length listener can copy its text into this field.
        srcLengthTextField = txtRandomLength;
        // Check for user entry of text 
        txtRandomLength.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                // Replacing lower-case text with upper case calls this listener again with the new
                // text, so the rest of the body can run twice for one edit.
                txtRandomLength.setText(newValue.toUpperCase());
                try {
                    // Parsed as hex: "800" gives 2048 bytes and "-10" gives -16. Empty or non-hex
                    // text throws NumberFormatException, and length keeps its previous value.
                    length = Long.parseLong(txtRandomLength.getText(), 16);

                    // store the length in xml file when it is greater than zero.
                    if (NarviMemoryDemoViewController.this.length > 0) {
                        // Only positive lengths are stored in the parameter object, so a zero or
                        // negative entry does not overwrite the saved length.
                        narviMemDemoParameter.setLength(NarviMemoryDemoViewController.this.length);
                    }
                    if (NarviMemoryDemoViewController.this.tgtLengthTextField != null) {
                        // This pane writes lower-case hex; the target listener converts it to
                        // upper case.
                        NarviMemoryDemoViewController.this.tgtLengthTextField.setText(String.format("%x", NarviMemoryDemoViewController.this.length));
                    }

                    txtRandomLength.setStyle("-fx-text-inner-color: black;");

                } catch (NumberFormatException nfe) {
                    txtRandomLength.setStyle("-fx-text-inner-color: red;");
                } // If the parameter is a valid hex then set the color to Black otherwise change to Red
                // The file is saved even after a failed parse, but only with values that passed
                // earlier.
                SaveInputValues();
                ValidateParams();
            }
        });
        HBox hBox = new HBox(5);
        hBox.getChildren().addAll(lblPreFixHex, txtRandomLength);
        // Organise UI  into  VBoxes
        VBox vBox = new VBox(5);
        vBox.getChildren().addAll(lblRandomLength, hBox);
        vBox.setPadding(new Insets(5, 5, 5, 30));
        // Add to the AnchorPane
        parameterPaneSrc.getChildren().add(vBox);
        // Set the position
        AnchorPane.setTopAnchor(vBox, 0.0);
        AnchorPane.setBottomAnchor(vBox, 40.0);
        AnchorPane.setLeftAnchor(vBox, 0.0);
        AnchorPane.setRightAnchor(vBox, 0.0);

    }

    /**
     * Rebuilds the source pane for a hex byte pattern. The pattern is parsed into bytesPattern
     * whenever it is restored or edited, and the target length field is set to the number of
     * bytes.
     */
    void ShowSrcParamsDataPattern() {
        imgSrc.setImage(new Image("devices/graphics/datapattern.png"));
        parameterPaneSrc.getChildren().clear();

        Label lblAddress = new Label("Data pattern  (Bytes)");
        Label lblPreFixHex = new Label("0X");
        lblPreFixHex.getStyleClass().add("common-label-header3-black");
        lblPreFixHex.setPadding(new Insets(5, 0, 3, 3));
        TextField txtDataPattern = new TextField();
      
        // Check for previous entry
        if (this.dataPattern != null) {
            // The restored text is set before the listener is attached, so restoring the pattern
            // does not resave it.
            txtDataPattern.setText(this.dataPattern);
            // The stored pattern is comma-separated hex that parsed when it was saved. Each
            // item is cut to one byte: "00,55,AA,FF" gives 0x00, 0x55, 0xAA and 0xFF, and "1FF"
            // gives 0xFF. A trailing comma adds no byte, because split drops trailing empty
            // strings.
            byteValues = dataPattern.substring(0, dataPattern.length()).split(",");
            bytesPattern = new byte[byteValues.length];
            for (int i = 0; i < bytesPattern.length; i++) {
                bytesPattern[i] = (byte) Integer.parseInt(byteValues[i].trim(), 16);
            }
            if (this.tgtLengthTextField != null) {
                // A four-item pattern sets the target length field to "4".
                this.tgtLengthTextField.setText(String.format("%X", bytesPattern.length));
            }

        } else {
            txtDataPattern.setPromptText("00,55,AA,FF");
        }
        HBox hBox = new HBox(5);
        hBox.getChildren().addAll(lblPreFixHex, txtDataPattern);
        VBox vBox = new VBox();
        vBox.getChildren().addAll(lblAddress, hBox);
        // Each edit re-parses the whole pattern. For example, "01,2" gives the bytes 0x01 and
        // 0x02.
        txtDataPattern.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                txtDataPattern.setText(newValue.toUpperCase());
                // Clearing the field unsets the pattern without saving, so the saved pattern stays
                // in the file.
                if (!newValue.isEmpty()) {
                    try {
                        // The text is kept before the parse; the catch below sets it back to null
                        // if any item is not hex.
                        dataPattern = txtDataPattern.getText();
                        NarviMemoryDemoViewController.this.byteValues = dataPattern.substring(0, dataPattern.length()).split(",");
                        bytesPattern = new byte[byteValues.length];
                        for (int i = 0; i < bytesPattern.length; i++) {
                            bytesPattern[i] = (byte) Integer.parseInt(byteValues[i].trim(), 16);
                        }
                        if (NarviMemoryDemoViewController.this.dataPattern != null) {
                            // The pattern is saved only after every item has parsed, so the file
                            // always holds a pattern that parses.
                            narviMemDemoParameter.setdataPattern(NarviMemoryDemoViewController.this.dataPattern);
                        }
                        if (NarviMemoryDemoViewController.this.tgtLengthTextField != null) {
                            NarviMemoryDemoViewController.this.tgtLengthTextField.setText(String.format("%X", bytesPattern.length));
                        }
                        // Valid pattern: change the color to black
                        txtDataPattern.setStyle("-fx-text-inner-color: black;");

                    } catch (NumberFormatException nfe) {
                        // Invalid pattern: unset it and change the color to red
                        dataPattern = null;
                        txtDataPattern.setStyle("-fx-text-inner-color: red;");
                    } // If the parameter is a valid hex then set the color to Black otherwise change to Red
                    // Like the other panes, a failed parse still triggers a save of the earlier
                    // values, then revalidation with dataPattern set to null.
                    SaveInputValues();
                    ValidateParams();
                } else {
                    dataPattern = null;
                    ValidateParams();
                }
            }
        });
        vBox.setSpacing(5);
        vBox.setPadding(new Insets(5, 5, 5, 30));
        parameterPaneSrc.getChildren().add(vBox);
        AnchorPane.setTopAnchor(vBox, 0.0);
        AnchorPane.setBottomAnchor(vBox, 40.0);
        AnchorPane.setLeftAnchor(vBox, 0.0);
        AnchorPane.setRightAnchor(vBox, 0.0);
    }

    /**
     * Rebuilds the source pane for a file: a file name label, an open button and a hex offset
     * field. The whole file is read into fileBuffer when it is restored or chosen.
     */
    void ShowSrcParamsFile() {
        // Placeholder image
        imgSrc.setImage(new Image("devices/graphics/file.png"));
        // Initialise and clear the AnchorPane for various controls
        parameterPaneSrc.getChildren().clear();

        // Placeholder File  Name label
        Label lblFileName = new Label("No file selected");
        // Offset Label
        Label lblOffset = new Label("Offset");
        Label lblHexPrefix = new Label("0X");
        lblHexPrefix.setPadding(new Insets(5, 5, 3, 3));
        lblHexPrefix.getStyleClass().add("common-label-header3-black");
        lblOffset.setPadding(new Insets(5, 50, 3, 0));
        lblOffset.getStyleClass().add("common-label-header3-black");
        // Button
        Button openFilButton = new Button("Open file...");
        // A new offset field replaces the one from an earlier pane, and the listener below refers
        // to the field's current value.
        txtOffset = new TextField();
        // Check for previous File selection
        if (this.srcFileName != null) {
            // Restores the file chosen earlier from its saved absolute path and reads it again. A
            // file that has since disappeared fails in readAllBytes, and srcFile is then cleared.
            srcFile = new File(this.srcFileName);
            if (srcFile != null && srcFile.getName() != null) {
                lblFileName.setText(srcFile.getName());
                try {
                    // The whole file is read into fileBuffer, so its size is bounded by the
                    // largest byte array. On an IOException, srcFile is cleared.
                    fileBuffer = Files.readAllBytes(Paths.get("", srcFile.getAbsolutePath()));
                    this.fileLength = srcFile.length();
                } catch (IOException ex) {
                    Logger.getLogger(NarviMemoryDemoViewController.class.getName()).log(Level.SEVERE, null, ex);
                    srcFile = null;
                }

                ValidateParams();
            }
        } else {
            srcFile = null;
        }
        // Check for previous values of offset
        if (srcFileOffset > -1) {
            // -1 marks an unset offset. Any other value is shown in upper-case hex before the
            // listener is attached, so no save is triggered.
            txtOffset.setText(String.format("%X", srcFileOffset));
        } else {
            txtOffset.setPromptText("0");
        }
        // An offset equal to the file size is not marked here; only larger values are.
        if (this.srcFileOffset > this.fileLength) {// If the offset exceeds the size of the file then mark it red and log a message.
            txtOffset.setStyle("-fx-text-inner-color: red;");
            AddLog("Offset exceeds the file size...");
        } else {
            txtOffset.setStyle("-fx-text-inner-color: black;");
        }
        // Open File Dialog to select the file
        openFilButton.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                FileChooser fileChooser = new FileChooser();
                fileChooser.setInitialFileName("data.bin");
                // Passing null as owner makes the dialog unowned. Cancelling returns null, and
                // then nothing changes.
                File chosenFile = fileChooser.showOpenDialog(null);

                if (chosenFile != null && chosenFile.getName() != null) {
                    // srcFile and the saved name are updated before the read, so a file that
                    // cannot be read is still remembered and passed to the copy.
                    srcFile = chosenFile;

                    lblFileName.setText(srcFile.getName());
                    srcFileName = srcFile.getAbsolutePath();
                    narviMemDemoParameter.setSrcFileName(NarviMemoryDemoViewController.this.srcFileName);
                   
                    try {
                        fileBuffer = Files.readAllBytes(Paths.get("", srcFile.getAbsolutePath()));
                        fileLength = srcFile.length();
                    } catch (IOException ex) {
                        Logger.getLogger(NarviMemoryDemoViewController.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    // Saves the new file name, then revalidates so the offset is checked against
                    // the new file's size.
                    SaveInputValues();
                    ValidateParams();
                }
            }
        });
// Check for user entry for the offset
        txtOffset.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                boolean dirty = false;
                // Only lower-case letters count as dirty; other characters go straight to the
                // parse, which rejects them.
                Pattern p = Pattern.compile("[a-z]");
                Matcher m = p.matcher(newValue);
                if (m.find()) {
                    dirty = true;
                }
                // When lower-case letters are present, the text is replaced with its upper-case
                // form. Parsing is left to the listener call that the replacement triggers.
                if (dirty) {
                    txtOffset.setText(newValue.toUpperCase());
                }
                if (!dirty) {
                    try {
                        // turn to black
                        txtOffset.setStyle("-fx-text-inner-color: black;");
                        // parse the text as hex
                        srcFileOffset = Long.parseLong(txtOffset.getText(), 16);
                        // If the offset is not negative then store it in the xml file.
                        if (srcFileOffset > -1) {
                            // Example: with a 0x100-byte file, offset 0x80 is stored in black,
                            // 0x101 is stored but marked red and logged, and "-1" parses to -1 and
                            // is not stored.
                            narviMemDemoParameter.setSrcFileOffset(NarviMemoryDemoViewController.this.srcFileOffset);
                            if (NarviMemoryDemoViewController.this.srcFileOffset > fileLength) {// If the offset exceeds the size of the file then mark it red and log a message.
                                txtOffset.setStyle("-fx-text-inner-color: red;");
                                AddLog("Offset exceeds the file size...");
                            } else {
                                txtOffset.setStyle("-fx-text-inner-color: black;");
                            }
                        }
                    } catch (NumberFormatException nfe) {
                        txtOffset.setStyle("-fx-text-inner-color: red;");
                    } // If the parameter is a valid hex then set the color to Black otherwise change to Red
                }
                // Saving and revalidation run even on the dirty pass, before the upper-cased text
                // has been parsed.
                SaveInputValues();
                ValidateParams();
            }
        });
// Organise UI  Elements into  VBoxes

        HBox hBox = new HBox();
        hBox.getChildren().addAll(lblHexPrefix, txtOffset);
        VBox vBox1 = new VBox();
        VBox vBox2 = new VBox();
        VBox vBox = new VBox();
        vBox1.setSpacing(5);
        vBox2.setSpacing(5);
        vBox1.setAlignment(Pos.CENTER);
        vBox2.setPadding(new Insets(5, 5, 5, 18));
        vBox1.getChildren().addAll(lblFileName, openFilButton);
        vBox2.getChildren().addAll(lblOffset, hBox);
        vBox.getChildren().addAll(vBox1, vBox2);
// Add VBox to AnchorPane
        parameterPaneSrc.getChildren().add(vBox);
// Set the VBox Position in AnchorPane
        AnchorPane.setTopAnchor(vBox, 10.0);
        AnchorPane.setBottomAnchor(vBox, 10.0);
        AnchorPane.setLeftAnchor(vBox, 0.0);
        AnchorPane.setRightAnchor(vBox, 0.0);

    }

    /**
     * Rebuilds the source pane for DDR SDRAM, with hex fields for the start address and the
     * length. Edits update srcAddrDDR and the shared length, mirror the length into the target
     * pane, save the parameters and revalidate.
     */
    void ShowSrcParamsDDR() {
        // Placeholder image
        imgSrc.setImage(new Image("devices/graphics/ddrram.png"));
        parameterPaneSrc.getChildren().clear();
        Label lblAddress = new Label("Address");
        lblAddress.getStyleClass().add("common-label-header3-black");
        Label lblHexPrefix = new Label("0X");
        lblHexPrefix.getStyleClass().add("common-label-header3-black");
        TextField txtAddress = new TextField();
        // A saved address is shown as text. Otherwise the DDR base address from the configuration
        // is only a prompt, and srcAddrDDR stays -1 until something is typed.
        if (srcAddrDDR > -1) {
            txtAddress.setText(String.format("%X", srcAddrDDR));
        } else {
            txtAddress.setPromptText(String.format("%X", this.baseddrAddr));
        }
        lblHexPrefix.setPadding(new Insets(5, 0, 3, 3));
        HBox hbox = new HBox(5);
        hbox.getChildren().addAll(lblHexPrefix, txtAddress);
        txtAddress.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                // Upper-casing lower-case input calls this listener again with the converted text.
                txtAddress.setText(newValue.toUpperCase());
                if (!newValue.isEmpty()) {
                    try {
                        // Example: "1000" gives 0x1000. "-1" parses to -1, which ValidateParams
                        // rejects and which is not stored.
                        srcAddrDDR = Long.parseLong(txtAddress.getText(), 16);
                        // If the address is not negative then store it in the xml file.
                        if (srcAddrDDR > -1) {
                            narviMemDemoParameter.setSrcAddrDDR(NarviMemoryDemoViewController.this.srcAddrDDR);
                        }
                        txtAddress.setStyle("-fx-text-inner-color: black;");
                    } catch (NumberFormatException nfe) {
                        txtAddress.setStyle("-fx-text-inner-color: red;");
                    } // If the parameter is a valid hex then set the color to Black otherwise change to Red 
                    ValidateParams();
                    SaveInputValues();
                } else {
                    // An emptied field marks the address unset, which disables Copy on the next
                    // check.
                    srcAddrDDR = -1;
                    ValidateParams();
                }
            }
        });
        Label lblLength = new Label("Length");
        lblLength.getStyleClass().add("common-label-header3-black");
        Label lblHexPrefix2 = new Label("0X");
        lblHexPrefix2.getStyleClass().add("common-label-header3-black");
        TextField txtLength = new TextField();
        if (this.length > 0) {
            txtLength.setText(String.format("%X", this.length));
        } else {
            txtLength.setPromptText("0");
        }
        // Registered so that the target length listener copies its text into this field and the
        // two sides stay equal.
        this.srcLengthTextField = txtLength;
        lblHexPrefix2.setPadding(new Insets(5, 0, 3, 3));
        HBox hbox2 = new HBox(5);
        hbox2.getChildren().addAll(lblHexPrefix2, txtLength);
        txtLength.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                txtLength.setText(newValue.toUpperCase());
                // The target field is updated before this text is parsed. The target listener then
                // parses the same text and sets length as well.
                if (tgtLengthTextField != null) {
                    tgtLengthTextField.setText(txtLength.getText());
                    ValidateParams();
                }
                if (!newValue.isEmpty()) {
                    try {
                        length = Long.parseLong(txtLength.getText(), 16);
                        // If the length is greater than zero then store it in the xml file.
                        if (NarviMemoryDemoViewController.this.length > 0) {
                            // Stored as an int, so the parameter file keeps only the low 32 bits
                            // of a larger length.
                            narviMemDemoParameter.setLength((int) NarviMemoryDemoViewController.this.length);
                        }
                        txtLength.setStyle("-fx-text-inner-color: black;");
                    } catch (NumberFormatException nfe) {
                        txtLength.setStyle("-fx-text-inner-color: red;");
                    } // If the parameter is a valid hex then set the color to Black otherwise change to Red 
                    SaveInputValues();
                    ValidateParams();
                } else {
                    // Emptying the field makes the length 0, which blocks both memory sources and
                    // memory targets in ValidateParams.
                    length = 0;
                    ValidateParams();
                }
            }
        });
        VBox vBox = new VBox();
        vBox.setPadding(new Insets(5, 5, 5, 28));
        vBox.getChildren().addAll(lblAddress, hbox, lblLength, hbox2);
        vBox.setSpacing(5);
        parameterPaneSrc.getChildren().add(vBox);
        AnchorPane.setTopAnchor(vBox, 0.0);
        AnchorPane.setBottomAnchor(vBox, 0.0);
        AnchorPane.setLeftAnchor(vBox, 0.0);
        AnchorPane.setRightAnchor(vBox, 0.0);
    }

    /**
     * Rebuilds the source pane for Block RAM in the same way as the DDR pane, using srcAddrBRAM
     * and the Block RAM base address as the prompt.
     */
    void ShowSrcParamsBRAM() {
        // Placeholder image
        imgSrc.setImage(new Image("devices/graphics/blockram.png"));
        parameterPaneSrc.getChildren().clear();
        Label lblAddress = new Label("Address");
        lblAddress.getStyleClass().add("common-label-header3-black");
        Label lblHexPrefix = new Label("0X");
        lblHexPrefix.getStyleClass().add("common-label-header3-black");
        TextField txtAddress = new TextField();
        if (srcAddrBRAM > -1) {
            txtAddress.setText(String.format("%X", srcAddrBRAM));
        } else {
            txtAddress.setPromptText(String.format("%X", this.basebramAddr));
        }
        lblHexPrefix.setPadding(new Insets(5, 0, 3, 3));
        HBox hbox = new HBox(5);
        hbox.getChildren().addAll(lblHexPrefix, txtAddress);
        txtAddress.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                txtAddress.setText(newValue.toUpperCase());
                if (!newValue.isEmpty()) {
                    try {
                        // The address is parsed as hex, and only values of 0 or more are stored;
                        // an emptied field sets -1, which ValidateParams rejects.
                        srcAddrBRAM = Long.parseLong(txtAddress.getText(), 16);
                        if (srcAddrBRAM > -1) {
                            narviMemDemoParameter.setSrcAddrBRAM(NarviMemoryDemoViewController.this.srcAddrBRAM);
                        }
                        txtAddress.setStyle("-fx-text-inner-color: black;");
                    } catch (NumberFormatException nfe) {
                        txtAddress.setStyle("-fx-text-inner-color: red;");
                    } // If the parameter is a valid hex then set the color to Black otherwise change to Red 
                    SaveInputValues();
                    ValidateParams();
                } else {
                    srcAddrBRAM = -1;
                    ValidateParams();
                }
            }
        });
        Label lblLength = new Label("Length");
        lblLength.getStyleClass().add("common-label-header3-black");
        Label lblHexPrefix2 = new Label("0X");
        lblHexPrefix2.getStyleClass().add("common-label-header3-black");
        TextField txtLength = new TextField();
        if (this.length > 0) {
            txtLength.setText(String.format("%X", this.length));
        } else {
            txtLength.setPromptText("0");
        }
        srcLengthTextField = txtLength;
        lblHexPrefix2.setPadding(new Insets(5, 0, 3, 3));
        HBox hbox2 = new HBox(5);
        hbox2.getChildren().addAll(lblHexPrefix2, txtLength);
        txtLength.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                // Length edits mirror into the target field, are stored as int when positive, and
                // are then saved and revalidated, as in the DDR source pane.
                txtLength.setText(newValue.toUpperCase());
                if (tgtLengthTextField != null) {
                    tgtLengthTextField.setText(txtLength.getText());
                    ValidateParams();
                }
                if (!newValue.isEmpty()) {
                    try {
                        length = Long.parseLong(txtLength.getText(), 16);
                        // If the length is greater than zero then store it in the xml file.
                        if (NarviMemoryDemoViewController.this.length > 0) {
                            narviMemDemoParameter.setLength((int) NarviMemoryDemoViewController.this.length);
                        }
                        txtLength.setStyle("-fx-text-inner-color: black;");
                    } catch (NumberFormatException nfe) {
                        txtLength.setStyle("-fx-text-inner-color: red;");
                    } // If the parameter is a valid hex then set the color to Black otherwise change to Red 
                    SaveInputValues();
                    ValidateParams();
                } else {
                    length = 0;
                    ValidateParams();
                }
            }
        });
        VBox vBox = new VBox();
        vBox.setPadding(new Insets(5, 5, 5, 28));
        vBox.getChildren().addAll(lblAddress, hbox, lblLength, hbox2);
        vBox.setSpacing(5);
        parameterPaneSrc.getChildren().add(vBox);
        AnchorPane.setTopAnchor(vBox, 0.0);
        AnchorPane.setBottomAnchor(vBox, 0.0);
        AnchorPane.setLeftAnchor(vBox, 0.0);
        AnchorPane.setRightAnchor(vBox, 0.0);
    }

    /**
     * Rebuilds the target pane for a file: a file name, a save-dialog button and a new Verify
     * checkbox. The chosen file goes into tgtFile and its path into the saved parameters.
     */
    void ShowTgtParamsFile() {
        imgTgt.setImage(new Image("devices/graphics/file.png"));
        parameterPaneTgt.getChildren().clear();
        // Placeholder File  Name label
        Label lblFileName = new Label("No file selected");
        Label lblSpace = new Label("");
        // The new checkbox replaces the chkBoxVerify field, so onButtonCopy reads this box while
        // the file target is shown.
        chkBoxVerify = new CheckBox("Verify");
        if (checkVerify != null) {
            // Boolean.valueOf gives true only for "true" in any letter case; with no saved value,
            // verification starts selected.
            chkBoxVerify.setSelected(Boolean.valueOf(checkVerify));
        } else {
            chkBoxVerify.setSelected(true);
        }
        chkBoxVerify.getStyleClass().add("common-label-header3-black");
        // Each toggle is saved at once and does not trigger revalidation, since verification does
        // not affect whether Copy is enabled.
        chkBoxVerify.selectedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                    checkVerify = "false";
                    narviMemDemoParameter.setCheckVerify(checkVerify);
                } else {
                    checkVerify = "true";
                    narviMemDemoParameter.setCheckVerify(checkVerify);
                }
                SaveInputValues();
            }
        });
        // Button
        Button openFilButton = new Button("Select file...");
        if (tgtFileName != null) {
            // Only the saved path is restored; the file does not need to exist, because it is a
            // destination.
            tgtFile = new File(tgtFileName);
            if (tgtFile != null && tgtFile.getName() != null) {
                lblFileName.setText(tgtFile.getName());
                ValidateParams();
            }
        } else {
            tgtFile = null;
        }
        openFilButton.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                FileChooser fileChooser = new FileChooser();
                fileChooser.setInitialFileName("data.bin");
                // A save dialog, so the chosen file can be new; whether to overwrite is left to
                // the dialog.
                tgtFile = fileChooser.showSaveDialog(null);
                if (tgtFile != null && tgtFile.getName() != null) {
                    lblFileName.setText(tgtFile.getName());
                    narviMemDemoParameter.setTgtFileName(tgtFile.getAbsolutePath());
                    SaveInputValues();
                    ValidateParams();
                }
            }
        });
        HBox hbox = new HBox();
        hbox.getChildren().add(chkBoxVerify);
        hbox.setAlignment(Pos.BASELINE_LEFT);
        // Place the filename, button and verify checkbox under a VBox that will be anchored centrally to the Anchor Pane
        VBox vBox = new VBox();
        vBox.setSpacing(5);
        vBox.setAlignment(Pos.CENTER);
        vBox.getChildren().addAll(lblFileName, openFilButton, lblSpace, hbox);
        parameterPaneTgt.getChildren().add(vBox);
        AnchorPane.setTopAnchor(vBox, 0.0);
        AnchorPane.setBottomAnchor(vBox, 50.0);
        AnchorPane.setLeftAnchor(vBox, 0.0);
        AnchorPane.setRightAnchor(vBox, 0.0);
    }

    /**
     * Rebuilds the target pane for DDR SDRAM, with address and length fields and a Verify
     * checkbox. The length is shared with the source pane, and a warning is logged when the copy
     * would run past SIZE_MEGA.
     */
    void ShowTgtParamsDDR() {
        imgTgt.setImage(new Image("devices/graphics/ddrram.png"));
        parameterPaneTgt.getChildren().clear();
        chkBoxVerify = new CheckBox("Verify");
        if (checkVerify != null) {
            chkBoxVerify.setSelected(Boolean.valueOf(this.checkVerify));
        } else {
            chkBoxVerify.setSelected(true);
        }
        chkBoxVerify.getStyleClass().add("common-label-header3-black");
        chkBoxVerify.selectedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                    checkVerify = "false";
                    narviMemDemoParameter.setCheckVerify(checkVerify);
                } else {
                    checkVerify = "true";
                    narviMemDemoParameter.setCheckVerify(checkVerify);
                }
                SaveInputValues();
            }
        });
        Label lblAddress = new Label("Address");
        lblAddress.getStyleClass().add("common-label-header3-black");
        Label lblHexPrefix = new Label("0X");
        lblHexPrefix.getStyleClass().add("common-label-header3-black");
        TextField txtAddress = new TextField();
        // A saved target address is shown as text. Otherwise the DDR base address is only a
        // prompt, and tgtAddrDDR stays -1.
        if (tgtAddrDDR > -1) {
            txtAddress.setText(String.format("%X", tgtAddrDDR));
        } else {
            txtAddress.setPromptText(String.format("%X", this.baseddrAddr));
        }
        HBox hbox = new HBox(5);
        lblHexPrefix.setPadding(new Insets(5, 0, 3, 3));
        hbox.getChildren().addAll(lblHexPrefix, txtAddress);
        txtAddress.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                txtAddress.setText(newValue.toUpperCase());
                if (!newValue.isEmpty()) {
                    try {
                        // The address is parsed as hex, and only non-negative values are stored;
                        // emptying the field sets -1 and Copy is disabled on the next check.
                        tgtAddrDDR = Long.parseLong(txtAddress.getText(), 16);
                        if (tgtAddrDDR > -1) {
                            narviMemDemoParameter.setTgtAddrDDR(NarviMemoryDemoViewController.this.tgtAddrDDR);
                        }
                        txtAddress.setStyle("-fx-text-inner-color: black;");
                    } catch (NumberFormatException nfe) {
                        txtAddress.setStyle("-fx-text-inner-color: red;");
                    } // If the parameter is a valid hex then set the color to Black otherwise change to Red 
                    SaveInputValues();
                    ValidateParams();
                } else {
                    tgtAddrDDR = -1;
                    ValidateParams();
                }
            }
        });

        Label lblLength = new Label("Length");
        lblLength.getStyleClass().add("common-label-header3-black");
        Label lblHexPrefix2 = new Label("0X");
        lblHexPrefix2.getStyleClass().add("common-label-header3-black");
        TextField txtLength = new TextField();
        if (this.length > 0) {
            txtLength.setText(String.format("%X", this.length));
            // Example: with SIZE_MEGA 0x10000, address 0xF000 and length 0x2000, the end is
            // 0x11000, so the warning is logged. Copy is not blocked by it.
            if (this.SIZE_MEGA < this.tgtAddrDDR + this.length) {
                this.AddLog("WARNING: Length exceeds size of memory mapped region!");
            }
        } else {
            txtLength.setPromptText("0");
        }
        // Registered so that the source pane's length listeners copy their text into this field.
        tgtLengthTextField = txtLength;
        HBox hbox2 = new HBox(5);
        lblHexPrefix2.setPadding(new Insets(5, 0, 3, 3));
        hbox2.getChildren().addAll(lblHexPrefix2, txtLength);
        txtLength.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                txtLength.setText(newValue.toUpperCase());
                // Copies the text to the source length field first, and that field's own listener
                // then parses it again.
                if (srcLengthTextField != null) {
                    srcLengthTextField.setText(txtLength.getText());
                    ValidateParams();
                }
                if (!newValue.isEmpty()) {
                    try {
                        length = Long.parseLong(txtLength.getText(), 16);
                        if (NarviMemoryDemoViewController.this.length > 0) {
                            narviMemDemoParameter.setLength((int) NarviMemoryDemoViewController.this.length);
                        }
                        // The check runs on every successful parse, so each keystroke past the
                        // limit logs another warning.
                        if (NarviMemoryDemoViewController.this.SIZE_MEGA < NarviMemoryDemoViewController.this.tgtAddrDDR + NarviMemoryDemoViewController.this.length) {
                            NarviMemoryDemoViewController.this.AddLog("WARNING: Length exceeds size of memory mapped region!");
                        }
                        txtLength.setStyle("-fx-text-inner-color: black;");
                    } catch (NumberFormatException nfe) {
                        txtLength.setStyle("-fx-text-inner-color: red;");
                    } // If the parameter is a valid hex then set the color to Black otherwise change to Red 
                    SaveInputValues();
                    ValidateParams();
                } else {
                    length = 0;
                    ValidateParams();
                }
            }
        });
        VBox vBox = new VBox();
        vBox.setPadding(new Insets(5, 5, 5, 28));
        vBox.getChildren().addAll(lblAddress, hbox, lblLength, hbox2, chkBoxVerify);
        vBox.setSpacing(5);
        parameterPaneTgt.getChildren().add(vBox);
        AnchorPane.setTopAnchor(vBox, 0.0);
        AnchorPane.setBottomAnchor(vBox, 0.0);
        AnchorPane.setLeftAnchor(vBox, 0.0);
        AnchorPane.setRightAnchor(vBox, 0.0);
    }

    /**
     * Rebuilds the target pane for Block RAM in the same way as the DDR target pane. The warning
     * compares the length alone with bramRange, without adding the target address.
     */
    void ShowTgtParamsBRAM() {
        imgTgt.setImage(new Image("devices/graphics/blockram.png"));
        parameterPaneTgt.getChildren().clear();
        chkBoxVerify = new CheckBox("Verify");
        if (checkVerify != null) {
            chkBoxVerify.setSelected(Boolean.valueOf(checkVerify));
        } else {
            chkBoxVerify.setSelected(true);
        }
        chkBoxVerify.getStyleClass().add("common-label-header3-black");
        chkBoxVerify.selectedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue.booleanValue()) {
                    checkVerify = "false";
                    narviMemDemoParameter.setCheckVerify(checkVerify);
                } else {
                    checkVerify = "true";
                    narviMemDemoParameter.setCheckVerify(checkVerify);
                }
                SaveInputValues();
            }
        });
        Label lblAddress = new Label("Address");
        lblAddress.getStyleClass().add("common-label-header3-black");
        Label lblHexPrefix = new Label("0X");
        lblHexPrefix.getStyleClass().add("common-label-header3-black");
        TextField txtAddress = new TextField();
        if (tgtAddrBRAM > -1) {
            txtAddress.setText(String.format("%X", tgtAddrBRAM));
        } else {
            txtAddress.setPromptText(String.format("%X", this.basebramAddr));
        }
        lblHexPrefix.setPadding(new Insets(5, 0, 3, 3));
        HBox hBox = new HBox(5);
        hBox.getChildren().addAll(lblHexPrefix, txtAddress);
        txtAddress.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                txtAddress.setText(newValue.toUpperCase());
                if (!newValue.isEmpty()) {
                    try {
                        tgtAddrBRAM = Long.parseLong(txtAddress.getText(), 16);
                        if (tgtAddrBRAM > -1) {
                            narviMemDemoParameter.setTgtAddrBRAM(NarviMemoryDemoViewController.this.tgtAddrBRAM);
                        }
                        txtAddress.setStyle("-fx-text-inner-color: black;");
                    } catch (NumberFormatException nfe) {
                        txtAddress.setStyle("-fx-text-inner-color: red;");
                    } // If the parameter is a valid hex then set the color to Black otherwise change to Red 
                    SaveInputValues();
                    ValidateParams();
                } else {
                    tgtAddrBRAM = -1;
                    ValidateParams();
                }
            }
        });
        Label lblLength = new Label("Length");
        lblLength.getStyleClass().add("common-label-header3-black");
        Label lblHexPrefix2 = new Label("0X");
        lblHexPrefix2.getStyleClass().add("common-label-header3-black");
        TextField txtLength = new TextField();
        // A length of 0 is shown as the text "0" here, not as a prompt, so the field is never
        // empty when the pane opens.
        if (this.length >= 0) {
            txtLength.setText(String.format("%X", this.length));
            // Example: with bramRange 0x1000, a length of 0x1001 is warned about whatever
            // tgtAddrBRAM is.
            if (this.bramRange < this.length) {
                this.AddLog("WARNING: Length exceeds size of memory mapped region!");
            }
        } else {
            txtLength.setPromptText("0");
        }
        tgtLengthTextField = txtLength;
        lblHexPrefix2.setPadding(new Insets(5, 0, 3, 3));
        HBox hBox2 = new HBox(5);
        hBox2.getChildren().addAll(lblHexPrefix2, txtLength);
        txtLength.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                txtLength.setText(newValue.toUpperCase());
                if (srcLengthTextField != null) {
                    srcLengthTextField.setText(txtLength.getText());
                    ValidateParams();
                }
                if (!newValue.isEmpty()) {
                    try {
                        length = Long.parseLong(txtLength.getText(), 16);
                        if (NarviMemoryDemoViewController.this.length > 0) {
                            narviMemDemoParameter.setLength((int) NarviMemoryDemoViewController.this.length);
                        }
                        // As in the DDR pane, every parse that exceeds bramRange adds another
                        // warning line.
                        if (NarviMemoryDemoViewController.this.bramRange < NarviMemoryDemoViewController.this.length) {
                            NarviMemoryDemoViewController.this.AddLog("WARNING: Length exceeds size of memory mapped region!");
                        }
                        txtLength.setStyle("-fx-text-inner-color: black;");
                    } catch (NumberFormatException nfe) {
                        txtLength.setStyle("-fx-text-inner-color: red;");
                    } // If the parameter is a valid hex then set the color to Black otherwise change to Red 
                    SaveInputValues();
                    ValidateParams();
                } else {
                    length = 0;
                    ValidateParams();
                }
            }
        });
        VBox vBox = new VBox();
        vBox.setPadding(new Insets(5, 5, 5, 28));
        vBox.getChildren().addAll(lblAddress, hBox, lblLength, hBox2, chkBoxVerify);
        vBox.setSpacing(5);
        parameterPaneTgt.getChildren().add(vBox);
        AnchorPane.setTopAnchor(vBox, 0.0);
        AnchorPane.setBottomAnchor(vBox, 0.0);
        AnchorPane.setLeftAnchor(vBox, 0.0);
        AnchorPane.setRightAnchor(vBox, 0.0);
    }

    /**
     * Returns two lower-case hex digits per byte; {0x0A, (byte) 0xFF} gives "0aff", and an empty
     * array gives "".
     */
    private static String byteArrayToHex(byte[] a) {
        StringBuilder sb = new StringBuilder(a.length * 2);
        for (byte b : a) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * Downloads the configured bitstream after a failed ping. It marks the download as attempted,
     * closes the board connection, reads the configuration XML again, and starts a
     * NarviConfigurator thread whose progress arrives in prog_update.
     */
    private void ProgramDevice() throws InterruptedException {
        // Set before anything can fail, so a later failed ping never starts a second download.
        this.configcount = 1;
        String bitfileName = null;
        // The connection is closed before the configurator, which receives deviceInfo rather than
        // xbLite, starts. The retried copy opens it again.
        xbLite.XBLiteClose();

        File NarviConfigurationSetup1 = new File("data/config/NarviAutoConfiguration.xml");

        if (NarviConfigurationSetup1.exists()) {
            try {
                JAXBContext context = JAXBContext.newInstance(NarviconfigurationSetupModel.class);
                Unmarshaller unmarshaller = context.createUnmarshaller();
                // If the parse fails, the model read by an earlier call stays in use.
                narviConfiguration = (NarviconfigurationSetupModel) unmarshaller.unmarshal(NarviConfigurationSetup1);
            } catch (Exception e) {
                IFCEException.LogStackTrace(e);
            }

        } else {
            narviConfiguration = new NarviconfigurationSetupModel();
        }
        ObservableList<NarviConfigurationSetup> configurationSetupList = narviConfiguration.GetConfigurationSetupList(); // This will give you the List
        // j selects the configuration entry, as in setMemoryParameters. Without that entry the
        // download is abandoned and the view is unlocked.
        if (configurationSetupList.size() <= j) {
            AddLog("No Memory Demo bitstream configured...");
            CopyinProgress.set(false);
            return;
        }
        // The absolute bitstream path stored in entry j.
        bitfileName = configurationSetupList.get(j).getBitStreamAbsoluteFilePath();

        File bitFile = new File(bitfileName);
        // The BitStream is built on the FX thread before the configurator thread starts.
        BitStream bitStream = new BitStream(bitFile);
        NarviConfigurationSetup narviConfigSetup = new NarviConfigurationSetup(bitStream);
        try {
            NarviConfigurator conf = new NarviConfigurator(deviceInfo, narviConfigSetup, true);
            conf.InitConfigurator();
            conf.setProgressCallback(this);
            // The configurator runs on its own thread, so the FX thread is free to deliver
            // progress to the indicator and the log.
            Thread configThread = new Thread(conf);
            AddLog("Attempting to download Memory Demo bitstream...");
            configThread.start();
        } catch (Exception e) {
            IFCEException.LogStackTrace(e);
            // Setup failures release the lock, since no progress callbacks will arrive to do it.
            CopyinProgress.set(false);
        }
    }

    /**
     * Receives progress and log text about a copy. It updates the indicator and log, and ends the
     * copy lock on a message that finishes the run.
     */
    @Override
    public void progDone(double progress, String log) {
        progIndicator.setProgress(progress);
        if (log != null) {
            AddLog(log);
        }
        // Without verification, "Write Successful" ends the copy. With verification, only a
        // verification result does, so the lock stays on between the write and the check.
        if (!enabledVerify) {
            if ("Write Successful".equals(log)) {
                this.CopyinProgress.set(false);
            }
        } else if ("Verification completed successfully...".equals(log) || ("Verification failed...".equals(log)) || ("Verification failed because the data exceeds memory size...".equals(log))) {
            this.CopyinProgress.set(false);
        }
        // A failed write or transfer ends the copy in either mode.
        if ("Write failed...".equals(log) || "Operation failed...".equals(log)) {
            CopyinProgress.set(false);
        }
    }

    /**
     * Receives progress during the bitstream download. A drop in progress marks a finished phase,
     * action 3 means the device reboots next, and action 4 or 5 releases the lock and starts the
     * delayed retry of the copy.
     */
    @Override
    public void prog_update(int action, double Progress) {
        Boolean status = false;
        currentValue = Progress;
        // The progress arrives as a percentage: 50 shows as 0.5 on the indicator.
        progIndicator.setProgress(Progress / 100);
        // Example: preValue 100 and Progress 0 with action 2 logs "Download complete. Starting
        // verification...", because the drop shows the previous phase has ended.
        if (currentValue - preValue < 0) {
            switch (action) {
                case 1:
                    AddLog("Erase complete..");
                    break;
                case 2:
                    AddLog("Download complete. Starting verification...");
                    break;
                case 3:
                    AddLog("Verification complete..");
                    status = true;
                    break;
                default:
                    break;
            }
        }
        preValue = currentValue;
        // Logged only when the drop came with action 3.
        if (status) {
            AddLog("Waiting for Device to reboot...");
        }
        // Changing runProgDevice from true to false makes its listener wait 12 seconds and then
        // fire Copy again.
        if (action == 4 || action == 5) {
            ProgramInProgress.setValue(false);
            this.CopyinProgress.set(false);
            this.runProgDevice.set(false);
        }
    }

    /**
     * Any call throws UnsupportedOperationException. This controller handles completion only in
     * progDone and prog_update.
     */
    @Override
    public void iAmDone(int action, int Progress) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
