package devices.skoll.memorydemo;

import bitstream.BitStream;

import com.numato.xblite.XBLite;
import com.numato.xblite.XBLiteBoardInfo;

import devices.devicedb.DeviceInfo;
import devices.skoll.configuration.SkollConfigurationSetup;
import devices.skoll.configuration.SkollConfigurator;
import devices.skoll.configuration.SkollconfigurationSetupModel;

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
 * Receives progress from both the copy worker and the bitstream configurator, each of which is
 * handed this instance through setProgressCallback; progDone and prog_update write to the same
 * progIndicator and log.
 */
public class SkollMemoryDemoViewController implements Initializable, SkollDemoProgress.MemoryDemoCallBack,
        SkollConfigurator.Callback {

    /**
     * Configuration model read from data/config/SkollAutoConfiguration.xml, relative to the
     * working directory, by setMemoryParameters and again by ProgramDevice; only entry j of its
     * list is used, for the memory bases, the ranges and the bitstream path.
     */
    SkollconfigurationSetupModel skollConfiguration;
    /**
     * Mirror of the user's inputs that SaveInputValues writes out whole. Field listeners set one
     * value at a time and save at once, and each combo change replaces this object with the copy
     * read back from the file, so file and object stay in step while saves succeed.
     */
    SkollMemoryDemoParameters skollMemDemoParameter = new SkollMemoryDemoParameters();
    /**
     * True while a copy or programming attempt runs. Set by onButtonCopy, cleared by progDone, by
     * prog_update on action 4 or 5, and by ProgramDevice when it cannot start; its listener in
     * initialize locks and unlocks the view.
     */
    BooleanProperty CopyinProgress = new SimpleBooleanProperty(false);
    BooleanProperty CopyDisabled = new SimpleBooleanProperty(false);
    BooleanProperty ProgramInProgress = new SimpleBooleanProperty(true);
    Boolean leaveFunct = false;
    /**
     * Becomes 1 when ProgramDevice runs and is never reset here, so a later failed ping in
     * onButtonCopy returns at once instead of programming again; at most one programming attempt
     * happens per controller.
     */
    int configcount = 0;
    /**
     * Last progress value passed to prog_update; comparing it with the next value detects when a
     * stage restarts from a lower number.
     */
    double preValue = 0;
    double currentValue = 0;
    /**
     * Drives the programming round trip through its listener: false to true runs ProgramDevice,
     * true to false schedules the delayed retry of Copy. A change listener fires only on a real
     * change, so setting the same value twice has no effect.
     */
    BooleanProperty runProgDevice = new SimpleBooleanProperty(false);

    private byte[] srcBuffer;
    
    /**
     * Source kind codes handed to SkollDemoProgress with the data buffer; the values 3, 4 and 5
     * coincide with the target codes for file, DDR and Block RAM below.
     */
    private static final int SRC_RANDOM = 1;
    private static final int SRC_PATTERN = 2;
    private static final int SRC_FILE = 3;
    private static final int SRC_DDR = 4;
    private static final int SRC_BRAM = 5;

    /**
     * Target kind codes for SkollDemoProgress; random data and patterns are never targets, so
     * these start at 3.
     */
    private static final int DEST_FILE = 3;
    private static final int DEST_DDR = 4;
    private static final int DEST_BRAM = 5;
    
    /**
     * Copy of ddrRange from entry j, used by the DDR target pane as the bound for tgtAddrDDR plus
     * length. Until setMemoryParameters finds a configuration entry the comparison is made against
     * 0.
     */
    private long SIZE_MEGA ;
    
    /**
     * Base addresses from the configuration, shown only as prompt text in empty address fields;
     * they are neither added to nor checked against the entered addresses.
     */
    private long baseddrAddr;
    private long basebramAddr;
    /**
     * Region sizes from the configuration. ddrRange reaches the DDR warning through SIZE_MEGA;
     * bramRange is compared with length alone in the Block RAM target pane. Both lead only to log
     * warnings, never to a disabled Copy.
     */
    private long ddrRange;
    private long bramRange;

    private DoubleProperty Progress;
    
    /**
     * Length field of the last source pane and of the last target pane that had one. Typing in
     * either copies the text into the other so both sides show the same length. They are only
     * reassigned, never cleared, when a pane without a length field replaces them.
     */
    private TextField srcLengthTextField = null;
    private TextField tgtLengthTextField = null;
    private TextField txtOffset = null;
    
    private JAXBContext context1;
        
    private FileOutputStream fileOutputStream = null;
    
    /**
     * Verification choice captured when Copy is pressed; progDone uses it to decide which final
     * log message ends the copy.
     */
    private boolean enabledVerify = true;
    private boolean enableCopy = false;
    /**
     * Results of the source and target halves of ValidateParams; Copy is enabled from there only
     * when both are true.
     */
    private boolean srcenableCopy = false;
    private boolean tgtenableCopy = false;

    /**
     * Set through setDeviceInfo; xbLite is derived from it, and onButtonCopy calls xbLite
     * directly, so setDeviceInfo with a non-null DeviceInfo must come first.
     */
    private DeviceInfo deviceInfo;
    private XBLiteBoardInfo boardInfo;
    private XBLite xbLite;
    
    private Path Path;
    
    /**
     * Byte count shared by the source and target panes and by every copy branch. Text fields parse
     * hex into it, so "800" gives 2048; 0 means unset, and ValidateParams rejects anything not
     * above 0.
     */
    private long length;
    /**
     * Memory addresses parsed from the hex fields; -1 marks an emptied field or, without a
     * parameter file, a fresh selection. They hold Java's default 0 until a combo change loads or
     * resets them.
     */
    private long srcAddrDDR;
    private long srcAddrBRAM;
    private long tgtAddrDDR;
    private long tgtAddrBRAM;
    /**
     * Byte offset into the source file, passed as the last constructor argument in every File
     * source branch; 0 is always accepted by ValidateParams, other values must be below the file
     * size.
     */
    private long srcFileOffset;
        
    /**
     * Pattern text as typed, such as "00,55,AA,FF"; null means no valid pattern. bytesPattern
     * holds the parsed bytes and is rebuilt whenever the text changes or the pattern pane is
     * shown.
     */
    private String dataPattern;
    private String srcFileName;
    private String tgtFileName;
    /**
     * Size of srcFile when its bytes were last read; compared with srcFileOffset to color the
     * offset field and log a warning.
     */
    private long fileLength;
    /**
     * Verify setting as the strings "true" or "false", the form stored in the parameter file.
     * Target panes read it to preset their new Verify checkbox, defaulting to checked when it is
     * null.
     */
    private String checkVerify;
    private String byteValues[];
    /**
     * Whole content of the source file, read when a file is chosen or the source pane restores a
     * saved name; copies use this buffer rather than reading the file again.
     */
    private byte fileBuffer[];
    private byte bytesPattern[];
    private byte randomBuffer[];
    /**
     * Index of the configuration entry used for memory bases, ranges and the bitstream. It is
     * never reassigned in this class, so entry 0 is always the one read.
     */
    int j = 0;
    
    /**
     * A field that shares its name with the SkollConfigurationSetup type; in type positions, such
     * as the list's type argument, Java still resolves the name to the type.
     */
    File SkollConfigurationSetup;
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

    /**
     * Injected from FXML, but each target pane assigns a new CheckBox here, so onButtonCopy reads
     * the Verify box of the target pane shown last.
     */
    @FXML
    private CheckBox chkBoxVerify;

    @FXML
    private Button btnCopy;

    /**
     * Shows a fraction from 0 to 1: progDone passes its value unchanged, while prog_update divides
     * a percentage by 100.
     */
    @FXML
    private ProgressIndicator progIndicator;
    
    @FXML
    private Button btnClrLog;

    SkollDemoProgress skolldemoProgress = new SkollDemoProgress(progIndicator);
    
    /**
     * Starts a transfer for the selected source and target. It reads the Verify box, opens XBLite
     * and pings the board. On a failed ping it either gives up, when programming was already
     * tried, or locks the view and triggers programming, which later fires this handler again. On
     * success it locks the view, builds one SkollDemoProgress for the selected pair, runs it on a
     * new thread and returns; completion arrives through progDone.
     */
    @FXML
    void onButtonCopy(ActionEvent event) throws IOException, InterruptedException {
        
        // Clears the indicator left by any earlier copy or programming run.
        progIndicator.setProgress(0);
        if (!chkBoxVerify.isSelected()) {
            enabledVerify = false; //Verification flag is false
        } else {
            enabledVerify = true;
        }

        // Opened on every click; ProgramDevice closes it before programming, and the retry after
        // the reboot comes back through here and opens it again.
        xbLite.XBLiteOpen();
        
        AddLog("Connecting to device...");
        if (!xbLite.Ping()) {
            AddLog("Connection failed...");
            // A failed ping after the one programming attempt only logs; CopyinProgress is not
            // touched on this path, so the view stays usable.
            if (configcount == 1) {
                return;
            }
            // Not reachable yet: program the bitstream, then retry the copy
            CopyinProgress.set(true);
            // CopyinProgress goes true first so the view is locked before ProgramDevice runs
            // synchronously from the runProgDevice listener on this thread.
            runProgDevice.set(true);
        } else {
            // The board answered: lock the view and pick the branch for the selected pair. Each of
            // the fifteen source and target pairs has its own branch below, and each branch ends
            // by starting one worker thread.
            CopyinProgress.set(true);
        
        if (("Random Data").equals(comboSrc.getSelectionModel().getSelectedItem())
                && ("File").equals(comboTgt.getSelectionModel().getSelectedItem())) {
            
            // A fresh buffer of length random bytes is made on each click, so each copy gets its
            // own new data; e.g. length 0x800 gives 2048 bytes.
            randomBuffer = new byte[(int) length];
            
            Random r = new Random();
            r.nextBytes(randomBuffer);

            // checkVerify is refreshed to match the box, while the constructor takes the box's
            // state directly.
            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }

            // In every branch the arguments follow the same order: source address, target address,
            // byte count, data, source and target codes, verify flag, source file, target file and
            // file offset. Slots a pair does not use get 0 or null; here both addresses are 0
            // because neither end is board memory.
            SkollDemoProgress step = new SkollDemoProgress(xbLite, 
                    0, 0, length, 
                    randomBuffer, SRC_RANDOM, DEST_FILE, chkBoxVerify.isSelected(), null, tgtFile, 0);
            
            // The callback is set before the thread starts so that the first report from the
            // worker already reaches this controller.
            step.setProgressCallback(this);
            
            // The worker runs off the JavaFX thread, so the handler returns at once and the UI
            // stays responsive; CopyinProgress stays true until progDone sees a final message.
            Thread tproc = new Thread(step);
            tproc.start();

        } else if (("Random Data").equals(comboSrc.getSelectionModel().getSelectedItem())
                && ("DDR SDRAM").equals(comboTgt.getSelectionModel().getSelectedItem())) {
            
            randomBuffer = new byte[(int) length];

            Random r = new Random();
            r.nextBytes(randomBuffer);
            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
                                        
            // Only the target address is meaningful; the random buffer is the data, so the source
            // address slot is 0.
            SkollDemoProgress step = new SkollDemoProgress(xbLite, 
                    0, tgtAddrDDR, length, 
                    randomBuffer, SRC_RANDOM, DEST_DDR, chkBoxVerify.isSelected(), null, null, 0);
            
            step.setProgressCallback(this);
            
            Thread tproc = new Thread(step);
            tproc.start();

        } else if (("Random Data").equals(comboSrc.getSelectionModel().getSelectedItem())
                && ("Block RAM").equals(comboTgt.getSelectionModel().getSelectedItem())) {
            
            randomBuffer = new byte[(int) length];
            Random r = new Random();
            r.nextBytes(randomBuffer);
            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
                                        
            SkollDemoProgress step = new SkollDemoProgress(xbLite, 
                    0, tgtAddrBRAM, length, 
                    randomBuffer, SRC_RANDOM, DEST_BRAM, chkBoxVerify.isSelected(),null, null, 0);
            
            step.setProgressCallback(this);
            
            Thread tproc = new Thread(step);
            tproc.start();

        } else if (("DDR SDRAM").equals(comboSrc.getSelectionModel().getSelectedItem())
                && ("File").equals(comboTgt.getSelectionModel().getSelectedItem())) {
            
            // Unlike the memory to memory pairs, nothing is read here: an empty buffer of length
            // bytes goes to the worker together with srcAddrDDR and SRC_DDR.
            byte[] sourceData = new byte[(int) length];

            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }

            
            SkollDemoProgress step = new SkollDemoProgress(xbLite, 
                    srcAddrDDR, 0, length, 
                    sourceData, SRC_DDR,DEST_FILE, chkBoxVerify.isSelected(), null, tgtFile, 0);
            
            step.setProgressCallback(this);
            
            Thread tproc = new Thread(step);
            tproc.start();

        } else if (("DDR SDRAM").equals(comboSrc.getSelectionModel().getSelectedItem())
                && ("DDR SDRAM").equals(comboTgt.getSelectionModel().getSelectedItem())) {
            
            // The DDR read happens here on the JavaFX thread before the worker starts; it reads
            // length bytes from srcAddrDDR, and the result becomes the worker's data unless it
            // equals length zero bytes.
            byte[] readDDR = xbLite.Read((int)srcAddrDDR, (int)length);
            byte[] sourceData = new byte[(int) length];

            // Checking for a zero byte array indicating an error in xbLite.Read()
            if (!Arrays.equals(readDDR, new byte[(int)length])){
                sourceData = readDDR;
            }
                        
            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }

            SkollDemoProgress step = new SkollDemoProgress(xbLite, 
                    srcAddrDDR, tgtAddrDDR, length,
                    sourceData, SRC_DDR,DEST_DDR, chkBoxVerify.isSelected(), null, null, 0);
            
            step.setProgressCallback(this);
            
            Thread tproc = new Thread(step);
            tproc.start();

        } else if (("DDR SDRAM").equals(comboSrc.getSelectionModel().getSelectedItem())
                && ("Block RAM").equals(comboTgt.getSelectionModel().getSelectedItem())) {
            
            // Reads DDR here as the DDR to DDR branch does; only the target slot differs, carrying
            // tgtAddrBRAM with DEST_BRAM.
            byte[] readDDR = xbLite.Read((int)srcAddrDDR, (int)length);
            byte[] sourceData = new byte[(int) length];

            // Checking for a zero byte array indicating an error in xbLite.Read()
            if (!Arrays.equals(readDDR, new byte[(int)length])){
                sourceData = readDDR;
            }
                        
            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }

            SkollDemoProgress step = new SkollDemoProgress(xbLite, 
                    srcAddrDDR, tgtAddrBRAM, length, 
                    sourceData, SRC_DDR,DEST_BRAM, chkBoxVerify.isSelected(), null, null, 0);
            
            step.setProgressCallback(this);
            
            Thread tproc = new Thread(step);
            tproc.start();

        } else if (("Block RAM").equals(comboSrc.getSelectionModel().getSelectedItem())
                && ("File").equals(comboTgt.getSelectionModel().getSelectedItem())) {
            
            // Block RAM to File reads here before starting the worker, while the DDR to File
            // branch passes an empty buffer instead.
            byte[] readBRAM = xbLite.Read((int)srcAddrBRAM, (int)length);
            byte[] sourceData = new byte[(int) length];

            // Checking for a zero byte array indicating an error in xbLite.Read()
            if (!Arrays.equals(readBRAM, new byte[(int)length])){
                sourceData = readBRAM;
            }
                        
            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }

            SkollDemoProgress step = new SkollDemoProgress(xbLite, 
                    srcAddrBRAM, 0, length, 
                    sourceData, SRC_BRAM, DEST_FILE, chkBoxVerify.isSelected(), null, tgtFile, 0);
            
            step.setProgressCallback(this);
            
            Thread tproc = new Thread(step);
            tproc.start();

        } else if (("Block RAM").equals(comboSrc.getSelectionModel().getSelectedItem())
                && ("DDR SDRAM").equals(comboTgt.getSelectionModel().getSelectedItem())) {
                        
            byte[] readBRAM = xbLite.Read((int)srcAddrBRAM, (int)length);
            byte[] sourceData = new byte[(int) length];

            // Checking for a zero byte array indicating an error in xbLite.Read()
            if (!Arrays.equals(readBRAM, new byte[(int)length])){
                sourceData = readBRAM;
            }
                        
            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
            
            SkollDemoProgress step = new SkollDemoProgress(xbLite, 
                    srcAddrBRAM, tgtAddrDDR, length, 
                    sourceData, SRC_BRAM, DEST_DDR, chkBoxVerify.isSelected(), null, null, 0);
            
            step.setProgressCallback(this);
            
            Thread tproc = new Thread(step);
            tproc.start();

        } else if (("Block RAM").equals(comboSrc.getSelectionModel().getSelectedItem())
                && ("Block RAM").equals(comboTgt.getSelectionModel().getSelectedItem())) {
            
            byte[] readBRAM = xbLite.Read((int)srcAddrBRAM, (int)length);
            byte[] sourceData = new byte[(int) length];

            // Checking for a zero byte array indicating an error in xbLite.Read()
            if (!Arrays.equals(readBRAM, new byte[(int)length])){
                sourceData = readBRAM;
            }
                        
            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
                                        
            SkollDemoProgress step = new SkollDemoProgress(xbLite, 
                    srcAddrBRAM, tgtAddrBRAM, length, 
                    sourceData, SRC_BRAM, DEST_BRAM, chkBoxVerify.isSelected(), null, null, 0);
            
            step.setProgressCallback(this);
            
            Thread tproc = new Thread(step);
            tproc.start();
        } else if (("Data Pattern").equals(comboSrc.getSelectionModel().getSelectedItem())
                && ("File").equals(comboTgt.getSelectionModel().getSelectedItem())) {
            
            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
            
            // For a File target the byte count is the pattern's own size, e.g. 4 for
            // "00,55,AA,FF", rather than length.
            SkollDemoProgress step = new SkollDemoProgress(xbLite, 
                    0, 0, bytesPattern.length,
                    bytesPattern, SRC_PATTERN, DEST_FILE, chkBoxVerify.isSelected(), null, tgtFile, 0);
            
            step.setProgressCallback(this);
            Thread tproc = new Thread(step);
            tproc.start();

        } else if (("Data Pattern").equals(comboSrc.getSelectionModel().getSelectedItem())
                && ("DDR SDRAM").equals(comboTgt.getSelectionModel().getSelectedItem())) {
            
            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }

            // For memory targets the byte count is length while the data is the pattern, so with
            // length 0x10 and a 4 byte pattern the worker receives 16 and a 4 byte array; how the
            // rest is filled is decided inside SkollDemoProgress.
            SkollDemoProgress step = new SkollDemoProgress(xbLite, 
                    0, tgtAddrDDR, length,
                    bytesPattern, SRC_PATTERN, DEST_DDR, chkBoxVerify.isSelected(), null, null, 0);
            
            step.setProgressCallback(this);
            Thread tproc = new Thread(step);
            tproc.start();

        } else if (("Data Pattern").equals(comboSrc.getSelectionModel().getSelectedItem())
                && ("Block RAM").equals(comboTgt.getSelectionModel().getSelectedItem())) {
            
            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
            SkollDemoProgress step = new SkollDemoProgress(xbLite, 
                    0, tgtAddrBRAM, length, 
                    bytesPattern, SRC_PATTERN, DEST_BRAM, chkBoxVerify.isSelected(), null, null, 0);
            step.setProgressCallback(this);
            Thread tproc = new Thread(step);
            tproc.start();

        } else if (("File").equals(comboSrc.getSelectionModel().getSelectedItem())
                && ("File").equals(comboTgt.getSelectionModel().getSelectedItem())) {

            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
            // File to File passes the whole file size as the byte count, not length, together with
            // srcFileOffset; with a 1000 byte file the count is 1000 whatever the offset.
            SkollDemoProgress step = new SkollDemoProgress(xbLite, 
                    0, 0, srcFile.length(),
                    fileBuffer, SRC_FILE, DEST_FILE, chkBoxVerify.isSelected(), srcFile, tgtFile, srcFileOffset);
            step.setProgressCallback(this);
            Thread tproc = new Thread(step);
            tproc.start();

        } else if (("File").equals(comboSrc.getSelectionModel().getSelectedItem())
                && ("DDR SDRAM").equals(comboTgt.getSelectionModel().getSelectedItem())) {

            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
            // fileBuffer is the content read when the file was chosen or the pane was rebuilt; it
            // is not read again at this point.
            SkollDemoProgress step = new SkollDemoProgress(xbLite, 
                    0, tgtAddrDDR, length, 
                    fileBuffer, SRC_FILE, DEST_DDR, chkBoxVerify.isSelected(), srcFile, null, srcFileOffset);
            step.setProgressCallback(this);
            Thread tproc = new Thread(step);
            tproc.start();

        } else if (("File").equals(comboSrc.getSelectionModel().getSelectedItem())
                && ("Block RAM").equals(comboTgt.getSelectionModel().getSelectedItem())) {

            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
            SkollDemoProgress step = new SkollDemoProgress(xbLite, 
                    0, tgtAddrBRAM, length, 
                    fileBuffer, SRC_FILE, DEST_BRAM, chkBoxVerify.isSelected(), srcFile, null, srcFileOffset);
            step.setProgressCallback(this);
            Thread tproc = new Thread(step);
            tproc.start();
        }
        }

    }

    @FXML
    void onButtonClrLog(ActionEvent event) {
        txtLog.clear();
    }

    /**
     * Runs once after FXML injection. Copy starts disabled because nothing is selected yet; the
     * listeners registered here are what later rebuild the panes, validate and lock the view.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        
        btnCopy.setDisable(true);
        // Each change to the log, including every AddLog call and the Clear button, scrolls the
        // text area to its end.
        txtLog.textProperty().addListener(new ChangeListener<Object>() {
            @Override
            public void changed(ObservableValue<?> ob, Object oldVal, Object newVal) {
                txtLog.setScrollTop(Double.MAX_VALUE); //this will scroll to the bottom
            }
        });

        // These strings are compared literally in onButtonCopy, ValidateParams and the switch
        // below, so a change here must be made in all of them.
        comboSrc.getItems().addAll("Random Data", "Data Pattern", "File", "DDR SDRAM", "Block RAM");

        comboSrc.valueProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue ob, String oldVal, String newVal) {
                // Both combo listeners reload the same parameter file on every selection change.
                // Values saved earlier in the session by SaveInputValues therefore reappear when a
                // pane is rebuilt.
                File paramFile = new File(System.getProperty("user.home")+"/.vendorapp/ifce/SkollMemDemoParameters.xml");
                // A saved parameter file restores the source side values; without one, a changed
                // selection resets them to unset. length is shared, so the reset also affects the
                // length used by the target side.
                if(paramFile.exists()){
                    
                    try {
                        context1 = JAXBContext.newInstance(SkollMemoryDemoParameters.class);
                        Unmarshaller unmarshaller = context1.createUnmarshaller();
                        // The whole parameter object is replaced by the saved copy, which already
                        // holds the target side values because each edit is saved at once.
                        skollMemDemoParameter = (SkollMemoryDemoParameters) unmarshaller.unmarshal(paramFile);
                        
                        srcAddrDDR = skollMemDemoParameter.getSrcAddrDDR();
                        length = skollMemDemoParameter.getLength();
                        srcAddrBRAM = skollMemDemoParameter.getSrcAddrBRAM();
                        srcFileOffset = skollMemDemoParameter.getSrcFileOffset();
                        srcFileName = skollMemDemoParameter.getSrcFileName();
                        dataPattern = skollMemDemoParameter.getdataPattern();
                    } 
                    catch (Exception e) {
                        // On a read failure the fields keep the values they had before the change.
                        IFCEException.LogStackTrace(e);
                    }
                    
                }
                else if(newVal != oldVal){
                    dataPattern = null;
                    srcAddrDDR = -1;
                    srcAddrBRAM = -1;
                    length = 0;
                }
             
                // The new pane reads the fields just restored or reset to prefill its text boxes.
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
                
                // Validation runs after the pane is built, since building it may set srcFile,
                // bytesPattern and the length fields that the checks read.
                ValidateParams();
                progIndicator.setProgress(0);
            }
        });

        comboTgt.getItems().addAll("File", "DDR SDRAM", "Block RAM");
        comboTgt.valueProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue ob, String oldVal, String newVal) {
                // The target listener restores only target values and the Verify flag; length
                // comes from the source side or from the target length field.
                File paramFile = new File(System.getProperty("user.home")+"/.vendorapp/ifce/SkollMemDemoParameters.xml");
                if(paramFile.exists()){
                    try {
                        context1 = JAXBContext.newInstance(SkollMemoryDemoParameters.class);
                        Unmarshaller unmarshaller = context1.createUnmarshaller();
                        skollMemDemoParameter = (SkollMemoryDemoParameters) unmarshaller.unmarshal(paramFile);
                        
                        tgtAddrDDR = skollMemDemoParameter.getTgtAddrDDR();
                        tgtAddrBRAM = skollMemDemoParameter.getTgtAddrBRAM();
                        // Loaded before the pane is built so the new Verify checkbox starts in its
                        // saved state.
                        checkVerify = skollMemDemoParameter.getCheckVerify();
                        tgtFileName = skollMemDemoParameter.getTgtFileName();
                    }
                    catch (Exception e) {
                        IFCEException.LogStackTrace(e);
                    }
                }
                else if(newVal != oldVal){
                    // checkVerify and tgtFileName are left as they are when no parameter file
                    // exists.
                    tgtAddrDDR = -1;
                    tgtAddrBRAM = -1;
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
                ValidateParams();
                progIndicator.setProgress(0);
            }
        });
        
        runProgDevice.addListener(new javafx.beans.value.ChangeListener<Boolean>() {
            public void changed(javafx.beans.value.ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {

                // Runs on the thread that set the property; from onButtonCopy that is the JavaFX
                // thread, and ProgramDevice returns quickly because the download runs on its own
                // thread.
                if (newValue) {
                    try {
                        ProgramDevice();
                    } catch (InterruptedException ex) {
                        Logger.getLogger(SkollMemoryDemoViewController.class.getName()).log(Level.SEVERE, null, ex);
                    }
                } else {
                    new Thread(() -> {
                        // The 12000 ms wait runs on this thread, so the JavaFX thread that
                        // called prog_update with action 4 or 5 is not blocked.
                        try {
                            // Wait for reboot
                            Thread.sleep(12000);
                        } catch (InterruptedException ex) {
                            Logger.getLogger(SkollMemoryDemoViewController.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        // Clicking must happen on the JavaFX thread, hence runLater. Button.fire
                        // does nothing on a disabled button; prog_update clears CopyinProgress
                        // before runProgDevice, so Copy is already enabled by then.
                        Platform.runLater(() -> btnCopy.fire());
                    }).start();
                }
            }
        });
        
        CopyinProgress.addListener(new javafx.beans.value.ChangeListener<Boolean>() {
            public void changed(javafx.beans.value.ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {

                if (newValue == true) {
                    btnCopy.setDisable(newValue);
                    btnClrLog.setDisable(newValue);
                    // bind replaces any earlier binding, so repeating it on every change leaves
                    // the panes bound to CopyinProgress and disabled exactly while it is true.
                    parameterPaneSrc.disableProperty().bind(CopyinProgress);
                    parameterPaneTgt.disableProperty().bind(CopyinProgress);
                    comboSrc.setMouseTransparent(true);
                    comboTgt.setMouseTransparent(true);
                    
                    // Locks input outside this view as well; EnableGlobalUserInput in the other
                    // branch undoes it.
                    IfceUtil.getInstance().DisableGlobalUserInput();
                } else {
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
     * Enables Copy only when both the source rule and the target rule pass. A File source needs a
     * file and an offset >= 0. Random Data needs length > 0. DDR and Block RAM sources need an
     * address >= 0 and a positive length. Data Pattern needs a pattern. A File target needs a file,
     * and memory targets need an address >= 0 and a positive length. Offsets past the end of the
     * file and lengths beyond the mapped region still pass; they only produce log warnings.
     */
    private void ValidateParams() {

        // Both combos must hold a value; otherwise both flags are cleared and Copy stays disabled.
        if (comboSrc.getValue() != null && comboTgt.getValue() != null) {
            srcenableCopy = false;
            tgtenableCopy = false;
            if(comboSrc.getValue() != null)
                switch (comboSrc.getValue()) {
                    
                    case "File":
                        // With a 100 byte file, offsets 0 through 0x63 pass and 0x64 fails; offset
                        // 0 also passes for an empty file, where 0 < 0 alone would fail.
                        if ((srcFile != null) && (srcFileOffset >= 0 && (srcFileOffset == 0 || srcFileOffset < srcFile.length()))) {
                            srcenableCopy = true;
                        } else {
                            srcenableCopy = false;
                        }
                        break;
                      case "Random Data":
                        // Only length matters here; a negative parse such as "-1" fails, as does
                        // an unset length of 0.
                        if (length > 0) {
                            srcenableCopy = true;
                        } else {
                            srcenableCopy = false;
                        }
                        break;
                     case "DDR SDRAM":
                        // An emptied address field sets -1 and fails here; address 0 passes.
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
                        // Any non-null pattern passes; the pattern listener sets null when a token
                        // fails to parse or the field is emptied.
                        if (dataPattern != null) {
                            srcenableCopy = true;
                        } else {
                            srcenableCopy = false;
                        }
                        break;
                       default:
			srcenableCopy = false;
			break;
                }

            if(comboTgt.getValue() != null) 
                    switch (comboTgt.getValue()) {
                case "File":
                        // A File target needs only a chosen file; the byte count comes from the
                        // source side, so length is not checked here.
                        if (tgtFile != null) {
                            tgtenableCopy = true;
                        } else {
                            tgtenableCopy = false;
                        }
                        break;
                case "DDR SDRAM":
                        // Memory targets also check length, so a Data Pattern source into DDR or
                        // Block RAM needs a positive length even though the pattern supplies the
                        // data.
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
			break;
            
            }    

        // Both halves must pass; field edits enable Copy only through here, while the
        // CopyinProgress listener also enables it when a copy ends.
        if ((srcenableCopy == true && tgtenableCopy == true)) {
            btnCopy.setDisable(false);
        } else {
            btnCopy.setDisable(true);
        }

        }
        else {
            srcenableCopy = false;
            tgtenableCopy = false;
            btnCopy.setDisable(true);
        }
        
    }

    /**
     * Writes the whole parameter object as formatted XML to the same file the combo listeners
     * read. Any exception is only logged, so the edits then live in memory until the next
     * successful save.
     */
    private void SaveInputValues(){
        try{
        context1 = JAXBContext.newInstance(SkollMemoryDemoParameters.class);
        Marshaller marshaller = context1.createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
        marshaller.marshal(skollMemDemoParameter, new File(System.getProperty("user.home")+"/.vendorapp/ifce/SkollMemDemoParameters.xml"));
        }
        catch (Exception e) {
            IFCEException.LogStackTrace(e);
        }
    }
    
    /**
     * XBLite is created before the memory parameters are loaded; both steps do nothing when
     * deviceInfo is null. Call this before the user can press Copy.
     */
    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        InitializeXBLite();
        setMemoryParameters();
    }
    
    /**
     * Reads the configuration file and copies bases and ranges from entry j. With an empty list
     * these fields keep their previous values, which are 0 on first use.
     */
    public void setMemoryParameters(){
        if(deviceInfo !=null){
            SkollConfigurationSetup = new File("data/config/SkollAutoConfiguration.xml");
            if(SkollConfigurationSetup.exists()){
                try {
                    JAXBContext context = JAXBContext.newInstance(SkollconfigurationSetupModel.class);
                    Unmarshaller unmarshaller = context.createUnmarshaller();
                    skollConfiguration = (SkollconfigurationSetupModel) unmarshaller.unmarshal(SkollConfigurationSetup);
                } 
                catch (Exception e) {
                    IFCEException.LogStackTrace(e);
                    // A file that cannot be parsed is treated like a missing one: an empty model,
                    // so no entry is read below.
                    skollConfiguration = new SkollconfigurationSetupModel();
                }
            }
            else{
                 skollConfiguration = new SkollconfigurationSetupModel();
            }

            ObservableList<SkollConfigurationSetup> configurationSetupList = skollConfiguration.GetConfigurationSetupList();
            if(configurationSetupList.size() > 0){
                // Guarded by size > 0 only, which is enough while j stays 0.
                baseddrAddr = configurationSetupList.get(j).getBaseddrAddr();
                basebramAddr = configurationSetupList.get(j).getBasebramAddr();
                ddrRange = configurationSetupList.get(j).getDdrRange();
                bramRange = configurationSetupList.get(j).getBramRange();
                SIZE_MEGA = ddrRange;
            }
  
        }
    }
    
    public void InitializeXBLite(){
        if(deviceInfo != null){
            String serialNumber = deviceInfo.getSerialNumber();
            // The memory interface uses the "B" channel of the device
            serialNumber = serialNumber.substring(0, serialNumber.length() - 1) + "B";
            // The last character is always replaced, whatever it was, so "XYZ1" becomes "XYZB"; an
            // empty serial number makes substring throw StringIndexOutOfBoundsException.
            boardInfo = new XBLiteBoardInfo(deviceInfo.getDeviceName(), serialNumber);
            xbLite = new XBLite(boardInfo);
        }
    }
    
    /**
     * Appends one line to the log; the log listener then scrolls to the end.
     */
    public void AddLog(String Text){
        txtLog.appendText(Text + "\n");
    }
    
    /**
     * Builds the Random Data source pane: one hex length field, prefilled from length and mirrored
     * to the target's length field.
     */
    void ShowSrcParamsRandomData() {
        imgSrc.setImage(new Image("devices/graphics/randomdata.png"));
        parameterPaneSrc.getChildren().clear();
        Label lblRandomLength = new Label("Length");
 
        Label lblPreFixHex = new Label("0X");
        lblPreFixHex.getStyleClass().add("common-label-header3-black");
        lblPreFixHex.setPadding(new Insets(5,0,3,3));
        TextField txtRandomLength = new TextField();
        
                                
                                // A known length is shown in hex, e.g. 2048 as "800", and copied
                                // to the target length field, whose listener parses it back into
                                // length.
                                if(length > 0){
                                    txtRandomLength.setText(String.format("%X", length));
                                    if (tgtLengthTextField != null) {
                                        tgtLengthTextField.setText(String.format("%X", length));
                                    }
                                } else {
                                    // The prompt is only a hint; length stays 0, and Copy
                                    // disabled, until a value is typed.
                                    txtRandomLength.setPromptText("800");
                               }
                                srcLengthTextField = txtRandomLength;
                                txtRandomLength.textProperty().addListener(new javafx.beans.value.ChangeListener<String>(){
                                    @Override
                                        public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                                            // Uppercasing lowercase input sets the text again and
                                            // runs this listener a second time with the uppercase
                                            // text; both runs parse the same value.
                                            txtRandomLength.setText(newValue.toUpperCase());
                                                try{
                                                    // Parsed as hex, so "1A" gives 26. parseLong accepts
                                                    // a minus sign, and such a value is kept in length
                                                    // but not stored in the parameter object.
                                                    length = Long.parseLong(txtRandomLength.getText(), 16);
                                                    if(length > 0){
                                                       skollMemDemoParameter.setLength(length);
                                                    }
                                                    if (tgtLengthTextField != null) {
                                                        // Lowercase here; the target field's own listener
                                                        // uppercases it.
                                                        tgtLengthTextField.setText(String.format("%x", length));
                                                    }
                                                    txtRandomLength.setStyle("-fx-text-inner-color: black;");
                                                } catch (NumberFormatException nfe) {
                                                     txtRandomLength.setStyle("-fx-text-inner-color: red;");
                                                }
                                            // Empty text fails parseLong, so the field turns red
                                            // and length keeps its previous value rather than
                                            // becoming 0; the save still runs.
                                            SaveInputValues();
                                            ValidateParams();
                                        }
                                });
                               
        HBox hBox = new HBox(5);
        hBox.getChildren().addAll(lblPreFixHex, txtRandomLength);

        VBox vBox = new VBox(5);
        vBox.getChildren().addAll(lblRandomLength, hBox);
        vBox.setPadding(new Insets(5,5,5,30));

        parameterPaneSrc.getChildren().add(vBox);
        AnchorPane.setTopAnchor(vBox, 0.0);
        AnchorPane.setBottomAnchor(vBox, 40.0);
        AnchorPane.setLeftAnchor(vBox, 0.0);
        AnchorPane.setRightAnchor(vBox, 0.0);
    }

    /**
     * Builds the Data Pattern pane. An existing pattern is parsed again into bytesPattern, and its
     * byte count is shown in the target length field.
     */
    void ShowSrcParamsDataPattern() {

        imgSrc.setImage(new Image("devices/graphics/datapattern.png"));
        parameterPaneSrc.getChildren().clear();

        Label lblAddress = new Label("Data pattern  (Bytes)");
        Label lblPreFixHex = new Label("0X");
        lblPreFixHex.getStyleClass().add("common-label-header3-black");
     lblPreFixHex.setPadding(new Insets(5,0,3,3));
        TextField txtDataPattern = new TextField();
        
                               
                                if(dataPattern != null){
                                    txtDataPattern.setText(dataPattern);
                                    // Comma separated hex bytes, e.g. "00,55,AA,FF"
                                    byteValues = dataPattern.substring(0, dataPattern.length()).split(",");
                                    bytesPattern = new byte[byteValues.length];
                                    for(int i = 0; i < bytesPattern.length; i++){
                                        // Each token is read as a hex int and cast to byte,
                                        // keeping the low 8 bits, so "1FF" (511) becomes 0xFF.
                                        // A pattern is saved only once it parses, so this needs
                                        // no try.
                                        bytesPattern[i] = (byte)Integer.parseInt(byteValues[i].trim(), 16);
                                    }
                                    if(tgtLengthTextField != null){
                                      // Setting the target length field runs its listener, which
                                      // parses the count into length, e.g. 4 for "00,55,AA,FF".
                                      tgtLengthTextField.setText(String.format("%X", bytesPattern.length));
                                    }
                                } else {
                                    // With no pattern the field shows only a prompt, so
                                    // dataPattern stays null and validation fails.
                                    txtDataPattern.setPromptText("00,55,AA,FF");
                               }
                                
        HBox hBox = new HBox(5);
        hBox.getChildren().addAll(lblPreFixHex, txtDataPattern);

        VBox vBox = new VBox();
        vBox.getChildren().addAll(lblAddress, hBox);

                                txtDataPattern.textProperty().addListener(new javafx.beans.value.ChangeListener<String>(){
                                    @Override
                                        public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                                            txtDataPattern.setText(newValue.toUpperCase());
                                            // An emptied field clears the pattern without saving,
                                            // so the last saved pattern stays in the file.
                                            if(!newValue.isEmpty()){
                                                try{          
                                                    dataPattern = txtDataPattern.getText();
                                                    byteValues  = dataPattern.substring(0, dataPattern.length()).split(",");
                                                    // bytesPattern is replaced before parsing. A failed
                                                    // token unsets dataPattern, so Copy stays disabled
                                                    // and the text is not saved.
                                                    bytesPattern = new byte[byteValues.length];
                                                    for(int i = 0; i < bytesPattern.length; i++){
                                                        // Spaces around tokens are trimmed, so "00, 55"
                                                        // works; split drops a trailing comma, so "00,55,"
                                                        // gives two bytes, but an empty inner token as in
                                                        // "00,,55" throws and unsets the pattern.
                                                        bytesPattern[i] = (byte)Integer.parseInt(byteValues[i].trim(), 16);
                                                    }
                                                    if(dataPattern !=null){
                                                       skollMemDemoParameter.setdataPattern(dataPattern);
                                                    }
                                                    if(tgtLengthTextField != null){
                                                        tgtLengthTextField.setText(String.format("%X", bytesPattern.length));
                                                    }
                                                    txtDataPattern.setStyle("-fx-text-inner-color: black;");
                                                } catch (NumberFormatException nfe) {
                                                     dataPattern = null;
                                                     txtDataPattern.setStyle("-fx-text-inner-color: red;");
                                                }
                                                SaveInputValues();
                                                ValidateParams();
                                            }
                                            else{
                                                dataPattern = null;
                                                ValidateParams();
                                            }
                                        }
                                });
        
        vBox.setSpacing(5);
        vBox.setPadding(new Insets(5,5,5,30));

        parameterPaneSrc.getChildren().add(vBox);
        AnchorPane.setTopAnchor(vBox, 0.0);
        AnchorPane.setBottomAnchor(vBox, 40.0);
        AnchorPane.setLeftAnchor(vBox, 0.0);
        AnchorPane.setRightAnchor(vBox, 0.0);
    }

    /**
     * Builds the File source pane: restores the saved file and its bytes, shows the offset, and
     * wires the Open button and the hex offset field.
     */
    void ShowSrcParamsFile() {

        imgSrc.setImage(new Image("devices/graphics/file.png"));
        parameterPaneSrc.getChildren().clear();
        Label lblFileName = new Label("No file selected");
        Label lblOffset = new Label("Offset");
        Label lblHexPrefix = new Label("0X");
        lblHexPrefix.setPadding(new Insets(5,5,3,3));
        lblHexPrefix.getStyleClass().add("common-label-header3-black");
        lblOffset.setPadding(new Insets(5,50,3,0));
        lblOffset.getStyleClass().add("common-label-header3-black");
        Button openFilButton = new Button("Open file...");
        txtOffset = new TextField();
                        
        if(srcFileName != null){
            // Restores the saved path and reads the whole file into fileBuffer at once; if the
            // read fails, srcFile is cleared so validation fails.
            srcFile = new File(srcFileName);
            if(srcFile !=null && srcFile.getName() != null){
                lblFileName.setText(srcFile.getName());
                
                try {
                    // Paths.get with an empty first part resolves to the absolute path alone. On
                    // IOException, srcFile is cleared.
                    fileBuffer = Files.readAllBytes(Paths.get("",srcFile.getAbsolutePath()));
                    fileLength = srcFile.length();
                } catch (IOException ex) {
                    Logger.getLogger(SkollMemoryDemoViewController.class.getName()).log(Level.SEVERE, null, ex);
                    srcFile = null;
                }

                ValidateParams();
            }
        }
        else{
           srcFile = null; 
        }
        // The offset is shown in hex; on first use it is 0 and shows "0".
        if(srcFileOffset > -1){
            txtOffset.setText(String.format("%X", srcFileOffset));
        } else {
            txtOffset.setPromptText("0");
        }
        
        // Uses fileLength from the last successful read; before any file has been read it is 0, so
        // any positive offset is flagged.
        if(srcFileOffset > fileLength){
            txtOffset.setStyle("-fx-text-inner-color: red;");
            AddLog("Offset exceeds the file size...");
        }
        else{
            txtOffset.setStyle("-fx-text-inner-color: black;");         
        }
         
        openFilButton.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                FileChooser fileChooser = new FileChooser();
                fileChooser.setInitialFileName("data.bin");                    
                // showOpenDialog returns null on cancel, which leaves srcFile, the label and the
                // saved name as they were.
                File chosenFile = fileChooser.showOpenDialog(null);
                if (chosenFile != null && chosenFile.getName() != null) {
                    srcFile = chosenFile;
                    lblFileName.setText(srcFile.getName());
                    srcFileName = srcFile.getAbsolutePath();
                    // The absolute path is stored so the pane can restore the file on its next
                    // rebuild.
                    skollMemDemoParameter.setSrcFileName(srcFileName);
                    
                    try {
                        fileBuffer = Files.readAllBytes(Paths.get("",srcFile.getAbsolutePath()));
                        fileLength = srcFile.length();
                    } catch (IOException ex) {
                        Logger.getLogger(SkollMemoryDemoViewController.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    SaveInputValues();
                    ValidateParams();
                }
                
            }
        });
        
        txtOffset.textProperty().addListener(new javafx.beans.value.ChangeListener<String>(){
            @Override
                public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                    boolean dirty = false;
                    // Only lowercase letters count as dirty; other invalid characters reach
                    // parseLong and turn the field red.
                    Pattern p = Pattern.compile("[a-z]");
                    Matcher m = p.matcher(newValue);
                    if (m.find()) {
                        dirty = true;
                    }
                    // Uppercasing re-triggers this listener with the clean text
                    if(dirty)
                        txtOffset.setText(newValue.toUpperCase());
                    if (!dirty){
                     try{
                        txtOffset.setStyle("-fx-text-inner-color: black;");
                        // Hex parse, e.g. "400" gives 1024. Empty text also fails here, so the
                        // offset keeps its last value.
                        srcFileOffset =  Long.parseLong(txtOffset.getText(),16); 
                         if(srcFileOffset > -1){
                            skollMemDemoParameter.setSrcFileOffset(srcFileOffset);
                            // The offset is stored even when it exceeds the file; the text color
                            // and a log entry flag it, and ValidateParams keeps Copy disabled.
                            if(srcFileOffset > fileLength){
                                txtOffset.setStyle("-fx-text-inner-color: red;");
                                AddLog("Offset exceeds the file size...");
                            }
                            else{
                                txtOffset.setStyle("-fx-text-inner-color: black;");
                            }
                         }
                         } catch (NumberFormatException nfe) {
                             txtOffset.setStyle("-fx-text-inner-color: red;");
                         }
                    }
                // Runs on every change, including the dirty pass that skips parsing, so a
                // keystroke with lowercase letters saves the file twice.
                SaveInputValues(); 
                ValidateParams();
            }
        });

        HBox hBox = new HBox();
        hBox.getChildren().addAll(lblHexPrefix, txtOffset);

        VBox groupVBofile = new VBox();
        VBox groupVBoffset = new VBox();
        VBox vBox = new VBox();
        groupVBofile.setSpacing(5);
        groupVBoffset.setSpacing(5);
        groupVBofile.setAlignment(Pos.CENTER);
        groupVBoffset.setPadding(new Insets(5,5,5,18));
        groupVBofile.getChildren().addAll(lblFileName, openFilButton);
        groupVBoffset.getChildren().addAll(lblOffset, hBox);
        vBox.getChildren().addAll(groupVBofile, groupVBoffset);

        parameterPaneSrc.getChildren().add(vBox);
        AnchorPane.setTopAnchor(vBox, 10.0);
        AnchorPane.setBottomAnchor(vBox, 10.0);
        AnchorPane.setLeftAnchor(vBox, 0.0);
        AnchorPane.setRightAnchor(vBox, 0.0);
    }

    /**
     * Builds the DDR source pane with hex address and length fields; the address prompt shows the
     * configured DDR base.
     */
    void ShowSrcParamsDDR() {
        
        imgSrc.setImage(new Image("devices/graphics/ddrram.png"));
        parameterPaneSrc.getChildren().clear();
        Label lblAddress = new Label("Address");
        lblAddress.getStyleClass().add("common-label-header3-black");
        Label lblHexPrefix = new Label("0X");
        lblHexPrefix.getStyleClass().add("common-label-header3-black");
        TextField txtAddress = new TextField();
        
                                if(srcAddrDDR > -1){
                                    txtAddress.setText(String.format("%X", srcAddrDDR));
                                } else {
                                    // Shows the configured base only as a hint; the address stays
                                    // -1, and Copy disabled, until one is typed.
                                    txtAddress.setPromptText(String.format("%X", baseddrAddr));
                               } 
                                lblHexPrefix.setPadding(new Insets(5,0,3,3));
        HBox hbox = new HBox(5);
        hbox.getChildren().addAll(lblHexPrefix, txtAddress);
                                txtAddress.textProperty().addListener(new javafx.beans.value.ChangeListener<String>(){
                                    @Override
                                        public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                                            txtAddress.setText(newValue.toUpperCase());
                                            if(!newValue.isEmpty()){
                                                try{
                                                    srcAddrDDR = Long.parseLong(txtAddress.getText(), 16);

                                                    if(srcAddrDDR > -1){
                                                        skollMemDemoParameter.setSrcAddrDDR(srcAddrDDR);
                                                    }
                                                    txtAddress.setStyle("-fx-text-inner-color: black;");
                                                } catch (NumberFormatException nfe) {
                                                     txtAddress.setStyle("-fx-text-inner-color: red;");
                                                }

                                            ValidateParams();
                                            SaveInputValues();
                                            }
                                            else{
                                                // An emptied address becomes -1 so validation fails;
                                                // it is not saved, so the file keeps the last
                                                // address.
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
                                if(length > 0){
                                    txtLength.setText(String.format("%X", length));
                                } else {
                                    txtLength.setPromptText("0");
                                }
                                srcLengthTextField = txtLength;
        lblHexPrefix2.setPadding(new Insets(5,0,3,3));
        HBox hbox2 = new HBox(5);
        hbox2.getChildren().addAll(lblHexPrefix2, txtLength);
                                txtLength.textProperty().addListener(new javafx.beans.value.ChangeListener<String>(){
                                    @Override
                                        public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                                            // The target length field gets the text before this
                                            // field parses it, so the target's listener may set
                                            // length first; this method then parses the same text
                                            // again.
                                            txtLength.setText(newValue.toUpperCase());
                                            if(tgtLengthTextField != null){
                                                tgtLengthTextField.setText(txtLength.getText());
                                                ValidateParams();
                                            }
                                            if(!newValue.isEmpty()){
                                                try{
                                                    length = Long.parseLong(txtLength.getText(),16);

                                                    if(length > 0){
                                                        
                                                        skollMemDemoParameter.setLength((int) length);
                                                    }
                                                    txtLength.setStyle("-fx-text-inner-color: black;");
                                                } catch (NumberFormatException nfe) {
                                                     txtLength.setStyle("-fx-text-inner-color: red;");
                                                }
                                          SaveInputValues();
                                          ValidateParams();
                                            }
                                            else{
                                                // Emptying the field sets length to 0 without
                                                // saving, unlike the Random Data pane, where empty
                                                // text keeps the old length.
                                                length = 0;
                                                ValidateParams();
                                            }
                                        }
                                });
        VBox vBox = new VBox();
        vBox.setPadding(new Insets(5,5,5,28));

        vBox.getChildren().addAll(lblAddress, hbox, lblLength, hbox2);
        vBox.setSpacing(5);

        parameterPaneSrc.getChildren().add(vBox);
        AnchorPane.setTopAnchor(vBox, 0.0);
        AnchorPane.setBottomAnchor(vBox, 0.0);
        AnchorPane.setLeftAnchor(vBox, 0.0);
        AnchorPane.setRightAnchor(vBox, 0.0);
    }

    /**
     * Same layout and rules as the DDR source pane, for Block RAM addresses, with the Block RAM
     * base as prompt.
     */
    void ShowSrcParamsBRAM() {
        
        imgSrc.setImage(new Image("devices/graphics/blockram.png"));
        parameterPaneSrc.getChildren().clear();
        Label lblAddress = new Label("Address");
        lblAddress.getStyleClass().add("common-label-header3-black");
        Label lblHexPrefix = new Label("0X");
        lblHexPrefix.getStyleClass().add("common-label-header3-black");
        TextField txtAddress = new TextField();
       
                                if(srcAddrBRAM > -1){
                                    txtAddress.setText(String.format("%X", srcAddrBRAM));
                               } else {
                                     txtAddress.setPromptText(String.format("%X", basebramAddr));
                               }
                                lblHexPrefix.setPadding(new Insets(5,0,3,3));
        HBox hbox = new HBox(5);
        hbox.getChildren().addAll(lblHexPrefix, txtAddress);
                                txtAddress.textProperty().addListener(new javafx.beans.value.ChangeListener<String>(){
                                    @Override
                                        public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                                            txtAddress.setText(newValue.toUpperCase());
                                            if(!newValue.isEmpty()){
                                                try{
                                                    srcAddrBRAM = Long.parseLong(txtAddress.getText(), 16);

                                                    if(srcAddrBRAM > -1){
                                                        skollMemDemoParameter.setSrcAddrBRAM(srcAddrBRAM);
                                                    }
                                                    txtAddress.setStyle("-fx-text-inner-color: black;");
                                                } catch (NumberFormatException nfe) {
                                                     txtAddress.setStyle("-fx-text-inner-color: red;");
                                                }

                                                SaveInputValues();
                                                ValidateParams();
                                            }
                                            else{
                                                // -1 marks the field empty, as in the DDR pane, so
                                                // validation fails until an address is typed.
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
                                if(length > 0){
                                    txtLength.setText(String.format("%X", length));
                                } else {
                                    txtLength.setPromptText("0");
                                }
                                srcLengthTextField = txtLength;
                                lblHexPrefix2.setPadding(new Insets(5,0,3,3));
        HBox hbox2 = new HBox(5);
        hbox2.getChildren().addAll(lblHexPrefix2, txtLength);
                                txtLength.textProperty().addListener(new javafx.beans.value.ChangeListener<String>(){
                                    @Override
                                        public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                                            txtLength.setText(newValue.toUpperCase());
                                            if(tgtLengthTextField != null){
                                                tgtLengthTextField.setText(txtLength.getText());
                                                ValidateParams();
                                            }
                                            if(!newValue.isEmpty()){
                                                try{
                                                    length = Long.parseLong(txtLength.getText(), 16);

                                                    if(length > 0){
                                                        skollMemDemoParameter.setLength((int) length);
                                                    }
                                                    txtLength.setStyle("-fx-text-inner-color: black;");
                                                } catch (NumberFormatException nfe) {
                                                     txtLength.setStyle("-fx-text-inner-color: red;");
                                                }
                                          SaveInputValues();
                                          ValidateParams();
                                            }
                                            else{
                                                length = 0;
                                                ValidateParams();
                                            }
                                        }
                                });
        
        VBox vBox = new VBox();
        vBox.setPadding(new Insets(5,5,5,28));

        vBox.getChildren().addAll(lblAddress, hbox, lblLength, hbox2);
        vBox.setSpacing(5);

        parameterPaneSrc.getChildren().add(vBox);
        AnchorPane.setTopAnchor(vBox, 0.0);
        AnchorPane.setBottomAnchor(vBox, 0.0);
        AnchorPane.setLeftAnchor(vBox, 0.0);
        AnchorPane.setRightAnchor(vBox, 0.0);
    }

    /**
     * Builds the File target pane with a Select button and the Verify checkbox, restoring the
     * saved target path.
     */
    void ShowTgtParamsFile() {

        imgTgt.setImage(new Image("devices/graphics/file.png"));
        parameterPaneTgt.getChildren().clear();
        Label lblFileName = new Label("No file selected");
        Label lblSpace = new Label("");
        
                                // A new CheckBox replaces the field on every rebuild, and only the
                                // new one is placed in the pane.
                                chkBoxVerify = new CheckBox("Verify");
                                if(checkVerify != null){
                                    // Boolean.valueOf treats any text other than "true", ignoring
                                    // case, as false.
                                    chkBoxVerify.setSelected(Boolean.valueOf(checkVerify));
                                } else{
                                    chkBoxVerify.setSelected(true);
                                }
                                chkBoxVerify.getStyleClass().add("common-label-header3-black");
        // Each toggle updates checkVerify and saves at once; onButtonCopy reads the box itself.
        chkBoxVerify.selectedProperty().addListener(new javafx.beans.value.ChangeListener<Boolean>() {

            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue){

                    checkVerify = "false";
                    skollMemDemoParameter.setCheckVerify(checkVerify);
                } else{
                    checkVerify = "true";
                    skollMemDemoParameter.setCheckVerify(checkVerify);
                }
                    SaveInputValues();
            }
        });
        Button openFilButton = new Button("Select file...");
        
        
        // A saved path is turned back into a File without checking that it exists.
        if(tgtFileName != null){
            tgtFile = new File(tgtFileName);
            if(tgtFile !=null && tgtFile.getName() != null){
                lblFileName.setText(tgtFile.getName());
                
                ValidateParams();
            }
        }
        else{
            tgtFile = null;
        }
        openFilButton.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                FileChooser fileChooser = new FileChooser();
                fileChooser.setInitialFileName("data.bin");                    
                // A save dialog, so the user may name a file that does not exist yet.
                tgtFile = fileChooser.showSaveDialog(null);
                if (tgtFile != null && tgtFile.getName() != null) {
                    lblFileName.setText(tgtFile.getName());
                    skollMemDemoParameter.setTgtFileName(tgtFile.getAbsolutePath());
                    SaveInputValues();
                    ValidateParams();
                }
            }
        });
        HBox hbox = new HBox();
        hbox.getChildren().add(chkBoxVerify);
        hbox.setAlignment(Pos.BASELINE_LEFT);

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
     * Builds the DDR target pane: Verify checkbox, hex address with the DDR base as prompt, and a
     * length field tied to the source length field.
     */
    void ShowTgtParamsDDR() {

        imgTgt.setImage(new Image("devices/graphics/ddrram.png"));
        parameterPaneTgt.getChildren().clear();

                                chkBoxVerify = new CheckBox("Verify");
                                if(checkVerify != null){
                                    chkBoxVerify.setSelected(Boolean.valueOf(checkVerify));
                                } else{
                                    chkBoxVerify.setSelected(true);
                                }
                                chkBoxVerify.getStyleClass().add("common-label-header3-black");
        chkBoxVerify.selectedProperty().addListener(new javafx.beans.value.ChangeListener<Boolean>() {

            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue){
                    checkVerify = "false";
                    skollMemDemoParameter.setCheckVerify(checkVerify);
                } else{
                    checkVerify = "true";
                    skollMemDemoParameter.setCheckVerify(checkVerify);
                }
                SaveInputValues();
            }
        });
        
        Label lblAddress = new Label("Address");
        lblAddress.getStyleClass().add("common-label-header3-black");
        Label lblHexPrefix = new Label("0X");
        lblHexPrefix.getStyleClass().add("common-label-header3-black");
        TextField txtAddress = new TextField();
                                if(tgtAddrDDR > -1){
                                    txtAddress.setText(String.format("%X", tgtAddrDDR));
                                } else {
                                    txtAddress.setPromptText(String.format("%X", baseddrAddr));
                               } 
        HBox hbox = new HBox(5);
        lblHexPrefix.setPadding(new Insets(5,0,3,3));
        hbox.getChildren().addAll(lblHexPrefix, txtAddress);
                                txtAddress.textProperty().addListener(new javafx.beans.value.ChangeListener<String>(){
                                    @Override
                                        public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                                            txtAddress.setText(newValue.toUpperCase());
                                            if(!newValue.isEmpty()){
                                                try{
                                                    tgtAddrDDR = Long.parseLong(txtAddress.getText(), 16);

                                                    if(tgtAddrDDR > -1){
                                                        skollMemDemoParameter.setTgtAddrDDR(tgtAddrDDR);
                                                    }
                                                    txtAddress.setStyle("-fx-text-inner-color: black;");
                                                } catch (NumberFormatException nfe) {
                                                     txtAddress.setStyle("-fx-text-inner-color: red;");
                                                }
                                          SaveInputValues();
                                          ValidateParams();
                                            }
                                            else{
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
                                if(length > 0){
                                    txtLength.setText(String.format("%X", length));
                                    // A warning only. The end address is compared with the DDR
                                    // range alone, not the base: with range 0x10000000, address
                                    // 0x0FFFF000 and length 0x2000 the end 0x10001000 is too
                                    // large.
                                    if(SIZE_MEGA < tgtAddrDDR + length){
                                     AddLog("WARNING: Length exceeds size of memory mapped region!");   
                                    }
                                } else {
                                    txtLength.setPromptText("0");
                               }  
                                // Registered for the source panes, whose length edits are copied
                                // here.
                                tgtLengthTextField = txtLength;
        HBox hbox2 = new HBox(5);
        lblHexPrefix2.setPadding(new Insets(5,0,3,3));
        hbox2.getChildren().addAll(lblHexPrefix2, txtLength);
                                txtLength.textProperty().addListener(new javafx.beans.value.ChangeListener<String>(){
                                    @Override
                                        public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                                           txtLength.setText(newValue.toUpperCase());
                                           // Mirrors the text to the source length field, whose
                                           // own listener parses it as well.
                                           if(srcLengthTextField != null){
                                            srcLengthTextField.setText(txtLength.getText());
                                            ValidateParams();
                                           }
                                            if(!newValue.isEmpty()){
                                              try{
                                                length = Long.parseLong(txtLength.getText(), 16);

                                                if(length > 0){
                                                    skollMemDemoParameter.setLength((int) length);
                                                }
                                                // Checked on every keystroke, so typing a long value
                                                // can log the warning several times.
                                                if(SIZE_MEGA < tgtAddrDDR + length){
                                                     AddLog("WARNING: Length exceeds size of memory mapped region!");   
                                                }
                                                txtLength.setStyle("-fx-text-inner-color: black;");
                                              } catch (NumberFormatException nfe) {
                                                    txtLength.setStyle("-fx-text-inner-color: red;");
                                              }
                                            SaveInputValues();
                                            ValidateParams();
                                            }
                                            else{
                                                length = 0;
                                                ValidateParams();
                                            }
                                        }
                                });
        VBox vBox = new VBox();
        vBox.setPadding(new Insets(5,5,5,28));

        vBox.getChildren().addAll(lblAddress, hbox, lblLength, hbox2, chkBoxVerify);
        vBox.setSpacing(5);

        parameterPaneTgt.getChildren().add(vBox);
        AnchorPane.setTopAnchor(vBox, 0.0);
        AnchorPane.setBottomAnchor(vBox, 0.0);
        AnchorPane.setLeftAnchor(vBox, 0.0);
        AnchorPane.setRightAnchor(vBox, 0.0);
       
    }

    /**
     * Builds the Block RAM target pane with the same fields as the DDR target pane, but checks
     * length against bramRange.
     */
    void ShowTgtParamsBRAM() {

        imgTgt.setImage(new Image("devices/graphics/blockram.png"));
        parameterPaneTgt.getChildren().clear();

                                chkBoxVerify = new CheckBox("Verify");
                                if(checkVerify != null){
                                    chkBoxVerify.setSelected(Boolean.valueOf(checkVerify));
                                } else{
                                    chkBoxVerify.setSelected(true);
                                }
                                chkBoxVerify.getStyleClass().add("common-label-header3-black");
        chkBoxVerify.selectedProperty().addListener(new javafx.beans.value.ChangeListener<Boolean>() {

            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue){

                    checkVerify = "false";
                    skollMemDemoParameter.setCheckVerify(checkVerify);
                } else{
                    checkVerify = "true";
                    skollMemDemoParameter.setCheckVerify(checkVerify);
                }
                SaveInputValues();
            }
        });
        
        Label lblAddress = new Label("Address");
        lblAddress.getStyleClass().add("common-label-header3-black");
        Label lblHexPrefix = new Label("0X");
        lblHexPrefix.getStyleClass().add("common-label-header3-black");
        TextField txtAddress = new TextField();
                                if(tgtAddrBRAM > -1){
                                    txtAddress.setText(String.format("%X", tgtAddrBRAM));
                               } else {
                                     txtAddress.setPromptText(String.format("%X", basebramAddr));
                               }
                                lblHexPrefix.setPadding(new Insets(5,0,3,3));
        HBox hbox = new HBox(5);
        hbox.getChildren().addAll(lblHexPrefix, txtAddress);
                                txtAddress.textProperty().addListener(new javafx.beans.value.ChangeListener<String>(){
                                    @Override
                                        public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                                            txtAddress.setText(newValue.toUpperCase());
                                            if(!newValue.isEmpty()){
                                                try{
                                                    tgtAddrBRAM = Long.parseLong(txtAddress.getText(), 16);

                                                    if(tgtAddrBRAM > -1){
                                                        skollMemDemoParameter.setTgtAddrBRAM(tgtAddrBRAM);
                                                    }
                                                    txtAddress.setStyle("-fx-text-inner-color: black;");
                                                } catch (NumberFormatException nfe) {
                                                     txtAddress.setStyle("-fx-text-inner-color: red;");
                                                }

                                                SaveInputValues();
                                                ValidateParams();
                                            }
                                            else{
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
                                // Uses >= 0, so a length of 0 is shown as "0" instead of the
                                // prompt.
                                if(length >= 0){
                                    txtLength.setText(String.format("%X", length));
                                    // Compares length with bramRange alone, ignoring the address:
                                    // with bramRange 0x1000, length 0x1001 warns at any address.
                                    if(bramRange < length){
                                     AddLog("WARNING: Length exceeds size of memory mapped region!");   
                                    }
                                } else {
                                    txtLength.setPromptText("0");
                                }  
                                tgtLengthTextField = txtLength;
        lblHexPrefix2.setPadding(new Insets(5,0,3,3));
        HBox hbox2 = new HBox(5);
        hbox2.getChildren().addAll(lblHexPrefix2, txtLength);
                                txtLength.textProperty().addListener(new javafx.beans.value.ChangeListener<String>(){
                                    @Override
                                        public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                                            txtLength.setText(newValue.toUpperCase());
                                            if(srcLengthTextField != null){
                                                srcLengthTextField.setText(txtLength.getText());
                                                ValidateParams();
                                            }
                                            if(!newValue.isEmpty()){
                                                try{
                                                    length = Long.parseLong(txtLength.getText(),16);

                                                    if(length > 0){
                                                        skollMemDemoParameter.setLength((int) length);
                                                    }
                                                    if(bramRange < length){
                                                        AddLog("WARNING: Length exceeds size of memory mapped region!");   
                                                    }
                                                    txtLength.setStyle("-fx-text-inner-color: black;");
                                                } catch (NumberFormatException nfe) {
                                                     txtLength.setStyle("-fx-text-inner-color: red;");
                                                }
                                          SaveInputValues();
                                          ValidateParams();
                                            }
                                            else{
                                                length = 0;
                                                ValidateParams();
                                            }
                                        }
                                });
        VBox vBox = new VBox();
        vBox.setPadding(new Insets(5,5,5,28));

        vBox.getChildren().addAll(lblAddress, hbox, lblLength, hbox2, chkBoxVerify);
        vBox.setSpacing(5);

        parameterPaneTgt.getChildren().add(vBox);
        
        AnchorPane.setTopAnchor(vBox, 0.0);
        AnchorPane.setBottomAnchor(vBox, 0.0);
        AnchorPane.setLeftAnchor(vBox, 0.0);
        AnchorPane.setRightAnchor(vBox, 0.0);
        
    }

    /**
     * Two lowercase hex digits per byte; the formatter treats negative bytes as unsigned, so
     * {0x0A, -1} becomes "0aff".
     */
    private static String byteArrayToHex(byte[] bytes) {
        final StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (final byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    /**
     * Receives a progress fraction and an optional message. It logs the message and decides from
     * it, and from the verify mode captured by onButtonCopy, whether the copy has ended and the
     * view can be unlocked.
     */
    @Override
    public void progDone(double progress, String log) {
        progIndicator.setProgress(progress);
        if(null != log) {          
            AddLog(log);
        }
        
        // Without verification the copy ends on "Write Successful"; with it, that message only
        // logs and the copy ends on one of the three verification results.
        if(false == enabledVerify){
            if("Write Successful".equals(log)){
                CopyinProgress.set(false);
            }
        }else{
            if("Verification completed successfully...".equals(log)||"Verification failed...".equals(log)||"Verification failed because the data exceeds memory size...".equals(log)){
                CopyinProgress.set(false);
            }
        }
        // A failed write or transfer ends the copy in either mode.
        if ("Write failed...".equals(log) || "Operation failed...".equals(log)) {
            CopyinProgress.set(false);
        }
    }

    /**
     * Receives progress during programming as a percentage with an action code. It logs a stage
     * message when the value drops, and on action 4 or 5 ends the programming round trip.
     */
    @Override
    public void prog_update(int action, double Progress) {
        Boolean status = false;
        currentValue = Progress;
        // Percent to fraction, e.g. 37.5 gives 0.375.
        progIndicator.setProgress(Progress / 100);
        // A drop in progress means the previous stage has finished
        if((currentValue - preValue) < 0){
            // The action passed with the dropping value selects the message: 1 for erase, 2 for
            // download, 3 for verification.
            switch (action){
                case 1: AddLog("Erase complete..");
                    break;
                case 2:
                    AddLog("Download complete. Starting verification...");
                    break;
                case 3: AddLog("Verification complete..");
                    // Only the end of verification adds the reboot message below.
                    status = true;
                    break;
                default:
                    break;
            }
        }
        // Updated on every call, so the next call compares against this one; it is never reset
        // between programming runs.
        preValue = currentValue;
        
        if(status){
            AddLog("Waiting for Device to reboot...");
        }
        if(action == 4 || action == 5){
            // The order matters: CopyinProgress going false re-enables Copy through its listener
            // before runProgDevice going false schedules the delayed click, and that click fires
            // only on an enabled button. If runProgDevice was already false, no retry is
            // scheduled.
            ProgramInProgress.setValue(false);
            CopyinProgress.set(false);
            runProgDevice.set(false);
        }
    }

    @Override
    public void iAmDone(int action, int Progress) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
    
      /**
       * Loads the bitstream path from entry j of the configuration and starts programming on its
       * own thread. It reads data/config relative to the working directory, as setMemoryParameters
       * does.
       */
      private void ProgramDevice() throws InterruptedException {
        
        // Set before anything can fail, so even an early return counts as the single programming
        // attempt.
        configcount = 1;
        String bitfileName = null;
        // Frees the XBLite connection before programming; the retried Copy reopens it.
        xbLite.XBLiteClose();
        File configFile = new File("data/config/SkollAutoConfiguration.xml");
        if(configFile.exists())
        {
            try{
                JAXBContext context = JAXBContext.newInstance(SkollconfigurationSetupModel.class);
                Unmarshaller unmarshaller = context.createUnmarshaller();
                // On a parse failure skollConfiguration keeps the model loaded earlier by
                // setMemoryParameters, if any.
                skollConfiguration = (SkollconfigurationSetupModel)unmarshaller.unmarshal(configFile);   
            } 
            catch (Exception e) {
                IFCEException.LogStackTrace(e);
            }
        }
        else{
            skollConfiguration = new SkollconfigurationSetupModel();
        }

        ObservableList<SkollConfigurationSetup> configurationSetupList = skollConfiguration.GetConfigurationSetupList();
        // Without entry j the download is abandoned and the view is unlocked.
        if (configurationSetupList.size() <= j) {
            AddLog("No Memory Demo bitstream configured...");
            CopyinProgress.set(false);
            return;
        }
        // The bitstream path comes from configuration entry j.
        bitfileName = configurationSetupList.get(j).getBitStreamAbsoluteFilePath();
        File bitFile = new File(bitfileName);

        BitStream bitStream = new BitStream(bitFile);

        SkollConfigurationSetup skollConfigSetup = new SkollConfigurationSetup(bitStream);
        try {
             // InitConfigurator and the callback both precede the thread start, so prog_update can
             // receive the first progress report.
             SkollConfigurator conf = new SkollConfigurator(deviceInfo, skollConfigSetup, true);
             conf.InitConfigurator();
             conf.setProgressCallback(this);
             Thread configThread = new Thread(conf);
             AddLog("Attempting to download Memory Demo bitstream...");
             configThread.start();
            
         } 
         catch (Exception e) {
             // If setup throws, the view is unlocked; runProgDevice stays true and configcount
             // stays 1, so a later failed ping does not try again.
             IFCEException.LogStackTrace(e);
             CopyinProgress.set(false);
        }
    }
}
