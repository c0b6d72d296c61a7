/*
 * Builds and drives a screen that copies a block of bytes from a source (random bytes, a hex byte
 * pattern, a file, DDR memory or block RAM on the board) to a target (a file, DDR or block RAM).
 * The two combo listeners reload saved inputs from an XML file under the user home and rebuild the
 * parameter panes. Each field listener parses hex, updates the shared fields (length, addresses,
 * offset, pattern), saves all inputs and calls ValidateParams, which enables Copy. Copy picks a
 * branch by the source and target pair and runs a progress worker on a new thread, which reports
 * back through progDone. If the board does not answer the ping, runProgDevice makes ProgramDevice
 * download a bitstream on a configurator thread; when prog_update reports action 4 or 5 the flag
 * drops back and Copy is fired again 12 seconds later. setDeviceInfo must run before Copy, because
 * it creates the connection object.
 */
package devices.mimasa7.memorydemo;

import bitstream.BitStream;

import com.numato.xblite.XBLite;
import com.numato.xblite.XBLiteBoardInfo;

import devices.devicedb.DeviceInfo;
import devices.mimasa7.configuration.MimasA7ConfigurationSetup;
import devices.mimasa7.configuration.MimasA7Configurator;
import devices.mimasa7.configuration.MimasA7configurationSetupModel;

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
 * FXML Controller class for Mimas A7 Memory Ui
 */
public class MimasA7MemoryDemoViewController implements Initializable, MimasA7DemoProgress.MemoryDemoCallBack, MimasA7Configurator.Callback {

    /**
     * Setup list loaded by setMemoryParameters from the user-home XML and replaced by
     * ProgramDevice from the working-directory XML; the entry at configIndex gives the base
     * addresses, ranges and bitstream path.
     */
    MimasA7configurationSetupModel mimasa7ConfigurationModel;
    /**
     * In-memory copy of every saved input. Each field listener sets one property and
     * SaveInputValues writes the whole object, while each combo listener replaces it with whatever
     * the saved file holds.
     */
    MimasA7MemoryDemoParameters mimasa7MemDemoParameter = new MimasA7MemoryDemoParameters();
    
   /* This property is used to disable the controlpane nodes with the upload operation */
    BooleanProperty CopyinProgress = new SimpleBooleanProperty(false);
    BooleanProperty CopyDisabled = new SimpleBooleanProperty(false);
    BooleanProperty ProgramInProgress = new SimpleBooleanProperty(true);
    Boolean leaveFunct = false;
    /**
     * ProgramDevice sets this to 1, and onButtonCopy returns early on a failed ping once it is 1.
     * After that, a failed ping only logs, so the download path runs at most once per controller.
     */
    int configcount = 0;
    /**
     * preValue and currentValue let prog_update spot a drop in the reported progress, which it
     * treats as the end of one configurator action. preValue keeps its value between calls.
     */
    double preValue = 0;
    double currentValue = 0;

    /**
     * Rising to true starts ProgramDevice. Falling back to false starts the delayed retry of Copy.
     * Both run from the listener in initialize, and that listener fires only on a real change of
     * value.
     */
    BooleanProperty runProgDevice = new SimpleBooleanProperty(false);

    private byte[] srcBuffer;

// Memory demo types
    private static final int SRC_RANDOM  = 1;
    private static final int SRC_PATTERN = 2;
    private static final int SRC_FILE    = 3;
    private static final int SRC_DDR     = 4;
    private static final int SRC_BRAM    = 5;
      
    /**
     * Target codes reuse the numbers of the source codes for the same medium, so FILE is 3, DDR is
     * 4 and BRAM is 5 on both sides. The worker receives one code of each kind.
     */
    private static final int DEST_FILE    = 3;
    private static final int DEST_DDR     = 4;
    private static final int DEST_BRAM    = 5;
    
    /**
     * Set equal to ddrRange in setMemoryParameters. ShowTgtParamsDDR warns when tgtAddrDDR plus
     * length exceeds it. For example, a range of 0x1000 with address 0xF00 and length 0x200 gives
     * 0x1100, which triggers the warning.
     */
    private long SIZE_MEGA;
    /**
     * The base addresses appear as prompt text in the address fields while no address is set.
     * bramRange is compared with the length alone, while the DDR check adds the target address to
     * the length.
     */
    private long baseddrAddr;
    private long basebramAddr;
    private long ddrRange;
    private long bramRange;
    private DoubleProperty Progress;

    /**
     * These hold the length field on each side that was built most recently. Each length listener
     * copies its text into the other side's field, so both sides show the same length.
     */
    private TextField srcLengthTextField = null;
    private TextField tgtLengthTextField = null;
    private TextField txtOffset = null;
    private JAXBContext context1;
    private FileOutputStream fileOutputStream = null;
    
    /**
     * Copied from the Verify box at each Copy click. progDone uses it to choose which log message
     * ends the copy.
     */
    private boolean enabledVerify = true;
    private boolean enableCopy = false;
    /**
     * Computed by ValidateParams for the current source and target. Copy is enabled only when both
     * are true.
     */
    private boolean srcenableCopy = false;
    private boolean tgtenableCopy = false;
    
    private DeviceInfo             deviceInfo;
    private XBLiteBoardInfo        boardInfo;
    /**
     * Created by InitializeXBLite and null until setDeviceInfo receives a non-null device.
     * onButtonCopy calls methods on it directly.
     */
    private XBLite                 xbLite;
    
    private Path Path;
    /**
     * Byte count shared by the random, memory and pattern sources and by the memory targets. Every
     * field parses it as hex, so "800" means 2048 bytes. 0 means unset, and ValidateParams rejects
     * it for the random and memory kinds.
     */
    private long length; 
    /**
     * -1 marks an address as unset. The combo listeners set -1 when there is no saved file, and
     * the address listeners set it when their field is emptied. ValidateParams requires a value of
     * 0 or more.
     */
    private long srcAddrDDR;
    private long srcAddrBRAM;
    private long tgtAddrDDR;
    private long tgtAddrBRAM;
    /**
     * Offset into the source file, passed to the worker for every file-source copy. The starting
     * value 0 shows as "0" in the offset field.
     */
    private long srcFileOffset;
    /**
     * Text typed as comma-separated hex bytes such as "00,55,AA,FF". It is null while the field is
     * empty or fails to parse, and that keeps Copy disabled for the pattern source.
     */
    private String dataPattern;
    private String srcFileName;
    private String tgtFileName;
    private long fileLength;
    /**
     * "true" or "false" as stored in the XML. It decides the starting state of each new Verify
     * box, and Boolean.valueOf treats any other text as false.
     */
    private String checkVerify;
    private String[] byteValues;
    /**
     * fileBuffer holds the whole source file, read when the file is chosen or restored.
     * bytesPattern holds the parsed pattern. randomBuffer is refilled on each Copy click.
     */
    private byte[] fileBuffer;
    private byte[] bytesPattern;
    private byte[] randomBuffer;
    /**
     * Index of the setup list entry whose addresses, ranges and bitstream this screen uses.
     */
    int configIndex = 0;
    File mimasa7ConfigurationSetup;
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
     * Injected from FXML, then replaced by a new box each time a target pane is built.
     * onButtonCopy therefore reads the box from the target pane shown last.
     */
    @FXML
    private CheckBox chkBoxVerify;

    @FXML
    private Button btnCopy;

    @FXML
    private ProgressIndicator progIndicator;

    @FXML
    private Button btnClrLog;
    
    MimasA7DemoProgress mimasa7demoProgress = new MimasA7DemoProgress(
        progIndicator);
    
    /**
     * Runs when Copy is pressed or fired by the retry. It opens the connection and pings the
     * board, and on a failed ping it hands over to the download path. On success it locks the UI
     * and picks one branch for the selected source and target. That branch builds the source
     * buffer, creates a worker with the addresses, length, kind codes, verify flag, files and
     * offset, and starts it on its own thread. The click returns at once; progDone unlocks the UI
     * when the worker reports an ending message.
     */
    @FXML
    void onButtonCopy(ActionEvent event) throws IOException, InterruptedException {
        
        // Clears the indicator left by a previous copy or download before any new progress
        // arrives.
        progIndicator.setProgress(0);
     
       // enabledVerify follows the box at each click; progDone uses it to decide which message
       // ends the copy.
       if(!chkBoxVerify.isSelected())
            enabledVerify = false;
       else
            enabledVerify = true;
        
        // The connection is opened again on every click. ProgramDevice closes it before a
        // download, so the retry after a download opens it fresh.
        xbLite.XBLiteOpen();
            AddLog("Connecting to device...");

        // On the first failure (configcount 0) the UI is locked and runProgDevice is raised, which
        // starts ProgramDevice. If runProgDevice is already true the assignment changes nothing
        // and starts no download.
        if(!xbLite.Ping()){
            AddLog("Connection failed...");
         if (configcount == 1)
                return;
         CopyinProgress.set(true);
        runProgDevice.set(true);
            return;
        }
        
        // Locks the panes, combos and buttons before the worker starts. Only progDone, prog_update
        // or a failing ProgramDevice clear this flag again.
        CopyinProgress.set(true);

    if("Random Data".equals(comboSrc.getSelectionModel().getSelectedItem()) && "File".equals(comboTgt.getSelectionModel().getSelectedItem())){

        // The buffer size is the shared length narrowed to int, and its contents are new random
        // bytes on each click. A file target gets addresses 0 and the chosen tgtFile, with no
        // source file and offset 0.
        randomBuffer = new byte[(int)length];
        new Random().nextBytes(randomBuffer);
        // checkVerify only mirrors the box here. Only the box's own listener writes it into the
        // saved parameters.
        if (chkBoxVerify.isSelected())
            checkVerify = "true";
        else
            checkVerify = "false";
        
        MimasA7DemoProgress demoProgress = new MimasA7DemoProgress(xbLite, 0l, 0l, length, randomBuffer, SRC_RANDOM, DEST_FILE, chkBoxVerify.isSelected(), null, tgtFile, 0l);
        demoProgress.setProgressCallback(this);
        Thread progressThread = new Thread(demoProgress);
        progressThread.start();
       
    } else if("Random Data".equals(comboSrc.getSelectionModel().getSelectedItem()) && "DDR SDRAM".equals(comboTgt.getSelectionModel().getSelectedItem())){

        randomBuffer = new byte[(int)length];
        new Random().nextBytes(randomBuffer);
        if (chkBoxVerify.isSelected())
            checkVerify = "true";
        else
            checkVerify = "false";
        
        // Same random buffer, but written at tgtAddrDDR with the DDR target code and no files.
        MimasA7DemoProgress demoProgress = new MimasA7DemoProgress(xbLite, 0l, tgtAddrDDR, length, randomBuffer, SRC_RANDOM, DEST_DDR, chkBoxVerify.isSelected(), null, null, 0l);
        demoProgress.setProgressCallback(this);
        Thread progressThread = new Thread(demoProgress);
        progressThread.start();
       
    } else if("Random Data".equals(comboSrc.getSelectionModel().getSelectedItem()) && "Block RAM".equals(comboTgt.getSelectionModel().getSelectedItem())){
        
        randomBuffer = new byte[(int)length];
        new Random().nextBytes(randomBuffer);
        if (chkBoxVerify.isSelected())
            checkVerify = "true";
        else
            checkVerify = "false";
        
        MimasA7DemoProgress demoProgress = new MimasA7DemoProgress(xbLite, 0l, tgtAddrBRAM, length, randomBuffer, SRC_RANDOM, DEST_BRAM, chkBoxVerify.isSelected(), null, null, 0l);
        demoProgress.setProgressCallback(this);
        Thread progressThread = new Thread(demoProgress);
        progressThread.start();
       
    } else if("DDR SDRAM".equals(comboSrc.getSelectionModel().getSelectedItem()) && "File".equals(comboTgt.getSelectionModel().getSelectedItem())){

        // For the DDR-to-file pair the buffer passed is zero-filled and the worker gets srcAddrDDR
        // with the DDR source code. The other memory-source pairs read the memory here first.
        byte[] sourceData = new byte[(int)length];
        if (chkBoxVerify.isSelected())
            checkVerify = "true";
        else
            checkVerify = "false";
        
        MimasA7DemoProgress demoProgress = new MimasA7DemoProgress(xbLite, srcAddrDDR, 0l, length, sourceData, SRC_DDR, DEST_FILE, chkBoxVerify.isSelected(), null, tgtFile, 0l);
        demoProgress.setProgressCallback(this);
        Thread progressThread = new Thread(demoProgress);
        progressThread.start();
       
    } else if("DDR SDRAM".equals(comboSrc.getSelectionModel().getSelectedItem()) && "DDR SDRAM".equals(comboTgt.getSelectionModel().getSelectedItem())){

        // Reads length bytes at srcAddrDDR on the FX thread before the worker starts, with both
        // values narrowed to int. sourceData takes the bytes read unless they equal an all-zero
        // array of the same length, in which case the fresh zero buffer is passed.
        byte[] readDDR = xbLite.Read((int)srcAddrDDR, (int)length);
        byte[] sourceData = new byte[(int)length];
        if(!Arrays.equals(readDDR, new byte[(int)length]))
            sourceData = readDDR;
        if (chkBoxVerify.isSelected())
            checkVerify = "true";
        else
            checkVerify = "false";
        
        MimasA7DemoProgress demoProgress = new MimasA7DemoProgress(xbLite, srcAddrDDR, tgtAddrDDR, length, sourceData, SRC_DDR, DEST_DDR, chkBoxVerify.isSelected(), null, null, 0l);
        demoProgress.setProgressCallback(this);
        Thread progressThread = new Thread(demoProgress);
        progressThread.start();
       
    } else if("DDR SDRAM".equals(comboSrc.getSelectionModel().getSelectedItem()) && "Block RAM".equals(comboTgt.getSelectionModel().getSelectedItem())){
        
        // Same read as the DDR-to-DDR pair, but the worker writes to tgtAddrBRAM with the BRAM
        // target code.
        byte[] readDDR = xbLite.Read((int)srcAddrDDR, (int)length);
        byte[] sourceData = new byte[(int)length];
        if(!Arrays.equals(readDDR, new byte[(int)length]))
            sourceData = readDDR;
        if (chkBoxVerify.isSelected())
            checkVerify = "true";
        else
            checkVerify = "false";

        MimasA7DemoProgress demoProgress = new MimasA7DemoProgress(xbLite, srcAddrDDR, tgtAddrBRAM, length, sourceData, SRC_DDR, DEST_BRAM, chkBoxVerify.isSelected(), null, null, 0l);
        demoProgress.setProgressCallback(this);
        Thread progressThread = new Thread(demoProgress);
        progressThread.start();
       
    } else if("Block RAM".equals(comboSrc.getSelectionModel().getSelectedItem()) && "File".equals(comboTgt.getSelectionModel().getSelectedItem())){
        
        // Reads length bytes at srcAddrBRAM and passes them with the BRAM source code and the
        // chosen target file.
        byte[] readBRAM = xbLite.Read((int)srcAddrBRAM, (int)length);
        byte[] sourceData = new byte[(int)length];
        if(!Arrays.equals(readBRAM, new byte[(int)length]))
            sourceData = readBRAM;
        if (chkBoxVerify.isSelected())
            checkVerify = "true";
        else
            checkVerify = "false";

        MimasA7DemoProgress demoProgress = new MimasA7DemoProgress(xbLite, srcAddrBRAM, 0l, length, sourceData, SRC_BRAM, DEST_FILE, chkBoxVerify.isSelected(), null, tgtFile, 0l);
        demoProgress.setProgressCallback(this);
        Thread progressThread = new Thread(demoProgress);
        progressThread.start();

    } else if("Block RAM".equals(comboSrc.getSelectionModel().getSelectedItem()) && "DDR SDRAM".equals(comboTgt.getSelectionModel().getSelectedItem())){
        
        // Reads from block RAM on the FX thread and hands the bytes to a worker that targets
        // tgtAddrDDR.
        byte[] readBRAM = xbLite.Read((int)srcAddrBRAM, (int)length);
        byte[] sourceData = new byte[(int)length];
        if(!Arrays.equals(readBRAM, new byte[(int)length]))
            sourceData = readBRAM;
        if (chkBoxVerify.isSelected())
            checkVerify = "true";
        else
            checkVerify = "false";

        MimasA7DemoProgress demoProgress = new MimasA7DemoProgress(xbLite, srcAddrBRAM, tgtAddrDDR, length, sourceData, SRC_BRAM, DEST_DDR, chkBoxVerify.isSelected(), null, null, 0l);
        demoProgress.setProgressCallback(this);
        Thread progressThread = new Thread(demoProgress);
        progressThread.start();
       
    }else if("Block RAM".equals(comboSrc.getSelectionModel().getSelectedItem()) && "Block RAM".equals(comboTgt.getSelectionModel().getSelectedItem())){
        
        // Block RAM to block RAM: read at srcAddrBRAM, worker targets tgtAddrBRAM, and both kind
        // codes are BRAM.
        byte[] readBRAM = xbLite.Read((int)srcAddrBRAM, (int)length);
        byte[] sourceData = new byte[(int)length];
        if(!Arrays.equals(readBRAM, new byte[(int)length]))
            sourceData = readBRAM;
        if (chkBoxVerify.isSelected())
            checkVerify = "true";
        else
            checkVerify = "false";

        MimasA7DemoProgress demoProgress = new MimasA7DemoProgress(xbLite, srcAddrBRAM, tgtAddrBRAM, length, sourceData, SRC_BRAM, DEST_BRAM, chkBoxVerify.isSelected(), null, null, 0l);
        demoProgress.setProgressCallback(this);
        Thread progressThread = new Thread(demoProgress);
        progressThread.start();
       
    } else if("Data Pattern".equals(comboSrc.getSelectionModel().getSelectedItem()) && "File".equals(comboTgt.getSelectionModel().getSelectedItem())){

        if (chkBoxVerify.isSelected())
            checkVerify = "true";
        else
            checkVerify = "false";

        // For a file target the length passed is the pattern's own byte count, not the shared
        // length. For example, "00,55,AA,FF" passes 4.
        MimasA7DemoProgress demoProgress = new MimasA7DemoProgress(xbLite, 0l, 0l, bytesPattern.length, bytesPattern, SRC_PATTERN, DEST_FILE, chkBoxVerify.isSelected(), null, tgtFile, 0l);
        demoProgress.setProgressCallback(this);
        Thread progressThread = new Thread(demoProgress);
        progressThread.start();

     } else if("Data Pattern".equals(comboSrc.getSelectionModel().getSelectedItem()) && "DDR SDRAM".equals(comboTgt.getSelectionModel().getSelectedItem())){

        if (chkBoxVerify.isSelected())
            checkVerify = "true";
        else
            checkVerify = "false";

        // For memory targets the pattern buffer goes with the shared length, so the buffer and the
        // length can differ in size.
        MimasA7DemoProgress demoProgress = new MimasA7DemoProgress(xbLite, 0l, tgtAddrDDR, length, bytesPattern, SRC_PATTERN, DEST_DDR, chkBoxVerify.isSelected(), null, null, 0l);
        demoProgress.setProgressCallback(this);
        Thread progressThread = new Thread(demoProgress);
        progressThread.start();

    } else if("Data Pattern".equals(comboSrc.getSelectionModel().getSelectedItem()) && "Block RAM".equals(comboTgt.getSelectionModel().getSelectedItem())){

        if (chkBoxVerify.isSelected())
            checkVerify = "true";
        else
            checkVerify = "false";

        MimasA7DemoProgress demoProgress = new MimasA7DemoProgress(xbLite, 0l, tgtAddrBRAM, length, bytesPattern, SRC_PATTERN, DEST_BRAM, chkBoxVerify.isSelected(), null, null, 0l);
        demoProgress.setProgressCallback(this);
        Thread progressThread = new Thread(demoProgress);
        progressThread.start();
        
    } else if("File".equals(comboSrc.getSelectionModel().getSelectedItem()) && "File".equals(comboTgt.getSelectionModel().getSelectedItem())){
        
        if (chkBoxVerify.isSelected())
            checkVerify = "true";
        else
            checkVerify = "false";

        // File to file passes the source file's current size as the length, together with the
        // whole fileBuffer, both File objects and srcFileOffset.
        MimasA7DemoProgress demoProgress = new MimasA7DemoProgress(xbLite, 0l, 0l, srcFile.length(), fileBuffer, SRC_FILE, DEST_FILE, chkBoxVerify.isSelected(), srcFile, tgtFile, srcFileOffset);
        demoProgress.setProgressCallback(this);
        Thread progressThread = new Thread(demoProgress);
        progressThread.start();

    } else if("File".equals(comboSrc.getSelectionModel().getSelectedItem()) && "DDR SDRAM".equals(comboTgt.getSelectionModel().getSelectedItem())){
        
        if (chkBoxVerify.isSelected())
            checkVerify = "true";
        else
            checkVerify = "false";

        // File to memory passes the shared length rather than the file size, along with the
        // buffer, the source file and the offset.
        MimasA7DemoProgress demoProgress = new MimasA7DemoProgress(xbLite, 0l, tgtAddrDDR, length, fileBuffer, SRC_FILE, DEST_DDR, chkBoxVerify.isSelected(), srcFile, null, srcFileOffset);
        demoProgress.setProgressCallback(this);
        Thread progressThread = new Thread(demoProgress);
        progressThread.start();

    } else if("File".equals(comboSrc.getSelectionModel().getSelectedItem()) && "Block RAM".equals(comboTgt.getSelectionModel().getSelectedItem())){

        if (chkBoxVerify.isSelected()) 
            checkVerify = "true";
        else
            checkVerify = "false";
        
        MimasA7DemoProgress demoProgress = new MimasA7DemoProgress(xbLite, 0l, tgtAddrBRAM, length, fileBuffer, SRC_FILE, DEST_BRAM, chkBoxVerify.isSelected(), srcFile, null, srcFileOffset);
        demoProgress.setProgressCallback(this);
        Thread progressThread = new Thread(demoProgress);
        progressThread.start();

        }
    }

    /**
     * Empties the log. The button is disabled while CopyinProgress is true.
     */
    @FXML
    void onButtonClrLog(ActionEvent event) {
       txtLog.clear();
    }
   
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        btnCopy.setDisable(true);
        
        txtLog.textProperty().addListener(new ChangeListener<Object>() {
        @Override
        public void changed(ObservableValue<?> ob, Object oldVal, Object newVal) {
        // Keeps the newest log line visible by scrolling to the end after every change to the
        // text.
        txtLog.setScrollTop(Double.MAX_VALUE);
        }
    });
        
    // These exact strings are matched in onButtonCopy, in ValidateParams and in both switch
    // statements, so a label change has to be made in all of those places.
    comboSrc.getItems().addAll("Random Data", "Data Pattern", "File", "DDR SDRAM","Block RAM");
    // Each new source selection reloads the saved inputs if the file exists, or otherwise resets
    // the source-side fields to their unset markers. It then rebuilds the source pane, revalidates
    // and clears the progress.
    comboSrc.valueProperty().addListener(new ChangeListener<String>() {
        @Override public void changed(ObservableValue ob, String oldVal, String newVal) {

                // The path sits under the user home. The
                // same file is written by SaveInputValues and read by both combo listeners.
                File memDemoParamsFile = new File(System.getProperty("user.home") + "/.vendorapp/ifce/" + "MimasA7MemDemoParameters.xml");
                
                if (memDemoParamsFile.exists()) {
                    try {
                        
                    context1 = JAXBContext.newInstance(MimasA7MemoryDemoParameters.class); 
                    Unmarshaller unmarshaller = context1.createUnmarshaller();
                    // A failed load is logged and the source-side fields keep their previous
                    // values. A successful load overwrites those fields for every source kind,
                    // whichever kind was just selected.
                    mimasa7MemDemoParameter = (MimasA7MemoryDemoParameters) unmarshaller.unmarshal(memDemoParamsFile);

                            srcAddrDDR = mimasa7MemDemoParameter.getSrcAddrDDR();
                            length = mimasa7MemDemoParameter.getLength();
                            srcAddrBRAM = mimasa7MemDemoParameter.getSrcAddrBRAM();
                            srcFileOffset = mimasa7MemDemoParameter.getSrcFileOffset();
                            srcFileName = mimasa7MemDemoParameter.getSrcFileName();
                            dataPattern = mimasa7MemDemoParameter.getdataPattern();
                        
                    } catch (Exception e) {
                        IFCEException.LogStackTrace(e);
                    }
                    
                } else {
                    
                    // Compares references, not text. It resets the pattern, the source addresses
                    // and the shared length to the unset markers that ValidateParams rejects.
                    if(newVal != oldVal)  {
                    
                    dataPattern = null;
                    srcAddrDDR = -1;
                    srcAddrBRAM = -1;
                    length = 0;
                    }
                }
              
                // A switch on a String throws NullPointerException for null, so the combo value
                // must not be cleared while this listener is attached.
                switch(newVal) {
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
                
                // Revalidation comes after the pane is built, because building the pane can
                // restore srcFile and the pattern that the checks read.
                ValidateParams();
                progIndicator.setProgress(0);
            }
    });

            // setValue fires the listener above, so the block RAM source pane is built here. The
            // target combo has no items, listener or value yet, so ValidateParams keeps Copy
            // disabled.
            comboSrc.setValue("Block RAM"); 
            // Both selectors are disabled from the start, and a prompt is shown in the empty log.
            comboSrc.setDisable(true);
            comboTgt.setDisable(true);
            txtLog.setPromptText("Currently unavailable on Mimas A7, stay tuned for future Tenagra versions!"); 
            comboTgt.getItems().addAll("File", "DDR SDRAM","Block RAM" );
            // Mirrors the source listener for the target side. It loads the target addresses, the
            // verify string and the target file path, then rebuilds the target pane and
            // revalidates.
            comboTgt.valueProperty().addListener(new ChangeListener<String>() {
            @Override public void changed(ObservableValue ob, String oldVal, String newVal) {

                    File memDemoParamsFile = new File(System.getProperty("user.home") + "/.vendorapp/ifce/" + "MimasA7MemDemoParameters.xml");
                    
                    if (memDemoParamsFile.exists()) {
                        try {
                            context1 = JAXBContext.newInstance(MimasA7MemoryDemoParameters.class); 
                            Unmarshaller unmarshaller = context1.createUnmarshaller();
                            mimasa7MemDemoParameter = (MimasA7MemoryDemoParameters) unmarshaller.unmarshal(memDemoParamsFile);
                            tgtAddrDDR = mimasa7MemDemoParameter.getTgtAddrDDR();
                            tgtAddrBRAM = mimasa7MemDemoParameter.getTgtAddrBRAM();
                            checkVerify = mimasa7MemDemoParameter.getCheckVerify();
                            tgtFileName = mimasa7MemDemoParameter.getTgtFileName();
                        } catch (Exception e) {
                            IFCEException.LogStackTrace(e);
                        }
                    } else {
                        
                        // Only the target addresses are reset when there is no saved file.
                        // checkVerify and tgtFileName keep their earlier values.
                        if(newVal != oldVal) {
                        tgtAddrDDR = -1;
                        tgtAddrBRAM = -1;
                        
                        }
                    }
                        switch(newVal) {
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

       // A change to true calls ProgramDevice on the thread that set the flag. A change to false
       // schedules the retry below.
       runProgDevice.addListener(new ChangeListener<Boolean>() {
       @Override
       public void changed(ObservableValue<? extends Boolean> observable,Boolean oldValue, Boolean newValue){
       
            if (newValue){
                try {
                    ProgramDevice();
                } catch (InterruptedException ex) {
                    Logger.getLogger(MimasA7MemoryDemoViewController.class.getName()).log(Level.SEVERE, null, ex);
                }
                    }
                else{
                    new Thread(() -> {
                        // This branch runs only when runProgDevice changes from true to false. A
                        // thread of its own waits 12000 ms, then the copy is repeated with the
                        // current parameters on the FX thread.
                        try {
                            Thread.sleep(12000);
                        } catch (InterruptedException ex) {
                            Logger.getLogger(MimasA7MemoryDemoViewController.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        // Button.fire does nothing while the button is disabled. The retry
                        // therefore relies on prog_update clearing CopyinProgress, which
                        // re-enables Copy, before it lowers runProgDevice.
                        Platform.runLater(() -> btnCopy.fire());
                    }).start();
                }
         }
         });

          // Locks or unlocks the screen as a copy or download starts and stops. While locked, the
          // panes are bound to the flag, the combos ignore the mouse and input to the whole
          // application is disabled through the shared utility.
          CopyinProgress.addListener(new ChangeListener<Boolean>() {
          @Override
          public void changed(ObservableValue<? extends Boolean> observable,Boolean oldValue, Boolean newValue){

           if (newValue){
                  btnCopy.setDisable(newValue);
                  btnClrLog.setDisable(newValue);
                  //we must listen to CopyinProgress in the viewNodes to enable/disable every textfield
                  parameterPaneSrc.disableProperty().bind(CopyinProgress);
                  parameterPaneTgt.disableProperty().bind(CopyinProgress);
                  //mouse transparent based on CopyinProgress for combobox
                  comboSrc.setMouseTransparent(true);
                  comboTgt.setMouseTransparent(true);
                  //Disabling Global mouse access while programming is taking place
                  IfceUtil.getInstance().DisableGlobalUserInput();
                 }
                 else {
                  // Copy is re-enabled here whatever ValidateParams last decided, until the next
                  // field edit or selection revalidates.
                  btnCopy.setDisable(newValue);
                  btnClrLog.setDisable(newValue);
                  //we must listen to CopyinProgress in the viewNodes to enable/disable every textfield
                  parameterPaneSrc.disableProperty().bind(CopyinProgress);
                  parameterPaneTgt.disableProperty().bind(CopyinProgress);
                  //mouse transparent based on CopyinProgress for combobox
                  comboSrc.setMouseTransparent(false);
                  comboTgt.setMouseTransparent(false);
                  //Re-enabling Global mouse access once the operation is over
                  IfceUtil.getInstance().EnableGlobalUserInput();
                }
          }
          });
    }    
    
    /**
    * *****************************************************************************
    * Name : ValidateParams()
    * Functional Description: Validates input parameters.
    *******************************************************************************
    */
    private void ValidateParams()
    {
        // Both selections must be present. Each side is then checked by kind, for example a DDR
        // source with srcAddrDDR 0x100 and length 0 fails, and Copy is enabled only when both
        // sides pass.
        if ((comboSrc.getValue() != null) && (comboTgt.getValue() != null))
        {
                srcenableCopy = false;
                tgtenableCopy = false;

        if (null != comboSrc.getValue()) {
        switch(comboSrc.getValue()) {
            case "File":
                // A file source needs a loaded file and a non-negative offset. An offset past the
                // end of the file is only logged and shown in red by ShowSrcParamsFile; it is not
                // rejected here.
                if ((srcFile != null) && (srcFileOffset >= 0))
                    srcenableCopy = true;
                else
                    srcenableCopy = false;
                break;

            case "Random Data":
                if (length > 0)
                    srcenableCopy = true;
                else
                    srcenableCopy = false;
                break;

            // Source DDR and Block RAM, like Random Data, need a positive length.
            case "DDR SDRAM":
                if ((srcAddrDDR >= 0) && (length > 0))
                srcenableCopy = true;
                else
                srcenableCopy = false;
                break;

            case "Block RAM":
                if ((srcAddrBRAM >= 0) && (length > 0))
                srcenableCopy = true;
                else
                srcenableCopy = false;
                break;

            case "Data Pattern":
                // A pattern source needs only parsed pattern text. The shared length is not
                // checked for it.
                if (dataPattern != null)
                srcenableCopy = true;
                else
                srcenableCopy = false;
                break;
            default:
                srcenableCopy = false;
                break;
                    }
                }
        if (null != comboTgt.getValue()) {
            switch(comboTgt.getValue()) {
                case "File":
                    // A file target needs only a chosen file. Whether that file exists or can be
                    // written is not checked here.
                    if (tgtFile != null)
                        tgtenableCopy = true;
                    else
                        tgtenableCopy = false;
                 break;
                // Target memory needs a non-negative address and a positive length. The length is
                // shared with the source side.
                case "DDR SDRAM":
                    if ((tgtAddrDDR >= 0) && (length > 0))
                        tgtenableCopy = true;
                    else
                        tgtenableCopy = false;
                 break;
                case "Block RAM":
                     if ((tgtAddrBRAM >= 0) && (length > 0))
                        tgtenableCopy = true;
                     else
                        tgtenableCopy = false;
                 break;
                default:
                    tgtenableCopy = false;
                    break;
                        }
                    }
                if (srcenableCopy && tgtenableCopy)
                    btnCopy.setDisable(false);
                else
                    btnCopy.setDisable(true);
                } else {
                            srcenableCopy = false;
                            tgtenableCopy = false;
                            btnCopy.setDisable(true);
                        }
    }

    /**
    * *****************************************************************************
    * Name : SaveInputValues()
    * Functional Description: Saves the user input to an xml file for retrieval when re-launched.
    *******************************************************************************
    */
    private void SaveInputValues()
    {
     // Rewrites the whole XML file from mimasa7MemDemoParameter on every call, so a field that was
     // never set keeps whatever value the object holds. Any exception, such as a missing
     // directory, is logged and the save is skipped.
     try {
            context1 = JAXBContext.newInstance(MimasA7MemoryDemoParameters.class); 
            Marshaller marshaller = context1.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,true);
            marshaller.marshal(mimasa7MemDemoParameter, new File(System.getProperty("user.home") + "/.vendorapp/ifce/"+"MimasA7MemDemoParameters.xml"));
        } catch (Exception e) {
            IFCEException.LogStackTrace(e);
        } 
    }

    /**
     * The order matters: the connection object is built from the device before the memory limits
     * are read, and both are needed before Copy can work.
     */
    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        InitializeXBLite();
        setMemoryParameters();
    }
    
    /**
     * Loads the setup list from the user-home XML. If the file is missing, it uses a fresh model
     * with one default setup entry; if loading fails, it uses a fresh model. It then copies the
     * base addresses and ranges of the entry at configIndex. Nothing happens while deviceInfo is
     * null.
     */
    public void setMemoryParameters(){
        if (deviceInfo != null) {
            mimasa7ConfigurationSetup = new File(System.getProperty("user.home") + "/.vendorapp/ifce/"+"MimasA7AutoConfiguration.xml");
        if (mimasa7ConfigurationSetup.exists()) {
            try {
                JAXBContext context = JAXBContext.newInstance(MimasA7configurationSetupModel.class); 
                Unmarshaller unmarshaller = context.createUnmarshaller();
                mimasa7ConfigurationModel = (MimasA7configurationSetupModel) unmarshaller.unmarshal(mimasa7ConfigurationSetup);
            } catch (Exception e) {
                IFCEException.LogStackTrace(e);
                mimasa7ConfigurationModel = new MimasA7configurationSetupModel();
            }
        } else {
            mimasa7ConfigurationModel = new MimasA7configurationSetupModel();
            MimasA7ConfigurationSetup configSetup = new MimasA7ConfigurationSetup();
            mimasa7ConfigurationModel.AddConfigurationSetup(configSetup);
        }     

        ObservableList<MimasA7ConfigurationSetup> configurationSetupList = mimasa7ConfigurationModel.GetConfigurationSetupList();
            baseddrAddr = configurationSetupList.get(configIndex).getBaseddrAddr();
            basebramAddr = configurationSetupList.get(configIndex).getBasebramAddr();
            ddrRange = configurationSetupList.get(configIndex).getDdrRange();
            bramRange = configurationSetupList.get(configIndex).getBramRange();
            // The DDR range also serves as the upper bound in the DDR target warning, where it is
            // compared with address plus length.
            SIZE_MEGA = ddrRange;
            
        }
    }
    
    /**
    * *****************************************************************************
    * Name : InitializeXBLite()
    * Functional Description: Creates the XBLite object for the selected board.
    *******************************************************************************
    */
    public void InitializeXBLite(){
        
      // The connection object is built from the device name and the serial number with its last
      // character replaced by "B", so a serial ending in "A" becomes the same serial ending in
      // "B". An empty serial makes substring throw.
      if(deviceInfo != null){
         
         String serialNumber = deviceInfo.getSerialNumber();
         serialNumber = serialNumber.substring(0, serialNumber.length() -1) + "B";
         boardInfo = new XBLiteBoardInfo(deviceInfo.getDeviceName(), serialNumber);
         
        //Create object with board information
         xbLite = new XBLite(boardInfo);
     }
    }
    
    /**
     * Appends one line to the log. Because the log's text listener scrolls to the end, the new
     * line stays in view.
     */
    public void AddLog(String Text) {
        txtLog.appendText(Text + "\n");
    }
 
   /**
    * Replaces the source pane with a single hex length field. A saved length greater than zero is
    * shown and copied into the target length field; otherwise "800" appears only as a prompt, and
    * length stays 0 until something is typed.
    */
   void ShowSrcParamsRandomData() {
        imgSrc.setImage(new Image("devices/graphics/randomdata.png"));
        parameterPaneSrc.getChildren().clear();

        Label lblRandomLength = new Label("Length");
        
        Label lblPreFixHex = new Label("0X");
        lblPreFixHex.getStyleClass().add("common-label-header3-black");
        lblPreFixHex.setPadding(new Insets(5,0,3,3));
        TextField txtRandomLength = new TextField();
        if(length > 0) { 
            txtRandomLength.setText(String.format("%X",length));
            if (tgtLengthTextField != null)
                tgtLengthTextField.setText(String.format("%X",length));
            } else 
            txtRandomLength.setPromptText("800");
     
            srcLengthTextField = txtRandomLength;
            
            txtRandomLength.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable,String oldValue, String newValue) {
                    // Setting uppercase text inside the listener fires it again with that text.
                    // Because the parse reads getText(), both passes parse the uppercase value.
                    txtRandomLength.setText(newValue.toUpperCase());
                try{
                    // Parses hex, so "1A" gives 26. On text that does not parse, length keeps its
                    // old value and the field turns red, but the save and validation below still
                    // run.
                    length = Long.parseLong(txtRandomLength.getText(),16);
                    if (length > 0)
                        mimasa7MemDemoParameter.setLength(length);
                    if (tgtLengthTextField != null)
                        tgtLengthTextField.setText(String.format("%x",length));
                    txtRandomLength.setStyle("-fx-text-inner-color: black;");
                    } catch (NumberFormatException nfe) {
                        txtRandomLength.setStyle("-fx-text-inner-color: red;");
                    }
                SaveInputValues();
                ValidateParams();
            }
            });
        HBox hBox =  new HBox(5);
        hBox.getChildren().addAll(lblPreFixHex,txtRandomLength);
        VBox vBox = new VBox(5);
        vBox.getChildren().addAll(lblRandomLength,hBox);
        vBox.setPadding(new Insets(5,5,5,30));
        parameterPaneSrc.getChildren().add(vBox);
        AnchorPane.setTopAnchor(vBox, 0.00);
        AnchorPane.setBottomAnchor(vBox, 40.0);
        AnchorPane.setLeftAnchor(vBox, 0.00);
        AnchorPane.setRightAnchor(vBox, 0.0);
    }
    
    /**
     * Replaces the source pane with one field for comma-separated hex bytes. A saved pattern is
     * parsed at once, so "00,55,AA,FF" becomes four bytes and the target length field shows "4". A
     * saved pattern that fails to parse throws out of this method.
     */
    void ShowSrcParamsDataPattern() {

        imgSrc.setImage(new Image("devices/graphics/datapattern.png"));
        parameterPaneSrc.getChildren().clear();
        Label lblAddress = new Label("Data pattern  (Bytes)"); 
        Label lblPreFixHex = new Label("0X");
        lblPreFixHex.getStyleClass().add("common-label-header3-black");
        lblPreFixHex.setPadding(new Insets(5,0,3,3));
        TextField txtDataPattern = new TextField();
        if(dataPattern != null) { 
            txtDataPattern.setText(dataPattern);

            byteValues = dataPattern.substring(0, dataPattern.length()).split(",");
            bytesPattern = new byte[byteValues.length];
               for (int i = 0; i < bytesPattern.length; i++) {
                    // Each item is trimmed and parsed as hex, then narrowed to a byte, which keeps
                    // its low 8 bits. "FF" becomes -1 as a signed byte, and "1FF" also becomes -1.
                    bytesPattern[i] = (byte) Integer.parseInt(byteValues[i].trim(), 16);
                }
             if (tgtLengthTextField != null)
                tgtLengthTextField.setText(String.format("%X",bytesPattern.length));
        }
         else 
            txtDataPattern.setPromptText("00,55,AA,FF");
    HBox hBox =  new HBox(5);
    hBox.getChildren().addAll(lblPreFixHex,txtDataPattern);
    VBox vBox = new VBox();
    vBox.getChildren().addAll(lblAddress,hBox);

        txtDataPattern.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable,String oldValue, String newValue) {
                    txtDataPattern.setText(newValue.toUpperCase());
                    
                    
                // An empty field unsets the pattern without saving, so the file keeps the last
                // pattern that parsed.
                if (!newValue.isEmpty()) {
                    try{
                        // dataPattern is stored for saving only once it parses. Text that fails
                        // to parse unsets it, so Copy stays disabled and the last good pattern
                        // stays saved.
                        dataPattern = txtDataPattern.getText();

                        byteValues = dataPattern.substring(0, dataPattern.length()).split(",");
                        bytesPattern = new byte[byteValues.length];
                        for (int i = 0; i < bytesPattern.length; i++) {
                            bytesPattern[i] = (byte) Integer.parseInt(byteValues[i].trim(), 16);
                        }
                        if (dataPattern != null)
                            mimasa7MemDemoParameter.setdataPattern(dataPattern);
                        if (tgtLengthTextField != null)
                            tgtLengthTextField.setText(String.format("%X",bytesPattern.length));
                        txtDataPattern.setStyle("-fx-text-inner-color: black;");
                        } catch (NumberFormatException nfe) {
                            dataPattern = null;
                            txtDataPattern.setStyle("-fx-text-inner-color: red;");
                        }
                    SaveInputValues();
                    ValidateParams();
                } else {
                    dataPattern = null;
                    ValidateParams();
                }
            }
        });
        
    vBox.setSpacing(5);
    vBox.setPadding(new Insets(5,5,5,30));
    parameterPaneSrc.getChildren().add(vBox);
    AnchorPane.setTopAnchor(vBox, 0.00);
    AnchorPane.setBottomAnchor(vBox, 40.0);
    AnchorPane.setLeftAnchor(vBox, 0.00);
    AnchorPane.setRightAnchor(vBox, 0.0);
    }
    
    /**
     * Replaces the source pane with a file chooser and a hex offset field. A saved path is
     * restored and the whole file is read into fileBuffer, and fileLength is recorded so the
     * offset can be checked against it.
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
        Button openFilButton= new Button("Open file...");
        
        txtOffset = new TextField();
       
        if (srcFileName != null) {
            srcFile = new File(srcFileName); 
            
            if ((srcFile != null) && (srcFile.getName() != null)) {
                
                lblFileName.setText(srcFile.getName());

            try {
                // The whole source file is read into memory on the FX thread. If the read fails,
                // no source file is set, so Copy stays disabled.
                fileBuffer = Files.readAllBytes(Paths.get("", srcFile.getAbsolutePath()));
                fileLength = srcFile.length();
            } catch (IOException ex) {
                    Logger.getLogger(MimasA7MemoryDemoViewController.class.getName()).log(Level.SEVERE, null, ex);
                    srcFile = null;
                }
            ValidateParams();
            }
                } else
                srcFile = null;
            
            // Shows the offset in hex. Because -1 is never reached through parsing here, any
            // non-negative saved offset is shown as text.
            if (srcFileOffset > -1)
                txtOffset.setText(String.format("%X",srcFileOffset));
            else
                txtOffset.setPromptText("0");
            
            // An offset equal to the file length passes. Only a larger offset is shown in red and
            // logged.
            if (srcFileOffset > fileLength) {
                txtOffset.setStyle("-fx-text-inner-color: red;");
                AddLog("Offset exceeds the file size...");
            } else    
                txtOffset.setStyle("-fx-text-inner-color: black;");

            // A chosen file becomes the source, and its absolute path is saved for the next
            // launch. The file is read in full on the FX thread, and a read failure is only
            // logged.
            openFilButton.setOnAction(new EventHandler<ActionEvent>() {
             @Override
             public void handle(ActionEvent event) {
                 FileChooser fileChooser = new FileChooser();
                 fileChooser.setInitialFileName("data.bin");
                 File chosenFile = fileChooser.showOpenDialog(null);
                
                 if (chosenFile != null && chosenFile.getName() != null) {
                     srcFile = chosenFile;
                     
                     lblFileName.setText(srcFile.getName());
                     srcFileName = srcFile.getAbsolutePath();
                     mimasa7MemDemoParameter.setSrcFileName(srcFileName);
                
                    try {
                        fileBuffer = Files.readAllBytes(Paths.get("", srcFile.getAbsolutePath()));
                        fileLength = srcFile.length();

                    } catch (IOException ex) {
                            Logger.getLogger(MimasA7MemoryDemoViewController.class.getName()).log(Level.SEVERE, null, ex);
                        }
             
                    SaveInputValues();
                    ValidateParams();
                }
             }
         });
            
          txtOffset.textProperty().addListener(new ChangeListener<String>() {

             @Override
             public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                 
                    // Text containing a lowercase letter is replaced with its uppercase form,
                    // which fires this listener again with clean text. The pass that finds
                    // lowercase skips the parse, so each offset is parsed once.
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
                    try{
                        txtOffset.setStyle("-fx-text-inner-color: black;");
                        // Parses hex, so "1000" gives an offset of 4096. Text that does not parse
                        // leaves the previous offset and turns the field red.
                        srcFileOffset = Long.parseLong(txtOffset.getText(),16);
                        if (srcFileOffset > -1) {
                            mimasa7MemDemoParameter.setSrcFileOffset(srcFileOffset);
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
                    // Saving and validation run on every edit, including edits whose text did not
                    // parse.
                    SaveInputValues();
                    ValidateParams();
             }
         });
                
        HBox hBox =  new HBox();
        hBox.getChildren().addAll(lblHexPrefix,txtOffset);
        VBox vBox1 = new VBox();
        VBox vBox2 = new VBox();
        VBox vBox = new VBox();
        vBox1.setSpacing(5);
        vBox2.setSpacing(5);
        vBox1.setAlignment(Pos.CENTER);
        vBox2.setPadding(new Insets(5,5,5,18));
        vBox1.getChildren().addAll(lblFileName,openFilButton);
        vBox2.getChildren().addAll(lblOffset,hBox);
        vBox.getChildren().addAll(vBox1,vBox2);
  
        parameterPaneSrc.getChildren().add(vBox);
        AnchorPane.setTopAnchor(vBox, 10.0);
        AnchorPane.setBottomAnchor(vBox, 10.0);
        AnchorPane.setLeftAnchor(vBox, 0.00);
        AnchorPane.setRightAnchor(vBox, 0.0);
    }
    
    /**
     * Replaces the source pane with a hex address field and a hex length field. While srcAddrDDR
     * is unset, the DDR base address appears as the address prompt.
     */
    void ShowSrcParamsDDR() {

        imgSrc.setImage(new Image("devices/graphics/ddrram.png"));
        parameterPaneSrc.getChildren().clear();
        Label lblAddress = new Label("Address"); 
        lblAddress.getStyleClass().add("common-label-header3-black");
        Label lblHexPrefix = new Label("0X");
        lblHexPrefix.getStyleClass().add("common-label-header3-black");
        TextField txtAddress = new TextField();
        if(srcAddrDDR > -1)
            txtAddress.setText(String.format("%X",(srcAddrDDR)));
        else
            txtAddress.setPromptText(String.format("%X", baseddrAddr));
        lblHexPrefix.setPadding(new Insets(5,0,3,3));
        HBox hbox = new HBox(5);
        hbox.getChildren().addAll(lblHexPrefix,txtAddress);

        txtAddress.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable,String oldValue, String newValue) {
                    txtAddress.setText(newValue.toUpperCase());
                if (!newValue.isEmpty()) {
                    try{
                        // Long.parseLong accepts a sign, so "-1" gives -1. That value is neither
                        // saved nor accepted by ValidateParams.
                        srcAddrDDR = Long.parseLong(txtAddress.getText(),16);
                        if (srcAddrDDR > -1)
                            mimasa7MemDemoParameter.setSrcAddrDDR(srcAddrDDR);
                        txtAddress.setStyle("-fx-text-inner-color: black;");
                        } catch (NumberFormatException nfe) {
                            txtAddress.setStyle("-fx-text-inner-color: red;");
                        }
                    ValidateParams();
                    SaveInputValues();
                } else {
                    // Emptying the field unsets the address without saving, so the file keeps the
                    // last address that was typed.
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
    if(length > 0)
        txtLength.setText(String.format("%X",(length)));
    else
        txtLength.setPromptText("0");

    // Registers this field as the source length so the target pane can copy its length into it.
    srcLengthTextField = txtLength;
    
    lblHexPrefix2.setPadding(new Insets(5,0,3,3));
    HBox hbox2 = new HBox(5);
    hbox2.getChildren().addAll(lblHexPrefix2,txtLength);

    txtLength.textProperty().addListener(new ChangeListener<String>() {
    @Override
    public void changed(ObservableValue<? extends String> observable,String oldValue, String newValue) {
        // The text is mirrored into the target field before it is parsed, so both sides show the
        // same length even while it is empty or does not parse.
        txtLength.setText(newValue.toUpperCase());
       if(tgtLengthTextField != null){
            tgtLengthTextField.setText(txtLength.getText());
            ValidateParams();
       }
            if (!newValue.isEmpty()) {
                try{
                    length = Long.parseLong(txtLength.getText(),16);
                    if (length > 0)
                        mimasa7MemDemoParameter.setLength((int)length);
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
    vBox.setPadding(new Insets(5,5,5,28));
    vBox.getChildren().addAll(lblAddress,hbox,lblLength,hbox2);
    vBox.setSpacing(5);
    parameterPaneSrc.getChildren().add(vBox);
    AnchorPane.setTopAnchor(vBox, 0.0);
    AnchorPane.setBottomAnchor(vBox, 0.0);
    AnchorPane.setLeftAnchor(vBox, 0.0);
    AnchorPane.setRightAnchor(vBox, 0.0);    
    }
    
    /**
     * Same layout and rules as the DDR source pane, using srcAddrBRAM and the block RAM base
     * address as the prompt.
     */
    void ShowSrcParamsBRAM() {

    imgSrc.setImage(new Image("devices/graphics/blockram.png"));
    parameterPaneSrc.getChildren().clear();
    Label lblAddress = new Label("Address");
    lblAddress.getStyleClass().add("common-label-header3-black");
    Label lblHexPrefix = new Label("0X");
    lblHexPrefix.getStyleClass().add("common-label-header3-black");
    TextField txtAddress = new TextField();
    if (srcAddrBRAM > -1)
        txtAddress.setText(String.format("%X",srcAddrBRAM));
    else
        txtAddress.setPromptText(String.format("%X", basebramAddr));
    lblHexPrefix.setPadding(new Insets(5,0,3,3));
    HBox hbox = new HBox(5);
    hbox.getChildren().addAll(lblHexPrefix,txtAddress);

    txtAddress.textProperty().addListener(new ChangeListener<String>() {
        @Override
        public void changed(ObservableValue<? extends String> observable,String oldValue, String newValue) {
                txtAddress.setText(newValue.toUpperCase());
            if (!newValue.isEmpty()) {
                try{
                    srcAddrBRAM = Long.parseLong(txtAddress.getText(),16);
                    if (srcAddrBRAM > -1)
                        mimasa7MemDemoParameter.setSrcAddrBRAM(srcAddrBRAM);
                    txtAddress.setStyle("-fx-text-inner-color: black;");
                    } catch (NumberFormatException nfe) {
                        txtAddress.setStyle("-fx-text-inner-color: red;");
                    }
                // Here the save runs before validation; the DDR pane does the two in the other
                // order.
                SaveInputValues();
                ValidateParams();
            } else {
                // An empty field marks the block RAM source address as unset and leaves the saved
                // file unchanged.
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
    if(length > 0)
        txtLength.setText(String.format("%X",(length)));
    else
        txtLength.setPromptText("0");

    srcLengthTextField = txtLength;

    lblHexPrefix2.setPadding(new Insets(5,0,3,3));
    HBox hbox2 = new HBox(5);
    hbox2.getChildren().addAll(lblHexPrefix2,txtLength);

    txtLength.textProperty().addListener(new ChangeListener<String>() {
    @Override
    public void changed(ObservableValue<? extends String> observable,String oldValue, String newValue) {
        txtLength.setText(newValue.toUpperCase());
       if(tgtLengthTextField != null){
            tgtLengthTextField.setText(txtLength.getText());
            ValidateParams();
       }
            if (!newValue.isEmpty()) {
                try{
                    length = Long.parseLong(txtLength.getText(),16);
                    if (length > 0)
                        mimasa7MemDemoParameter.setLength((int)length);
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
    vBox.setPadding(new Insets(5,5,5,28));
    vBox.getChildren().addAll(lblAddress,hbox,lblLength,hbox2);
    vBox.setSpacing(5);
    parameterPaneSrc.getChildren().add(vBox);
    AnchorPane.setTopAnchor(vBox, 0.0);
    AnchorPane.setBottomAnchor(vBox, 0.0);
    AnchorPane.setLeftAnchor(vBox, 0.0);
    AnchorPane.setRightAnchor(vBox, 0.0);    
    }
    
    /**
     * Replaces the target pane with a file chooser and a new Verify box. The box starts from
     * checkVerify, or checked when nothing is saved, and each toggle is written to the saved
     * parameters at once.
     */
    void ShowTgtParamsFile() {
        
        imgTgt.setImage(new Image("devices/graphics/file.png"));
        parameterPaneTgt.getChildren().clear();
        Label lblFileName = new Label("No file selected");
        Label lblSpace = new Label("");
    
        chkBoxVerify = new CheckBox("Verify");
        if (checkVerify != null)
            chkBoxVerify.setSelected(Boolean.valueOf(checkVerify));
        else
            chkBoxVerify.setSelected(true);  
        
        chkBoxVerify.getStyleClass().add("common-label-header3-black");
            
        chkBoxVerify.selectedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (!newValue) {
                    checkVerify = "false";
                    mimasa7MemDemoParameter.setCheckVerify(checkVerify);
                } else {
                    checkVerify = "true";
                    mimasa7MemDemoParameter.setCheckVerify(checkVerify);
                }
                SaveInputValues();
            }
        });

        Button openFilButton= new Button("Select file...");
        // A saved target path is restored as a File without checking that it exists. Copy may then
        // be enabled for a file that has not yet been created.
        if (tgtFileName != null) {
            tgtFile = new File(tgtFileName); 
            if ((tgtFile != null) && (tgtFile.getName() != null)) {
               lblFileName.setText(tgtFile.getName());
               ValidateParams();
            }
        } else
           tgtFile = null;

        openFilButton.setOnAction(new EventHandler<ActionEvent>() {
         @Override
         public void handle(ActionEvent event) {
             FileChooser fileChooser = new FileChooser();
             fileChooser.setInitialFileName("data.bin");
           
             // The save dialog's result is stored directly, so cancelling sets tgtFile to null and
             // skips the update below.
             tgtFile = fileChooser.showSaveDialog(null);
             if (tgtFile != null && tgtFile.getName() != null) {
                 
                 lblFileName.setText(tgtFile.getName());
                 mimasa7MemDemoParameter.setTgtFileName(tgtFile.getAbsolutePath());
                 SaveInputValues();
                 ValidateParams();
            }
         }
     });

        HBox hbox =  new HBox();
        hbox.getChildren().add(chkBoxVerify);
        hbox.setAlignment(Pos.BASELINE_LEFT);
        
        VBox vBox = new VBox();
        vBox.setSpacing(5);
        vBox.setAlignment(Pos.CENTER);
        vBox.getChildren().addAll(lblFileName,openFilButton,lblSpace,hbox);
        parameterPaneTgt.getChildren().add(vBox);
        AnchorPane.setTopAnchor(vBox, 0.0);
        AnchorPane.setBottomAnchor(vBox, 50.0);
        AnchorPane.setLeftAnchor(vBox, 0.0);
        AnchorPane.setRightAnchor(vBox, 0.0);
    } 
    
    /**
     * Replaces the target pane with a hex address, a hex length and a new Verify box. While
     * tgtAddrDDR is unset, the DDR base address appears as the address prompt.
     */
    void ShowTgtParamsDDR() {

    imgTgt.setImage(new Image("devices/graphics/ddrram.png"));
    parameterPaneTgt.getChildren().clear();
    chkBoxVerify = new CheckBox("Verify");
    if (checkVerify != null)
        chkBoxVerify.setSelected(Boolean.valueOf(checkVerify));
    else
        chkBoxVerify.setSelected(true);  

    chkBoxVerify.getStyleClass().add("common-label-header3-black");

    chkBoxVerify.selectedProperty().addListener(new ChangeListener<Boolean>() {
        @Override
        public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
            if (!newValue) {
                checkVerify = "false";
                mimasa7MemDemoParameter.setCheckVerify(checkVerify);
            } else {
                checkVerify = "true";
                mimasa7MemDemoParameter.setCheckVerify(checkVerify);
            }
            SaveInputValues();
        }
    });

    Label lblAddress = new Label("Address"); 
    lblAddress.getStyleClass().add("common-label-header3-black");
    Label lblHexPrefix = new Label("0X");
    lblHexPrefix.getStyleClass().add("common-label-header3-black");
    TextField txtAddress = new TextField();

    if (tgtAddrDDR > -1)
        txtAddress.setText(String.format("%X",(tgtAddrDDR)));
    else
        txtAddress.setPromptText(String.format("%X", baseddrAddr));

    HBox hbox = new HBox(5);
    lblHexPrefix.setPadding(new Insets(5,0,3,3));
    hbox.getChildren().addAll(lblHexPrefix,txtAddress);

    txtAddress.textProperty().addListener(new ChangeListener<String>() {
        @Override
        public void changed(ObservableValue<? extends String> observable,String oldValue, String newValue) {
            txtAddress.setText(newValue.toUpperCase());
            if (!newValue.isEmpty()) {
                try{
                    tgtAddrDDR = Long.parseLong(txtAddress.getText(),16);
                    if (tgtAddrDDR > -1)
                        mimasa7MemDemoParameter.setTgtAddrDDR(tgtAddrDDR);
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

    Label lblLength = new Label("Length");
    lblLength.getStyleClass().add("common-label-header3-black");
    Label lblHexPrefix2 = new Label("0X");
    lblHexPrefix2.getStyleClass().add("common-label-header3-black");
    TextField txtLength = new TextField();

    if (length > 0) {
        txtLength.setText(String.format("%X",( length)));
        // With the address unset at -1 the sum is length minus one, so the warning then compares
        // only the length with the DDR range.
        if (SIZE_MEGA < (tgtAddrDDR + length))
            AddLog("WARNING: The data size will exceed the memory mapped region!");
        } else
        txtLength.setPromptText("0");
    
    tgtLengthTextField = txtLength;

    HBox hbox2 = new HBox(5);
    lblHexPrefix2.setPadding(new Insets(5,0,3,3));
    hbox2.getChildren().addAll(lblHexPrefix2,txtLength);

    txtLength.textProperty().addListener(new ChangeListener<String>() {
        @Override
        public void changed(ObservableValue<? extends String> observable,String oldValue, String newValue) {
            txtLength.setText(newValue.toUpperCase());
           
            // Copies this length into the source length field so both sides agree.
            if(srcLengthTextField != null) {
            srcLengthTextField.setText(txtLength.getText());
            ValidateParams();
            }

            if (!newValue.isEmpty()) {
                try{
                length = Long.parseLong(txtLength.getText(),16);
                if (length > 0) {
                    mimasa7MemDemoParameter.setLength((int)length);
                    }
                // Only a warning is logged. Copy stays enabled even when the data would run past
                // the DDR range.
                if (SIZE_MEGA < (tgtAddrDDR + length))
                    AddLog("WARNING: The data size will exceed the memory mapped region!");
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
    vBox.setPadding(new Insets(5,5,5,28));
    vBox.getChildren().addAll(lblAddress,hbox,lblLength,hbox2,chkBoxVerify);
    vBox.setSpacing(5);
    parameterPaneTgt.getChildren().add(vBox);
    AnchorPane.setTopAnchor(vBox, 0.0);
    AnchorPane.setBottomAnchor(vBox, 0.0);
    AnchorPane.setLeftAnchor(vBox, 0.0);
    AnchorPane.setRightAnchor(vBox, 0.0);    
    }
    
    /**
     * Same layout as the DDR target pane, using tgtAddrBRAM, the block RAM base address as the
     * prompt, and bramRange for the size warning.
     */
    void ShowTgtParamsBRAM() {

    imgTgt.setImage(new Image("devices/graphics/blockram.png"));
    parameterPaneTgt.getChildren().clear();
    chkBoxVerify = new CheckBox("Verify");
    if (checkVerify != null)
        chkBoxVerify.setSelected(Boolean.valueOf(checkVerify));
    else
        chkBoxVerify.setSelected(true);  

    chkBoxVerify.getStyleClass().add("common-label-header3-black");

    chkBoxVerify.selectedProperty().addListener(new ChangeListener<Boolean>() {
        @Override
        public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
            if (!newValue) {
                checkVerify = "false";
                mimasa7MemDemoParameter.setCheckVerify(checkVerify);
            } else {
                checkVerify = "true";
                mimasa7MemDemoParameter.setCheckVerify(checkVerify);
            }
            SaveInputValues();
        }
    });

    Label lblAddress = new Label("Address");
    lblAddress.getStyleClass().add("common-label-header3-black");
    Label lblHexPrefix = new Label("0X");
    lblHexPrefix.getStyleClass().add("common-label-header3-black");
    TextField txtAddress = new TextField();
    
    if (tgtAddrBRAM > -1)
        txtAddress.setText(String.format("%X",(tgtAddrBRAM)));
    else
        txtAddress.setPromptText(String.format("%X", basebramAddr));
       
    lblHexPrefix.setPadding(new Insets(5,0,3,3));
    HBox hBox =  new HBox(5);
    hBox.getChildren().addAll(lblHexPrefix,txtAddress);

    txtAddress.textProperty().addListener(new ChangeListener<String>() {
        @Override
        public void changed(ObservableValue<? extends String> observable,String oldValue, String newValue) {
                txtAddress.setText(newValue.toUpperCase());
            if (!newValue.isEmpty()) {
                try{
                    tgtAddrBRAM =  Long.parseLong(txtAddress.getText(),16);
                    if (tgtAddrBRAM > -1)
                        mimasa7MemDemoParameter.setTgtAddrBRAM(tgtAddrBRAM);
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

    Label lblLength = new Label("Length");
    lblLength.getStyleClass().add("common-label-header3-black");
    Label lblHexPrefix2 = new Label("0X");
    lblHexPrefix2.getStyleClass().add("common-label-header3-black");
    TextField txtLength = new TextField();
    
    // The test is 0 or more, so a length of 0 is shown as "0" instead of as a prompt.
    if(length >= 0){
        txtLength.setText(String.format("%X",(length)));
        // Compares bramRange with the length alone. For example, a range of 0x1000 and a length of
        // 0x1001 log the warning whatever the target address is.
        if (bramRange < length)
            AddLog("WARNING: The data size will exceed the memory mapped region!");
        } else 
        txtLength.setPromptText("0");

    tgtLengthTextField = txtLength;
    
    lblHexPrefix2.setPadding(new Insets(5,0,3,3));
    HBox hBox2 = new HBox(5);
    hBox2.getChildren().addAll(lblHexPrefix2,txtLength);

    txtLength.textProperty().addListener(new ChangeListener<String>() {
    @Override
    public void changed(ObservableValue<? extends String> observable,String oldValue, String newValue) {
        txtLength.setText(newValue.toUpperCase());
        if (srcLengthTextField != null){
            srcLengthTextField.setText(txtLength.getText());
            ValidateParams();
            }
            if (!newValue.isEmpty()) {
                try{
                    length = Long.parseLong(txtLength.getText(),16);
                    if (length > 0)
                        mimasa7MemDemoParameter.setLength((int)length);
                    if (bramRange < length)
                        AddLog("WARNING: The data size will exceed the memory mapped region!");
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
    vBox.setPadding(new Insets(5,5,5,28));
    vBox.getChildren().addAll(lblAddress,hBox,lblLength,hBox2,chkBoxVerify);
    vBox.setSpacing(5);
    parameterPaneTgt.getChildren().add(vBox);
    AnchorPane.setTopAnchor(vBox, 0.0);
    AnchorPane.setBottomAnchor(vBox, 0.0);
    AnchorPane.setLeftAnchor(vBox, 0.0);
    AnchorPane.setRightAnchor(vBox, 0.0);    
    }
        
    private static String byteArrayToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b: bytes)
        sb.append(String.format("%02x", b));
        return sb.toString();
       }
    
    /**
     * Downloads the demo bitstream after a failed ping. It marks the one-time attempt in
     * configcount, closes the connection, loads the setup list and starts a configurator thread
     * that reports to prog_update. If there is no setup entry, or the configurator cannot be
     * created, the UI is unlocked again.
     */
    private void ProgramDevice() throws InterruptedException{
        
         configcount = 1;
         
         String bitfileName = null;
         
         xbLite.XBLiteClose();
            
        // This path is relative to the working directory. It is a different file from the one
        // setMemoryParameters reads under the user home, though both have the same name. Without an
        // entry at configIndex in its setup list, the download is abandoned.
        File autoConfigFile = new File("data/config/"+"MimasA7AutoConfiguration.xml");
         
     if (autoConfigFile.exists()) {
            try {
                JAXBContext context = JAXBContext.newInstance(MimasA7configurationSetupModel.class);
                Unmarshaller unmarshaller = context.createUnmarshaller();
                // A failed load is logged and the model from setMemoryParameters is kept, so its
                // entry at configIndex is used instead.
                mimasa7ConfigurationModel = (MimasA7configurationSetupModel) unmarshaller.unmarshal(autoConfigFile);
            } catch (Exception e) {
                IFCEException.LogStackTrace(e);
            }
        } else {
            mimasa7ConfigurationModel = new MimasA7configurationSetupModel();    
        }
        
            ObservableList<MimasA7ConfigurationSetup> configurationSetupList = mimasa7ConfigurationModel.GetConfigurationSetupList();
            // Without an entry at configIndex there is no bitstream path, so the UI is unlocked
            // and runProgDevice stays true.
            if (configurationSetupList.size() <= configIndex) {
                AddLog("No Memory Demo bitstream configured...");
                CopyinProgress.set(false);
                return;
            }
            bitfileName = configurationSetupList.get(configIndex).getBitStreamAbsoluteFilePath();
            File bitFile = new File(bitfileName);
            BitStream bitStream = new BitStream(bitFile);
            MimasA7ConfigurationSetup mimasa7ConfigSetup = new MimasA7ConfigurationSetup(bitStream);
            try {
                // InitConfigurator and the callback are set up before the thread starts, so
                // prog_update receives progress from the first step.
                MimasA7Configurator conf = new MimasA7Configurator(deviceInfo, mimasa7ConfigSetup, Boolean.valueOf(true));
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
   /**------------- Memory Demo Progress callbacks ---------------------*/
    
    @Override
    public void progDone(double progress, String log) {
        // Ends the copy only on exact log texts. With Verify off, "Write Successful" unlocks the
        // UI. With Verify on, only the three verification outcomes unlock it. A failed write or
        // operation unlocks it in either mode.
        progIndicator.setProgress(progress);
        
     if (log != null) {
            AddLog(log);
        }
        
    if (!enabledVerify)  {
        if ("Write Successful".equals(log)) {
            CopyinProgress.set(false);
        }
    } else if ("Verification completed successfully...".equals(log) || "Verification failed...".equals(log) || "Verification failed because the data exceeds memory size...".equals(log)) {
        CopyinProgress.set(false);
    }
        // A failed write or transfer ends the copy in either mode.
        if ("Write failed...".equals(log) || "Operation failed...".equals(log)) {
            CopyinProgress.set(false);
        }
    }

    @Override
    public void prog_update(int action, double Progress) {

        // Receives configurator progress as a percentage, shown on the indicator as a fraction, so
        // 50 becomes 0.5.
        Boolean status = false;
        
        currentValue = Progress;//get the current double value of the progessBar.setprgoress

        progIndicator.setProgress(Progress/100);

        // A value lower than the previous call's marks that a step finished, and the message for
        // this call's action is logged once. For example, 100 followed by 0 with action 2 logs
        // that programming is complete.
        if ((currentValue - preValue) < 0) {   // message to be fired only for once for an action
            
            switch (action) {
                case 1:
                    AddLog("Erase complete..");
                    break;
                case 2:
                        AddLog("Programming Memory Demo bitstream complete. Starting verification...");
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
        
        // Only action 3, when reached through a drop in progress, adds the reboot notice.
        if (status) {
            AddLog("Waiting for Device to reboot...");
        }
        
        // Actions 4 and 5 end the download. CopyinProgress is cleared before runProgDevice so that
        // Copy is enabled again when the retry fires it 12 seconds later.
        if ((action == 4) || (action == 5)) {
            ProgramInProgress.setValue(false);
            CopyinProgress.set(false);
            runProgDevice.set(false);
                       
        }
    }
    
    @Override
    public void iAmDone(int action,int Progress){
        // Calling this always throws UnsupportedOperationException.
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
