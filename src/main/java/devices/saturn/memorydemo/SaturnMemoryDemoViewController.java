/*
 * Copies a block of bytes from a chosen source (random bytes, a hex byte pattern, a file, DDR
 * SDRAM or Block RAM) to a chosen target (file, DDR SDRAM or Block RAM) on a board reached through
 * XBLite. Picking a combo item rebuilds that side's pane. Each edit parses hex input into shared
 * fields, saves them with JAXB to an XML file under the user's home, and reruns ValidateParams to
 * gate Copy. Copy pings the board, runs a SaturnDemoProgress on a new thread and locks the screen
 * through CopyinProgress until a final message arrives. After a first failed ping, ProgramDevice
 * loads a bitstream and prog_update triggers a delayed retry.
 */
package devices.saturn.memorydemo;

import bitstream.BitStream;

import com.numato.xblite.XBLite;
import com.numato.xblite.XBLiteBoardInfo;

import devices.devicedb.DeviceInfo;
import devices.saturn.configuration.SaturnConfigurationSetup;
import devices.saturn.configuration.SaturnConfigurator;
import devices.saturn.configuration.SaturnconfigurationSetupModel;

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
 * Serves as the FXML controller and as the progress callback for both the copy worker and the
 * bitstream loader. All copy settings live in fields shared by the pane builders, their listeners
 * and onButtonCopy, so a value typed on one side, above all length, is seen by the other side too.
 */
public class SaturnMemoryDemoViewController implements Initializable, SaturnDemoProgress.MemoryDemoCallBack, SaturnConfigurator.Callback {
    SaturnconfigurationSetupModel saturnConfiguration;
    SaturnConfigurationSetup saturnConfigSetup = new SaturnConfigurationSetup();
    /**
     * Holds the values last accepted from the panes. SaveInputValues writes this whole object, and
     * the combo listeners replace it with the object read back from the XML file.
     */
    SaturnMemoryDemoParameters saturnMemDemoParameter = new SaturnMemoryDemoParameters();
    /**
     * True while a copy or a bitstream load runs; its listener in initialize locks or unlocks the
     * panes, combos, buttons and global input. It is cleared by progDone on a final message, by
     * prog_update on action 4 or 5, and by ProgramDevice when there is nothing to load or the
     * configurator fails to start.
     */
    BooleanProperty CopyinProgress = new SimpleBooleanProperty(false);
    BooleanProperty CopyDisabled = new SimpleBooleanProperty(false);
    BooleanProperty ProgramInProgress = new SimpleBooleanProperty(true);
    Boolean leaveFunct = false;
    /**
     * Equals the pid value that setMemoryParameters and ProgramDevice compare against to choose
     * SaturnAutoConfiguration45.xml rather than SaturnAutoConfiguration16.xml.
     */
    private static final int LX45 = 0x1003;
    /**
     * Set to 1 when ProgramDevice starts and never reset in this class, so the bitstream is loaded
     * at most once; after that a failed ping in onButtonCopy only logs and returns.
     */
    int configcount = 0;
    /**
     * Last progress value seen by prog_update; a new value below it marks the start of a new
     * phase. It starts at 0 and is kept from one load to the next.
     */
    double preValue = 0.0;
    double currentValue = 0.0;
    /**
     * Set true by onButtonCopy after the first failed ping and false by prog_update when the load
     * reports action 4 or 5; the listener in initialize reacts to each change.
     */
    BooleanProperty runProgDevice = new SimpleBooleanProperty(false);
    private byte[] srcBuffer;
    
    // Source selector
    private static final int SRC_RANDOM = 1;
    /**
     * Codes passed to SaturnDemoProgress as the source kind. FILE, DDR and BRAM share their
     * numbers 3, 4 and 5 with the destination codes below.
     */
    private static final int SRC_PATTERN = 2;
    private static final int SRC_FILE = 3;
    private static final int SRC_DDR = 4;
    private static final int SRC_BRAM = 5;
    
    // Destination selector
    private static final int DEST_FILE = 3;
    private static final int DEST_DDR = 4;
    private static final int DEST_BRAM = 5;
    /**
     * Copied from the config entry's DDR range in setMemoryParameters; the DDR target pane warns
     * when tgtAddrDDR + length exceeds it. It stays 0 when no config entry exists, so any positive
     * end address then warns.
     */
    private long SIZE_MEGA;
    /**
     * Base addresses from the config entry. They only fill the prompt text of empty address
     * fields, so an address still has to be typed before it counts.
     */
    private long baseddrAddr;
    private long basebramAddr;
    private long ddrRange;
    /**
     * Compared with length alone, not address plus length, in the Block RAM target pane.
     */
    private long bramRange;
    private DoubleProperty Progress;
    
    /**
     * Length fields of the latest source and target panes, kept so an edit in one is copied into
     * the other. Each pane builder overwrites its own slot.
     */
    private TextField srcLengthTextField = null;
    private TextField tgtLengthTextField = null;
    private TextField txtOffset = null;
    
    private JAXBContext context1;
    private FileOutputStream fileOutputStream = null;
    /**
     * Latched from the Verify box at each Copy; progDone uses it to choose which log line ends the
     * copy.
     */
    private boolean enabledVerify = true;
    private boolean enableCopy = false;
    /**
     * Results of the last ValidateParams run for each side; Copy is enabled only when both are
     * true.
     */
    private boolean srcenableCopy = false;
    private boolean tgtenableCopy = false;
    
    private DeviceInfo deviceInfo;
    private XBLiteBoardInfo boardInfo;
    private XBLite xbLite;
    
    private Path Path;
    /**
     * Byte count shared by every source and target kind. Typing a length on either side changes
     * what the other side shows and validates.
     */
    private long length;
    /**
     * -1 marks an address not entered; emptying an address field, or a combo change with no saved
     * XML, puts it back to -1.
     */
    private long srcAddrDDR;
    private long srcAddrBRAM;
    private long tgtAddrDDR;
    private long tgtAddrBRAM;
    /**
     * Offset into the source file, typed in hex; it is passed to SaturnDemoProgress in the three
     * file-source cases.
     */
    private long srcFileOffset;
    private String dataPattern;
    private String srcFileName;
    private String tgtFileName;
    private long fileLength;
    /**
     * Verify state kept as the text "true" or "false" so it can be saved in the XML. Each new
     * Verify box reads it back with Boolean.valueOf, and null selects the box.
     */
    private String checkVerify;
    private String[] byteValues;
    /**
     * Whole content of the source file, read when the file pane is built or a file is chosen.
     */
    private byte[] fileBuffer;
    /**
     * Parsed pattern bytes, one per comma-separated hex item.
     */
    private byte[] bytesPattern;
    private byte[] randomBuffer;
    /**
     * Index of the config entry used by setMemoryParameters and ProgramDevice; this class never
     * changes it from 0.
     */
    int j = 0;
    int pid;
    /**
     * Shares its name with the SaturnConfigurationSetup type. In expressions such as
     * SaturnConfigurationSetup.exists() Java resolves the name to this File field, while in type
     * positions such as new SaturnConfigurationSetup(bitStream) it still names the class.
     */
    File SaturnConfigurationSetup;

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
    
    SaturnDemoProgress saturndemoProgress = new SaturnDemoProgress(progIndicator);

    /**
     * Starts one copy. The Verify flag is latched first, then the link is opened and pinged, and
     * only after a good ping is the screen locked. Each of the fifteen branches below matches one
     * source and target text pair, builds the source bytes and starts a SaturnDemoProgress on a
     * new thread with this as callback. The method then returns to the FX thread at once, and the
     * end of the copy arrives later through progDone.
     */
    @FXML
    void onButtonCopy(ActionEvent event) throws IOException, InterruptedException {
        progIndicator.setProgress(0);
        if (!chkBoxVerify.isSelected()){
            enabledVerify = false;
        } else {
            enabledVerify = true;
        }
        // XBLiteOpen is called on every press, including the retry fired after a bitstream load.
        xbLite.XBLiteOpen();
        AddLog("Connecting to device...");
        if (!xbLite.Ping()) {
            AddLog("Connection failed...");
            // Once ProgramDevice has run, a later failure ends here with the screen left as it is,
            // so this controller never loads the bitstream twice.
            if (configcount == 1) {
                return;
            }
            // The screen is locked before runProgDevice flips, because ProgramDevice runs straight
            // from that property's listener and its failure paths clear CopyinProgress again.
            CopyinProgress.set(true);
            runProgDevice.set(true);
            return;
        }
        CopyinProgress.set(true);

        // * ***ONE CASE : IF SOURCE IS RANDOM DATA AND TARGET IS FILE**** *//
        if ("Random Data".equals(comboSrc.getSelectionModel().getSelectedItem()) && "File".equals(comboTgt.getSelectionModel().getSelectedItem())) {
            // Random cases draw length fresh bytes on each press; the (int) cast means length must
            // fit in an int, e.g. 0x800 gives a 2048-byte buffer. The buffer is filled on the FX
            // thread before the worker starts.
            randomBuffer = new byte[(int) length];
            new Random().nextBytes(randomBuffer);
            // checkVerify is refreshed from the box in every branch; only the boolean argument
            // reaches the worker, while the string seeds the next Verify box built.
            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }

            // Argument order in every branch: link, source address, target address, byte count,
            // source bytes, source code, target code, verify, source file, target file, file
            // offset. Slots a case does not use get 0 or null, so here both addresses are 0 and
            // only tgtFile is set.
            SaturnDemoProgress demoProgress = new SaturnDemoProgress(xbLite, 0, 0, length, randomBuffer, SRC_RANDOM, DEST_FILE, chkBoxVerify.isSelected(), null, tgtFile, 0 );
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
        } 
        // * ***SECOND CASE : IF SOURCE IS RANDOM DATA AND TARGET IS DDR RAM**** *//
        else if ("Random Data".equals(comboSrc.getSelectionModel().getSelectedItem()) && "DDR SDRAM".equals(comboTgt.getSelectionModel().getSelectedItem())) {
            randomBuffer = new byte[(int) length];
            new Random().nextBytes(randomBuffer);
            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }

            // Only the target DDR address matters for a random source; the source address slot
            // stays 0.
            SaturnDemoProgress demoProgress = new SaturnDemoProgress(xbLite, 0, tgtAddrDDR, length, randomBuffer, SRC_RANDOM, DEST_DDR, chkBoxVerify.isSelected(), null, null, 0 );
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
        }
        // * ***THIRD CASE : IF SOURCE IS RANDOM DATA AND TARGET IS BLOCK RAM**** *//
                else if ("Random Data".equals(comboSrc.getSelectionModel().getSelectedItem()) && "Block RAM".equals(comboTgt.getSelectionModel().getSelectedItem())) {
            randomBuffer = new byte[(int) length];
            new Random().nextBytes(randomBuffer);
            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }

            SaturnDemoProgress demoProgress = new SaturnDemoProgress(xbLite, 0, tgtAddrBRAM, length, randomBuffer, SRC_RANDOM, DEST_BRAM, chkBoxVerify.isSelected(), null, null, 0 );
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
        }
        // * ***FOURTH CASE : IF SOURCE IS DDR AND TARGET IS FILE**** *//
                else if ("DDR SDRAM".equals(comboSrc.getSelectionModel().getSelectedItem()) && "File".equals(comboTgt.getSelectionModel().getSelectedItem())) {
            // No board read happens in this case: a zero-filled buffer of length bytes goes to the
            // worker together with srcAddrDDR and SRC_DDR.
            byte[] sourceData = new byte[(int) length]; // fill read data

            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }

            SaturnDemoProgress demoProgress = new SaturnDemoProgress(xbLite, srcAddrDDR, 0, length, sourceData, SRC_DDR, DEST_FILE, chkBoxVerify.isSelected(), null, tgtFile, 0 );
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
        }
        // * ***FIFTH CASE : IF SOURCE IS DDR AND TARGET IS DDR**** *//
                else if ("DDR SDRAM".equals(comboSrc.getSelectionModel().getSelectedItem()) && "DDR SDRAM".equals(comboTgt.getSelectionModel().getSelectedItem())) {
            // This read runs on the FX thread before the worker starts, and it must return before
            // the screen can respond again.
            byte[] readDDR = xbLite.Read((int) srcAddrDDR, (int) length); // read back defined data range	
            byte[] sourceData = new byte[(int) length];
            // The read is adopted only if it differs from an all-zero array of the same size; an
            // all-zero read leaves a fresh zero buffer with the same content. A read of another
            // length, or null, also fails the comparison and is passed on as returned.
            if (!Arrays.equals(readDDR, new byte[(int) length])) { // verify if content from DDR is all 0's
                sourceData = readDDR; // fill read data	
            }
            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
            
            SaturnDemoProgress demoProgress = new SaturnDemoProgress(xbLite, srcAddrDDR, tgtAddrDDR, length, sourceData, SRC_DDR, DEST_DDR, chkBoxVerify.isSelected(), null, null, 0 );
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
        }
        // * ***SIXTH CASE : IF SOURCE IS DDR AND TARGET IS BLOCK RAM**** *//
                else if ("DDR SDRAM".equals(comboSrc.getSelectionModel().getSelectedItem()) && "Block RAM".equals(comboTgt.getSelectionModel().getSelectedItem())) {
            // Same read-and-compare as the DDR-to-DDR case, with tgtAddrBRAM as the destination.
            byte[] readDDR = xbLite.Read((int) srcAddrDDR, (int) length); // read back defined data range	
            byte[] sourceData = new byte[(int) length];
            if (!Arrays.equals(readDDR, new byte[(int) length])) { // verify if content from DDR is all 0's
                sourceData = readDDR; // fill read data	
            }

            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }

            SaturnDemoProgress demoProgress = new SaturnDemoProgress(xbLite, srcAddrDDR, tgtAddrBRAM, length, sourceData, SRC_DDR, DEST_BRAM, chkBoxVerify.isSelected(), null, null, 0 );
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
        }
        // * ***SEVENTH CASE : IF SOURCE IS BRAM  AND TARGET IS FILE**** *//
                else if ("Block RAM".equals(comboSrc.getSelectionModel().getSelectedItem()) && "File".equals(comboTgt.getSelectionModel().getSelectedItem())) {
            // Unlike the DDR-to-file case, the Block RAM source is read here first, so the worker
            // gets the block's content.
            byte[] readBRAM = xbLite.Read((int) srcAddrBRAM, (int) length); // read back defined data range	
            byte[] sourceData = new byte[(int) length];
            if (!Arrays.equals(readBRAM, new byte[(int) length])) { // verify if content from BRAM is all 0's
                sourceData = readBRAM; // fill read data	
            }
            
            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
            
            SaturnDemoProgress demoProgress = new SaturnDemoProgress(xbLite, srcAddrBRAM, 0, length, sourceData, SRC_BRAM, DEST_FILE, chkBoxVerify.isSelected(), null, tgtFile, 0 );
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
        }
        // * ***EIGHTH CASE : IF SOURCE IS BRAM  AND TARGET IS DDR**** *//
                else if ("Block RAM".equals(comboSrc.getSelectionModel().getSelectedItem()) && "DDR SDRAM".equals(comboTgt.getSelectionModel().getSelectedItem())) {
            byte[] readBRAM = xbLite.Read((int) srcAddrBRAM, (int) length); // read back defined data range	
            byte[] sourceData = new byte[(int) length];
            if (!Arrays.equals(readBRAM, new byte[(int) length])) { // verify if content from BRAM is all 0's
                sourceData = readBRAM; // fill read data	
            }

            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }

            SaturnDemoProgress demoProgress = new SaturnDemoProgress(xbLite, srcAddrBRAM, tgtAddrDDR, length, sourceData, SRC_BRAM, DEST_DDR, chkBoxVerify.isSelected(), null, null, 0 );
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
        }
        // * ***NINTH CASE : IF SOURCE IS BRAM  AND TARGET IS BRAM**** *//
                else if ("Block RAM".equals(comboSrc.getSelectionModel().getSelectedItem()) && "Block RAM".equals(comboTgt.getSelectionModel().getSelectedItem())) {
            byte[] readBRAM = xbLite.Read((int) srcAddrBRAM, (int) length); // read back defined data range	
            byte[] sourceData = new byte[(int) length];
            if (!Arrays.equals(readBRAM, new byte[(int) length])) { // verify if content from BRAM is all 0's
                sourceData = readBRAM; // fill read data	
            }

            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }

            SaturnDemoProgress demoProgress = new SaturnDemoProgress(xbLite, srcAddrBRAM, tgtAddrBRAM, length, sourceData, SRC_BRAM, DEST_BRAM, chkBoxVerify.isSelected(), null, null, 0 );
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
        }
       // * ***TENTH CASE : IF SOURCE IS DATA PATTERN AND TARGET IS FILE**** *//
               else if ("Data Pattern".equals(comboSrc.getSelectionModel().getSelectedItem()) && "File".equals(comboTgt.getSelectionModel().getSelectedItem())) {
           
            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }

            // For pattern to file the count is the pattern's own size, e.g. "00,55,AA,FF" gives 4
            // bytes; the DDR and Block RAM pattern cases below pass length instead, with the same
            // short pattern buffer.
            SaturnDemoProgress demoProgress = new SaturnDemoProgress(xbLite, 0, 0, bytesPattern.length, bytesPattern, SRC_PATTERN, DEST_FILE, chkBoxVerify.isSelected(), null, tgtFile, 0 );
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
        }
       // * ***ELEVEN CASE : IF SOURCE IS DATA PATTERN AND TARGET IS DDR**** *//
                else if("Data Pattern".equals(comboSrc.getSelectionModel().getSelectedItem()) && "DDR SDRAM".equals(comboTgt.getSelectionModel().getSelectedItem())) {
           
            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }

            SaturnDemoProgress demoProgress = new SaturnDemoProgress(xbLite, 0, tgtAddrDDR, length, bytesPattern, SRC_PATTERN, DEST_DDR, chkBoxVerify.isSelected(), null, null, 0 );
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
        }
       // * ***TWELVETH CASE : IF SOURCE IS DATA PATTERN AND TARGET IS BRAM**** *//
                else if ("Data Pattern".equals(comboSrc.getSelectionModel().getSelectedItem()) && "Block RAM".equals(comboTgt.getSelectionModel().getSelectedItem())) {
           
            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }

            SaturnDemoProgress demoProgress = new SaturnDemoProgress(xbLite, 0, tgtAddrBRAM, length, bytesPattern, SRC_PATTERN, DEST_BRAM, chkBoxVerify.isSelected(), null, null, 0 );
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
        }
        // * ***THIRTEENTH CASE : IF SOURCE IS FILE AND TARGET IS FILE**** *//
                else if("File".equals(comboSrc.getSelectionModel().getSelectedItem()) && "File".equals(comboTgt.getSelectionModel().getSelectedItem())) {
            
             if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }

            // File to file passes the whole source file size rather than length, with
            // srcFileOffset alongside.
            SaturnDemoProgress demoProgress = new SaturnDemoProgress(xbLite, 0, 0, srcFile.length(), fileBuffer, SRC_FILE, DEST_FILE,  chkBoxVerify.isSelected(), srcFile, tgtFile, srcFileOffset );
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
        }
        // * ***FOURTEENTH CASE : IF SOURCE IS FILE AND TARGET IS DDR**** *//
                else if ("File".equals(comboSrc.getSelectionModel().getSelectedItem()) && "DDR SDRAM".equals(comboTgt.getSelectionModel().getSelectedItem())) {
           
            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
            // File to memory passes the shared length, so the count comes from the length typed on
            // the target side, not from the file size.
            SaturnDemoProgress demoProgress = new SaturnDemoProgress(xbLite, 0, tgtAddrDDR, length, fileBuffer, SRC_FILE, DEST_DDR, chkBoxVerify.isSelected(), srcFile, null, srcFileOffset );
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
        }
       // * ***FIFTEENTH CASE : IF SOURCE IS FILE AND TARGET IS BRAM**** *//
                else if ("File".equals(comboSrc.getSelectionModel().getSelectedItem()) && "Block RAM".equals(comboTgt.getSelectionModel().getSelectedItem())) {
           
            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
            SaturnDemoProgress demoProgress = new SaturnDemoProgress(xbLite, 0, tgtAddrBRAM, length, fileBuffer, SRC_FILE, DEST_BRAM, chkBoxVerify.isSelected(), srcFile, null, srcFileOffset );
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
        }  
    }

    @FXML
    void onButtonClrLog(ActionEvent event) {
        txtLog.clear();
    }
    
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        btnCopy.setDisable(true);
        txtLog.textProperty().addListener(new ChangeListener<Object>() {         // Scroll the Log Text area by default
            @Override
            public void changed(ObservableValue<?> ob, Object oldVal, Object newVal) {
                txtLog.setScrollTop(Double.MAX_VALUE);
            }
        });

        // These item texts are matched literally in onButtonCopy, ValidateParams and the switches
        // below, so renaming one means changing every matching string.
        comboSrc.getItems().addAll("Random Data", "Data Pattern", "File", "DDR SDRAM", "Block RAM");
        comboSrc.valueProperty().addListener(new ChangeListener<String>() {         // Change the Source Panel depending on the item selected by user
            @Override
            public void changed(ObservableValue ob, String oldVal, String newVal) {
                // SaveInputValues writes this same file, so each source switch reloads the values
                // last accepted for every source kind and the new pane shows them. Only source
                // fields are copied out here.
                File paramsFile = new File(System.getProperty("user.home") + "/.vendorapp/ifce/SaturnMemDemoParameters.xml");
                if (paramsFile.exists()) {
                    try {
                        context1 = JAXBContext.newInstance(SaturnMemoryDemoParameters.class);
                        Unmarshaller unmarshaller = context1.createUnmarshaller();
                        saturnMemDemoParameter = (SaturnMemoryDemoParameters) unmarshaller.unmarshal(paramsFile);
                        
                        srcAddrDDR = saturnMemDemoParameter.getSrcAddrDDR();
                        length = saturnMemDemoParameter.getLength();
                        srcAddrBRAM = saturnMemDemoParameter.getSrcAddrBRAM();
                        srcFileOffset = saturnMemDemoParameter.getSrcFileOffset();
                        srcFileName = saturnMemDemoParameter.getSrcFileName();
                        dataPattern = saturnMemDemoParameter.getdataPattern();
                    } catch (Exception e) {
                        // A read error is only logged; the fields keep whatever they held.
                        IFCEException.LogStackTrace(e);
                    }
                } else if (newVal != oldVal) {
                    dataPattern = null;
                    srcAddrDDR = -1;
                    srcAddrBRAM = -1;
                    length = 0;
                }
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
                // Validation runs after the pane is built, since building may read a file or parse
                // a pattern that decides the result.
                ValidateParams();
                progIndicator.setProgress(0);
            }
        });

        comboTgt.getItems().addAll("File", "DDR SDRAM", "Block RAM");
        comboTgt.valueProperty().addListener(new ChangeListener<String>() {         // Change the Target Panel depending on the item selected by user
            @Override
            public void changed(ObservableValue ob, String oldVal, String newVal) {
                File paramsFile = new File(System.getProperty("user.home") + "/.vendorapp/ifce/SaturnMemDemoParameters.xml");
                // Loads only target fields; checkVerify comes from here too, so the new Verify box
                // starts in its saved state.
                if (paramsFile.exists()) {
                    try {
                        context1 = JAXBContext.newInstance(SaturnMemoryDemoParameters.class);
                        Unmarshaller unmarshaller = context1.createUnmarshaller();
                        saturnMemDemoParameter = (SaturnMemoryDemoParameters) unmarshaller.unmarshal(paramsFile);
                        tgtAddrDDR = saturnMemDemoParameter.getTgtAddrDDR();
                        tgtAddrBRAM = saturnMemDemoParameter.getTgtAddrBRAM();
                        checkVerify = saturnMemDemoParameter.getCheckVerify();
                        tgtFileName = saturnMemDemoParameter.getTgtFileName();
                    } catch (Exception e) {
                        IFCEException.LogStackTrace(e);
                    }
                } else if (newVal != oldVal) {
                    // length is not reset on a target change, since it is shared with the source
                    // side.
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
                }
                ValidateParams();
                progIndicator.setProgress(0);
            }
        });
        
        // Fires only when the value actually changes. True runs ProgramDevice; false waits 12000
        // ms on a thread of its own, then fires btnCopy to retry the copy. Button.fire does
        // nothing on a disabled button, so this works only because prog_update clears
        // CopyinProgress, which re-enables btnCopy, before it clears runProgDevice.
        runProgDevice.addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (newValue) {
                    try {
                        ProgramDevice();
                    } catch (InterruptedException ex) {
                        Logger.getLogger(SaturnMemoryDemoViewController.class.getName()).log(Level.SEVERE, null, ex);
                    }
                } else {
                    new Thread(() -> {
                        try {
                            Thread.sleep(12000);
                        } catch (InterruptedException ex) {
                            Logger.getLogger(SaturnMemoryDemoViewController.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        Platform.runLater(() -> btnCopy.fire());
                    }).start();
                }
            }
        });
        
        // Locks and unlocks the same controls in both branches. The panes are bound to
        // CopyinProgress rather than set, so they follow it from the first change on. On unlock
        // Copy is enabled directly, without ValidateParams, which the delayed retry in the
        // runProgDevice listener depends on.
        CopyinProgress.addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                
                if (newValue) {
                    btnCopy.setDisable(newValue);
                    btnClrLog.setDisable(newValue);
                    parameterPaneSrc.disableProperty().bind(CopyinProgress);
                    parameterPaneTgt.disableProperty().bind(CopyinProgress);
                    // Combos are made mouse-transparent rather than disabled, which blocks clicks
                    // without the disabled styling.
                    comboSrc.setMouseTransparent(true);
                    comboTgt.setMouseTransparent(true); 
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
     * Enables Copy only when both combos have a value and both sides are valid. -1 marks an unset
     * address. A file source needs a chosen file and an offset of at least 0; an offset past the
     * file end is only warned about elsewhere. Random data needs length > 0; DDR and BRAM need an
     * address of at least 0 and a positive length. A pattern needs non-null text, and a file target
     * needs a chosen file.
     */
    private void ValidateParams() {
        if (comboSrc.getValue() != null && comboTgt.getValue() != null) {
            srcenableCopy = false;
            tgtenableCopy = false;
            
            if (null != comboSrc.getValue()) {      // Verify the values in source panel
                switch (comboSrc.getValue()) {      // Check for source parameters
                    case "File":
                        // Offset 0 passes even for an empty file; any other offset must be below
                        // the size. For a 16-byte file 0xF passes and 0x10 fails, though the file
                        // pane only turns the offset red from 0x11.
                        if (srcFile != null && (srcFileOffset >= 0 && (srcFileOffset == 0 || srcFileOffset < srcFile.length()))) {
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
                        // Any non-null pattern passes; the pattern listener sets dataPattern to
                        // null on a parse error or empty text, and that is what blocks Copy.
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
            }
            if (null != comboTgt.getValue()) {      // Verify the values in target panel
                switch (comboTgt.getValue()) {      // Check for target parameters
                    case "File":
                        if (tgtFile != null) {
                            tgtenableCopy = true;
                        } else {
                            tgtenableCopy = false;
                        }
                        break;
                    case "DDR SDRAM":
                        // Memory targets also need length > 0, so a file source with length 0
                        // cannot copy into memory until a length is typed on the target side.
                        if (tgtAddrDDR >= 0 && (length > 0)) {
                            tgtenableCopy = true;
                        } else {
                            tgtenableCopy = false;
                        }
                        break;
                    case "Block RAM":
                        if (tgtAddrBRAM >= 0 && (length > 0)) {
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
            if ((srcenableCopy) && (tgtenableCopy)) {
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
    
    /**
     * Writes the whole parameter object, formatted, over the XML under the user's home after
     * accepted edits, so the file keeps the last value of each field that parsed. A new
     * JAXBContext is built each time. Failures are logged and not rethrown, so editing goes on
     * without persistence.
     */
    private void SaveInputValues() {
        try {

            context1 = JAXBContext.newInstance(SaturnMemoryDemoParameters.class);
            Marshaller marshaller = context1.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            marshaller.marshal(saturnMemDemoParameter, new File(System.getProperty("user.home") + "/.vendorapp/ifce/SaturnMemDemoParameters.xml"));

        } catch (Exception e) {
            IFCEException.LogStackTrace(e);
        }
    }

    /**
     * Must run before Copy is used: it builds the XBLite link and then loads the memory map from
     * config. With a null deviceInfo both steps do nothing and xbLite stays null.
     */
    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        InitializeXBLite();
        setMemoryParameters();
    }
    
    /**
     * Chooses the config file by product id (0x1003 selects the 45 file, any other the 16 file),
     * reads it with JAXB and copies entry j's base addresses and ranges into fields. A missing or
     * unreadable file gives an empty model.
     */
    public void setMemoryParameters(){
        if (deviceInfo != null) {
            pid = deviceInfo.getPid();
            if (pid == 0x1003) {
                SaturnConfigurationSetup = new File("data/config/SaturnAutoConfiguration45.xml");
            } else {
                SaturnConfigurationSetup = new File("data/config/SaturnAutoConfiguration16.xml");
            }
            if (SaturnConfigurationSetup.exists()) {
                try {
                    JAXBContext context = JAXBContext.newInstance(SaturnconfigurationSetupModel.class);
                    Unmarshaller unmarshaller = context.createUnmarshaller();		
                    saturnConfiguration = (SaturnconfigurationSetupModel) unmarshaller.unmarshal(SaturnConfigurationSetup);
                } catch (Exception e) {
                    IFCEException.LogStackTrace(e);
                    saturnConfiguration = new SaturnconfigurationSetupModel();
                }
                
            }
            else{
                saturnConfiguration = new SaturnconfigurationSetupModel();
            }
            ObservableList<SaturnConfigurationSetup> configurationSetupList = saturnConfiguration.GetConfigurationSetupList();
            // An empty list leaves the previous values, which are 0 on the first call.
            if(configurationSetupList.size() > 0){
                baseddrAddr = configurationSetupList.get(j).getBaseddrAddr();
                basebramAddr = configurationSetupList.get(j).getBasebramAddr();
                ddrRange = configurationSetupList.get(j).getDdrRange();
                bramRange = configurationSetupList.get(j).getBramRange();
                SIZE_MEGA = ddrRange;
            }
        }
    }
    
    /**
     * The link uses the device serial with its last character replaced by "B", e.g. "XY12A"
     * becomes "XY12B". An empty serial makes substring throw StringIndexOutOfBoundsException.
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
     * Appends one line; the text listener in initialize then scrolls to it.
     */
    public void AddLog(String Text) {
        txtLog.appendText(Text + "\n");
    }

    /**
     * Rebuilds the source pane for random data with one hex length field. A positive length
     * already known is shown and pushed to the target length field; otherwise the prompt only
     * suggests 800, which does not count as a value.
     */
    void ShowSrcParamsRandomData() {
        imgSrc.setImage(new Image("devices/graphics/randomdata.png"));
        parameterPaneSrc.getChildren().clear();

        Label lblRandomLength = new Label("Length");
        Label lblPreFixHex = new Label("0X");
        lblPreFixHex.getStyleClass().add("common-label-header3-black");
        lblPreFixHex.setPadding(new Insets(5, 0, 3, 3));
        TextField txtRandomLength = new TextField();

        if (length > 0) {
            txtRandomLength.setText(String.format("%X", length));
            if (tgtLengthTextField != null){
                tgtLengthTextField.setText(String.format("%X", length));
            }
        } else {
            txtRandomLength.setPromptText("800");
        }
        
        srcLengthTextField = txtRandomLength;
        txtRandomLength.textProperty().addListener(new ChangeListener<String>() { // Real time input validation of random data length 
            @Override
            public void changed(final ObservableValue<? extends String> observable, String oldValue, String newValue) {
                // Upper-casing re-enters this listener once with the new text, e.g. typing "1a"
                // runs it for "1a" and again for "1A". Both runs parse 0x1A = 26, then save and
                // validate; there is no third run because the text no longer changes.
                txtRandomLength.setText(newValue.toUpperCase());
                try {
                    // Empty or non-hex text throws and only turns the field red, and length keeps
                    // its previous value. A leading minus parses, e.g. "-5" gives -5, which is not
                    // saved and fails validation.
                    length = Long.parseLong(txtRandomLength.getText(), 16);
                    if (length > 0){
                        saturnMemDemoParameter.setLength(length);
                    }
                    if (tgtLengthTextField != null){
                        // This writes lowercase hex into the target field, whose own listener
                        // upper-cases it and mirrors it back here with no further change.
                        tgtLengthTextField.setText(String.format("%x", length));
                    }

                    txtRandomLength.setStyle(
                                "-fx-text-inner-color: black;");
                } catch (NumberFormatException nfe) {
                    txtRandomLength.setStyle(
                                "-fx-text-inner-color: red;");
                }
                SaveInputValues();
                ValidateParams();
            }
        });

        HBox hBox = new HBox(5);
        hBox.getChildren().addAll(lblPreFixHex, txtRandomLength);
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
     * Rebuilds the source pane for a comma-separated list of hex bytes. A saved pattern is parsed
     * at once outside any try; the listener stores only patterns that parsed, so the saved text is
     * one that parses.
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
            
            // Each item is trimmed and read as hex, and the (byte) cast keeps the low 8 bits, e.g.
            // "0A, 1FF" gives 0x0A and 0xFF. split drops trailing empty items, so "00,55," gives 2
            // bytes, while an empty middle item as in "00,,55" throws NumberFormatException.
            byteValues = dataPattern.substring(0, dataPattern.length()).split(",");
            bytesPattern = new byte[byteValues.length];
            for (int i = 0; i < bytesPattern.length; i++) {
                bytesPattern[i] = (byte) Integer.parseInt(byteValues[i].trim(), 16);
            }
            if (tgtLengthTextField != null){
                // The target length shows the pattern's byte count, e.g. 4 for "00,55,AA,FF";
                // length itself is not changed.
                tgtLengthTextField.setText(String.format("%X", bytesPattern.length));
            }
        } else {
            txtDataPattern.setPromptText("00,55,AA,FF");
        }
        
        HBox hBox = new HBox(5);
        hBox.getChildren().addAll(lblPreFixHex, txtDataPattern);
        VBox vBox = new VBox();
        vBox.getChildren().addAll(lblAddress, hBox);
        
        txtDataPattern.textProperty().addListener(new ChangeListener<String>() { // Real time input validation of data pattern	
            @Override
            public void changed(final ObservableValue<? extends String> observable, String oldValue, String newValue) {
                txtDataPattern.setText(newValue.toUpperCase());
                if (!newValue.isEmpty()) {
                    try {
                        // Verify data pattern
                        dataPattern = txtDataPattern.getText();
                        byteValues = dataPattern.substring(0, dataPattern.length()).split(",");
                        // bytesPattern is replaced before the loop, so after a parse error it
                        // holds a partly filled array; dataPattern then becomes null, which keeps
                        // Copy disabled until the text parses.
                        bytesPattern = new byte[byteValues.length];
                        for (int i = 0; i < bytesPattern.length; i++) {
                            bytesPattern[i] = (byte) Integer.parseInt(byteValues[i].trim(), 16);
                        }
                        if (dataPattern != null){
                            saturnMemDemoParameter.setdataPattern(dataPattern);
                        }
                        if (tgtLengthTextField != null){
                            tgtLengthTextField.setText(String.format("%X", bytesPattern.length));
                        }
                        txtDataPattern.setStyle(
                                    "-fx-text-inner-color: black;");
                    } catch (NumberFormatException nfe) {
                        dataPattern = null;
                        txtDataPattern.setStyle(
                                    "-fx-text-inner-color: red;");
                    }
                    
                    SaveInputValues();
                    ValidateParams();
                } else {
                    // Emptying the field clears dataPattern without saving, so the XML keeps the
                    // last good pattern, and the next source change reloads it.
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
     * Rebuilds the source pane for a file with an open button and a hex offset. A saved file name
     * is reopened and read in full at once, so the file is read again on each switch to this
     * source.
     */
    void ShowSrcParamsFile() {
        imgSrc.setImage(new Image("devices/graphics/file.png"));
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

        // Reads the whole file into memory. On IOException the error is logged and srcFile is
        // cleared.
        if (srcFileName != null) {
            srcFile = new File(srcFileName);
            if (srcFile != null && srcFile.getName() != null) {
                lblFileName.setText(srcFile.getName());
                try {
                    fileBuffer = Files.readAllBytes(Paths.get("", srcFile.getAbsolutePath()));
                    fileLength = srcFile.length();
                } catch (IOException ex) {
                    Logger.getLogger(SaturnMemoryDemoViewController.class.getName()).log(Level.SEVERE, null, ex);
                    srcFile = null;
                }
                ValidateParams();
            }
        } else {
            srcFile = null;
        }

        // srcFileOffset starts at 0 and reaches -1 only from a typed negative, so the field
        // usually shows a value rather than the prompt.
        if (srcFileOffset > -1) { // Check if any offset is entered or not	
            txtOffset.setText(String.format("%X", srcFileOffset));
        } else {
            txtOffset.setPromptText("0");
        }
        // Red here means an offset above the size; an offset equal to the size stays black but
        // still fails ValidateParams. With no file read yet fileLength is 0, so any positive
        // offset logs the warning.
        if (srcFileOffset > fileLength) { // Check if offset exceeds the file length
            txtOffset.setStyle(
                    "-fx-text-inner-color: red;");
            AddLog("Offset exceeds the file size...");
        } else {
            txtOffset.setStyle(
                                "-fx-text-inner-color: black;");
        }
        openFilButton.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(final ActionEvent event) {
                final FileChooser fileChooser = new FileChooser();
                fileChooser.setInitialFileName("data.bin");
                // The dialog has no owner window; cancel returns null and leaves the previous file
                // in place.
                File chosenFile = fileChooser.showOpenDialog(null);
                if (chosenFile != null && chosenFile.getName() != null) {
                    srcFile = chosenFile;
                    lblFileName.setText(srcFile.getName());
                    // The name is stored before the read, so it is kept and saved even if reading
                    // fails.
                    srcFileName = srcFile.getAbsolutePath();
                    saturnMemDemoParameter.setSrcFileName(srcFileName);
                    try {
                        fileBuffer = Files.readAllBytes(Paths.get("", srcFile.getAbsolutePath()));
                        fileLength = srcFile.length();
                    } catch (IOException ex) {
                        Logger.getLogger(SaturnMemoryDemoViewController.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    SaveInputValues();
                    ValidateParams();
                }
            }
        });

        txtOffset.textProperty().addListener(new ChangeListener<String>() { // Real time input validation of source file offset
            @Override
            public void changed(final ObservableValue<? extends String> observable, String oldValue, String newValue) {
                // Any lowercase letter marks the text dirty; setting the upper-cased text
                // re-enters this listener with clean text, and that inner run does the parsing.
                // The outer run then skips parsing but still saves and validates. E.g. "ff" is
                // parsed as 255 in the inner run, while "g" becomes "G" and fails to parse.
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
                        txtOffset.setStyle(
                                "-fx-text-inner-color: black;");
                        // Empty or non-hex text turns red and keeps the previous offset; "-1"
                        // parses to -1, which is not saved and blocks Copy.
                        srcFileOffset = Long.parseLong(txtOffset.getText(), 16);
                        if (srcFileOffset > -1) {
                            saturnMemDemoParameter.setSrcFileOffset(srcFileOffset);
                            if (srcFileOffset > fileLength) 
                            {
                                txtOffset.setStyle(
                                    "-fx-text-inner-color: red;");
                                AddLog("Offset exceeds the file size...");
                            } else {
                                txtOffset.setStyle(
                                "-fx-text-inner-color: black;");
                            } 
                        }
                    } catch (NumberFormatException nfe) {
                        txtOffset.setStyle(
                                "-fx-text-inner-color: red;");
                    }
                            
                }
                SaveInputValues();
                ValidateParams();
            }
        });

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
        parameterPaneSrc.getChildren().add(vBox);
        AnchorPane.setTopAnchor(vBox, 10.0);
        AnchorPane.setBottomAnchor(vBox, 10.0);
        AnchorPane.setLeftAnchor(vBox, 0.0);
        AnchorPane.setRightAnchor(vBox, 0.0);
    }

    /**
     * Rebuilds the source pane for DDR with a hex address and length. An unset address shows the
     * config base address only as a prompt; length is the shared field, so a value typed on the
     * target side appears here too.
     */
    void ShowSrcParamsDDR() {
        imgSrc.setImage(new Image("devices/graphics/ddrram.png"));
        parameterPaneSrc.getChildren().clear();
        
        // Address, length	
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
        txtAddress.textProperty().addListener(new ChangeListener<String>() { // Real time input validation of DDR address	
            @Override
            public void changed(final ObservableValue<? extends String> observable, String oldValue, String newValue) {
                txtAddress.setText(newValue.toUpperCase());
                if (!newValue.isEmpty()) {
                    try {

                        // On a parse failure srcAddrDDR keeps its last parsed value while the
                        // field shows red.
                        srcAddrDDR = Long.parseLong(txtAddress.getText(), 16);
                        if (srcAddrDDR > -1){
                            saturnMemDemoParameter.setSrcAddrDDR(srcAddrDDR);
                        }
                        txtAddress.setStyle(
                                "-fx-text-inner-color: black;");
                    } catch (NumberFormatException nfe) {
                        txtAddress.setStyle(
                                "-fx-text-inner-color: red;");
                    }
                    ValidateParams();
                    SaveInputValues();
                } else {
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
        if (length > 0) { 
            txtLength.setText(String.format("%X", length));
        } else {
            txtLength.setPromptText("0");
        }
        srcLengthTextField = txtLength;
        lblHexPrefix2.setPadding(new Insets(5, 0, 3, 3));
        HBox hbox2 = new HBox(5);
        hbox2.getChildren().addAll(lblHexPrefix2, txtLength);
        txtLength.textProperty().addListener(new ChangeListener<String>() { // Real time input validation of source data length	
            @Override
            public void changed(final ObservableValue<? extends String> observable, String oldValue, String newValue) {
                // The raw text is mirrored to the target length field before it is parsed, so both
                // fields show the same text even when it is not valid hex; the target listener
                // writes the same text back, which fires nothing new.
                txtLength.setText(newValue.toUpperCase());
                if (tgtLengthTextField != null){
                    tgtLengthTextField.setText(txtLength.getText());
                    ValidateParams();
                }
                if (!newValue.isEmpty()) {
                    try {

                        length = Long.parseLong(txtLength.getText(), 16);
                        if (length > 0){
                            // The int cast keeps the low 32 bits of the saved value, e.g.
                            // 0x100000000 is saved as 0 while length keeps the full value.
                            saturnMemDemoParameter.setLength((int) length);
                        }

                        txtLength.setStyle(
                                "-fx-text-inner-color: black;");

                    } catch (NumberFormatException nfe) {
                        txtLength.setStyle(
                                "-fx-text-inner-color: red;");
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
     * Same layout and rules as the DDR source pane, with the Block RAM fields and the Block RAM
     * base address as prompt.
     */
    void ShowSrcParamsBRAM() {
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
            txtAddress.setPromptText(String.format("%X", basebramAddr));
        }

        lblHexPrefix.setPadding(new Insets(5, 0, 3, 3));
        HBox hbox = new HBox(5);
        hbox.getChildren().addAll(lblHexPrefix, txtAddress);
        txtAddress.textProperty().addListener(new ChangeListener<String>() { // Real time input validation of BRAM address	
            @Override
            public void changed(final ObservableValue<? extends String> observable, String oldValue, String newValue) {
                txtAddress.setText(newValue.toUpperCase());
                if (!newValue.isEmpty()) {
                    try {

                        srcAddrBRAM = Long.parseLong(txtAddress.getText(), 16);
                        if (srcAddrBRAM > -1){
                            saturnMemDemoParameter.setSrcAddrBRAM(srcAddrBRAM);
                        }
                        txtAddress.setStyle(
                                "-fx-text-inner-color: black;");

                    } catch (NumberFormatException nfe) {
                        txtAddress.setStyle(
                                "-fx-text-inner-color: red;");
                    }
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
        if (length > 0) { 
            txtLength.setText(String.format("%X", length));
        } else {
            txtLength.setPromptText("0");
        }
        srcLengthTextField = txtLength;
        lblHexPrefix2.setPadding(new Insets(5, 0, 3, 3));
        HBox hbox2 = new HBox(5);
        hbox2.getChildren().addAll(lblHexPrefix2, txtLength);
        txtLength.textProperty().addListener(new ChangeListener<String>() { // Real time input validation of BRAM data length	
            @Override
            public void changed(final ObservableValue<? extends String> observable, String oldValue, String newValue) {
                txtLength.setText(newValue.toUpperCase());
                if (tgtLengthTextField != null){
                    tgtLengthTextField.setText(txtLength.getText());
                    ValidateParams();
                }
                if (!newValue.isEmpty()) {
                    try {

                        length = Long.parseLong(txtLength.getText(), 16);
                        if (length > 0){
                            saturnMemDemoParameter.setLength((int) length);
                        }
                        txtLength.setStyle(
                                "-fx-text-inner-color: black;");


                    } catch (NumberFormatException nfe) {
                        txtLength.setStyle(
                                "-fx-text-inner-color: red;");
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
     * Rebuilds the target pane for a file with a save dialog and a Verify box. The box is a new
     * CheckBox assigned to chkBoxVerify in place of the injected one, so onButtonCopy reads the
     * box now shown; each target pane does the same.
     */
    void ShowTgtParamsFile() {
        imgTgt.setImage(new Image("devices/graphics/file.png"));
        parameterPaneTgt.getChildren().clear();

        Label lblFileName = new Label("No file selected");
        Label lblSpace = new Label("");
        chkBoxVerify = new CheckBox("Verify");

        if (checkVerify != null) {
            // Boolean.valueOf is true only for "true" in any letter case, so any other saved text
            // clears the box.
            chkBoxVerify.setSelected(Boolean.valueOf(checkVerify));
        } else {
            chkBoxVerify.setSelected(true);
        }
        chkBoxVerify.getStyleClass().add("common-label-header3-black");
        chkBoxVerify.selectedProperty().addListener(new ChangeListener<Boolean>() { // Real time Validation of Verify check box	
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                    checkVerify = "false";
                    saturnMemDemoParameter.setCheckVerify(checkVerify);

                } else {
                    checkVerify = "true";
                    saturnMemDemoParameter.setCheckVerify(checkVerify);
                }
                // Save Parameters for Src-Tgt File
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
            public void handle(final ActionEvent event) {
                final FileChooser fileChooser = new FileChooser();
                fileChooser.setInitialFileName("data.bin");
                // The dialog's result goes straight into tgtFile, so cancelling leaves tgtFile
                // null.
                tgtFile = fileChooser.showSaveDialog(null);
                if (tgtFile != null && tgtFile.getName() != null) {
                    lblFileName.setText(tgtFile.getName());
                    saturnMemDemoParameter.setTgtFileName(tgtFile.getAbsolutePath());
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
     * Rebuilds the target pane for DDR with a Verify box, a hex address and the shared length,
     * which is mirrored with the source pane; a warning is logged when the copy would run past the
     * mapped region.
     */
    void ShowTgtParamsDDR() {
        imgTgt.setImage(new Image("devices/graphics/ddrram.png"));
        parameterPaneTgt.getChildren().clear();
        
        chkBoxVerify = new CheckBox("Verify");
        if (checkVerify != null) {
            chkBoxVerify.setSelected(Boolean.valueOf(checkVerify));
        } else {
            chkBoxVerify.setSelected(true);
        }
        chkBoxVerify.getStyleClass().add("common-label-header3-black");
        chkBoxVerify.selectedProperty().addListener(new ChangeListener<Boolean>() { // Real time Validation of Verify check box	
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                    checkVerify = "false";
                    saturnMemDemoParameter.setCheckVerify(checkVerify);
                } else {
                    checkVerify = "true";
                    saturnMemDemoParameter.setCheckVerify(checkVerify);
                }
                
                // Save Parameters for Source-Target DDR
                SaveInputValues();
            }
        });
        
        Label lblAddress = new Label("Address");
        lblAddress.getStyleClass().add("common-label-header3-black");
        Label lblHexPrefix = new Label("0X");
        lblHexPrefix.getStyleClass().add("common-label-header3-black");
        TextField txtAddress = new TextField();
        if (tgtAddrDDR > -1) {
            txtAddress.setText(String.format("%X", tgtAddrDDR));
        } else {
            txtAddress.setPromptText(String.format("%X", baseddrAddr));
        }
        
        HBox hbox = new HBox(5);
        lblHexPrefix.setPadding(new Insets(5, 0, 3, 3));
        hbox.getChildren().addAll(lblHexPrefix, txtAddress);
        txtAddress.textProperty().addListener(new ChangeListener<String>() { // Real time input validation of DDR address	
            @Override
            public void changed(final ObservableValue<? extends String> observable, String oldValue, String newValue) {
                txtAddress.setText(newValue.toUpperCase());
                if (!newValue.isEmpty()) {
                    try {

                        tgtAddrDDR = Long.parseLong(txtAddress.getText(), 16);
                        
                        if (tgtAddrDDR > -1){
                            saturnMemDemoParameter.setTgtAddrDDR(tgtAddrDDR);
                        }
                        
                        txtAddress.setStyle(
                                "-fx-text-inner-color: black;");

                    } catch (NumberFormatException nfe) { 
                        txtAddress.setStyle(
                                "-fx-text-inner-color: red;");
                    }
                    // Save Parameters for Source-Target DDR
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
        if (length > 0) {
            txtLength.setText(String.format("%X", length));
            // Warns when tgtAddrDDR + length passes SIZE_MEGA, e.g. with SIZE_MEGA 0x4000000,
            // address 0x3FFFF00 and length 0x200 the end is 0x4000100. With the address unset (-1)
            // the sum is length - 1.
            if (SIZE_MEGA < tgtAddrDDR + length) { // Display a warning if maximum size of memory mapped region is exceeded	
                AddLog("WARNING: Length exceeds size of memory mapped region!");
            }
        } else {
            txtLength.setPromptText("0");
        }
        tgtLengthTextField = txtLength;
        HBox hbox2 = new HBox(5);
        lblHexPrefix2.setPadding(new Insets(5, 0, 3, 3));
        hbox2.getChildren().addAll(lblHexPrefix2, txtLength);
        txtLength.textProperty().addListener(new ChangeListener<String>() { // Real time input validation of DDR data length	
            @Override
            public void changed(final ObservableValue<? extends String> observable, String oldValue, String newValue) {
                txtLength.setText(newValue.toUpperCase());
                // Mirroring happens before parsing, as in the source panes; the source listener
                // echoes the same text back, which fires nothing new.
                if (srcLengthTextField != null){
                    srcLengthTextField.setText(txtLength.getText());
                    ValidateParams();
                }
                if (!newValue.isEmpty()) {
                    try {
                        length = Long.parseLong(txtLength.getText(), 16);
                        if (length > 0){
                            saturnMemDemoParameter.setLength((int) length);
                        }

                        // This check runs on each accepted keystroke, so typing a long length can
                        // log the warning several times.
                        if (SIZE_MEGA < tgtAddrDDR + length) { // Display a warning if maximum size of memory mapped region is exceeded	
                            AddLog("WARNING: Length exceeds size of memory mapped region!");
                        }
                        txtLength.setStyle(
                                "-fx-text-inner-color: black;");

                    } catch (NumberFormatException nfe) {
                        txtLength.setStyle(
                                "-fx-text-inner-color: red;");
                    }
                    // Save Parameters for Source-Target DDR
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
     * Same as the DDR target pane, except that the size warning compares bramRange with length
     * alone.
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
        chkBoxVerify.selectedProperty().addListener(new ChangeListener<Boolean>() { // Real time Validation of Verify check box	
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                    checkVerify = "false";
                    saturnMemDemoParameter.setCheckVerify(checkVerify);
                } else {
                    checkVerify = "true";
                    saturnMemDemoParameter.setCheckVerify(checkVerify);
                }
                
                // Save Parameters for Source Target BRAM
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
            txtAddress.setPromptText(String.format("%X", basebramAddr));
        }
        lblHexPrefix.setPadding(new Insets(5, 0, 3, 3));
        HBox hBox = new HBox(5);
        hBox.getChildren().addAll(lblHexPrefix, txtAddress);
        txtAddress.textProperty().addListener(new ChangeListener<String>() { // Real time input validation of BRAM address		
            @Override
            public void changed(final ObservableValue<? extends String> observable, String oldValue, String newValue) {
                txtAddress.setText(newValue.toUpperCase());
                if (!newValue.isEmpty()) {
                    try {

                        tgtAddrBRAM = Long.parseLong(txtAddress.getText(), 16);
                        if (tgtAddrBRAM > -1){
                            saturnMemDemoParameter.setTgtAddrBRAM(tgtAddrBRAM);
                        }
                        txtAddress.setStyle(
                                "-fx-text-inner-color: black;");
                    } catch (NumberFormatException nfe) {
                        txtAddress.setStyle(
                                "-fx-text-inner-color: red;");
                    }
                    // Save Parameters for Src-Tgt BRAM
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
        // With >= 0 a length of 0 is shown as the text "0" rather than as a prompt, unlike the
        // other panes.
        if (length >= 0) {
            txtLength.setText(String.format("%X", length));
            // Only the length is checked: with bramRange 0x800, length 0x1000 warns, while address
            // 0x7F0 with length 0x20 does not.
            if (bramRange < length) {  
                AddLog("WARNING: Length exceeds size of memory mapped region!");	
            }
        } else {
            txtLength.setPromptText("0");
        }
        tgtLengthTextField = txtLength;
        lblHexPrefix2.setPadding(new Insets(5, 0, 3, 3));
        HBox hBox1 = new HBox(5);
        hBox1.getChildren().addAll(lblHexPrefix2, txtLength);
        txtLength.textProperty().addListener(new ChangeListener<String>() { // Real time input validation of BRAM data length	
            @Override
            public void changed(final ObservableValue<? extends String> observable, String oldValue, String newValue) {
                txtLength.setText(newValue.toUpperCase());
                if (srcLengthTextField != null){
                    srcLengthTextField.setText(txtLength.getText());
                    ValidateParams();
                }
                if (!newValue.isEmpty()) {
                    try {
                        
                        length = Long.parseLong(txtLength.getText(), 16);
                        if (length > 0){
                            saturnMemDemoParameter.setLength((int) length);
                        }

                        if (bramRange < length) {  // Display a warning if maximum size of memory mapped region is exceeded	
                            AddLog("WARNING: Length exceeds size of memory mapped region!");
                        }
                        txtLength.setStyle(
                                "-fx-text-inner-color: black;");

                    } catch (NumberFormatException nfe) {
                        txtLength.setStyle(
                                "-fx-text-inner-color: red;");
                    }
                    // SAve Parameters for Source-Target BRAM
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
        vBox.getChildren().addAll(lblAddress, hBox, lblLength, hBox1, chkBoxVerify);
        vBox.setSpacing(5);
        parameterPaneTgt.getChildren().add(vBox);
        AnchorPane.setTopAnchor(vBox, 0.0);
        AnchorPane.setBottomAnchor(vBox, 0.0);
        AnchorPane.setLeftAnchor(vBox, 0.0);
        AnchorPane.setRightAnchor(vBox, 0.0);
    }

    /**
     * Two lowercase hex digits per byte; %x prints a negative byte as its unsigned value, so
     * {0x0A, -1} gives "0aff". An empty array gives an empty string.
     */
    private static String byteArrayToHex(byte[] bytes) {
        final StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
    
    /**
     * Loads the Memory Demo bitstream after the board failed a ping. It marks the attempt in
     * configcount first, closes the XBLite link, rereads the config file and starts a
     * SaturnConfigurator on its own thread with this as callback. prog_update then reports its
     * progress and starts the retry.
     */
    private void ProgramDevice() throws InterruptedException {   
        configcount = 1;
        String bitfileName = null;
        xbLite.XBLiteClose();
        pid = deviceInfo.getPid();
        if (pid == 0x1003) {
            SaturnConfigurationSetup = new File("data/config/SaturnAutoConfiguration45.xml");
        } else {
            SaturnConfigurationSetup = new File("data/config/SaturnAutoConfiguration16.xml");
        }
        if (SaturnConfigurationSetup.exists()) {
            try {
                JAXBContext context = JAXBContext.newInstance(SaturnconfigurationSetupModel.class);
                Unmarshaller unmarshaller = context.createUnmarshaller();		
                // If this read fails, saturnConfiguration keeps the model loaded by
                // setMemoryParameters.
                saturnConfiguration = (SaturnconfigurationSetupModel) unmarshaller.unmarshal(SaturnConfigurationSetup);
            } catch (Exception e) {
                IFCEException.LogStackTrace(e);
            }
        }
        else{
            saturnConfiguration = new SaturnconfigurationSetupModel();
        }
        ObservableList<SaturnConfigurationSetup> configurationSetupList = saturnConfiguration.GetConfigurationSetupList();
        // No entry at index j means nothing to load, so the screen is unlocked here. runProgDevice
        // stays true, and configcount keeps onButtonCopy from reaching the line that sets it
        // again.
        if (configurationSetupList.size() <= j) {
            AddLog("No Memory Demo bitstream configured...");
            CopyinProgress.set(false);
            return;
        }
        bitfileName = configurationSetupList.get(j).getBitStreamAbsoluteFilePath();
    
        File bitFile = new File(bitfileName);
         
        BitStream bitStream = new BitStream(bitFile);

        SaturnConfigurationSetup saturnConfigSetup = new SaturnConfigurationSetup(bitStream);

        try {

            SaturnConfigurator conf = new SaturnConfigurator(deviceInfo, saturnConfigSetup, true);
            conf.InitConfigurator();
            conf.setProgressCallback(this);
            Thread configThread = new Thread(conf);
            AddLog("Attempting to download Memory Demo bitstream...");
            configThread.start();
        } catch (Exception e){
            IFCEException.LogStackTrace(e);
            CopyinProgress.set(false);
        }
    }
    
    @Override
    public void progDone(double progress, String log) {
        progIndicator.setProgress(progress);
        if (log != null) {
            AddLog(log);
        }
        if (!enabledVerify) {
            if ("Write Successful".equals(log)) {
                CopyinProgress.set(false);
            }
        } else {
            if (("Verification completed successfully...".equals(log)) || ("Verification failed...".equals(log)) || ("Verification failed because the data exceeds memory size...".equals(log))) {
                CopyinProgress.set(false);
            }
        }
        // A failed write or transfer ends the copy in either mode.
        if ("Write failed...".equals(log) || "Operation failed...".equals(log)) {
            CopyinProgress.set(false);
        }
    }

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
        preValue = currentValue;
        if (status) {
            AddLog("Waiting for Device to reboot...");
        }
        
        // Action 4 or 5 ends the load: the screen is unlocked and runProgDevice falls to false,
        // which starts the delayed Copy retry.
        if (action == 4 || action == 5 ) {
            ProgramInProgress.setValue(false);
            CopyinProgress.set(false);
            runProgDevice.set(false);
        }
    }

    @Override
    public void iAmDone(int action, int Progress) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
