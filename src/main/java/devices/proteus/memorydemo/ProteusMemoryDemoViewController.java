/*
 * Copies bytes between a chosen source and a chosen target on a board reached through XBLite. The
 * source is random data, a hex byte pattern, a file, DDR SDRAM or Block RAM, and the target is a
 * file, DDR SDRAM or Block RAM. Choosing either combo value rereads the saved inputs (when the XML
 * file under the user home exists), rebuilds that side's parameter pane and reruns ValidateParams,
 * which enables Copy only when both sides are complete; field edits are written back through
 * SaveInputValues. onButtonCopy pings the board and starts a ProteusDemoProgress thread, and
 * progDone clears CopyinProgress when it sees a final write or verification message. If the first
 * ping fails, runProgDevice triggers ProgramDevice to load a bitstream through a
 * ProteusConfigurator thread, and when prog_update reports action 4 or 5 the copy is fired again
 * 12 s later. setDeviceInfo has to run before any copy, because it creates the XBLite handle and
 * reads the memory bases and ranges.
 */
package devices.proteus.memorydemo;

import bitstream.BitStream;

import com.numato.xblite.XBLite;
import com.numato.xblite.XBLiteBoardInfo;

import devices.devicedb.DeviceInfo;
import devices.proteus.configuration.ProteusConfigurationSetup;
import devices.proteus.configuration.ProteusConfigurator;
import devices.proteus.configuration.ProteusconfigurationSetupModel;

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
 * Registers itself as the progress callback of both ProteusDemoProgress and ProteusConfigurator,
 * which is why it implements both interfaces. Unlocking the UI after a copy or a configuration
 * attempt happens inside those callback methods, not in the button handler.
 */
public class ProteusMemoryDemoViewController implements Initializable, ProteusDemoProgress.MemoryDemoCallBack,ProteusConfigurator.Callback {

    /**
     * Configuration list read from data/config/ProteusAutoConfiguration.xml. Entry j supplies the
     * base addresses, the ranges and the bitstream path. Both setMemoryParameters and
     * ProgramDevice replace it.
     */
    ProteusconfigurationSetupModel proteusConfiguration;
    /**
     * Holds every saved input of both panes. The combo listeners replace it with the object read
     * from disk, the field listeners update it through setters, and SaveInputValues writes the
     * whole object, so source and target settings are stored together in one file.
     */
    ProteusMemoryDemoParameters proteusMemDemoParameter = new ProteusMemoryDemoParameters();
    /**
     * While true, the UI is locked through the listener in initialize. It is cleared by progDone,
     * by prog_update action 4 or 5, or when ProgramDevice cannot start the configurator.
     */
    BooleanProperty CopyinProgress = new SimpleBooleanProperty(false);
    BooleanProperty CopyDisabled = new SimpleBooleanProperty(false);
    BooleanProperty ProgramInProgress = new SimpleBooleanProperty(true);

    Boolean leaveFunct=false;
    /**
     * Set to 1 by ProgramDevice. After that, a failed ping in onButtonCopy returns at once instead
     * of starting another configuration attempt.
     */
    int configcount=0;

    /**
     * Last and current configuration progress seen by prog_update. A fall from preValue to
     * currentValue is how the end of a phase is detected.
     */
    double preValue=0, currentValue=0;
    /**
     * A change to true runs ProgramDevice on the thread that set it; a change back to false
     * schedules a retry of the copy 12 s later. ChangeListeners fire only on a real change, so
     * setting true while it is already true does nothing.
     */
    BooleanProperty runProgDevice = new SimpleBooleanProperty(false);
    /**
     * randomBuffer is refilled on each random-data copy, fileBuffer holds the whole source file as
     * read when it was chosen or restored, and bytesPattern holds the parsed pattern bytes.
     */
    private byte[] srcBuffer, randomBuffer, fileBuffer, bytesPattern;

    /**
     * Medium codes passed to ProteusDemoProgress. A source and a target of the same medium share a
     * number, e.g. DDR is 4 on both sides and Block RAM is 5.
     */
    private static final int SRC_RANDOM = 1;
    private static final int SRC_PATTERN = 2;
    private static final int SRC_FILE = 3;
    private static final int SRC_DDR = 4;
    private static final int SRC_BRAM = 5;
    private static final int DEST_FILE = 3;
    private static final int DEST_DDR = 4;
    private static final int DEST_BRAM = 5;
    
    /**
     * Filled by setMemoryParameters from configuration entry j. SIZE_MEGA is a copy of ddrRange
     * and bounds the DDR target length warning. The base addresses appear as prompt text in empty
     * address fields.
     */
    private long SIZE_MEGA, baseddrAddr, basebramAddr, ddrRange, bramRange;

    private DoubleProperty Progress;


    /**
     * The length field of the most recently built source pane and target pane. Each side's length
     * listener writes its text into the other side's field, so both panes show one length.
     */
    private TextField srcLengthTextField = null;
    private TextField tgtLengthTextField = null;
    /**
     * Offset field of the file source pane, replaced each time ShowSrcParamsFile builds the pane.
     */
    private TextField txtOffset = null;

    private JAXBContext context1;
    private FileOutputStream fileOutputStream = null;

    /**
     * Copy of the Verify box state taken when onButtonCopy starts. progDone uses it to choose
     * which log message ends the copy.
     */
    private boolean enabledVerify = true;
    private boolean enableCopy=false;
    private boolean srcenableCopy=false;
    private boolean tgtenableCopy=false;

    private DeviceInfo deviceInfo;
    private XBLiteBoardInfo boardInfo;
    /**
     * Built by InitializeXBLite from deviceInfo and null until setDeviceInfo has run with a
     * device, so onButtonCopy needs setDeviceInfo first.
     */
    private XBLite xbLite;
    private Path Path;
    /**
     * One length serves both source and target: the length fields of every pane write this same
     * field. Addresses use -1 as the unset marker, which ValidateParams rejects and the Show
     * methods replace with a prompt.
     */
    private long length, srcAddrDDR, srcAddrBRAM,tgtAddrDDR, tgtAddrBRAM, srcFileOffset;
    /**
     * dataPattern is null whenever the pattern text is empty or fails to parse. The file names are
     * absolute paths as stored in the XML.
     */
    private String dataPattern, srcFileName,tgtFileName;
    private long fileLength;
    /**
     * Verify state kept as the string true or false so that it can be saved. The target panes read
     * it back with Boolean.valueOf, and a null value selects Verify.
     */
    private String checkVerify;
    private String[] byteValues;

    
    /**
     * Index of the configuration entry read by setMemoryParameters and ProgramDevice.
     */
    int j=0;
    /**
     * tgtFile is the copy target and srcFile the copy source. srcFile is null unless a file has
     * been chosen or restored and read.
     */
    File ProteusConfigurationSetup,tgtFile,srcFile;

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
     * Injected from FXML, then replaced by a fresh CheckBox each time a target pane is built.
     * onButtonCopy reads whichever box is current.
     */
    @FXML
    private CheckBox chkBoxVerify;

    @FXML
    private Button btnCopy;

    @FXML
    private ProgressIndicator progIndicator;

    @FXML
    private Button btnClrLog;

    ProteusDemoProgress proteusdemoProgress = new ProteusDemoProgress(progIndicator);

    @FXML
    void onButtonCopy(ActionEvent event) throws IOException, InterruptedException {
        
        progIndicator.setProgress(0);
        enabledVerify = chkBoxVerify.isSelected();
        // The handle is reopened on every press, including the automatic retry fired 12 s after
        // configuration, because ProgramDevice closes it.
        xbLite.XBLiteOpen();
        AddLog("Connecting to device...");
        // On the first failed ping the UI is locked and runProgDevice starts configuration. Once
        // configcount is 1, a failed ping only logs and returns before the lock is set, so the UI
        // stays usable.
        if(!xbLite.Ping()){ // ping to see if board is available for communication
            AddLog("Connection failed...");
            if (configcount==1){ //check what number of configuration attempt
                return; // break program if its the second attempt
            }
            CopyinProgress.set(true);
            runProgDevice.set(true);
            return;
        }
        // Locks the UI for the copy. From here it is cleared only when progDone receives one of
        // the final messages it checks for.
        CopyinProgress.set(true);

        if ("Random Data".equals(comboSrc.getSelectionModel().getSelectedItem()) && "File".equals(comboTgt.getSelectionModel().getSelectedItem())){

            // length is a long but arrays are int-sized, so the cast keeps its low 32 bits; a
            // length of 0x800 gives 2048 random bytes.
            randomBuffer = new byte[(int)length]; // set size of buffer to the length of data which is in long
            new Random().nextBytes(randomBuffer); // generate random data using buffer size

            // checkVerify is updated to match the box but is not saved here; the worker takes the
            // box state directly from isSelected.
            if(chkBoxVerify.isSelected()){
                checkVerify="true";
            }
            else
                checkVerify="false";
            // In every branch the second and third arguments carry the source and target
            // addresses, with 0 where that side is not memory. The last three carry the source
            // file, the target file and the source file offset.
            ProteusDemoProgress demoProgress = new ProteusDemoProgress(xbLite,0,0,length,randomBuffer,SRC_RANDOM,DEST_FILE,chkBoxVerify.isSelected(),null,tgtFile,0);
            // The callback is registered before the thread starts, so the worker's first report
            // already reaches this controller.
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();

        }

        else if ("Random Data".equals(comboSrc.getSelectionModel().getSelectedItem()) && "DDR SDRAM".equals(comboTgt.getSelectionModel().getSelectedItem())){

            randomBuffer = new byte[(int)length];
            new Random().nextBytes(randomBuffer);

            if(chkBoxVerify.isSelected()){
                checkVerify="true";
            }
            else
                checkVerify="false";
            // ValidateParams accepted tgtAddrDDR as 0 or more and length above 0 before Copy was
            // enabled.
            ProteusDemoProgress demoProgress = new ProteusDemoProgress(xbLite,0,tgtAddrDDR,length,randomBuffer,SRC_RANDOM,DEST_DDR,chkBoxVerify.isSelected(),null,null,0);
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();


        }

        else if ("Random Data".equals(comboSrc.getSelectionModel().getSelectedItem()) && "Block RAM".equals(comboTgt.getSelectionModel().getSelectedItem())){

            randomBuffer = new byte[(int)length];
            new Random().nextBytes(randomBuffer);

            if(chkBoxVerify.isSelected()){
                checkVerify="true";
            }
            else
                checkVerify="false";
            
            ProteusDemoProgress demoProgress = new ProteusDemoProgress(xbLite,0,tgtAddrBRAM,length,randomBuffer,SRC_RANDOM,DEST_BRAM,chkBoxVerify.isSelected(),null,null,0);
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();

        }

        else if ("DDR SDRAM".equals(comboSrc.getSelectionModel().getSelectedItem()) && "File".equals(comboTgt.getSelectionModel().getSelectedItem())){
            // No memory read happens in this branch, unlike the other memory sources: a zeroed
            // buffer of length bytes is passed together with srcAddrDDR.
            byte[] sourceData=new byte[(int)length] ;
            
            if(chkBoxVerify.isSelected()){
                checkVerify="true";
            }
            else
                checkVerify="false";
            ProteusDemoProgress demoProgress = new ProteusDemoProgress(xbLite,srcAddrDDR,0,length,sourceData,SRC_DDR,DEST_FILE,chkBoxVerify.isSelected(),null,tgtFile,0);
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
        }

        else if ("DDR SDRAM".equals(comboSrc.getSelectionModel().getSelectedItem()) && "DDR SDRAM".equals(comboTgt.getSelectionModel().getSelectedItem())){
            // The source is read over XBLite on the FX thread before the worker starts. Address
            // and length are cast to int, which keeps their low 32 bits.
            byte[] readDDR = xbLite.Read((int)srcAddrDDR,(int)length);
            byte[] sourceData=new byte[(int)length] ;
            // If the read returns exactly length zero bytes, a fresh zeroed array of that length
            // is used. Any other result, including one of a different size, is passed as it came
            // back.
            if(!Arrays.equals(readDDR,new byte[(int)length]))
                sourceData = readDDR;
            
            if(chkBoxVerify.isSelected()){
                checkVerify="true";
            }
            else
                checkVerify="false";
            ProteusDemoProgress demoProgress = new ProteusDemoProgress(xbLite,srcAddrDDR,tgtAddrDDR,length,sourceData,SRC_DDR,DEST_DDR,chkBoxVerify.isSelected(),null,null,0);
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
        }

        else if ("DDR SDRAM".equals(comboSrc.getSelectionModel().getSelectedItem()) && "Block RAM".equals(comboTgt.getSelectionModel().getSelectedItem())){

            // Same read-then-substitute step as the DDR to DDR branch, written to tgtAddrBRAM
            // instead.
            byte[] readDDR = xbLite.Read((int)srcAddrDDR,(int)length);
            byte[] sourceData=new byte[(int)length] ;
            if(!Arrays.equals(readDDR,new byte[(int)length]))
                sourceData = readDDR;
            
            if(chkBoxVerify.isSelected()){
                checkVerify="true";
            }
            else
                checkVerify="false";
            
            ProteusDemoProgress demoProgress = new ProteusDemoProgress(xbLite,srcAddrDDR,tgtAddrBRAM,length,sourceData,SRC_DDR,DEST_BRAM,chkBoxVerify.isSelected(),null,null,0);
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
        }

        else if ("Block RAM".equals(comboSrc.getSelectionModel().getSelectedItem()) && "File".equals(comboTgt.getSelectionModel().getSelectedItem())){
            // Same read-then-substitute step as the DDR branches, read from srcAddrBRAM.
            byte[] readBRAM = xbLite.Read((int)srcAddrBRAM,(int)length);
            byte[] sourceData=new byte[(int)length] ;
            if(!Arrays.equals(readBRAM,new byte[(int)length]))
                sourceData = readBRAM;
            
            if(chkBoxVerify.isSelected()){
                checkVerify="true";
            }
            else
                checkVerify="false";
            ProteusDemoProgress demoProgress = new ProteusDemoProgress(xbLite,srcAddrBRAM,0,length,sourceData,SRC_BRAM,DEST_FILE,chkBoxVerify.isSelected(),null,tgtFile,0);
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
        }

        else if ("Block RAM".equals(comboSrc.getSelectionModel().getSelectedItem()) && "DDR SDRAM".equals(comboTgt.getSelectionModel().getSelectedItem())){
            // Reads Block RAM at srcAddrBRAM, then hands the bytes over for writing at tgtAddrDDR.
            byte[] readBRAM = xbLite.Read((int)srcAddrBRAM,(int)length);
            byte[] sourceData=new byte[(int)length] ;
            if(!Arrays.equals(readBRAM,new byte[(int)length]))
                sourceData = readBRAM;
            
            if(chkBoxVerify.isSelected()){
                checkVerify="true";
            }
            else
                checkVerify="false";
            ProteusDemoProgress demoProgress = new ProteusDemoProgress(xbLite,srcAddrBRAM,tgtAddrDDR,length,sourceData,SRC_BRAM,DEST_DDR,chkBoxVerify.isSelected(),null,null,0);
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
        }

        else if ("Block RAM".equals(comboSrc.getSelectionModel().getSelectedItem()) && "Block RAM".equals(comboTgt.getSelectionModel().getSelectedItem())){
            // Block RAM to Block RAM reads from srcAddrBRAM and passes tgtAddrBRAM as the
            // destination, both checked by ValidateParams to be 0 or more.
            byte[] readBRAM = xbLite.Read((int)srcAddrBRAM,(int)length);
            byte[] sourceData=new byte[(int)length] ;
            if(!Arrays.equals(readBRAM,new byte[(int)length]))
                sourceData = readBRAM;
            
            if(chkBoxVerify.isSelected()){
                checkVerify="true";
            }
            else
                checkVerify="false";
            
            ProteusDemoProgress demoProgress = new ProteusDemoProgress(xbLite,srcAddrBRAM,tgtAddrBRAM,length,sourceData,SRC_BRAM,DEST_BRAM,chkBoxVerify.isSelected(),null,null,0);
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
        }

        else if ("Data Pattern".equals(comboSrc.getSelectionModel().getSelectedItem()) && "File".equals(comboTgt.getSelectionModel().getSelectedItem())){
            
            if(chkBoxVerify.isSelected()){
                checkVerify="true";
            }
            else
                checkVerify="false";
            
            // A pattern sent to a file is sized by the pattern itself, e.g. 00,55,AA,FF gives
            // length 4. The DDR and Block RAM branches below pass the shared length field instead.
            ProteusDemoProgress demoProgress = new ProteusDemoProgress(xbLite,0,0,bytesPattern.length,bytesPattern,SRC_PATTERN,DEST_FILE,chkBoxVerify.isSelected(),null,tgtFile,0);
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
            
            
        }

        else if ("Data Pattern".equals(comboSrc.getSelectionModel().getSelectedItem()) && "DDR SDRAM".equals(comboTgt.getSelectionModel().getSelectedItem())){
            
            if(chkBoxVerify.isSelected()){
                checkVerify="true";
            }
            else
                checkVerify="false";
            
            // Here length comes from the target length field, which the pattern pane filled with
            // the byte count through tgtLengthTextField.
            ProteusDemoProgress demoProgress = new ProteusDemoProgress(xbLite,0,tgtAddrDDR,length,bytesPattern,SRC_PATTERN,DEST_DDR,chkBoxVerify.isSelected(),null,null,0);
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
        }

        else if ("Data Pattern".equals(comboSrc.getSelectionModel().getSelectedItem()) && "Block RAM".equals(comboTgt.getSelectionModel().getSelectedItem())){
            
            if(chkBoxVerify.isSelected()){
                checkVerify="true";
            }
            else
                checkVerify="false";

            ProteusDemoProgress demoProgress = new ProteusDemoProgress(xbLite,0,tgtAddrBRAM,length,bytesPattern,SRC_PATTERN,DEST_BRAM,chkBoxVerify.isSelected(),null,null,0);
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
        }
        
        else if ("File".equals(comboSrc.getSelectionModel().getSelectedItem()) && "File".equals(comboTgt.getSelectionModel().getSelectedItem())){            
            
            if(chkBoxVerify.isSelected()){
                checkVerify="true";
            }
            else
                checkVerify="false";
            // File to file passes the length of the source file on disk, not the shared length,
            // together with srcFileOffset. The bytes are those read into fileBuffer when the file
            // was chosen or restored.
            ProteusDemoProgress demoProgress = new ProteusDemoProgress(xbLite,0,0,srcFile.length(),fileBuffer,SRC_FILE,DEST_FILE,chkBoxVerify.isSelected(),srcFile,tgtFile,srcFileOffset);
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
        }
        
        else if ("File".equals(comboSrc.getSelectionModel().getSelectedItem()) && "DDR SDRAM".equals(comboTgt.getSelectionModel().getSelectedItem())){            
            
            if(chkBoxVerify.isSelected()){
                checkVerify="true";
            }
            else
                checkVerify="false";
            // File to memory passes the shared length and srcFileOffset, and the bytes come from
            // fileBuffer.
            ProteusDemoProgress demoProgress = new ProteusDemoProgress(xbLite,0,tgtAddrDDR,length,fileBuffer,SRC_FILE,DEST_DDR,chkBoxVerify.isSelected(),srcFile,null,srcFileOffset);
            demoProgress.setProgressCallback(this);
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
        }
        
        else if ("File".equals(comboSrc.getSelectionModel().getSelectedItem()) && "Block RAM".equals(comboTgt.getSelectionModel().getSelectedItem())){            
            
            if(chkBoxVerify.isSelected()){
                checkVerify="true";
            }
            else
                checkVerify="false";
            
            ProteusDemoProgress demoProgress = new ProteusDemoProgress(xbLite,0,tgtAddrBRAM,length,fileBuffer,SRC_FILE,DEST_BRAM,chkBoxVerify.isSelected(),srcFile,null,srcFileOffset);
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
        // Every text change scrolls the log to its end, so AddLog callers never scroll themselves.
        txtLog.textProperty().addListener(new ChangeListener<Object>() {
            @Override
            public void changed(ObservableValue<?> ob, Object oldVal, Object newVal) {
                txtLog.setScrollTop(Double.MAX_VALUE);
            }
        });

        /***************************************************************************
         * Select source type listener
         ***************************************************************************/
        comboSrc.getItems().addAll("Random Data", "Data Pattern", "File", "DDR SDRAM", "Block RAM");
        comboSrc.valueProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue ob, String oldVal, String newVal) {
                
                // The saved inputs are reread from disk on every source change, replacing
                // proteusMemDemoParameter. Only the source-side fields are copied out here.
                File ProteusMemoryDemoParameters = new File(System.getProperty("user.home")+"/.vendorapp/ifce/ProteusMemDemoParameters.xml");
                if(ProteusMemoryDemoParameters.exists()){
                    try {         
                        context1 = JAXBContext.newInstance(ProteusMemoryDemoParameters.class);
                        Unmarshaller unmarshaller = context1.createUnmarshaller();
                        proteusMemDemoParameter = (ProteusMemoryDemoParameters) unmarshaller.unmarshal(ProteusMemoryDemoParameters);
                                                
                        srcAddrDDR = proteusMemDemoParameter.getSrcAddrDDR();
                        length =proteusMemDemoParameter.getLength();
                        srcAddrBRAM = proteusMemDemoParameter.getSrcAddrBRAM();
                        srcFileOffset = proteusMemDemoParameter.getSrcFileOffset();
                        srcFileName = proteusMemDemoParameter.getSrcFileName();
                        dataPattern= proteusMemDemoParameter.getdataPattern();
                    } catch (Exception e) {
                        // A file that fails to unmarshal is logged, and the source fields keep
                        // their previous values.
                        IFCEException.LogStackTrace(e);
                    }
                }
                else{
                    // Without a saved file, a source change clears the pattern, marks both source
                    // addresses unset with -1 and zeroes length. srcFileOffset is left as it is.
                    if(newVal == oldVal){                        
                    }
                    else{
                        dataPattern=null;
                        srcAddrDDR=-1;
                        srcAddrBRAM=-1;
                        length=0;
                    }
                }
                // Each item string added above must match a case here exactly; an unmatched string
                // builds no pane.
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
                // Validation runs after the pane is built because building can restore srcFile,
                // fileBuffer or length, which it checks.
                ValidateParams();
                progIndicator.setProgress(0);
            }
        });

        /***************************************************************************
         * Select target type listener
         ***************************************************************************/
        comboTgt.getItems().addAll("File", "DDR SDRAM", "Block RAM");
        comboTgt.valueProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue ob, String oldVal, String newVal) {
                
                // Like the source listener, this rereads the saved file. Only the target
                // addresses, the Verify flag and the target file name are taken from it.
                File ProteusMemoryDemoParameters = new File(System.getProperty("user.home")+"/.vendorapp/ifce/ProteusMemDemoParameters.xml");
                if(ProteusMemoryDemoParameters.exists()){
                    try {         
                        context1 = JAXBContext.newInstance(ProteusMemoryDemoParameters.class);
                        Unmarshaller unmarshaller = context1.createUnmarshaller();
                        proteusMemDemoParameter = (ProteusMemoryDemoParameters) unmarshaller.unmarshal(ProteusMemoryDemoParameters);
                                                
                        tgtAddrDDR = proteusMemDemoParameter.getTgtAddrDDR();
                        tgtAddrBRAM = proteusMemDemoParameter.getTgtAddrBRAM();
                        checkVerify = proteusMemDemoParameter.getCheckVerify();
                        tgtFileName = proteusMemDemoParameter.getTgtFileName();
                    } catch (Exception e) {
                        IFCEException.LogStackTrace(e);
                    }
                }
                else{                
                    // Without a saved file, only the target addresses are reset. length is shared
                    // with the source and stays.
                    if(newVal == oldVal){                        
                    }
                    else{
                        tgtAddrDDR=-1;
                        tgtAddrBRAM=-1;
                    }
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

        runProgDevice.addListener(new ChangeListener<Boolean>(){
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                // True runs ProgramDevice synchronously on the thread that set the property; from
                // onButtonCopy that is the FX thread.
                if(newValue){
                    try {
                        //comport is closed here
                        ProgramDevice();
                    } catch (InterruptedException ex) {
                        Logger.getLogger(ProteusMemoryDemoViewController.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                else{
                    new Thread(() -> {
                        try {
                            // This runs on a thread of its own, so prog_update's caller, which
                            // called runProgDevice.set(false), is not held for the 12 s before the
                            // copy is tried again.
                            Thread.sleep(12000);
                        } catch (InterruptedException ex) {
                            Logger.getLogger(ProteusMemoryDemoViewController.class.getName()).log(Level.SEVERE, null, ex);
                        }

                        // Button.fire does nothing while the button is disabled. prog_update
                        // clears CopyinProgress before dropping runProgDevice, which has
                        // re-enabled Copy by then, so the retry goes through onButtonCopy again.
                        Platform.runLater(() -> btnCopy.fire());
                    }).start();
                }
            }
        });

        CopyinProgress.addListener(new ChangeListener<Boolean>(){
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                // While true, Copy and Clear are disabled, both parameter panes follow the
                // property through the binding, the combos ignore the mouse and global input is
                // switched off through IfceUtil. False reverses each step. bind replaces any
                // earlier binding, so repeating it leaves one binding.
                if(newValue){
                    btnCopy.setDisable(newValue);
                    btnClrLog.setDisable(newValue);
                    parameterPaneSrc.disableProperty().bind(CopyinProgress);
                    parameterPaneTgt.disableProperty().bind(CopyinProgress);
                    comboSrc.setMouseTransparent(true);
                    comboTgt.setMouseTransparent(true);
                    IfceUtil.getInstance().DisableGlobalUserInput();
                }
                else{                    
                    // Unlocking enables Copy directly, without rerunning ValidateParams.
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
     * Recomputes both side flags from the fields alone and sets the disabled state of Copy, so
     * callers must store parsed values before calling. With either combo empty, Copy is disabled.
     */
    private void ValidateParams() {
        if ((comboSrc.getValue() == null) || (comboTgt.getValue() == null)){
            srcenableCopy = false;
            tgtenableCopy = false;            
            btnCopy.setDisable(true);
        }
        else{
            srcenableCopy  = false;
            tgtenableCopy = false;
                        
            if (null != comboSrc.getValue()){
                
                switch (comboSrc.getValue()) {
                    case "File":
                        // A file source needs an offset that is 0, or else 0 or more and below the
                        // file length on disk. With a 0x100-byte file, 0xFF passes and 0x100
                        // fails, while 0 passes even for an empty file.
                        if((null != srcFile) && (srcFileOffset >= 0 && (srcFileOffset == 0 || srcFileOffset < srcFile.length())))                    
                            srcenableCopy = true;
                        else
                            srcenableCopy = false;
                        break;
                    case "Random Data":
                        if(length>0)
                            srcenableCopy = true;
                        else
                            srcenableCopy = false;
                        break;
                    case "DDR SDRAM":
                        // Length must be positive. Addresses must be 0 or more, so the -1 unset
                        // marker fails.
                        if((srcAddrDDR >= 0) && (length > 0))
                            srcenableCopy = true;
                        else
                            srcenableCopy = false;
                        break;
                    case "Block RAM":
                        if((srcAddrBRAM >= 0) && (length > 0))
                            srcenableCopy = true;
                        else
                            srcenableCopy = false;
                        break;
                    case "Data Pattern":
                        // Any non-null pattern passes. The pattern listener sets it to null on
                        // empty or unparsable text.
                        if(null != dataPattern )
                            srcenableCopy = true;
                        else
                            srcenableCopy = false;
                        break;
                    default:
                        srcenableCopy = false;
                        break;
                }
            }
            if (null != comboTgt.getValue()){
                
                switch (comboTgt.getValue()) {
                    case "File":
                        // A target file only has to be chosen; it does not have to exist yet.
                        if(null != tgtFile)
                            tgtenableCopy = true;
                        else
                            tgtenableCopy = false;
                        break;
                    case "DDR SDRAM":
                        // Memory targets also need a positive shared length, so a file source with
                        // no length entered keeps Copy disabled for DDR or Block RAM targets.
                        if((tgtAddrDDR >= 0) && (length > 0))
                            tgtenableCopy = true;
                        else
                            tgtenableCopy = false;
                        break;
                    case "Block RAM":
                        if((tgtAddrBRAM >= 0) && (length > 0)) 
                            tgtenableCopy = true;
                        else
                            tgtenableCopy = false;
                        break;
                    default:
                        tgtenableCopy = false;
                        break;
                }
            }
                        
            if ((srcenableCopy) && (tgtenableCopy))
                btnCopy.setDisable(false);
            else
                btnCopy.setDisable(true);
        }
    }
    
    /**
     * Writes the whole parameter object as indented XML to the path the combo listeners read. A
     * failure is only logged, and the in-memory fields still drive the next copy.
     */
    private void SaveInputValues(){
        try {
            context1=JAXBContext.newInstance(ProteusMemoryDemoParameters.class);
            Marshaller marshaller = context1.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE); 
            marshaller.marshal(proteusMemDemoParameter, new File(System.getProperty("user.home")+"/.vendorapp/ifce/ProteusMemDemoParameters.xml"));
        } catch (Exception e) {
            IFCEException.LogStackTrace(e);
        }
    }
    
    /**
     * Both steps read deviceInfo. A null argument leaves xbLite and the memory ranges as they
     * were.
     */
    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        InitializeXBLite();
        setMemoryParameters();
    }

    public void setMemoryParameters(){
        if(deviceInfo!=null){
            // The path is relative to the working directory, unlike the saved inputs, which live
            // under the user home.
            ProteusConfigurationSetup = new File("data/config/ProteusAutoConfiguration.xml");
            if(ProteusConfigurationSetup.exists()){
                try {
                    JAXBContext context = JAXBContext.newInstance(ProteusconfigurationSetupModel.class);
                    Unmarshaller unmarshaller = context.createUnmarshaller();
                    proteusConfiguration = (ProteusconfigurationSetupModel) unmarshaller.unmarshal(ProteusConfigurationSetup);
                } catch (Exception e) {
                    IFCEException.LogStackTrace(e);
                    // An unreadable file falls back to an empty model, which leaves the base
                    // addresses and ranges unchanged below.
                    proteusConfiguration = new ProteusconfigurationSetupModel();
                }
            }
            else
                proteusConfiguration = new ProteusconfigurationSetupModel();

            ObservableList<ProteusConfigurationSetup> configurationSetupList = proteusConfiguration.GetConfigurationSetupList();
            // With an empty list, the bases and ranges keep their earlier values, 0 on a new
            // controller.
            if(configurationSetupList.size()>0){
                baseddrAddr = configurationSetupList.get(j).getBaseddrAddr();
                basebramAddr = configurationSetupList.get(j).getBasebramAddr();
                ddrRange = configurationSetupList.get(j).getDdrRange();
                bramRange = configurationSetupList.get(j).getBramRange();
                // SIZE_MEGA becomes the DDR range, and ShowTgtParamsDDR compares target address
                // plus length against it.
                SIZE_MEGA = ddrRange;
            }
        }
    }
    
    public void InitializeXBLite(){
        if(deviceInfo!=null){
            String serialNumber = deviceInfo.getSerialNumber();
            // The last character of the serial is replaced, so a serial ending in A becomes the
            // same text ending in B. An empty serial makes substring throw.
            serialNumber = serialNumber.substring(0,serialNumber.length()-1) + "B"; //serialnumber of Port B
            boardInfo = new XBLiteBoardInfo(deviceInfo.getDeviceName(),serialNumber);
            xbLite = new XBLite(boardInfo);
        }
    }

    public void AddLog(String Text) {
        // Appends one line; the listener from initialize scrolls the log to it.
        txtLog.appendText(Text + "\n");
    }

    void ShowSrcParamsRandomData() {
        imgSrc.setImage(new Image("devices/graphics/randomdata.png"));
        // Clearing removes the previous source pane's nodes; srcLengthTextField is pointed at the
        // new length field below.
        parameterPaneSrc.getChildren().clear();

        Label lblRandomLength = new Label("Length");
        Label lblPreFixHex = new Label("0X");
        lblPreFixHex.getStyleClass().add("common-label-header3-black");
        lblPreFixHex.setPadding(new Insets(5, 0, 3, 3));

        TextField txtRandomLength = new TextField();
        // A stored length is shown in hex, so 2048 shows as 800, and it is pushed into the target
        // length field as well. Otherwise 800 appears only as a prompt, length stays 0 and Copy
        // stays disabled.
        if(length>0){
            txtRandomLength.setText(String.format("%X",length));
            if(tgtLengthTextField != null)
                tgtLengthTextField.setText(String.format("%X",length));
        }
        else
            txtRandomLength.setPromptText("800");
        srcLengthTextField = txtRandomLength;

        txtRandomLength.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                // Writing the uppercased text calls this listener again; ChangeListeners fire only
                // on a real change, so that second call does not recurse further.
                txtRandomLength.setText(newValue.toUpperCase());
                try {
                    // The text is parsed as hex, so 1A gives 26. A value of 0 still replaces
                    // length but is not saved, and a parse error turns the text red and keeps the
                    // old length.
                    length = Long.parseLong(txtRandomLength.getText(), 16);
                    if(length>0)
                        proteusMemDemoParameter.setLength(length);                    
                    if(tgtLengthTextField != null)
                        tgtLengthTextField.setText(String.format("%x",length));
                    txtRandomLength.setStyle("-fx-text-inner-color: black;");
                } catch (NumberFormatException nfe) {
                    txtRandomLength.setStyle("-fx-text-inner-color: red;");
                }
                // Saving runs even after a failed parse and then writes the last good values.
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

    void ShowSrcParamsDataPattern() {

        imgSrc.setImage(new Image("devices/graphics/datapattern.png"));
        parameterPaneSrc.getChildren().clear();

        Label lblAddress = new Label("Data pattern  (Bytes)");
        Label lblPreFixHex = new Label("0X");
        lblPreFixHex.getStyleClass().add("common-label-header3-black");
        lblPreFixHex.setPadding(new Insets(5, 0, 3, 3));

        TextField txtDataPattern = new TextField();
        if(dataPattern!=null){
            txtDataPattern.setText(dataPattern);
            // Items are split on commas. split drops trailing empty items, so 00,55, gives two
            // bytes, while an empty leading item such as ,55 fails to parse.
            byteValues = dataPattern.substring(0, dataPattern.length()).split(",");
            bytesPattern = new byte[byteValues.length];

            for(int i=0; i<bytesPattern.length; i++) {             
                // Each comma-separated item is hex and the cast keeps its low 8 bits, so "1FF"
                // gives 0xFF. A pattern is saved only once it parses, so this needs no catch.
                bytesPattern[i] = (byte)Integer.parseInt(byteValues[i].trim(), 16);
            }
                 
            // The byte count goes to the target length field, so four items show as 4, and that
            // field's listener turns it into the shared length.
            if(tgtLengthTextField != null)
                tgtLengthTextField.setText(String.format("%X",bytesPattern.length));}
        else{
            txtDataPattern.setPromptText("00,55,AA,FF");
        }
        
        

        HBox hBox = new HBox(5);
        hBox.getChildren().addAll(lblPreFixHex, txtDataPattern);

        VBox vBox = new VBox();
        vBox.getChildren().addAll(lblAddress,hBox);

        txtDataPattern.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                txtDataPattern.setText(newValue.toUpperCase());
                // Empty text sets the pattern to null without saving, so the parameter object and
                // the XML keep the previous pattern.
                if(!newValue.isEmpty()) { 
                    try {
                        dataPattern = txtDataPattern.getText();  

                        byteValues = dataPattern.substring(0, dataPattern.length()).split(",");
                        bytesPattern = new byte[byteValues.length];
                        for(int i=0; i<bytesPattern.length; i++) {             
                            bytesPattern[i] = (byte)Integer.parseInt(byteValues[i].trim(), 16);
                        }
                        if(dataPattern!=null)
                            proteusMemDemoParameter.setdataPattern(dataPattern);

                        if(tgtLengthTextField != null)
                            tgtLengthTextField.setText(String.format("%X",bytesPattern.length));
                                                
                        txtDataPattern.setStyle("-fx-text-inner-color: black;");
                    } catch (NumberFormatException nfe) {
                        // An unparsable item sets dataPattern to null, which disables Copy through
                        // ValidateParams. The saved pattern stays the last one that parsed.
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
        vBox.setPadding(new Insets(5, 5, 5, 30));

        parameterPaneSrc.getChildren().add(vBox);
        AnchorPane.setTopAnchor(vBox, 0.0);
        AnchorPane.setBottomAnchor(vBox, 40.0);
        AnchorPane.setLeftAnchor(vBox, 0.0);
        AnchorPane.setRightAnchor(vBox, 0.0);
    }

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
        
        if(srcFileName!=null){
            // The saved file is read fully into memory and fileLength is taken from disk. On a
            // read error, srcFile is cleared.
            srcFile = new File(srcFileName);
            if ((null != srcFile) && (null != srcFile.getName())) {
                lblFileName.setText(srcFile.getName());
                try {
                    fileBuffer = Files.readAllBytes(Paths.get("", srcFile.getAbsolutePath()));
                    fileLength=srcFile.length();
                    
                } catch (IOException ex) {
                    Logger.getLogger(ProteusMemoryDemoViewController.class.getName()).log(Level.SEVERE, null, ex);
                    srcFile = null;
                }
                ValidateParams();
            }
        }
        else
            srcFile=null;
        // Offsets are shown in hex; a negative value shows only the 0 prompt.
        if(srcFileOffset>-1)
            txtOffset.setText(String.format("%X",srcFileOffset));
        else
            txtOffset.setPromptText("0");
                
        // The red warning fires only for an offset above the file length. ValidateParams also
        // rejects an offset equal to a nonzero length, so 0x100 on a 0x100-byte file shows black
        // yet keeps Copy disabled.
        if(srcFileOffset>fileLength){
            txtOffset.setStyle("-fx-text-inner-color: red;");
            AddLog("Offset exceeds the file size...");
        }
        else
            txtOffset.setStyle("-fx-text-inner-color: black;");

        openFilButton.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                FileChooser fileChooser = new FileChooser();
                fileChooser.setInitialFileName("data.bin");
                // Cancelling the dialog returns null, which leaves srcFile, the label and the saved
                // name as they were.
                File chosenFile = fileChooser.showOpenDialog(null);
                if (chosenFile != null && chosenFile.getName() != null) {
                    srcFile = chosenFile;
                    lblFileName.setText(srcFile.getName());
                    srcFileName = srcFile.getAbsolutePath();
                    proteusMemDemoParameter.setSrcFileName(srcFileName);
                    try {
                        // Unlike the restore path above, a read error here only logs; srcFile
                        // keeps the chosen file.
                        fileBuffer = Files.readAllBytes(Paths.get("", srcFile.getAbsolutePath()));
                        fileLength=srcFile.length();
                       
                    } catch (IOException ex) {
                        Logger.getLogger(ProteusMemoryDemoViewController.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    SaveInputValues();
                    ValidateParams();
                }
            }
        });
        

        txtOffset.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                // A pass that finds lowercase letters only uppercases the text. The listener call
                // caused by that setText does the parsing, so each value is parsed once, in
                // uppercase.
                boolean dirty = false;
                Pattern p = Pattern.compile("[a-z]");
                Matcher m = p.matcher(newValue);
                if(m.find()){
                    dirty = true;
                }
                
                if (dirty)
                    txtOffset.setText(newValue.toUpperCase());

                if (!dirty){
                    try {
                        txtOffset.setStyle("-fx-text-inner-color: black;");
                        // Hex parse, so 1F0 gives 496. A negative value such as -1 still replaces
                        // srcFileOffset but is neither saved nor warned about here; ValidateParams
                        // rejects it.
                        srcFileOffset = Long.parseLong(txtOffset.getText(), 16);
                        if(srcFileOffset>-1){
                            proteusMemDemoParameter.setSrcFileOffset(srcFileOffset);
                            if(srcFileOffset>fileLength){
                                txtOffset.setStyle("-fx-text-inner-color: red;");
                                AddLog("Offset exceeds the file size...");
                            }
                            else
                                txtOffset.setStyle("-fx-text-inner-color: black;");
                        }
                    } catch (NumberFormatException nfe) {
                        txtOffset.setStyle("-fx-text-inner-color: red;");
                    }
                }
                // Both the uppercasing pass and the parsing pass save and validate.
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

    void ShowSrcParamsDDR() {

        imgSrc.setImage(new Image("devices/graphics/ddrram.png"));
        parameterPaneSrc.getChildren().clear();

        Label lblAddress = new Label("Address");
        lblAddress.getStyleClass().add("common-label-header3-black");

        Label lblHexPrefix = new Label("0X");
        lblHexPrefix.getStyleClass().add("common-label-header3-black");

        TextField txtAddress = new TextField();
        // A set address shows in hex. Otherwise the configured DDR base appears only as a prompt,
        // so it does not count as an address until it is typed.
        if(srcAddrDDR>-1)
            txtAddress.setText(String.format("%X",srcAddrDDR));
        else
            txtAddress.setPromptText(String.format("%X",baseddrAddr));
        
        lblHexPrefix.setPadding(new Insets(5, 0, 3, 3));

        HBox hbox = new HBox(5);
        hbox.getChildren().addAll(lblHexPrefix, txtAddress);

        txtAddress.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                txtAddress.setText(newValue.toUpperCase());
                if(!newValue.isEmpty()) { 
                    try {
                        srcAddrDDR = Long.parseLong(txtAddress.getText(), 16);
                        // Any parsed value, negative ones included, replaces srcAddrDDR, but only
                        // addresses of 0 or more are saved.
                        if(srcAddrDDR > -1){ 
                            
                            proteusMemDemoParameter.setSrcAddrDDR(srcAddrDDR);
                        }
                        txtAddress.setStyle("-fx-text-inner-color: black;");
                    } catch (NumberFormatException nfe) {
                        txtAddress.setStyle("-fx-text-inner-color: red;");
                    }
                    ValidateParams();
                    SaveInputValues();
                } else {
                    // Empty text marks the address unset with -1 and skips saving, so the file
                    // keeps the last address.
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
        if(length>0)
            txtLength.setText(String.format("%X",length));
        else
            txtLength.setPromptText("0");
        srcLengthTextField = txtLength;
        lblHexPrefix2.setPadding(new Insets(5, 0, 3, 3));

        HBox hbox2 = new HBox(5);
        hbox2.getChildren().addAll(lblHexPrefix2, txtLength);

        txtLength.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                txtLength.setText(newValue.toUpperCase());
                // The raw text, before parsing, goes to the target length field, so an invalid
                // entry shows there too. The target listener parses it again and writes the same
                // text back, which is then no change.
                if(tgtLengthTextField != null){
                    tgtLengthTextField.setText(txtLength.getText());
                    ValidateParams();
                }
                if(!newValue.isEmpty()) { 
                    try {
                        length = Long.parseLong(txtLength.getText(), 16);
                        // Only a positive length is saved, cast to int.
                        if(length>0)
                            proteusMemDemoParameter.setLength((int)length);
                        txtLength.setStyle("-fx-text-inner-color: black;");
                    } catch (NumberFormatException nfe) {
                        txtLength.setStyle("-fx-text-inner-color: red;");
                    }
                    SaveInputValues();
                    ValidateParams();
                } else{
                    // Empty text zeroes the shared length without saving, which disables Copy for
                    // every memory side.
                    length = 0;
                    ValidateParams();
                }
            }
        });

        VBox vBox = new VBox();
        vBox.setPadding(new Insets(5, 5, 5, 28));
        vBox.getChildren().addAll(
                lblAddress,
                hbox,
                lblLength,
                hbox2
        );
        vBox.setSpacing(5);

        parameterPaneSrc.getChildren().add(vBox);

        AnchorPane.setTopAnchor(vBox, 0.0);
        AnchorPane.setBottomAnchor(vBox, 0.0);
        AnchorPane.setLeftAnchor(vBox, 0.0);
        AnchorPane.setRightAnchor(vBox, 0.0);

    }

    void ShowSrcParamsBRAM() {

        imgSrc.setImage(new Image("devices/graphics/blockram.png"));
        parameterPaneSrc.getChildren().clear();

        Label lblAddress = new Label("Address");
        lblAddress.getStyleClass().add("common-label-header3-black");

        Label lblHexPrefix = new Label("0X");
        lblHexPrefix.getStyleClass().add("common-label-header3-black");

        TextField txtAddress = new TextField();
        // Same as the DDR source pane, with the Block RAM base as the prompt and srcAddrBRAM as
        // the field.
        if(srcAddrBRAM>-1)
            txtAddress.setText(String.format("%X",srcAddrBRAM));
        else
            txtAddress.setPromptText(String.format("%X",basebramAddr));
        lblHexPrefix.setPadding(new Insets(5, 0, 3, 3));

        HBox hbox = new HBox(5);
        hbox.getChildren().addAll(lblHexPrefix, txtAddress);

        txtAddress.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                txtAddress.setText(newValue.toUpperCase());
                if(!newValue.isEmpty()) { 
                    try {
                        srcAddrBRAM = Long.parseLong(txtAddress.getText(), 16);
                        // Only addresses of 0 or more are saved; a negative parse still replaces
                        // srcAddrBRAM and fails validation.
                        if(srcAddrBRAM>-1)
                            proteusMemDemoParameter.setSrcAddrBRAM(srcAddrBRAM);
                        txtAddress.setStyle("-fx-text-inner-color: black;");
                    } catch (NumberFormatException nfe) {
                        txtAddress.setStyle("-fx-text-inner-color: red;");
                    }
                    SaveInputValues();
                    ValidateParams();
                } else {
                    // Empty text marks the address unset with -1 and leaves the saved address in
                    // the file.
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
        
        if(length>0)
            txtLength.setText(String.format("%X",length));
        else
            txtLength.setPromptText("0");
        srcLengthTextField = txtLength;

        lblHexPrefix2.setPadding(new Insets(5, 0, 3, 3));

        HBox hbox2 = new HBox(5);
        hbox2.getChildren().addAll(lblHexPrefix2, txtLength);

        txtLength.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                txtLength.setText(newValue.toUpperCase());
                if(tgtLengthTextField != null){
                    // Mirrors the raw text into the target length field before parsing, as the DDR
                    // source pane does.
                    tgtLengthTextField.setText(txtLength.getText());
                    ValidateParams();
                }
                if(!newValue.isEmpty()) { 
                    try {
                        length = Long.parseLong(txtLength.getText(), 16);
                        if(length>0)
                            proteusMemDemoParameter.setLength((int)length);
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
        vBox.getChildren().addAll(
                lblAddress,
                hbox,
                lblLength,
                hbox2
        );
        vBox.setSpacing(5);

        parameterPaneSrc.getChildren().add(vBox);

        AnchorPane.setTopAnchor(vBox, 0.0);
        AnchorPane.setBottomAnchor(vBox, 0.0);
        AnchorPane.setLeftAnchor(vBox, 0.0);
        AnchorPane.setRightAnchor(vBox, 0.0);

    }

    void ShowTgtParamsFile() {

        imgTgt.setImage(new Image("devices/graphics/file.png"));
        parameterPaneTgt.getChildren().clear();

        Label lblFileName = new Label("No file selected");
        Label lblSpace = new Label("");

        // A new box replaces the injected one, so its state comes from checkVerify. Null, as on a
        // first run, selects Verify; Boolean.valueOf gives true only for the text true, in any
        // case.
        chkBoxVerify = new CheckBox("Verify");
        if(checkVerify != null)
            chkBoxVerify.setSelected(Boolean.valueOf(checkVerify));
        else
            chkBoxVerify.setSelected(true);
        chkBoxVerify.getStyleClass().add("common-label-header3-black");
        
        // Each toggle stores true or false and saves straight away.
        chkBoxVerify.selectedProperty().addListener(new ChangeListener<Boolean>(){
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if(!newValue){
                    checkVerify="false";
                    proteusMemDemoParameter.setCheckVerify(checkVerify);
                }
                else{
                    checkVerify="true";
                    proteusMemDemoParameter.setCheckVerify(checkVerify);
                }
                SaveInputValues();
            }
            
        });

        Button openFilButton = new Button("Select file...");
        
        // A saved target name is restored without checking the file, since ValidateParams only
        // needs tgtFile to be set.
        if(tgtFileName!=null){
            tgtFile = new File(tgtFileName);
            if ((null != tgtFile) && (null != tgtFile.getName())) {
                lblFileName.setText(tgtFile.getName());
                ValidateParams();
            }
        }
        else
            tgtFile=null;
                
        openFilButton.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                FileChooser fileChooser = new FileChooser();
                fileChooser.setInitialFileName("data.bin");

                // Cancelling returns null, which clears tgtFile without a save or a ValidateParams
                // call.
                tgtFile = fileChooser.showSaveDialog(null);
                if ((null != tgtFile) && (null != tgtFile.getName())) {
                    lblFileName.setText(tgtFile.getName());
                    proteusMemDemoParameter.setTgtFileName(tgtFile.getAbsolutePath());
                    SaveInputValues();
                    ValidateParams();
                }
            }
        });

        HBox hbox = new HBox();
        hbox.getChildren().add(
                chkBoxVerify
        );
        hbox.setAlignment(Pos.BASELINE_LEFT);

        VBox vBox = new VBox();
        vBox.setSpacing(5);
        vBox.setAlignment(Pos.CENTER);
        vBox.getChildren().addAll(lblFileName, openFilButton,lblSpace,hbox);
        

        parameterPaneTgt.getChildren().add(vBox);

        AnchorPane.setTopAnchor(vBox, 0.0);
        AnchorPane.setBottomAnchor(vBox, 50.0);
        AnchorPane.setLeftAnchor(vBox, 0.0);
        AnchorPane.setRightAnchor(vBox, 0.0);
    }

    void ShowTgtParamsDDR() {

        imgTgt.setImage(new Image("devices/graphics/ddrram.png"));
        parameterPaneTgt.getChildren().clear();

        // Same Verify box handling as the file target pane.
        chkBoxVerify = new CheckBox("Verify");
        if(checkVerify != null)
            chkBoxVerify.setSelected(Boolean.valueOf(checkVerify));
        else
            chkBoxVerify.setSelected(true);
        chkBoxVerify.getStyleClass().add("common-label-header3-black");
        
        chkBoxVerify.selectedProperty().addListener(new ChangeListener<Boolean>(){
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if(!newValue){
                    checkVerify="false";
                    proteusMemDemoParameter.setCheckVerify(checkVerify);
                }
                else{
                    checkVerify="true";
                    proteusMemDemoParameter.setCheckVerify(checkVerify);
                }
                SaveInputValues();
            }
            
        });

        Label lblAddress = new Label("Address");
        lblAddress.getStyleClass().add("common-label-header3-black");

        Label lblHexPrefix = new Label("0X");
        lblHexPrefix.getStyleClass().add("common-label-header3-black");

        TextField txtAddress = new TextField();
        // An unset address shows the configured DDR base only as a prompt; the field must be typed
        // before it counts.
        if(tgtAddrDDR>-1)
            txtAddress.setText(String.format("%X",tgtAddrDDR));
        else
            txtAddress.setPromptText(String.format("%X",baseddrAddr));
        HBox hbox = new HBox(5);
        lblHexPrefix.setPadding(new Insets(5, 0, 3, 3));

        hbox.getChildren().addAll(lblHexPrefix, txtAddress);

        txtAddress.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                txtAddress.setText(newValue.toUpperCase());
                if(!newValue.isEmpty()) { 
                    try {
                        tgtAddrDDR = Long.parseLong(txtAddress.getText(), 16);
                        if(tgtAddrDDR > -1)
                            proteusMemDemoParameter.setTgtAddrDDR(tgtAddrDDR);
                        txtAddress.setStyle("-fx-text-inner-color: black;");
                    } catch (NumberFormatException nfe) {
                        txtAddress.setStyle("-fx-text-inner-color: red;");
                    }
                    SaveInputValues();
                    ValidateParams();
                } else {
                    tgtAddrDDR = -1 ;
                    ValidateParams();
                }
            }
        });

        Label lblLength = new Label("Length");
        lblLength.getStyleClass().add("common-label-header3-black");

        Label lblHexPrefix2 = new Label("0X");
        lblHexPrefix2.getStyleClass().add("common-label-header3-black");

        TextField txtLength = new TextField();
        // The warning compares the end of the range with SIZE_MEGA: address 0xF00 and length 0x200
        // end at 0x1100, above a range of 0x1000, and log it. It is only a log line and does not
        // disable Copy.
        if(length>0){
            txtLength.setText(String.format("%X",length));
            if(SIZE_MEGA < tgtAddrDDR + length)
                AddLog("WARNING: Length exceeds size of memory mapped region!");
        }
        else
            txtLength.setPromptText("0");
        // From here, the source length listeners mirror their text into this field.
        tgtLengthTextField = txtLength;
        HBox hbox2 = new HBox(5);
        lblHexPrefix2.setPadding(new Insets(5, 0, 3, 3));

        hbox2.getChildren().addAll(lblHexPrefix2, txtLength);

        txtLength.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                txtLength.setText(newValue.toUpperCase());
                // Mirrors the raw text into the source length field before parsing.
                if(srcLengthTextField != null){
                    srcLengthTextField.setText(txtLength.getText());
                    ValidateParams();
                }
                if(!newValue.isEmpty()) { 
                    try {
                        length = Long.parseLong(txtLength.getText(), 16);
                        if(length>0)
                            proteusMemDemoParameter.setLength((int)length);
                        if(SIZE_MEGA < tgtAddrDDR + length)
                            AddLog("WARNING: Length exceeds size of memory mapped region!");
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
        vBox.getChildren().addAll(
                lblAddress,
                hbox,
                lblLength,
                hbox2,
                chkBoxVerify
        );
        vBox.setSpacing(5);

        parameterPaneTgt.getChildren().add(vBox);

        AnchorPane.setTopAnchor(vBox, 0.0);
        AnchorPane.setBottomAnchor(vBox, 0.0);
        AnchorPane.setLeftAnchor(vBox, 0.0);
        AnchorPane.setRightAnchor(vBox, 0.0);

    }

    void ShowTgtParamsBRAM() {

        imgTgt.setImage(new Image("devices/graphics/blockram.png"));
        parameterPaneTgt.getChildren().clear();

        // Same Verify box handling as the other target panes.
        chkBoxVerify = new CheckBox("Verify");
        if(checkVerify != null)
            chkBoxVerify.setSelected(Boolean.valueOf(checkVerify));
        else
            chkBoxVerify.setSelected(true);
        chkBoxVerify.getStyleClass().add("common-label-header3-black");
        
        chkBoxVerify.selectedProperty().addListener(new ChangeListener<Boolean>(){
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if(!newValue){
                    checkVerify="false";
                    proteusMemDemoParameter.setCheckVerify(checkVerify);
                }
                else{
                    checkVerify="true";
                    proteusMemDemoParameter.setCheckVerify(checkVerify);
                }
                SaveInputValues();
            }
            
        });

        Label lblAddress = new Label("Address");
        lblAddress.getStyleClass().add("common-label-header3-black");

        Label lblHexPrefix = new Label("0X");
        lblHexPrefix.getStyleClass().add("common-label-header3-black");

        TextField txtAddress = new TextField();
        // An unset address shows the configured Block RAM base only as a prompt.
        if(tgtAddrBRAM>-1)
            txtAddress.setText(String.format("%X",tgtAddrBRAM));
        else
            txtAddress.setPromptText(String.format("%X",basebramAddr));

        lblHexPrefix.setPadding(new Insets(5, 0, 3, 3));

        HBox hBox = new HBox(5);
        hBox.getChildren().addAll(lblHexPrefix, txtAddress);

        txtAddress.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                txtAddress.setText(newValue.toUpperCase());
                if(!newValue.isEmpty()) { 
                    try {
                        tgtAddrBRAM = Long.parseLong(txtAddress.getText(), 16);
                        if(tgtAddrBRAM > -1)
                            proteusMemDemoParameter.setTgtAddrBRAM(tgtAddrBRAM);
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
        // Unlike the DDR pane, a length of 0 shows as the text 0 rather than as a prompt. The
        // warning ignores the address: with bramRange 0x4000, a length of 0x5000 warns at any
        // address.
        if(length>=0){
            txtLength.setText(String.format("%X",length));
            if(bramRange < length)
                AddLog("WARNING: Length exceeds size of memory mapped region!");
        }
        else
            txtLength.setPromptText("0");
        
        tgtLengthTextField = txtLength;

        lblHexPrefix2.setPadding(new Insets(5, 0, 3, 3));

        HBox hBox2 = new HBox(5);
        hBox2.getChildren().addAll(lblHexPrefix2, txtLength);

        txtLength.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                txtLength.setText(newValue.toUpperCase());
                // Mirrors the raw text into the source length field before parsing, like the DDR
                // target pane.
                if(srcLengthTextField != null){
                    srcLengthTextField.setText(txtLength.getText());
                    ValidateParams();
                }
                if(!newValue.isEmpty()) { 
                    try {
                        length = Long.parseLong(txtLength.getText(), 16);
                        if(length>0)
                            proteusMemDemoParameter.setLength((int)length);
                        if(bramRange < length)
                            AddLog("WARNING: Length exceeds size of memory mapped region!");
                        txtLength.setStyle("-fx-text-inner-color: black;");
                    } catch (NumberFormatException nfe) {
                        txtLength.setStyle("-fx-text-inner-color: red;");
                    }
                    SaveInputValues();
                    ValidateParams();
                } else{
                    length = 0;
                    ValidateParams();
                }
            }
        });

        VBox vBox = new VBox();
        vBox.setPadding(new Insets(5, 5, 5, 28));
        vBox.getChildren().addAll(
                lblAddress,
                hBox,
                lblLength,
                hBox2,
                chkBoxVerify
        );
        vBox.setSpacing(5);

        parameterPaneTgt.getChildren().add(vBox);

        AnchorPane.setTopAnchor(vBox, 0.0);
        AnchorPane.setBottomAnchor(vBox, 0.0);
        AnchorPane.setLeftAnchor(vBox, 0.0);
        AnchorPane.setRightAnchor(vBox, 0.0);

    }

    private static String byteArrayToHex(byte[] a) {
        StringBuilder sb = new StringBuilder(a.length * 2);
        for (byte b : a) { //iterate of elements of a
            sb.append(String.format("%02x", b)); // %02x is a two digit hex string
        }
        return sb.toString();
    }
    
    private void ProgramDevice() throws InterruptedException {
                
        // Marks the automatic configuration attempt before anything can fail, so onButtonCopy
        // gives up on the next failed ping even if this attempt ends early.
        configcount = 1;        
        
        String bitfileName = null;
        
        // The XBLite handle is closed before the configurator thread uses the device; the retried
        // onButtonCopy reopens it.
        xbLite.XBLiteClose();
                
        // Like setMemoryParameters, this reads the configuration relative to the working directory.
        File ProteusConfigurationSetup = new File("data/config/ProteusAutoConfiguration.xml");
        
        if(ProteusConfigurationSetup.exists()){
            try {                
                JAXBContext context = JAXBContext.newInstance(ProteusconfigurationSetupModel.class);
                Unmarshaller unmarshaller = context.createUnmarshaller();
                proteusConfiguration = (ProteusconfigurationSetupModel) unmarshaller.unmarshal(ProteusConfigurationSetup);
            } catch (Exception e) {
                // A read error here keeps the configuration loaded earlier instead of resetting
                // it.
                IFCEException.LogStackTrace(e);
            }
        }
        else{
            proteusConfiguration = new ProteusconfigurationSetupModel();
        }
        ObservableList<ProteusConfigurationSetup> configurationSetupList = proteusConfiguration.GetConfigurationSetupList();
        // An empty list, for example when no configuration file exists, ends the attempt and
        // unlocks the UI.
        if(configurationSetupList.size() <= j){
            AddLog("No Memory Demo bitstream configured...");
            CopyinProgress.set(false);
            return;
        }
        // Entry j's bitstream path is used as stored in the configuration XML.
        bitfileName = configurationSetupList.get(j).getBitStreamAbsoluteFilePath();

        File bitFile = new File(bitfileName);
        BitStream bitStream = new BitStream(bitFile);
        ProteusConfigurationSetup proteusConfigSetup = new ProteusConfigurationSetup(bitStream);

        try {
            ProteusConfigurator conf = new ProteusConfigurator(deviceInfo,proteusConfigSetup,true);
            conf.InitConfigurator();
            conf.setProgressCallback(this);
            // The configuration runs on its own thread, so this method returns at once and
            // progress arrives through prog_update.
            Thread configThread = new Thread(conf);//create thread for configuration. Always use setprogresscallback before starting the thread.                
            AddLog("Attempting to download Memory Demo bitstream...");
            configThread.start();
        } catch (Exception e) {
            // A failure while setting up or starting the configurator is logged and unlocks the
            // UI.
            IFCEException.LogStackTrace(e);
            CopyinProgress.set(false);
        }
    }
        
    public void iAmDone(int action, int Progress) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void prog_update(int action, double Progress) {
        Boolean status = false;
        currentValue = Progress;
        // Progress arrives as a percentage and the indicator takes a fraction, so 45 becomes 0.45.
        progIndicator.setProgress(Progress/100);
        // The message is chosen by the action passed with the update in which the value fell.
        // After 100, an update of 0 with action 2 logs the download message; a rise or an equal
        // value logs nothing.
        if((currentValue - preValue) < 0){ //progress dropped back, so the previous action has finished
            switch (action) {
                case 1:
                    AddLog("Erase complete..");
                    break;
                case 2:
                    AddLog("Download complete. Starting verification...");
                    break;
                case 3:
                    AddLog("Verification complete..");
                    // Only the action 3 message is followed by the reboot notice.
                    status = true;
                    break;
                default:
                    break;
            }            
        }
        preValue = currentValue;
        if(status){
            AddLog("Waiting for Device to reboot...");
        }
        // Actions 4 and 5 end configuration whatever the progress: the UI unlocks, and dropping
        // runProgDevice to false schedules the 12 s retry of the copy.
        if(action == 4 || action == 5){
            ProgramInProgress.setValue(false);
            CopyinProgress.set(false);
            runProgDevice.set(false);
        }        
    }


    public void progDone(double progress, String log) {
        // Unlike prog_update, the value is not divided by 100 before it reaches the indicator.
        progIndicator.setProgress(progress);
        if(log != null){
            AddLog(log);        
        }
        // Which message ends the copy depends on enabledVerify: without Verify only Write
        // Successful unlocks, and with Verify one of the three verification results does. Matching
        // is by exact string, so these texts must stay in step with the messages the copy worker
        // sends; any other message leaves the UI locked.
        if(!enabledVerify){
            if("Write Successful".equals(log)){
                CopyinProgress.set(false);
            }
        }
        else if("Verification completed successfully...".equals(log) || "Verification failed...".equals(log) || "Verification failed because the data exceeds memory size...".equals(log)){            
            CopyinProgress.set(false);            
        }
        // A failed write or transfer ends the copy in either mode.
        if ("Write failed...".equals(log) || "Operation failed...".equals(log)) {
            CopyinProgress.set(false);
        }
    }

}
