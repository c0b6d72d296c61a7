/*
 * Drives a JavaFX memory-copy demo for a board reached through XBLite: the user picks one of five
 * sources and one of three targets, fills hex fields, and a NesoDemoProgress worker thread moves
 * the data. The source and target combo listeners reload saved values from an XML file under the
 * user's home folder, rebuild the matching parameter pane and call ValidateParams, which enables
 * Copy only when both sides are complete; most field edits write the values back through
 * SaveInputValues. setDeviceInfo must run before a copy, because it creates xbLite and reads the
 * memory ranges. When a ping fails, the CopyinProgress and runProgDevice properties chain a
 * one-time bitstream download through NesoConfigurator, and prog_update ends it and fires Copy
 * again after 12 seconds.
 */
package devices.neso.memorydemo;

import bitstream.BitStream;

import com.numato.xblite.XBLite;
import com.numato.xblite.XBLiteBoardInfo;

import devices.devicedb.DeviceInfo;
import devices.neso.configuration.NesoConfigurationSetup;
import devices.neso.configuration.NesoConfigurator;
import devices.neso.configuration.NesoconfigurationSetupModel;

import exception.IFCEException;

import ifce.ifceutil.IfceUtil;

import java.io.File;
import java.io.FileOutputStream;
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
 * Acts as FXML controller and as the progress callback for both the copy worker and the
 * configurator. progDone and prog_update change the log, the progress indicator and the lock
 * properties, so they share that state with the button handler.
 */
public class NesoMemoryDemoViewController implements Initializable, NesoDemoProgress.MemoryDemoCallBack, NesoConfigurator.Callback {

    /**
     * Configuration model read from data/config/NesoAutoConfiguration.xml by setMemoryParameters
     * and again by ProgramDevice; entry j of its list supplies the base addresses, the ranges and
     * the bitstream path.
     */
    NesoconfigurationSetupModel nesoConfiguration;
    /**
     * Holds every persisted input. Field listeners update it and SaveInputValues writes the whole
     * object, so one edit also rewrites the values of the other panels. The combo listeners
     * replace it with a freshly read copy when the XML file exists.
     */
    NesoMemoryDemoParameters nesoMemDemoParameter = new NesoMemoryDemoParameters();
    /**
     * True while a copy or a bitstream download runs. Its listener in initialize locks the Copy
     * and Clear buttons, both parameter panes, both combo boxes and global input, and setting it
     * false unlocks them. progDone, ProgramDevice and prog_update clear it.
     */
    BooleanProperty CopyinProgress = new SimpleBooleanProperty(false);
    BooleanProperty CopyDisabled = new SimpleBooleanProperty(false);
    BooleanProperty ProgramInProgress = new SimpleBooleanProperty(true);
    Boolean leaveFunct = false;
    /**
     * Set to 1 by ProgramDevice and not set back anywhere in this class, so after one download
     * attempt a failed ping in onButtonCopy only logs and returns instead of programming the
     * device again.
     */
    int configcount = 0;

    /**
     * Gets the copy worker's progress as a fraction and an optional log line, and uses exact log
     * texts to decide when the copy is over. Without verification the copy ends on "Write
     * Successful". With verification that text does not unlock the view; only one of the three
     * verification results does, so the lock spans both the write and the check.
     */
    @Override
    public void progDone(double progress, String log) {
        progIndicator.setProgress(progress);
        if (log != null) {
            AddLog(log);
        }
        if (enabledVerify == false) {
            if ("Write Successful".equals(log)) {
                CopyinProgress.set(false);
            }
        } else {
            if ("Verification completed successfully...".equals(log) || "Verification failed...".equals(log) || "Verification failed because the data exceeds memory size...".equals(log)) {
                CopyinProgress.set(false);
            }
        }
        // A failed write or transfer ends the copy in either mode.
        if ("Write failed...".equals(log) || "Operation failed...".equals(log)) {
            CopyinProgress.set(false);
        }
    }
    /**
     * Progress seen on the previous prog_update call; prog_update compares it with currentValue to
     * find the point where a phase restarts from a lower value.
     */
    double preValue = 0.0d;
    double currentValue = 0.0d;

    @Override
    public void iAmDone(int action, int Progress) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

 
    /**
     * Variables used for Copy
     */
    BooleanProperty runProgDevice = new SimpleBooleanProperty(false);

    private byte[] srcBuffer;

    /**
     * Kind codes passed to NesoDemoProgress; each onButtonCopy branch sends one SRC_ code and one
     * DEST_ code matching the selected combo items.
     */
    private static final int SRC_RANDOM = 1;
    private static final int SRC_PATTERN = 2;
    private static final int SRC_FILE = 3;
    private static final int SRC_DDR = 4;
    private static final int SRC_BRAM = 5;

    /**
     * Target codes reuse the numbers of the matching source kinds, so File, DDR SDRAM and Block
     * RAM are 3, 4 and 5 on both sides.
     */
    private static final int DEST_FILE = 3;
    private static final int DEST_DDR = 4;
    private static final int DEST_BRAM = 5;
    /**
     * Set from ddrRange of the chosen configuration entry; the DDR target panel warns when
     * tgtAddrDDR plus length goes past it.
     */
    private long SIZE_MEGA;
    /**
     * Base addresses from the configuration entry, shown as the hex prompt text of empty address
     * fields; they stay 0 while no configuration entry has been read.
     */
    private long baseddrAddr;
    private long basebramAddr;
    /**
     * bramRange is compared with length alone in the Block RAM target panel, while ddrRange
     * reaches the DDR check through SIZE_MEGA.
     */
    private long ddrRange;
    private long bramRange;
    private  DoubleProperty Progress;
    /**
     * Length fields of the panels built last. Each length listener copies its text into the field
     * of the other side, so source and target show one shared length. They are replaced whenever a
     * matching panel is rebuilt.
     */
    private TextField srcLengthTextField = null;
    private TextField tgtLengthTextField = null;
    private TextField txtOffset = null;
    private JAXBContext context1;
    private FileOutputStream fileOutputStream = null;
    /**
     * Copied from the Verify box at the start of each copy; progDone reads it to pick which log
     * text ends the copy.
     */
    private boolean enabledVerify = true;
    private boolean enableCopy = false;
    /**
     * Results of ValidateParams for the source side and the target side; Copy is enabled only when
     * both are true.
     */
    private boolean srcenableCopy = false;
    private boolean tgtenableCopy = false;
    
    /**
     * Individual Copy item parameters
     */
    private DeviceInfo deviceInfo;
    private XBLiteBoardInfo boardInfo;
    private XBLite xbLite;
    private Path Path;

    /**
     * One length shared by the source and target panels. 0 or less means unset, and ValidateParams
     * requires it above 0 for Random Data and for any memory source or target.
     */
    private long length;
    /**
     * Addresses use -1 for unset. The combo listeners set that when no saved file exists, and
     * clearing an address field does too; ValidateParams rejects it.
     */
    private long srcAddrDDR;
    private long srcAddrBRAM;
    private long tgtAddrDDR;
    private long tgtAddrBRAM;
    /**
     * Byte offset into the source file, passed to NesoDemoProgress for File sources; the offset
     * listener checks it against fileLength.
     */
    private long srcFileOffset;
    /**
     * Comma-separated hex bytes as typed, such as 00,55,AA,FF; null when the field is empty or a
     * token fails to parse.
     */
    private String dataPattern;
    private String srcFileName;
    private String tgtFileName;
    private long fileLength;
    /**
     * "true" or "false" text kept for the Verify box. A new box is selected from it whenever a
     * target panel is built, and a null value selects it.
     */
    private String checkVerify;
    private String byteValues[];
    /**
     * Whole content of the source file, read when the file is chosen or restored.
     */
    private byte fileBuffer[];
    /**
     * bytesPattern holds one byte per token of dataPattern; randomBuffer is refilled for each
     * Random Data copy.
     */
    private byte bytesPattern[];
    private byte randomBuffer[];
    /**
     * Index of the configuration entry used by setMemoryParameters and ProgramDevice; it starts at
     * 0 and no method here changes it.
     */
    int j = 0;

    /**
     * Handle on the auto-configuration XML, kept by setMemoryParameters; ProgramDevice uses its
     * own local File instead.
     */
    File NesoConfigurationSetup;
    /**
     * tgtFile is the file a File target writes to; srcFile is the file a File source reads,
     * restored from srcFileName when the source panel is built.
     */
    File tgtFile;
    File srcFile;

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

    @FXML
    private CheckBox chkBoxVerify;

    @FXML
    private Button btnCopy;

    @FXML
    private ProgressIndicator progIndicator;

    @FXML
    private Button btnClrLog;

    NesoDemoProgress nesodemoProgress = new NesoDemoProgress(progIndicator);

    /**
     * Event Handling
     */
    @FXML
    void onButtonCopy(ActionEvent event) throws IOException, InterruptedException {

        // Clears the indicator, then opens the link and pings before any data moves. The lock only
        // starts once the ping succeeds or a download begins, and the handler returns as soon as
        // the worker thread is started.
        progIndicator.setProgress(0);

        // Taken from the Verify box of the current target panel before the ping, so progDone knows
        // which log text ends this copy.
        if (chkBoxVerify.isSelected() == false) {
            enabledVerify = false;
        } else {
            enabledVerify = true;
        }
        // xbLite is created by InitializeXBLite through setDeviceInfo, so that call must come
        // first.
        xbLite.XBLiteOpen();
        AddLog("Connecting to device...");
        // On the first failed ping the view is locked and programming starts. Once configcount is
        // 1, the handler only logs and returns, and the view stays unlocked.
        if (xbLite.Ping() == false) {
            AddLog("Connection failed...");
            if (configcount == 1) {
                return;
            }
            // Locks first, then triggers the download. JavaFX runs the runProgDevice listener
            // inside the set call, so ProgramDevice has already started when this method returns.
            CopyinProgress.set(true);
            runProgDevice.set(true);
            return;
        } else {
            CopyinProgress.set(true);
        }
        // The fifteen branches cover every pair of the five source items and three target items
        // added in initialize. Each builds a NesoDemoProgress from the source address, target
        // address, byte count, data buffer, the two kind codes, the verify flag, the two files and
        // the file offset. It then registers this controller for progDone and starts the worker on
        // a new thread.
        if ("Random Data".equals(comboSrc.getSelectionModel().getSelectedItem()) && "File".equals(comboTgt.getSelectionModel().getSelectedItem())) {
            // Random bytes are drawn fresh on each click. length is cast to int for the buffer
            // size, so the value must fit in an int.
            randomBuffer = new byte[(int) length];
            new Random().nextBytes(randomBuffer);
            // checkVerify follows the box in every branch, matching the flag passed to the worker;
            // it is not written to the XML here.
            if (chkBoxVerify.isSelected() == true) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
            NesoDemoProgress demoProgress = new NesoDemoProgress(xbLite, 0, 0, length, randomBuffer,SRC_RANDOM, DEST_FILE, chkBoxVerify.isSelected(), null, tgtFile, 0);
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
        } else if ("Random Data".equals(comboSrc.getSelectionModel().getSelectedItem()) && "DDR SDRAM".equals(comboTgt.getSelectionModel().getSelectedItem())) {
            randomBuffer = new byte[(int) length];
            new Random().nextBytes(randomBuffer);
            if (chkBoxVerify.isSelected() == true) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
            NesoDemoProgress demoProgress = new NesoDemoProgress(xbLite, 0, tgtAddrDDR, length, randomBuffer, SRC_RANDOM, DEST_DDR, chkBoxVerify.isSelected(), null, null, 0);
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
        } else if ("Random Data".equals(comboSrc.getSelectionModel().getSelectedItem()) && "Block RAM".equals(comboTgt.getSelectionModel().getSelectedItem())) {
            randomBuffer = new byte[(int) length];
            new Random().nextBytes(randomBuffer);
            if (chkBoxVerify.isSelected() == true) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
            NesoDemoProgress demoProgress = new NesoDemoProgress(xbLite, 0, tgtAddrBRAM, length, randomBuffer, SRC_RANDOM, DEST_BRAM, chkBoxVerify.isSelected(), null, null, 0);
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
        } else if ("DDR SDRAM".equals(comboSrc.getSelectionModel().getSelectedItem()) && "File".equals(comboTgt.getSelectionModel().getSelectedItem())) {
            // For a DDR source going to a file, only an empty buffer of length bytes is passed
            // along with srcAddrDDR; this method does not read the DDR.
            byte[] sourceData = new byte[(int) length];
            if (chkBoxVerify.isSelected() == true) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
            NesoDemoProgress demoProgress = new NesoDemoProgress(xbLite, srcAddrDDR, 0, length, sourceData, SRC_DDR, DEST_FILE, chkBoxVerify.isSelected(), null, tgtFile, 0);
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
        } else if ("DDR SDRAM".equals(comboSrc.getSelectionModel().getSelectedItem()) && "DDR SDRAM".equals(comboTgt.getSelectionModel().getSelectedItem())) {
            // The source block is read here, on the JavaFX thread, before the worker starts. If
            // the read comes back all zeros, sourceData stays a new zero-filled array of the same
            // length, so the content passed on is the same either way.
            byte readDDR[] = xbLite.Read((int)srcAddrDDR, (int) length);
            byte[] sourceData = new byte[(int) length];
            if (!Arrays.equals(readDDR, new byte[(int)length])) {
                sourceData = readDDR;
            }
            if (chkBoxVerify.isSelected() == true) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
            NesoDemoProgress demoProgress = new NesoDemoProgress(xbLite, srcAddrDDR, tgtAddrDDR, length, sourceData, SRC_DDR, DEST_DDR, chkBoxVerify.isSelected(), null, null, 0);
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
        } else if ("DDR SDRAM".equals(comboSrc.getSelectionModel().getSelectedItem()) && "Block RAM".equals(comboTgt.getSelectionModel().getSelectedItem())) {
            byte readDDR[] = xbLite.Read((int)srcAddrDDR, (int) length);
            byte[] sourceData = new byte[(int) length];
            if (!Arrays.equals(readDDR, new byte[(int)length])) {
                sourceData = readDDR;
            }
            if (chkBoxVerify.isSelected() == true) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
            NesoDemoProgress demoProgress = new NesoDemoProgress(xbLite, srcAddrDDR, tgtAddrBRAM, length, sourceData, SRC_DDR, DEST_BRAM, chkBoxVerify.isSelected(), null, null, 0);
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
        } else if ("Block RAM".equals(comboSrc.getSelectionModel().getSelectedItem()) && "File".equals(comboTgt.getSelectionModel().getSelectedItem())) {
            // Block RAM to file reads the block first, unlike the DDR to file branch, which passes
            // an empty buffer.
            byte readBRAM[];
            readBRAM = xbLite.Read((int) srcAddrBRAM, (int) length);
            byte[] sourceData = new byte[(int) length];
            if (!Arrays.equals(readBRAM, new byte[(int)length])) {
                sourceData = readBRAM;
            }
            if (chkBoxVerify.isSelected() == true) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
            NesoDemoProgress demoProgress = new NesoDemoProgress(xbLite, srcAddrBRAM, 0, length, sourceData, SRC_BRAM, DEST_FILE, chkBoxVerify.isSelected(), null,
                    tgtFile, 0);
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
        } else if ("Block RAM".equals(comboSrc.getSelectionModel().getSelectedItem()) && "DDR SDRAM".equals(comboTgt.getSelectionModel().getSelectedItem())) {
            byte readBRAM[] = xbLite.Read((int)srcAddrBRAM, (int) length);
            byte[] sourceData = new byte[(int) length];
            if (!Arrays.equals(readBRAM, new byte[(int)length])) {
                sourceData = readBRAM;
            }
            if (chkBoxVerify.isSelected() == true) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
            NesoDemoProgress demoProgress = new NesoDemoProgress(xbLite, srcAddrBRAM, tgtAddrDDR, length, sourceData, SRC_BRAM, DEST_DDR, chkBoxVerify.isSelected(), null, null, 0);
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
        } else if ("Block RAM".equals(comboSrc.getSelectionModel().getSelectedItem()) && "Block RAM".equals(comboTgt.getSelectionModel().getSelectedItem())) {
            byte readBRAM[] = xbLite.Read((int)srcAddrBRAM, (int) length);
            byte[] sourceData = new byte[(int) length];
            if (!Arrays.equals(readBRAM, new byte[(int)length])) {
                sourceData = readBRAM;
            }
            if (chkBoxVerify.isSelected() == true) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
            NesoDemoProgress demoProgress = new NesoDemoProgress(xbLite, srcAddrBRAM, tgtAddrBRAM, length, sourceData, SRC_BRAM, DEST_BRAM, chkBoxVerify.isSelected(), null, null, 0);
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();

        } else if ("Data Pattern".equals(comboSrc.getSelectionModel().getSelectedItem()) && "File".equals(comboTgt.getSelectionModel().getSelectedItem())) {
            if (chkBoxVerify.isSelected() == true) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }

            // A pattern sent to a file uses the pattern's own byte count as length, 4 for
            // 00,55,AA,FF. The memory targets below pass the shared length with the same pattern
            // bytes.
            NesoDemoProgress demoProgress = new NesoDemoProgress(xbLite, 0, 0, bytesPattern.length, bytesPattern, SRC_PATTERN, DEST_FILE, chkBoxVerify.isSelected(), null, tgtFile, 0);
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
        } else if ("Data Pattern".equals(comboSrc.getSelectionModel().getSelectedItem()) && "DDR SDRAM".equals(comboTgt.getSelectionModel().getSelectedItem())) {
            if (chkBoxVerify.isSelected() == true) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
            NesoDemoProgress demoProgress = new NesoDemoProgress(xbLite, 0, tgtAddrDDR, length, bytesPattern, SRC_PATTERN, DEST_DDR, chkBoxVerify.isSelected(), null, null, 0);
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
        } else if ("Data Pattern".equals(comboSrc.getSelectionModel().getSelectedItem()) && "Block RAM".equals(comboTgt.getSelectionModel().getSelectedItem())) {
            if (chkBoxVerify.isSelected() == true) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
            NesoDemoProgress demoProgress = new NesoDemoProgress(xbLite, 0, tgtAddrBRAM, length, bytesPattern, SRC_PATTERN, DEST_BRAM, chkBoxVerify.isSelected(), null, null, 0);
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
        } else if ("File".equals(comboSrc.getSelectionModel().getSelectedItem()) && "File".equals(comboTgt.getSelectionModel().getSelectedItem())) {
            if (chkBoxVerify.isSelected() == true) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
            // File to file takes the length from the source file itself and passes both File
            // objects and srcFileOffset; fileBuffer holds the content read when the file was
            // chosen.
            NesoDemoProgress demoProgress = new NesoDemoProgress(xbLite, 0, 0, srcFile.length(), fileBuffer, SRC_FILE, DEST_FILE, chkBoxVerify.isSelected(), srcFile, tgtFile, srcFileOffset);
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
        } else if ("File".equals(comboSrc.getSelectionModel().getSelectedItem()) && "DDR SDRAM".equals(comboTgt.getSelectionModel().getSelectedItem())) {
            if (chkBoxVerify.isSelected() == true) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
            // File to memory passes the shared length and the offset along with srcFile; the
            // target file argument is null.
            NesoDemoProgress demoProgress = new NesoDemoProgress(xbLite, 0, tgtAddrDDR, length, fileBuffer, SRC_FILE, DEST_DDR, chkBoxVerify.isSelected(), srcFile, null, srcFileOffset);
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
        } else if ("File".equals(comboSrc.getSelectionModel().getSelectedItem()) && "Block RAM".equals(comboTgt.getSelectionModel().getSelectedItem())) {
            if (chkBoxVerify.isSelected() == true) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
            NesoDemoProgress demoProgress = new NesoDemoProgress(xbLite, 0, tgtAddrBRAM, length, fileBuffer, SRC_FILE, DEST_BRAM, chkBoxVerify.isSelected(), srcFile, null, srcFileOffset);
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
        }
    }

    @FXML
    void onButtonClrLog(ActionEvent event) {
        // Clearing the log is blocked while CopyinProgress is true, because that listener disables
        // btnClrLog.
        txtLog.clear();
    }

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        btnCopy.setDisable(true);
        //Text area
        txtLog.textProperty().addListener(new ChangeListener<Object>() {
            @Override
            public void changed(ObservableValue<?> ob, Object oldVal, Object newVal) {
                // Scrolls to the end on every text change, so the newest AddLog line stays
                // visible.
                txtLog.setScrollTop(Double.MAX_VALUE);
            }
        });

        //Source dropdown button        
        comboSrc.getItems().addAll("Random Data", "Data Pattern", "File", "DDR SDRAM", "Block RAM");
        // Only the source fields are taken from the saved XML; the target listener below reads the
        // target ones, so the two sides load independently.
        comboSrc.valueProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue ob, String oldVal, String newVal) {

                // The saved parameters are read again on every source change, so values from the
                // file replace the fields at each switch. The path
                // must stay the same as the one written in SaveInputValues.
                File NesoMemoryDemoParameters = new File(System.getProperty("user.home") + "/.vendorapp/ifce/NesoMemDemoParameters.xml");
                // Each change builds a new JAXBContext and replaces nesoMemDemoParameter with the
                // parsed object. A read error is logged and leaves the fields as they were.
                if (NesoMemoryDemoParameters.exists()) {
                    try {
                        context1 = JAXBContext.newInstance(NesoMemoryDemoParameters.class);
                        Unmarshaller unmarshaller = context1.createUnmarshaller();
                        nesoMemDemoParameter = (NesoMemoryDemoParameters) unmarshaller.unmarshal(NesoMemoryDemoParameters);
                        srcAddrDDR = nesoMemDemoParameter.getSrcAddrDDR();
                        length = nesoMemDemoParameter.getLength();
                        srcAddrBRAM = nesoMemDemoParameter.getSrcAddrBRAM();
                        srcFileOffset = nesoMemDemoParameter.getSrcFileOffset();
                        srcFileName = nesoMemDemoParameter.getSrcFileName();
                        dataPattern = nesoMemDemoParameter.getdataPattern();
                    } catch (Exception e) {
                        IFCEException.LogStackTrace(e);
                    }
                } else {
                    // Without a saved file a new choice resets the source values: -1 marks both
                    // addresses unset and length 0 fails validation, while srcFileName and
                    // srcFileOffset keep their values.
                    if (newVal != oldVal) {
                        dataPattern = null;
                        srcAddrDDR = -1;
                        srcAddrBRAM = -1;
                        length = 0;
                    }
                }

                // Each case replaces the content of parameterPaneSrc, and the new fields start
                // from the values just loaded or reset.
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
                }
                //Validate parameters before enabling or disabling copy button
                ValidateParams();

                //reset progress bar
                progIndicator.setProgress(0);
            }
        });

        //Target dropdown button
        comboTgt.getItems().addAll("File", "DDR SDRAM", "Block RAM");
        // Mirrors the source listener for the target side. It reads the two target addresses, the
        // verify text and the target file name from the same XML. Without the file, a new choice
        // marks both target addresses unset and leaves length as it is.
        comboTgt.valueProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue ob, String oldVal, String newVal) {

                File NesoMemoryDemoParameters = new File(System.getProperty("user.home") + "/.vendorapp/ifce/NesoMemDemoParameters.xml");
                if (NesoMemoryDemoParameters.exists()) {
                    try {
                        context1 = JAXBContext.newInstance(NesoMemoryDemoParameters.class);
                        Unmarshaller unmarshaller = context1.createUnmarshaller();
                        nesoMemDemoParameter = (NesoMemoryDemoParameters) unmarshaller.unmarshal(NesoMemoryDemoParameters);
                        tgtAddrDDR = nesoMemDemoParameter.getTgtAddrDDR();
                        tgtAddrBRAM = nesoMemDemoParameter.getTgtAddrBRAM();
                        checkVerify = nesoMemDemoParameter.getCheckVerify();
                        tgtFileName = nesoMemDemoParameter.getTgtFileName();
                    } catch (Exception e) {
                        IFCEException.LogStackTrace(e);
                    }
                } else {
                    if (newVal != oldVal) {
                        tgtAddrDDR = -1;
                        tgtAddrBRAM = -1;

                    }
                }
                // Each target panel makes a new Verify box and assigns it to chkBoxVerify, so
                // onButtonCopy reads the box of the visible target panel.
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
                }
                //Validate parameters before enabling or disabling copy button
                ValidateParams();

                //reset progress bar
                progIndicator.setProgress(0);
            }
        });
        // True starts ProgramDevice on the thread that set it, which is the JavaFX thread in
        // onButtonCopy. False comes from prog_update when the download ends and schedules a second
        // Copy click. A change listener only runs on an actual change, so repeated sets to the
        // same value start nothing.
        runProgDevice.addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (newValue == true) {

                    try {
                        ProgramDevice();
                    } catch (InterruptedException ex) {
                        Logger.getLogger(NesoMemoryDemoViewController.class.getName()).log(Level.SEVERE, null, ex);
                    }

                } else {
                    new Thread(() -> {
                        try{
                            // The 12-second wait runs on this thread, not on the JavaFX thread
                            // that set runProgDevice to false; btnCopy.fire() then retries the
                            // copy back on the JavaFX thread.
                            Thread.sleep(12000);
                        }catch(InterruptedException ex) {
                        Logger.getLogger(NesoMemoryDemoViewController.class.getName()).log(Level.SEVERE, null, ex);
                    }
                        // prog_update clears CopyinProgress before runProgDevice, and that
                        // listener enables btnCopy, so the button is active again when this click
                        // runs.
                        Platform.runLater(() -> btnCopy.fire());
                    }).start();
                }
            }
        });
        // Locks the view while true and unlocks it when false. On release btnCopy is enabled
        // straight from newValue, not through ValidateParams.
        CopyinProgress.addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if(newValue) {
                    btnCopy.setDisable(newValue);
                     btnClrLog.setDisable(newValue);
                    // The panes are bound to CopyinProgress itself, so they follow it without this
                    // listener. Binding again replaces the earlier binding with the same one.
                    parameterPaneSrc.disableProperty().bind(CopyinProgress);
                    parameterPaneTgt.disableProperty().bind(CopyinProgress);
                    comboSrc.setMouseTransparent(true);
                    comboTgt.setMouseTransparent(true);
                    // The IfceUtil calls come in pairs: DisableGlobalUserInput when locking and
                    // EnableGlobalUserInput when releasing.
                    IfceUtil.getInstance().DisableGlobalUserInput();
                }else{
                   btnCopy.setDisable(newValue);
                     btnClrLog.setDisable(newValue);
                    parameterPaneSrc.disableProperty().bind(CopyinProgress);
                    parameterPaneTgt.disableProperty().bind(CopyinProgress);
                    comboSrc.setMouseTransparent(false);
                    comboTgt.setMouseTransparent(false);
                    IfceUtil.getInstance().EnableGlobalUserInput();
                }
            }
        });
    }

    /**
     * Recomputes srcenableCopy and tgtenableCopy from the fields and sets btnCopy from both.
     * Example: source DDR SDRAM with srcAddrDDR 0 and length 0x100, and target Block RAM with
     * tgtAddrBRAM -1. The source passes and the target fails, so Copy stays disabled. It runs
     * after every field edit and combo change and does not look at CopyinProgress.
     */
    private void ValidateParams() {
        if (comboSrc.getValue() == null || comboTgt.getValue() == null){
            srcenableCopy = false;
                    tgtenableCopy = false;
                    btnCopy.setDisable(true);
                    return;
        }

        //Check to make sure all the required info is filled for enabling the copy button
        srcenableCopy = false;
        tgtenableCopy = false;
        /* Validate the source parameters */
        if(null != comboSrc.getValue()){
        switch (comboSrc.getValue()) {

            case "File":

                // An offset of 0 is allowed, and the file must have been chosen or restored from
                // the saved name. Any other offset must lie inside the file.
                if (srcFile != null && srcFileOffset >= 0 && (srcFileOffset == 0 || srcFileOffset < srcFile.length())) {
                    srcenableCopy = true;
                } else {
                    srcenableCopy = false;
                }

                break;
            case "Random Data":

                if (length > 0) {
                    srcenableCopy = true;
                } else {
                    srcenableCopy = false;
                }

                break;
            case "DDR SDRAM":
                // DDR and Block RAM sources need an address of 0 or more and a positive length.
                if (srcAddrDDR >= 0 && length > 0) {
                    srcenableCopy = true;
                } else {
                    srcenableCopy = false;
                }

                break;
            case "Block RAM":
                if (srcAddrBRAM >= 0 && length > 0) {
                    srcenableCopy = true;
                } else {
                    srcenableCopy = false;
                }
                break;

            case "Data Pattern":
                // Any non-null pattern passes, because the pattern listener sets dataPattern to
                // null on a parse error or an empty field.
                if (dataPattern != null) {
                    srcenableCopy = true;
                } else {
                    srcenableCopy = false;
                }
                break;
        default:
            srcenableCopy = false;
        }
        }
      /* Validate the target parameters */
      if(null != comboTgt.getValue()){
        switch (comboTgt.getValue()) {

            // A File target needs only tgtFile; the length is checked only on the source side for
            // this target.
            case "File":
                if (tgtFile != null) {
                    tgtenableCopy = true;
                } else {
                    tgtenableCopy = false;
                }
                break;
            // Memory targets need an address of 0 or more and the shared positive length.
            case "DDR SDRAM":
                if (tgtAddrDDR >= 0 && length > 0) {
                    tgtenableCopy = true;
                } else {
                    tgtenableCopy = false;
                }
                break;
            case "Block RAM":
                if (tgtAddrBRAM >= 0 && length > 0) {
                    tgtenableCopy = true;
                } else {
                    tgtenableCopy = false;
                }  
            break;
            default:
                tgtenableCopy = false;
        }
      }

        //Check if the copy button must be disabled or enabled
        if (srcenableCopy && tgtenableCopy) {
            btnCopy.setDisable(false);
        } else {
            btnCopy.setDisable(true);
        }
    }
    // To update NesoMemDemoParameters.xml file

    private void SaveInputValues() {
        // Writes the whole nesoMemDemoParameter to the file the combo listeners read, replacing
        // its content each time. Any exception, such as a missing folder, is logged and the
        // in-memory values stay as they are.
        try {
            context1 = JAXBContext.newInstance(NesoMemoryDemoParameters.class);
            Marshaller marshaller = context1.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            marshaller.marshal(nesoMemDemoParameter, new File(System.getProperty("user.home") + "/.vendorapp/ifce/NesoMemDemoParameters.xml"));
        } catch (Exception e) {
            IFCEException.LogStackTrace(e);
        }
    }

    /**
     * Both steps do nothing when deviceInfo is null, and InitializeXBLite must run before any copy
     * can open the link.
     */
    public void setDeviceInfo(DeviceInfo deviceInfo) {

        this.deviceInfo = deviceInfo;
        InitializeXBLite();
        setMemoryParameters();
    }
    
    /**
     * Reads the configuration from data/config, relative to the working directory, and takes entry
     * j. A missing or unreadable file gives an empty model. SIZE_MEGA is copied from ddrRange.
     */
    public void setMemoryParameters() {

        if (deviceInfo != null) {
            NesoConfigurationSetup = new File("data/config/NesoAutoConfiguration.xml");
            if (NesoConfigurationSetup.exists()) {
                try {
                    JAXBContext context = JAXBContext.newInstance(NesoconfigurationSetupModel.class);
                    Unmarshaller unmarshaller = context.createUnmarshaller();
                    nesoConfiguration = (NesoconfigurationSetupModel) unmarshaller.unmarshal(NesoConfigurationSetup);
                } catch (Exception e) {
                    IFCEException.LogStackTrace(e);
                    nesoConfiguration = new NesoconfigurationSetupModel();
                }
            } else {
                nesoConfiguration = new NesoconfigurationSetupModel();
            }

            //  Get the configuration setup list from the model
            ObservableList<NesoConfigurationSetup> configurationSetupList = nesoConfiguration.GetConfigurationSetupList();
            // With an empty list nothing is assigned, so the address prompts show the previous
            // base addresses, 0 at first.
            if (configurationSetupList.size() > 0) {
                baseddrAddr = configurationSetupList.get(j).getBaseddrAddr();
                basebramAddr = configurationSetupList.get(j).getBasebramAddr();
                ddrRange = configurationSetupList.get(j).getDdrRange();
                bramRange = configurationSetupList.get(j).getBramRange();
                SIZE_MEGA = ddrRange;
            }
        }
    }
    

    /**
     * Builds the XBLite board info from the device name and the serial number with its last
     * character replaced by B; a serial ending in A becomes one ending in B. An empty serial
     * number would make substring throw.
     */
    public void InitializeXBLite() {
        if (deviceInfo != null) {
            String serialNumber = deviceInfo.getSerialNumber();
            serialNumber = serialNumber.substring(0, serialNumber.length() - 1) + "B";
            boardInfo = new XBLiteBoardInfo(deviceInfo.getDeviceName(), serialNumber);
            xbLite = new XBLite(boardInfo);

        }
    }

    /**
     * Appends one line to the log area; the listener in initialize then scrolls to the end.
     */
    public void AddLog(String Text) {
        txtLog.appendText(Text + "\n");
    }

    /**
     * Rebuilds the source pane for Random Data with one hex length field. The field becomes
     * srcLengthTextField, so target length edits flow back into it.
     */
    void ShowSrcParamsRandomData() {

        imgSrc.setImage(new Image("devices/graphics/randomdata.png"));
        parameterPaneSrc.getChildren().clear();

        Label lblRandomLength = new Label("Length");

        Label lblPreFixHex = new Label("0X");
        lblPreFixHex.getStyleClass().add("common-label-header3-black");
        lblPreFixHex.setPadding(new Insets(5, 0, 3, 3));

        TextField txtRandomLength = new TextField();

        // A saved length is shown in upper-case hex, 2048 bytes as 800, and pushed into the target
        // length field; otherwise the prompt shows 800.
        if (length > 0) {
            txtRandomLength.setText(String.format("%X", length));
            if (tgtLengthTextField != null) {
                tgtLengthTextField.setText(String.format("%X", length));
            }

        } else {
            txtRandomLength.setPromptText("800");
        }
        srcLengthTextField = txtRandomLength;
        txtRandomLength.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {

                // Setting the upper-case text calls this listener again with that text, and the
                // inner call parses and saves. The outer call then repeats this on the same text.
                // The chain stops because the listener only fires when the text changes.
                txtRandomLength.setText(newValue.toUpperCase());

                try {
                    // Parsed as hex, so 800 gives 2048 bytes. A value of 0 or less still lands in
                    // length but is not stored for saving, and a parse error leaves length
                    // unchanged.
                    length = Long.parseLong(txtRandomLength.getText(), 16);
                    if (length > 0) {
                        nesoMemDemoParameter.setLength(length);
                    }

                    if (tgtLengthTextField != null) {
                        // The target field gets lower-case hex here. Its own listener upper-cases
                        // it and copies it back, and the exchange ends once both fields hold the
                        // same text.
                        tgtLengthTextField.setText(String.format("%x", length));
                    }
                    txtRandomLength.setStyle("-fx-text-inner-color: black;");
                } catch (NumberFormatException nfe) {
                    txtRandomLength.setStyle("-fx-text-inner-color: red;");
                }
                SaveInputValues();
                ValidateParams();
            }
        });

        HBox hBox = new HBox(5);
        hBox.getChildren().addAll(lblPreFixHex, txtRandomLength);

        /*
         ----------------------------------------------------------------------------
         Pane
         --------------------------------------------------------------------------
         */
        VBox vBox = new VBox(5);
        vBox.getChildren().addAll(lblRandomLength, hBox);
        vBox.setPadding(new Insets(5, 5, 5, 30));

        parameterPaneSrc.getChildren().add(vBox);
        AnchorPane.setTopAnchor(vBox, 0.0);
        AnchorPane.setBottomAnchor(vBox, 40.0);
        AnchorPane.setLeftAnchor(vBox, 0.0);
        AnchorPane.setRightAnchor(vBox, 0.0);
    }

    /**
     * Rebuilds the source pane with one text field for comma-separated hex bytes. A saved pattern
     * is parsed at once into bytesPattern, and its byte count is shown in the target length field.
     */
    void ShowSrcParamsDataPattern() {

        imgSrc.setImage(new Image("devices/graphics/datapattern.png"));

        parameterPaneSrc.getChildren().clear();

        Label lblAddress = new Label("Data pattern  (Bytes)");
        Label lblPreFixHex = new Label("0X");
        lblPreFixHex.getStyleClass().add("common-label-header3-black");
        lblPreFixHex.setPadding(new Insets(5, 0, 3, 3));

        TextField txtDataPattern = new TextField();

        if (dataPattern != null) {
            txtDataPattern.setText(dataPattern);

            byteValues = dataPattern.substring(0, dataPattern.length()).split(",");
            bytesPattern = new byte[byteValues.length];

            //Convert all the strings extracted into bytes
            for (int i = 0; i < bytesPattern.length; i++) {
                // Each token is trimmed and parsed as hex, and the cast keeps its low 8 bits: AA
                // gives -86 as a Java byte, 1FF gives -1.
                bytesPattern[i] = (byte) Integer.parseInt(byteValues[i].trim(), 16);
            }
            if (tgtLengthTextField != null) {
                tgtLengthTextField.setText(String.format("%X", bytesPattern.length));
            }
        } else {
            txtDataPattern.setPromptText("00,55,AA,FF");
        }

        HBox hBox = new HBox(5);
        hBox.getChildren().addAll(lblPreFixHex, txtDataPattern);

        VBox vBox = new VBox();
        vBox.getChildren().addAll(lblAddress, hBox);

        txtDataPattern.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {

                // Works on the upper-case text. As with the length fields, setting it calls this
                // listener again before the rest of this body runs.
                txtDataPattern.setText(newValue.toUpperCase());
                if (!newValue.isEmpty()) {
                    try {
                        dataPattern = txtDataPattern.getText();
                        byteValues = dataPattern.substring(0, dataPattern.length()).split(",");
                        // A new array is made before parsing. A token that fails to parse unsets
                        // dataPattern, so Copy stays disabled and the text is not saved.
                        bytesPattern = new byte[byteValues.length];

                        //Convert all the strings extracted into bytes
                        for (int i = 0; i < bytesPattern.length; i++) {
                            bytesPattern[i] = (byte) Integer.parseInt(byteValues[i].trim(), 16);
                        }
                        if (dataPattern != null) {
                            nesoMemDemoParameter.setdataPattern(dataPattern);
                        }
                        if (tgtLengthTextField != null) {
                            // The target length becomes the byte count, 4 for 00,55,AA,FF. For a
                            // memory target, that field's listener then writes 4 into length.
                            tgtLengthTextField.setText(String.format("%X", bytesPattern.length));
                        }

                        txtDataPattern.setStyle("-fx-text-inner-color: black;");
                    } catch (NumberFormatException nfe) {
                        dataPattern = null;
                        txtDataPattern.setStyle("-fx-text-inner-color: red;");
                    }
                    SaveInputValues();
                    ValidateParams();
                } else {
                    // An empty field unsets the pattern and skips saving, so the last valid
                    // pattern stays in the XML.
                    dataPattern = null;
                    ValidateParams();

                }
            }
        });

        /*
         ----------------------------------------------------------------------------
         Pane
         --------------------------------------------------------------------------
         */
        vBox.setSpacing(5);
        vBox.setPadding(new Insets(5, 5, 5, 30));

        parameterPaneSrc.getChildren().add(vBox);
        AnchorPane.setTopAnchor(vBox, 0.0);
        AnchorPane.setBottomAnchor(vBox, 40.0);
        AnchorPane.setLeftAnchor(vBox, 0.0);
        AnchorPane.setRightAnchor(vBox, 0.0);
    }

    /**
     * Rebuilds the source pane with a file picker and a hex offset field. A saved file name is
     * reopened and read in full into fileBuffer. If reading fails, srcFile becomes null and
     * validation fails.
     */
    void ShowSrcParamsFile() {

        imgSrc.setImage(new Image("devices/graphics/file.png"));

        /*
         ----------------------------------------------------------------------------
         File selection
         --------------------------------------------------------------------------
         */
        parameterPaneSrc.getChildren().clear();
        Label lblFileName = new Label("No file selected");

        Label lblOffset = new Label("Offset");
        Label lblHexPrefix = new Label("0X");
        lblHexPrefix.setPadding(new Insets(5, 5, 3, 3));
        lblHexPrefix.getStyleClass().add("common-label-header3-black");
        lblOffset.setPadding(new Insets(5, 50, 3, 0));
        lblOffset.getStyleClass().add("common-label-header3-black");

        Button openFilButton = new Button("Open file...");

        txtOffset = new TextField();
        if (srcFileName != null) {
            srcFile = new File(srcFileName);
            if (srcFile != null && srcFile.getName() != null) {
                lblFileName.setText(srcFile.getName());
                try {
                    fileBuffer = Files.readAllBytes(Paths.get("", srcFile.getAbsolutePath()));
                    fileLength = srcFile.length();
                } catch (IOException ex) {
                    Logger.getLogger(NesoMemoryDemoViewController.class.getName()).log(Level.SEVERE, null, ex);
                    srcFile = null;
                }
                ValidateParams();
            }
        } else {
            srcFile = null;
        }
        /* setting the offset in text field */
        if (srcFileOffset > -1) {
            txtOffset.setText(String.format("%X", srcFileOffset));
        } else {
            txtOffset.setPromptText("0");
        }
        // Example: a 16-byte file with offset 0x20 shows red text and a log line, but the offset
        // is still kept.
        if (srcFileOffset > fileLength) {
            txtOffset.setStyle("-fx-text-inner-color: red;");
            AddLog("Offset exceeds the file size...");
        } else {
            txtOffset.setStyle("-fx-text-inner-color: black;");
        }

        openFilButton.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                // showOpenDialog has no owner window. Cancelling returns null and leaves the
                // previous file in place. A read error is logged, and srcFile keeps the new
                // choice.
                FileChooser fileChooser = new FileChooser();
                fileChooser.setInitialFileName("data.bin");
                File chosenFile = fileChooser.showOpenDialog(null);
                if (chosenFile != null && chosenFile.getName() != null) {
                    srcFile = chosenFile;

                    lblFileName.setText(srcFile.getName());
                    srcFileName = srcFile.getAbsolutePath();
                    nesoMemDemoParameter.setSrcFileName(srcFileName);
                    try {
                        fileBuffer = Files.readAllBytes(Paths.get("", srcFile.getAbsolutePath()));
                        fileLength = srcFile.length();
                    } catch (IOException ex) {
                        Logger.getLogger(NesoMemoryDemoViewController.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    SaveInputValues();
                    ValidateParams();
                }
            }
        });

        /*
         ----------------------------------------------------------------------------
         Offset selection
         --------------------------------------------------------------------------
         */
        txtOffset.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {

                // Lower-case letters are upper-cased first, and the inner call parses while the
                // outer call skips parsing. Typing 1f sets 1F, which is parsed as 31. Text that
                // fails to parse, including an empty field, turns red and keeps the previous
                // offset.
                boolean dirty = false;
                Pattern p = Pattern.compile("[a-z]");
                Matcher m = p.matcher(newValue);
                if (m.find()) {
                    dirty = true;
                }
                if (dirty) {
                    txtOffset.setText(newValue.toUpperCase());
                }

                if (!dirty) {
                    try {
                        txtOffset.setStyle("-fx-text-inner-color: black;");
                        srcFileOffset = Long.parseLong(txtOffset.getText(), 16);
                        if (srcFileOffset > -1) {
                            nesoMemDemoParameter.setSrcFileOffset(srcFileOffset);
                            // Only offsets past the end are marked red here, while ValidateParams
                            // also rejects an offset equal to the file length. With a 16-byte
                            // file, offset 0x10 stays black but Copy stays disabled.
                            if (srcFileOffset > fileLength) {
                                txtOffset.setStyle("-fx-text-inner-color: red;");
                                AddLog("Offset exceeds the file size...");
                            } else {
                                txtOffset.setStyle("-fx-text-inner-color: black;");
                            }

                        }
                    } catch (NumberFormatException nfe) {
                        txtOffset.setStyle("-fx-text-inner-color: red;");
                    }
                }
                // Saving and validation run on every change, including the outer call after
                // upper-casing and after a parse error.
                SaveInputValues();
                ValidateParams();
            }
        });

        HBox hBox = new HBox();
        hBox.getChildren().addAll(lblHexPrefix, txtOffset);

        /*
         ----------------------------------------------------------------------------
         Pane
         --------------------------------------------------------------------------
         */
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

        parameterPaneSrc.getChildren().add(vBox);
        AnchorPane.setTopAnchor(vBox, 10.0);
        AnchorPane.setBottomAnchor(vBox, 10.0);
        AnchorPane.setLeftAnchor(vBox, 0.0);
        AnchorPane.setRightAnchor(vBox, 0.0);
    }

    /**
     * Rebuilds the source pane with hex address and length fields. An unset address leaves the
     * field empty with the base DDR address as prompt, and the length field becomes
     * srcLengthTextField.
     */
    void ShowSrcParamsDDR() {

        imgSrc.setImage(new Image("devices/graphics/ddrram.png"));

        parameterPaneSrc.getChildren().clear();

        //Address
        Label lblAddress = new Label("Address");
        lblAddress.getStyleClass().add("common-label-header3-black");
        Label lblHexPrefix = new Label("0X");
        lblHexPrefix.getStyleClass().add("common-label-header3-black");
        TextField txtAddress = new TextField();
        if (srcAddrDDR > -1) {
            txtAddress.setText(String.format("%X", srcAddrDDR));
        } else {
            txtAddress.setPromptText(String.format("%X", baseddrAddr));
        }
        lblHexPrefix.setPadding(new Insets(5, 0, 3, 3));
        HBox hbox = new HBox(5);

        hbox.getChildren().addAll(lblHexPrefix, txtAddress);

        txtAddress.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {

                // Empty text marks the address unset with -1 and skips saving. A parse error keeps
                // the previous address and shows red.
                txtAddress.setText(newValue.toUpperCase());
                if (!newValue.isEmpty()) {
                    try {
                        srcAddrDDR = Long.parseLong(txtAddress.getText(), 16);
                        if (srcAddrDDR > -1) {
                            nesoMemDemoParameter.setSrcAddrDDR(srcAddrDDR);
                        }
                        txtAddress.setStyle("-fx-text-inner-color: black;");
                    } catch (NumberFormatException nfe) {
                        txtAddress.setStyle("-fx-text-inner-color: red;");
                    }
                    ValidateParams();
                    //Save inputs
                    SaveInputValues();
                } else {
                    srcAddrDDR = -1;
                    ValidateParams();

                }
            }
        });

        /*
         ----------------------------------------------------------------------------
         Length
         --------------------------------------------------------------------------
         */
        Label lblLength = new Label("Length");
        lblLength.getStyleClass().add("common-label-header3-black");
        Label lblHexPrefix2 = new Label("0X");
        lblHexPrefix2.getStyleClass().add("common-label-header3-black");
        TextField txtLength = new TextField();

        // A positive length is shown in hex; otherwise the prompt shows 0.
        if (length > 0) {
            txtLength.setText(String.format("%X", length));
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

                // The text goes to the target length field before it is parsed, so both sides show
                // it even when it is not valid hex.
                txtLength.setText(newValue.toUpperCase());
                if (tgtLengthTextField != null) {
                    tgtLengthTextField.setText(txtLength.getText());
                    ValidateParams();
                }

                if (!newValue.isEmpty()) {
                    try {
                        length = Long.parseLong(txtLength.getText(), 16);
                        if (length > 0) {
                            // Stored for saving only when positive. A parsed 0 still reaches
                            // length and fails validation.
                            nesoMemDemoParameter.setLength((int) length);
                        }
                        txtLength.setStyle("-fx-text-inner-color: black;");
                    } catch (NumberFormatException nfe) {
                        txtLength.setStyle("-fx-text-inner-color: red;");
                    }

                    SaveInputValues();
                    ValidateParams();
                } else {
                    // An empty field sets length 0, which keeps Copy disabled until a length is
                    // entered.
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
     * Same layout and rules as ShowSrcParamsDDR, using srcAddrBRAM and the base Block RAM address
     * as prompt.
     */
    void ShowSrcParamsBRAM() {

        imgSrc.setImage(new Image("devices/graphics/blockram.png"));

        parameterPaneSrc.getChildren().clear();

        //Address
        Label lblAddress = new Label("Address");
        lblAddress.getStyleClass().add("common-label-header3-black");
        Label lblHexPrefix = new Label("0X");
        lblHexPrefix.getStyleClass().add("common-label-header3-black");
        TextField txtAddress = new TextField();
        if (srcAddrBRAM > -1) {
            txtAddress.setText(String.format("%X", srcAddrBRAM));
        } else {
            txtAddress.setPromptText(String.format("%X", basebramAddr));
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
                        srcAddrBRAM = Long.parseLong(txtAddress.getText(), 16);
                        if (srcAddrBRAM > -1) {
                            nesoMemDemoParameter.setSrcAddrBRAM(srcAddrBRAM);
                        }
                        txtAddress.setStyle("-fx-text-inner-color: black;");
                    } catch (NumberFormatException nfe) {
                        txtAddress.setStyle("-fx-text-inner-color: red;");
                    }
                    SaveInputValues();
                    ValidateParams();
                } else {
                    srcAddrBRAM = -1;
                    ValidateParams();

                }
            }
        });

        /*
         ----------------------------------------------------------------------------
         Length
         --------------------------------------------------------------------------
         */
        Label lblLength = new Label("Length");
        lblLength.getStyleClass().add("common-label-header3-black");
        Label lblHexPrefix2 = new Label("0X");
        lblHexPrefix2.getStyleClass().add("common-label-header3-black");
        TextField txtLength = new TextField();

        if (length > 0) {
            txtLength.setText(String.format("%X", length));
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

                txtLength.setText(newValue.toUpperCase());
                if (tgtLengthTextField != null) {
                    tgtLengthTextField.setText(txtLength.getText());
                    ValidateParams();
                }

                if (!newValue.isEmpty()) {
                    try {
                        length = Long.parseLong(txtLength.getText(), 16);
                        if (length > 0) {
                            nesoMemDemoParameter.setLength((int) length);
                        }
                        txtLength.setStyle("-fx-text-inner-color: black;");
                    } catch (NumberFormatException nfe) {
                        txtLength.setStyle("-fx-text-inner-color: red;");
                    }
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
     * Rebuilds the target pane with a save-file picker and a new Verify box. A saved target name
     * is turned back into tgtFile without checking that the file exists, which is enough for
     * ValidateParams.
     */
    void ShowTgtParamsFile() {

        imgTgt.setImage(new Image("devices/graphics/file.png"));

        parameterPaneTgt.getChildren().clear();

        /*
         ----------------------------------------------------------------------------
         File selection
         --------------------------------------------------------------------------
         */
        Label lblFileName = new Label("No file selected");
        Label lblSpace = new Label("");

        // chkBoxVerify is replaced, not reused, so its selection comes from checkVerify: null
        // selects it, "true" in any letter case selects it, and any other text clears it.
        chkBoxVerify = new CheckBox("Verify");
        if (checkVerify != null) {

            chkBoxVerify.setSelected(Boolean.valueOf(checkVerify));

        } else {
            chkBoxVerify.setSelected(true);
        }
        chkBoxVerify.getStyleClass().add("common-label-header3-black");

        // Each toggle stores the text in the parameters and rewrites the XML.
        chkBoxVerify.selectedProperty().addListener(new ChangeListener<Boolean>() {
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (newValue == false) {
                    checkVerify = "false";
                    nesoMemDemoParameter.setCheckVerify(checkVerify);
                } else {
                    checkVerify = "true";
                    nesoMemDemoParameter.setCheckVerify(checkVerify);
                }
                SaveInputValues();
            }
        });

        Button openFilButton = new Button("Select file...");

        if (tgtFileName != null) {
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
                tgtFile = fileChooser.showSaveDialog(null);
                if (tgtFile != null && tgtFile.getName() != null) {
                    lblFileName.setText(tgtFile.getName());

                    // The path is stored as absolute text before saving, so the target combo
                    // listener can rebuild tgtFile from it later.
                    nesoMemDemoParameter.setTgtFileName(tgtFile.getAbsolutePath());
                    SaveInputValues();
                    ValidateParams();
                }
            }
        });

        HBox hbox = new HBox();
        hbox.getChildren().add(chkBoxVerify);
        hbox.setAlignment(Pos.BASELINE_LEFT);
        /*
         ----------------------------------------------------------------------------
         Pane
         --------------------------------------------------------------------------
         */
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
     * Rebuilds the target pane with a Verify box, a hex address and a hex length. Its length field
     * becomes tgtLengthTextField, and edits flow both ways with the source length field.
     */
    void ShowTgtParamsDDR() {

        imgTgt.setImage(new Image("devices/graphics/ddrram.png"));

        parameterPaneTgt.getChildren().clear();
        /*
         ----------------------------------------------------------------------------
         Check verify
         --------------------------------------------------------------------------
         */
        chkBoxVerify = new CheckBox("Verify");
        if (checkVerify != null) {
            chkBoxVerify.setSelected(Boolean.valueOf(checkVerify));
        } else {
            chkBoxVerify.setSelected(true);
        }
        chkBoxVerify.getStyleClass().add("common-label-header3-black");

        chkBoxVerify.selectedProperty().addListener(new ChangeListener<Boolean>() {
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (newValue == false) {
                    checkVerify = "false";
                    nesoMemDemoParameter.setCheckVerify(checkVerify);
                } else {
                    checkVerify = "true";
                    nesoMemDemoParameter.setCheckVerify(checkVerify);
                }
                SaveInputValues();
            }
        });
        //Address
        Label lblAddress = new Label("Address");
        lblAddress.getStyleClass().add("common-label-header3-black");
        Label lblHexPrefix = new Label("0X");
        lblHexPrefix.getStyleClass().add("common-label-header3-black");

        TextField txtAddress = new TextField();
        // An unset address only shows the base DDR address as prompt text; the field stays empty
        // and ValidateParams still sees -1.
        if (tgtAddrDDR > -1) {
            txtAddress.setText(String.format("%X", tgtAddrDDR));
        } else {
            txtAddress.setPromptText(String.format("%X", baseddrAddr));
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
                        tgtAddrDDR = Long.parseLong(txtAddress.getText(), 16);
                        if (tgtAddrDDR > -1) {
                            nesoMemDemoParameter.setTgtAddrDDR(tgtAddrDDR);
                        }
                        txtAddress.setStyle("-fx-text-inner-color: black;");
                    } catch (NumberFormatException nfe) {
                        txtAddress.setStyle("-fx-text-inner-color: red;");
                    }
                    SaveInputValues();
                    ValidateParams();
                } else {
                    tgtAddrDDR = -1;
                    ValidateParams();

                }
            }
        });

        /*
         ----------------------------------------------------------------------------
         Length
         --------------------------------------------------------------------------
         */
        Label lblLength = new Label("Length");
        lblLength.getStyleClass().add("common-label-header3-black");
        Label lblHexPrefix2 = new Label("0X");
        lblHexPrefix2.getStyleClass().add("common-label-header3-black");
        TextField txtLength = new TextField();

        if (length > 0) {
            txtLength.setText(String.format("%X", length));
            // Warns when the block would pass SIZE_MEGA: with SIZE_MEGA 0x1000, address 0xF00 and
            // length 0x200 the end is 0x1100, so the warning appears. It only logs; Copy still
            // follows ValidateParams.
            if (SIZE_MEGA < (tgtAddrDDR + length)) {
                AddLog("WARNING: Length exceeds size of memory mapped region!");
            }
        } else {
            txtLength.setPromptText("0");
        }
        tgtLengthTextField = txtLength;

        HBox hbox2 = new HBox(5);
        lblHexPrefix2.setPadding(new Insets(5, 0, 3, 3));
        hbox2.getChildren().addAll(lblHexPrefix2, txtLength);

        txtLength.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {

                txtLength.setText(newValue.toUpperCase());
                // Copies into the source length field before parsing. The source listener copies
                // back, and the exchange ends when both fields hold the same text.
                if (srcLengthTextField != null) {
                    srcLengthTextField.setText(txtLength.getText());
                    ValidateParams();
                }

                if (!newValue.isEmpty()) {
                    try {
                        length = Long.parseLong(txtLength.getText(), 16);
                        if (length > 0) {
                            nesoMemDemoParameter.setLength((int) length);
                        }
                        // The check runs on every parsed edit, so each keystroke past the limit
                        // adds another log line.
                        if (SIZE_MEGA < (tgtAddrDDR + length)) {
                            AddLog("WARNING: Length exceeds size of memory mapped region!");
                        }
                        txtLength.setStyle("-fx-text-inner-color: black;");
                    } catch (NumberFormatException nfe) {
                        txtLength.setStyle("-fx-text-inner-color: red;");
                    }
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
     * Same as ShowTgtParamsDDR for Block RAM, with two differences in the length field: a length
     * of 0 is shown as text rather than as a prompt, and the size warning compares length with
     * bramRange without adding the address.
     */
    void ShowTgtParamsBRAM() {

        imgTgt.setImage(new Image("devices/graphics/blockram.png"));

        parameterPaneTgt.getChildren().clear();
        /*
         ----------------------------------------------------------------------------
         Check verify
         --------------------------------------------------------------------------
         */
        chkBoxVerify = new CheckBox("Verify");
        if (checkVerify != null) {
            chkBoxVerify.setSelected(Boolean.valueOf(checkVerify));
        } else {
            chkBoxVerify.setSelected(true);
        }
        chkBoxVerify.getStyleClass().add("common-label-header3-black");

        chkBoxVerify.selectedProperty().addListener(new ChangeListener<Boolean>() {
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (newValue == false) {
                    checkVerify = "false";
                    nesoMemDemoParameter.setCheckVerify(checkVerify);
                } else {
                    checkVerify = "true";
                    nesoMemDemoParameter.setCheckVerify(checkVerify);
                }
                SaveInputValues();
            }
        });
        //Address
        Label lblAddress = new Label("Address");

        lblAddress.getStyleClass().add("common-label-header3-black");
        Label lblHexPrefix = new Label("0X");
        lblHexPrefix.getStyleClass().add("common-label-header3-black");
        TextField txtAddress = new TextField();
        if (tgtAddrBRAM > -1) {
            txtAddress.setText(String.format("%X", tgtAddrBRAM));
        } else {
            txtAddress.setPromptText(String.format("%X", basebramAddr));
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
                            nesoMemDemoParameter.setTgtAddrBRAM(tgtAddrBRAM);
                        }
                        txtAddress.setStyle("-fx-text-inner-color: black;");
                    } catch (NumberFormatException nfe) {
                        txtAddress.setStyle("-fx-text-inner-color: red;");
                    }
                    SaveInputValues();
                    ValidateParams();
                } else {
                    tgtAddrBRAM = -1;
                    ValidateParams();

                }
            }
        });

        /*
         ----------------------------------------------------------------------------
         Length
         --------------------------------------------------------------------------
         */
        Label lblLength = new Label("Length");
        lblLength.getStyleClass().add("common-label-header3-black");
        Label lblHexPrefix2 = new Label("0X");
        lblHexPrefix2.getStyleClass().add("common-label-header3-black");
        TextField txtLength = new TextField();

        if (length >= 0) {
            txtLength.setText(String.format("%X", length));
            // Example: bramRange 0x800 and length 0x900 log the warning whatever the address is.
            if (bramRange < length) {
                AddLog("WARNING: Length exceeds size of memory mapped region!");
            }
        } else {
            txtLength.setPromptText("0");
        }
        tgtLengthTextField = txtLength;

        lblHexPrefix2.setPadding(new Insets(5, 0, 3, 3));
        HBox hbox2 = new HBox(5);

        hbox2.getChildren().addAll(lblHexPrefix2, txtLength);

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
                        if (length > 0) {
                            nesoMemDemoParameter.setLength((int) length);
                        }
                        if (bramRange < length) {
                            AddLog("WARNING: Length exceeds size of memory mapped region!");
                        }
                        txtLength.setStyle("-fx-text-inner-color: black;");
                    } catch (NumberFormatException nfe) {
                        txtLength.setStyle("-fx-text-inner-color: red;");
                    }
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
        vBox.getChildren().addAll(lblAddress, hBox, lblLength, hbox2, chkBoxVerify);
        vBox.setSpacing(5);

        parameterPaneTgt.getChildren().add(vBox);
        AnchorPane.setTopAnchor(vBox, 0.0);
        AnchorPane.setBottomAnchor(vBox, 0.0);
        AnchorPane.setLeftAnchor(vBox, 0.0);
        AnchorPane.setRightAnchor(vBox, 0.0);
    }

    /**
     * Gives two lower-case hex digits per byte. Formatter treats a negative Byte as unsigned, so
     * {0x0A, (byte) 0xFF} gives 0aff.
     */
    private static String byteArrayToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {

            sb.append(String.format("%02x", b));
        }

        return sb.toString();
    }

    /**
     * Marks the single download attempt, closes the XBLite link and reloads the configuration to
     * find the bitstream path of entry j. The bitstream goes into a NesoConfigurationSetup, which
     * a NesoConfigurator runs on a new thread, reporting to prog_update. If the XML cannot be
     * read, the model loaded earlier is kept, unlike setMemoryParameters, which falls back to an
     * empty one.
     */
    private void ProgramDevice() throws InterruptedException {
        configcount = 1;
        String bitfileName = null;
        // The link is closed before the configurator thread starts; onButtonCopy opens it again on
        // the next click.
        xbLite.XBLiteClose();
        // This reads the configuration from the data/config folder under the working directory, as
        // setMemoryParameters does.
        File NesoConfigurationSetup = new File("data/config/NesoAutoConfiguration.xml");
        if (NesoConfigurationSetup.exists()) {
            try {
                JAXBContext context = JAXBContext.newInstance(NesoconfigurationSetupModel.class);
                Unmarshaller unmarshaller = context.createUnmarshaller();
                nesoConfiguration = (NesoconfigurationSetupModel) unmarshaller.unmarshal(NesoConfigurationSetup);
            } catch (Exception e) {
                IFCEException.LogStackTrace(e);
            }
        } else {
            nesoConfiguration = new NesoconfigurationSetupModel();
        }
        //  Get the configuration setup list from the model
        ObservableList<NesoConfigurationSetup> configurationSetupList = nesoConfiguration.GetConfigurationSetupList();
        // Entry j is used; without it the download is abandoned and the view is unlocked.
        if (configurationSetupList.size() <= j) {
            AddLog("No Memory Demo bitstream configured...");
            CopyinProgress.set(false);
            return;
        }
        bitfileName = configurationSetupList.get(j).getBitStreamAbsoluteFilePath();

        // bitfileName is the path stored in entry j and is used as it stands.
        File bitFile = new File(bitfileName);
        BitStream bitStream = new BitStream(bitFile);
        NesoConfigurationSetup nesoConfigSetup = new NesoConfigurationSetup(bitStream);

        try {
            // Any exception while building or starting the configurator is logged and unlocks the
            // view. No retry is scheduled, because runProgDevice stays true.
            NesoConfigurator conf = new NesoConfigurator(deviceInfo, nesoConfigSetup, true);
            conf.InitConfigurator();
            conf.setProgressCallback(this);
            Thread configThread = new Thread(conf);
            AddLog("Attempting to download Memory Demo bitstream...");

            configThread.start();

        } catch (Exception e) {
            IFCEException.LogStackTrace(e);
            CopyinProgress.set(false);
        }
    }
    /**
     * Gets configurator progress from 0 to 100 and shows it as 0 to 1. A phase end is seen when
     * progress falls below the last value, for example 100 then 2, and the action of that call
     * picks the log line. Action 3 also logs the reboot wait, and rising values log nothing.
     */
    @Override
    public void prog_update(int action, double Progress) {

        Boolean status = false;

        currentValue = Progress;
        progIndicator.setProgress(Progress / 100);
        if ((currentValue - preValue) < 0) {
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
            }
        }

        // Updated after the check, so each call is compared with the one before it.
        preValue = currentValue;
        if (status) {
            AddLog("Waiting for Device to reboot...");
        }
        //action values 4 and 5 end the programming run
        if (action == 4 || action == 5) {
            // Order matters: clearing CopyinProgress first re-enables Copy, then clearing
            // runProgDevice starts the 12-second wait that fires it. A later call with 4 or 5
            // schedules no second retry, because runProgDevice is already false.
            ProgramInProgress.setValue(false);
            CopyinProgress.set(false);
            runProgDevice.set(false);
        }
    }
}
