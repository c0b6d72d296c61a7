/*
 * Drives a JavaFX view that copies a block of bytes from a chosen source (random bytes, a hex byte
 * pattern, a file, DDR or block RAM) to a chosen target (file, DDR or block RAM) through an XBLite
 * link to a board. The two combo box listeners rebuild the parameter panes. The panes parse hex
 * input into shared fields and into a StyxMemoryDemoParameters object, which is written as XML
 * under the user's home folder after edits, and ValidateParams then decides whether Copy is
 * enabled. setDeviceInfo must run before a copy, because it creates the XBLite handle and loads
 * base addresses and ranges from the Styx configuration. If the board does not answer a ping,
 * runProgDevice starts a single bitstream download whose progress arrives in prog_update, and when
 * that ends Copy is fired again five seconds later. Otherwise the copy runs on a StyxDemoProgress
 * thread, and its progDone reports unlock the view by clearing CopyinProgress.
 */
package devices.styx.memorydemo;

import bitstream.BitStream;

import com.numato.xblite.XBLite;
import com.numato.xblite.XBLiteBoardInfo;

import devices.devicedb.DeviceInfo;
import devices.styx.configuration.StyxConfigurationSetup;
import devices.styx.configuration.StyxConfigurator;
import devices.styx.configuration.StyxconfigurationSetupModel;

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
 * FXML Controller class
 *
 */
public class StyxMemoryDemoViewController implements Initializable, StyxDemoProgress.MemoryDemoCallBack, StyxConfigurator.Callback {

    /**
     * Path of the Styx configuration read by setMemoryParameters. It is relative to the working
     * directory, not to the user's home folder.
     */
    File styxConfigurationFile;
    /**
     * Configuration model that setMemoryParameters and ProgramDevice both replace. When the file
     * is absent, or unreadable in setMemoryParameters, it becomes an empty model whose setup list
     * has no entries.
     */
    StyxconfigurationSetupModel styxConfiguration;
    /**
     * Parameter set that is persisted between sessions. Each combo listener replaces it with the
     * unmarshalled XML when that file exists, so later pane edits update the freshly loaded object
     * before SaveInputValues writes it back.
     */
    StyxMemoryDemoParameters styxMemDemoParameter = new StyxMemoryDemoParameters();
    /**
     * True while a copy or a bitstream download runs. Its listener locks and unlocks Copy, Clear
     * log, both parameter panes, both combos and global input, so every path that sets it true
     * needs a matching set(false).
     */
    BooleanProperty CopyinProgress = new SimpleBooleanProperty(false);
    BooleanProperty CopyDisabled = new SimpleBooleanProperty(false);
    /**
     * Starts true and is set false only by prog_update when action 4 or 5 reports the end of a
     * configuration.
     */
    BooleanProperty ProgramInProgress = new SimpleBooleanProperty(true);
    Boolean leaveFunct = false;
    /**
     * Stays 0 until ProgramDevice runs and sets it to 1. From then on a failed ping in
     * onButtonCopy logs and returns without starting another download, so each controller attempts
     * at most one download.
     */
    int configcount = 0;
    
    /**
     * Progress value from the previous prog_update call. A drop from this value to currentValue is
     * how the end of a download phase is detected.
     */
    double preValue = 0;
    double currentValue = 0;
    
    /**
     * Trigger for the download-and-retry sequence. onButtonCopy sets it true to run ProgramDevice,
     * and prog_update sets it false to schedule the delayed retry. A listener sees only real
     * changes, so setting the value it already holds does nothing.
     */
    BooleanProperty runProgDevice = new SimpleBooleanProperty(false);
    
    private byte[] srcBuffer;

    /**
     * Source kind codes passed to StyxDemoProgress. The destination codes below reuse the values
     * of the matching sources: file is 3, DDR is 4 and block RAM is 5.
     */
    private static final int SRC_RANDOM= 1;
    private static final int SRC_PATTERN = 2;
    private static final int SRC_FILE = 3;
    private static final int SRC_DDR = 4;
    private static final int SRC_BRAM = 5;
    private static final int DEST_FILE = 3;
    private static final int DEST_DDR = 4;
    private static final int DEST_BRAM = 5;
    /**
     * Filled with the DDR range by setMemoryParameters and compared with tgtAddrDDR + length in
     * the DDR target pane to log a warning. It remains 0 until a configuration entry has been
     * read.
     */
    private long SIZE_MEGA;

    /**
     * DDR memory base address received from styx configuration
     */
    private long baseddrAddr;

    /**
     * BRAM Memory base address received from styx configuration
     */
    private long basebramAddr;
    /**
     * DDR and block RAM ranges from the selected configuration entry. bramRange is compared with
     * the length alone in the block RAM target pane.
     */
    private long ddrRange;
    private long bramRange;

    private DoubleProperty Progress;
    /**
     * Length fields of the current source and target panes, kept so that each side can mirror its
     * text into the other. Each is null until a pane of that kind is built, and it is replaced,
     * never cleared, when a pane is rebuilt.
     */
    private TextField srcLengthTextField = null;
    private TextField tgtLengthTextField = null;
    /**
     * Offset field of the file source pane, held in a field so that its listener can read and
     * uppercase its text.
     */
    private TextField txtOffset = null;

    /**
     * JAXB context that is created again on every load and save of the parameter XML.
     */
    private JAXBContext context1;
    private FileOutputStream fileOutputStream = null;
    /**
     * Copied from the verify checkbox at the start of each copy. progDone uses it to decide which
     * log text ends the copy, so the rule matches the run even if the box changes mid-copy.
     */
    private boolean enabledVerify = true;
    /**
     * Per-side results of ValidateParams. Both must be true for Copy to be enabled.
     */
    private boolean enableCopy = false, srcenableCopy = false, tgtenableCopy = false;

    private DeviceInfo deviceInfo;
    private XBLiteBoardInfo boardInfo;
    /**
     * XBLite handle created by InitializeXBLite. It stays null until setDeviceInfo receives a
     * non-null device, and onButtonCopy dereferences it on every press.
     */
    private XBLite xbLite;

    private Path Path;
    
    /**
     * Byte count shared by every source and target pane and parsed as hex from any length field.
     * Sources and targets that check it need it above 0, and a typed 0 or an emptied field
     * disables Copy.
     */
    private long length;

    /**
     * Source and target addresses. -1 means unset: the combo listeners set -1 when no parameter
     * file exists, and emptied fields set -1 again. ValidateParams requires a value of 0 or more.
     */
    private long srcAddrDDR;
    private long srcAddrBRAM;
    private long tgtAddrDDR;
    private long tgtAddrBRAM;

    /**
     * Byte offset into the source file, entered in hex and passed to StyxDemoProgress for the file
     * source branches.
     */
    private long srcFileOffset;
    
    /**
     * Raw text of the byte pattern. null means that there is no pattern which parses, and this
     * keeps Copy disabled for the pattern source.
     */
    private String dataPattern;
    private String srcFileName;
    private String tgtFileName;
    /**
     * Size of the source file when it was last read, used only for the offset warning. It is 0
     * until a file has been read.
     */
    private long fileLength;

    /**
     * String form of the verify flag, "true" or "false", as saved in the parameters. null means
     * that no choice was saved, and the target panes then check the box by default.
     */
    private String checkVerify;
    /**
     * Comma-separated pattern tokens and the bytes parsed from them. bytesPattern is the data that
     * the pattern branches of onButtonCopy send.
     */
    private String[] byteValues;

    /**
     * Whole source file loaded into memory by Files.readAllBytes when a file is restored or
     * chosen.
     */
    private byte[] fileBuffer;
    private byte[] bytesPattern;
    private byte[] randomBuffer;
    /**
     * Index of the configuration entry used by setMemoryParameters and ProgramDevice. Nothing in
     * this class assigns it, so it stays 0 and the first entry is used.
     */
    int j = 0;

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
     * Injected from FXML, but each target pane replaces it with a new checkbox. onButtonCopy
     * therefore reads the box in the target pane that was built last.
     */
    @FXML
    private CheckBox chkBoxVerify;

    @FXML
    private Button btnCopy;

    @FXML
    private ProgressIndicator progIndicator;

    @FXML
    private Button btnClrLog;

    StyxDemoProgress styxdemoProgress = new StyxDemoProgress(progIndicator);

    /**
     * Chosen target and source files. null means that none is chosen, and ValidateParams then
     * keeps Copy disabled for the file sides.
     */
    File tgtFile;
    File srcFile;

    /**
     * Initializes the controller class. When memory demo view tab loads
     * initialize method calls and initialize the variables, UI components on
     * memory demo view. Parameters page have combo boxes for source, target and
     * clear log button to clear event logs
     *
     * @param url reference URL used to resolve relative paths for the root
     * object, or null if the location is not known.
     * @param rb reference ResourceBundle used to localize the root object, or
     * null if the root object was not localized
     */
    @Override
    
        public void initialize(URL url, ResourceBundle rb) {
        
        // Copy starts disabled and becomes enabled only when ValidateParams finds both sides valid
        // after a selection or an edit.
        btnCopy.setDisable(true);
        
        // Each change to the log text scrolls to the end. Double.MAX_VALUE lets the text area stop
        // at its bottom limit, so the newest line stays visible.
        txtLog.textProperty().addListener(new ChangeListener<Object>() {
            @Override
            public void changed(ObservableValue<?> ob, Object oldVal, Object newVal) {
                txtLog.setScrollTop(Double.MAX_VALUE);
            }
        });
        
        // These item strings must match the case labels in the listeners below, in ValidateParams
        // and in onButtonCopy exactly, because every branch compares against the literal text.
        comboSrc.getItems().addAll(
                "Random Data",
                "Data Pattern",
                "File",
                "DDR SDRAM",
                "Block RAM"
        );
        // A change of source kind reloads the saved parameters first, so the new pane opens with
        // the last values saved for that kind of source.
        comboSrc.valueProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue ob, String oldVal, String newVal) {
                
                // The same path is read by the target listener and written by SaveInputValues, so
                // all three share a single parameter file.
                File memDemoParametersFile = new File(System.getProperty("user.home") + "/.vendorapp/ifce/StyxMemDemoParameters.xml");
                    if (memDemoParametersFile.exists()){
                    try {
                        context1 = JAXBContext.newInstance(StyxMemoryDemoParameters.class);
                        Unmarshaller unmarshaller = context1.createUnmarshaller();
                        // A failure to load here is only logged, and the fields below then keep
                        // their earlier values.
                        styxMemDemoParameter = (StyxMemoryDemoParameters) unmarshaller.unmarshal(memDemoParametersFile);

                        // Only the source-side values and the shared length are copied here. The
                        // target-side values come from the target combo's listener.
                        srcAddrDDR = styxMemDemoParameter.getSrcAddrDDR();
                        length = styxMemDemoParameter.getLength();
                        srcAddrBRAM = styxMemDemoParameter.getSrcAddrBRAM();
                        srcFileOffset = styxMemDemoParameter.getSrcFileOffset();
                        srcFileName= styxMemDemoParameter.getSrcFileName();
                        dataPattern= styxMemDemoParameter.getdataPattern();
                    
                    } catch (Exception e) {
                        IFCEException.LogStackTrace(e);
                    }
                       
                }
                    else if(newVal!=oldVal){
                         dataPattern=null;
                            srcAddrDDR=-1;
                            srcAddrBRAM=-1;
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
                    default:

                        break;
                }
                    
                // Validation runs after the pane is built, because building a file pane can
                // restore srcFile and so change the outcome. The progress indicator is cleared for
                // the new selection.
                ValidateParams();
                progIndicator.setProgress(0);
            }

           
            
        });
        comboTgt.getItems().addAll(
                "File",
                "DDR SDRAM",
                "Block RAM"
        );
        // A change of target kind reloads the saved target addresses, verify flag and target file
        // name before the pane that displays them is built.
        comboTgt.valueProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue ob, String oldVal, String newVal) {
                File memDemoParametersFile = new File(System.getProperty("user.home") + "/.vendorapp/ifce/StyxMemDemoParameters.xml");
                if (memDemoParametersFile.exists()) {
                    try {
                        context1 = JAXBContext.newInstance(StyxMemoryDemoParameters.class);
                        Unmarshaller unmarshaller = context1.createUnmarshaller();
                        styxMemDemoParameter = (StyxMemoryDemoParameters) unmarshaller.unmarshal(memDemoParametersFile);

                        tgtAddrDDR = styxMemDemoParameter.getTgtAddrDDR();
                        tgtAddrBRAM = styxMemDemoParameter.getTgtAddrBRAM();
                        checkVerify = styxMemDemoParameter.getCheckVerify();
                        tgtFileName= styxMemDemoParameter.getTgtFileName();
                    } catch (Exception e) {
                        IFCEException.LogStackTrace(e);
                    }

                }
                else if (newVal != oldVal) {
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
        // true runs ProgramDevice on the thread that set the flag, which is the JavaFX thread when
        // onButtonCopy sets it. false schedules the retry below.
        runProgDevice.addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (newValue){
                    try {
                        ProgramDevice();
                    } catch (InterruptedException ex) {
                        // An interrupt while starting the download is only logged, and the view
                        // stays locked in that case.
                        Logger.getLogger(StyxMemoryDemoViewController.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
                else{
                    new Thread(() -> {
                        // Reached when runProgDevice goes back to false after a download. This
                        // thread, not the JavaFX thread, waits 5000 ms before the copy is fired
                        // again on the JavaFX thread.
                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException ex) {
                            Logger.getLogger(StyxMemoryDemoViewController.class.getName()).log(Level.SEVERE, null, ex);
                        }
                        Platform.runLater(() -> btnCopy.fire());
                    }).start();
                }
            }
        });
        
        // Both branches bind the pane disable state to CopyinProgress, and binding again replaces
        // the earlier binding. Mouse transparency stops the combos from opening without giving
        // them a disabled look.
        CopyinProgress.addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (newValue){
                    btnCopy.setDisable(newValue);
                    btnClrLog.setDisable(newValue);
                    parameterPaneSrc.disableProperty().bind(CopyinProgress);
                    parameterPaneTgt.disableProperty().bind(CopyinProgress);
                    comboSrc.setMouseTransparent(true);
                    comboTgt.setMouseTransparent(true);
                    IfceUtil.getInstance().DisableGlobalUserInput();
                }
                else{
                    // On unlock, Copy and Clear log are enabled directly, without ValidateParams
                    // being run again.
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
    

//---------------------------------------------- Check the Parameters for Enable/Disable of Copy Button ----------------------------------------------
    private void ValidateParams() {
        // Copy is enabled only when both combos have a value and each side passes its own check.
        // File source needs a chosen file and offset >= 0. Random data needs length > 0. DDR and
        // block RAM need address >= 0 and a positive length. A pattern needs non-null text. A file
        // target needs a chosen file.
        if (comboSrc.getValue() != null && comboTgt.getValue() != null ) {
            // Both flags are reset on every call so that a true result left from an earlier
            // selection cannot carry over into this one.
            srcenableCopy = false;
            tgtenableCopy = false;
            //-------------------------------- Checking selected Source and Target for enabling Copy ----------------------------------
            if (null != comboSrc.getValue()) {
                switch ((String) comboSrc.getValue()) {
                    case "File":                              
                         // srcFile.length() is read from disk on each call. For example, an offset
                         // of 0x10 into a 16-byte file fails because it must be smaller than the
                         // size, while an offset of 0 passes even for an empty file.
                         if (srcFile != null && srcFileOffset >=0 && (srcFileOffset == 0 || srcFileOffset < srcFile.length())) {
                            srcenableCopy = true;                              
                        } else {
                            srcenableCopy = false;
                        }
                        break;
                    case "Random Data":                       
                        // Random data needs only the length, because the buffer is generated when
                        // Copy is pressed.
                        if ( length > 0  ) {

                            srcenableCopy = true;
                        } else {
                            srcenableCopy = false;
                        }
                        break;
                    case "DDR SDRAM":

                        if ( srcAddrDDR >=0 && length > 0) {

                            srcenableCopy = true;
                        } else {
                            srcenableCopy = false;
                        }
                        break;
                    case "Block RAM":

                        if ( srcAddrBRAM >= 0 && length > 0 ) {

                            srcenableCopy = true;
                        } else {
                            srcenableCopy = false;
                        }
                        break;
                    // Only non-null text is checked here. dataPattern becomes null whenever the
                    // text fails to parse or is emptied, so a non-null value has already parsed.
                    case "Data Pattern":                      
                        if ( dataPattern != null) {                           
                            srcenableCopy = true;
                        } else {
                            srcenableCopy = false;
                        }
                        break;
                    default:
                        srcenableCopy = false;

                }
            }
            if (null != comboTgt.getValue()) {
                switch ((String) comboTgt.getValue()) {
                    // The target file only has to be a File object. Whether it exists on disk is
                    // not checked here.
                    case "File":                        
                        if (tgtFile != null) {                         
                            tgtenableCopy = true;
                        } else {
                            tgtenableCopy = false;
                        }
                        break;
                    case "DDR SDRAM":

                        // Memory targets also need a positive length, since the length decides how
                        // many bytes are written.
                        if ( tgtAddrDDR >= 0 && length > 0) {

                            tgtenableCopy = true;
                        } else {
                            tgtenableCopy = false;
                        }
                        break;
                    case "Block RAM":

                        if ( tgtAddrBRAM >= 0 && length > 0) {

                            tgtenableCopy = true;
                        } else {
                            tgtenableCopy = false;
                        }
                        break;

                    default:
                        tgtenableCopy = false;
                }

            }
            // For example, DDR source address 0 with length 0x100 and a file target with no file
            // chosen gives srcenableCopy true and tgtenableCopy false, so Copy stays disabled.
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

    /**
     * Writes the whole parameter object as indented XML to the path that the combo listeners read.
     * A failure is only logged. Because every setter call is gated on a successful parse, the file
     * keeps the last valid value of each field.
     */
    private void SaveInputValues() {
        try {
            context1 = JAXBContext.newInstance(StyxMemoryDemoParameters.class);
            Marshaller marshaller = context1.createMarshaller();
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
            marshaller.marshal(styxMemDemoParameter, new File(System.getProperty("user.home") + "/.vendorapp/ifce/StyxMemDemoParameters.xml"));
        } catch (Exception e) {
            IFCEException.LogStackTrace(e);
        }
    }
    
    /**
     * Sets the targeted device, initializes XBLite for it and loads the memory parameters.
     *
     * @param deviceInfo device information
     */
    public void setDeviceInfo(DeviceInfo deviceInfo) {         
                // deviceInfo is stored first because the two following methods return without
                // doing anything while it is null. The XBLite handle is built before the memory
                // parameters are loaded.
                this.deviceInfo = deviceInfo;
                InitializeXBLite();
                setMemoryParameters();
    }

    /**
     * Loads the memory parameters from the saved Styx configuration.
     * Initially checks the existence of StyxConfiguration file,
     * gets list of configuration objects from the unmarshalled xml and
     * restores the base addresses and ranges from the selected configuration object
     */
    public void setMemoryParameters() {
        // With no device set, nothing is read and the base addresses and ranges keep their earlier
        // values.
        if (deviceInfo != null) {
            // Relative to the working directory. ProgramDevice reads the same path.
            styxConfigurationFile = new File("data/config/StyxAutoConfiguration.xml");

            if (styxConfigurationFile.exists()) {

                try {
                    JAXBContext context = JAXBContext.newInstance(StyxconfigurationSetupModel.class);
                    Unmarshaller unmarshaller = context.createUnmarshaller();
                    styxConfiguration = (StyxconfigurationSetupModel) unmarshaller.unmarshal(styxConfigurationFile);

                } catch (Exception e) {
                    IFCEException.LogStackTrace(e);
                    // An unreadable file leaves an empty model, so the size check below fails and
                    // the earlier values stay in place.
                    styxConfiguration = new StyxconfigurationSetupModel();
                }
            } else {
                styxConfiguration = new StyxconfigurationSetupModel();
            }

            ObservableList<StyxConfigurationSetup> configurationSetupList = styxConfiguration.GetConfigurationSetupList();
            // With an empty list the base addresses, ranges and SIZE_MEGA keep their earlier
            // values, which are 0 on the first call.
            if (configurationSetupList.size() > 0) {

                baseddrAddr = configurationSetupList.get(j).getBaseddrAddr();
                basebramAddr = configurationSetupList.get(j).getBasebramAddr();
                ddrRange = configurationSetupList.get(j).getDdrRange();
                bramRange = configurationSetupList.get(j).getBramRange();
                // SIZE_MEGA takes the DDR range, the bound that the DDR target pane compares with
                // tgtAddrDDR + length.
                SIZE_MEGA=ddrRange;
            }
        }

    }
    

    //------------------------------------- Initializing the serial number of the targeted device to perform operations on it --------------------------------

    /**
     * Initialize the device serial number for XBLite operations to read,write and verify.
     * Creates a board information with string and initializes XBLite with that board information;
     * string variable serialNumber, is used to hold the device serial number with its last character replaced by "B"
     * boardInfo object holds both the serial number and device name of the current targeted device
     * xbLite is created from boardInfo
     */
    public void InitializeXBLite() {
        // Does nothing without a device, so xbLite keeps its earlier value, which is null on the
        // first call.
        if (deviceInfo != null) {
            String serialNumber = deviceInfo.getSerialNumber();          
            // Replaces the last character with "B": "XYZ1A" becomes "XYZ1B". An empty serial
            // number makes substring(0, -1) throw StringIndexOutOfBoundsException.
            serialNumber = serialNumber.substring(0, serialNumber.length() - 1) + "B";

            boardInfo = new XBLiteBoardInfo(deviceInfo.getDeviceName(), serialNumber);
            xbLite = new XBLite(boardInfo);
        }

    }

    @FXML
    /**
     * This onButtonCopy method will start the copying source data to destination.
     * Based on user selected src and target, src data is copied to the tgt location;
     * src and tgt locations can be "Random data to file", "DDR Memory to Blockram", "blockram to ddrMemory" and all other possible combinations.
     * Before initiating the data transfer, XBLiteOpen() and Ping() are invoked to reach the device.
     * If the device doesn't answer, the memory demo bitstream is downloaded once and the copy is retried afterwards.
     * Otherwise CopyinProgress is set to true to disable user input on the demo view while the transfer runs.
     * A StyxDemoProgress object is created for the selected combination and set with this progress callback to refresh the UI.
     * Finally the transfer is started in a separate thread.
     */
    void onButtonCopy(ActionEvent event) throws IOException, InterruptedException {

        // Progress is cleared on every press, including the automatic retry that follows a
        // download.
        progIndicator.setProgress(0);
        

        // The verify choice is captured once here, so progDone applies the completion rule of this
        // run even if the box is changed while the copy runs.
        if (chkBoxVerify.isSelected() == false) {
            enabledVerify = false;
        } else {
            enabledVerify = true;
        }

        // The link is opened on every press, because ProgramDevice closes it before a download and
        // the retry must open it again.
        xbLite.XBLiteOpen();
        AddLog("Connecting to device...");
        
        
        
        // Trace of a failed ping on the first press: configcount is 0, the view is locked and
        // runProgDevice goes true, which runs ProgramDevice and sets configcount to 1. When the
        // download ends the button is fired again, and if the ping fails once more only
        // "Connection failed..." is logged and the view stays unlocked.
        if (!xbLite.Ping()) {
            
            AddLog("Connection failed...");
            if(configcount==1){
            return;
            } 
              
                // The view is locked before the download starts. prog_update unlocks it before it
                // clears runProgDevice, and the later button fire needs Copy to be enabled,
                // because Button.fire does nothing on a disabled button.
                CopyinProgress.set(true);
                runProgDevice.set(true);
                return;

            
        }
        
        // The view is locked before a worker starts. From here on only progDone, by matching a
        // final log text, unlocks it again.
        CopyinProgress.set(true);
        // The branches cover the 15 pairs of the 5 source items and 3 target items. Each branch
        // builds a StyxDemoProgress with a different argument set, sets this controller as its
        // callback and starts it on a new thread.
        if ("Random Data".equals(comboSrc.getSelectionModel().getSelectedItem()) && "File".equals(comboTgt.getSelectionModel().getSelectedItem())) {
            // A new buffer of length random bytes is made on every press, so two runs write
            // different data.
            randomBuffer = new byte[(int) length];
            new Random().nextBytes(randomBuffer);            
            // checkVerify is refreshed here but not saved. The checkbox listeners persist it when
            // the box changes.
            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
            
                
            // Argument order: link, source address, target address, byte count, data, source code,
            // destination code, verify flag, source file, target file, file offset. For random
            // data to a file both addresses are 0.
            StyxDemoProgress demoProgress = new StyxDemoProgress(xbLite,0,0,length,randomBuffer,SRC_RANDOM,DEST_FILE,chkBoxVerify.isSelected(),null,tgtFile,0);
            demoProgress.setProgressCallback(this);           
            // Each copy gets its own thread, so the JavaFX thread returns at once while progDone
            // reports progress back.
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();          
        }
        else if ("Random Data".equals(comboSrc.getSelectionModel().getSelectedItem()) && "DDR SDRAM".equals(comboTgt.getSelectionModel().getSelectedItem())) {        
            
            randomBuffer = new byte[(int)length];
            new Random().nextBytes(randomBuffer);            
            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
   
            StyxDemoProgress demoProgress = new StyxDemoProgress(xbLite,0,tgtAddrDDR,length,randomBuffer,SRC_RANDOM,DEST_DDR,chkBoxVerify.isSelected(),null,null,0);
            demoProgress.setProgressCallback(this);           
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
            
        } else if ("Random Data".equals(comboSrc.getSelectionModel().getSelectedItem()) && "Block RAM".equals(comboTgt.getSelectionModel().getSelectedItem())) {
            randomBuffer = new byte[(int) length];
            new Random().nextBytes(randomBuffer);
          
            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
            
            StyxDemoProgress demoProgress = new StyxDemoProgress(xbLite,0,tgtAddrBRAM,length,randomBuffer,SRC_RANDOM,DEST_BRAM,chkBoxVerify.isSelected(),null,null,0);
            demoProgress.setProgressCallback(this);           
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
           
        }
        else if ("DDR SDRAM".equals(comboSrc.getSelectionModel().getSelectedItem()) && "File".equals(comboTgt.getSelectionModel().getSelectedItem())) {         
            
           
            // Only an all-zero buffer of length bytes is passed here, together with srcAddrDDR and
            // SRC_DDR. Unlike the memory-to-memory branches, this branch does no read of its own.
            byte[] sourceData = new byte[(int) length];
            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
            
            StyxDemoProgress demoProgress = new StyxDemoProgress(xbLite,srcAddrDDR,0,length,sourceData,SRC_DDR,DEST_FILE,chkBoxVerify.isSelected(),null,tgtFile,0);
            demoProgress.setProgressCallback(this);           
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
            
           
        } else if ("DDR SDRAM".equals(comboSrc.getSelectionModel().getSelectedItem()) && "DDR SDRAM".equals(comboTgt.getSelectionModel().getSelectedItem())) {
            // The read runs on the calling thread before the worker starts, so a long read holds
            // the interface until it returns.
            byte[] readDDR = xbLite.Read((int) srcAddrDDR, (int) length);

            byte[] sourceData = new byte[(int) length];
            
            // A read of all zero bytes is replaced by an identical fresh zero buffer. Any other
            // result, including a shorter array or null, does not equal the zero array and is
            // passed on as it is.
            if (!Arrays.equals(readDDR, new byte[(int) length])) {
               sourceData = readDDR;
            }
            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
            
            StyxDemoProgress demoProgress = new StyxDemoProgress(xbLite, srcAddrDDR, tgtAddrDDR, length, sourceData, SRC_DDR, DEST_DDR,chkBoxVerify.isSelected(),null,null,0);
            demoProgress.setProgressCallback(this);           
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();            
                      
        } else if ("DDR SDRAM".equals(comboSrc.getSelectionModel().getSelectedItem()) && "Block RAM".equals(comboTgt.getSelectionModel().getSelectedItem())) {
            byte[] readDDR = xbLite.Read((int) srcAddrDDR, (int) length);

            byte[] sourceData = new byte[(int) length];
            if (!Arrays.equals(readDDR, new byte[(int) length])) {
                sourceData = readDDR;
            }
            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
            
          
            StyxDemoProgress demoProgress = new StyxDemoProgress(xbLite, srcAddrDDR, tgtAddrBRAM, length, sourceData, SRC_DDR, DEST_BRAM,chkBoxVerify.isSelected(),null,null,0);
            demoProgress.setProgressCallback(this);           
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();            
            
        } else if ("Block RAM".equals(comboSrc.getSelectionModel().getSelectedItem()) && "File".equals(comboTgt.getSelectionModel().getSelectedItem())) {
            // Block RAM sources follow the DDR pattern: a synchronous read at srcAddrBRAM, then
            // the result is passed on unless it is all zeros.
            byte[] readBRAM = xbLite.Read((int) srcAddrBRAM, (int) length);

            byte[] sourceData = new byte[(int) length];
      
            if (!Arrays.equals(readBRAM, new byte[(int) length])) {
                sourceData=readBRAM;
            }
            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }

            StyxDemoProgress demoProgress = new StyxDemoProgress(xbLite, srcAddrBRAM, 0, length, sourceData, SRC_BRAM, DEST_FILE,chkBoxVerify.isSelected(),null,tgtFile,0);
            demoProgress.setProgressCallback(this);           
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
            
        } else if ("Block RAM".equals(comboSrc.getSelectionModel().getSelectedItem()) && "DDR SDRAM".equals(comboTgt.getSelectionModel().getSelectedItem())) {
            byte[] readBRAM = xbLite.Read((int) srcAddrBRAM, (int) length);

            byte[] sourceData = new byte[(int) length];
            if (!Arrays.equals(readBRAM, new byte[(int) length])) {
                sourceData = readBRAM;
            }
            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
            
            StyxDemoProgress demoProgress = new StyxDemoProgress(xbLite, srcAddrBRAM, tgtAddrDDR, length, sourceData, SRC_BRAM, DEST_DDR,chkBoxVerify.isSelected(),null,null,0);
            demoProgress.setProgressCallback(this);           
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
            
        } else if ("Block RAM".equals(comboSrc.getSelectionModel().getSelectedItem()) && "Block RAM".equals(comboTgt.getSelectionModel().getSelectedItem())) {
            byte[] readBRAM = xbLite.Read((int) srcAddrBRAM, (int) length);

            byte[] sourceData = new byte[(int) length];
            if (!Arrays.equals(readBRAM, new byte[(int) length])) {
                sourceData = readBRAM;
            }
            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }

            StyxDemoProgress demoProgress = new StyxDemoProgress(xbLite, srcAddrBRAM, tgtAddrBRAM, length, sourceData, SRC_BRAM, DEST_BRAM,chkBoxVerify.isSelected(),null,null,0);
            demoProgress.setProgressCallback(this);           
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
            
        }
        else if ("Data Pattern".equals(comboSrc.getSelectionModel().getSelectedItem()) && "File".equals(comboTgt.getSelectionModel().getSelectedItem())) {         
           
            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
            
            // Pattern to file passes the pattern's own byte count: "00,55,AA,FF" sends 4 bytes.
            // The pattern-to-memory branches pass the length field together with the same pattern
            // bytes.
            StyxDemoProgress demoProgress = new StyxDemoProgress(xbLite, 0, 0, bytesPattern.length, bytesPattern, SRC_PATTERN, DEST_FILE,chkBoxVerify.isSelected(),null,tgtFile,0);
            demoProgress.setProgressCallback(this);           
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
            
        } else if ("Data Pattern".equals(comboSrc.getSelectionModel().getSelectedItem()) && "DDR SDRAM".equals(comboTgt.getSelectionModel().getSelectedItem())) {
           
            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
            
            // For example, length 0x100 with the 4-byte pattern passes 256 as the count and the 4
            // pattern bytes as the data to StyxDemoProgress.
            StyxDemoProgress demoProgress = new StyxDemoProgress(xbLite, 0, tgtAddrDDR, length, bytesPattern, SRC_PATTERN, DEST_DDR,chkBoxVerify.isSelected(),null,null,0);
            demoProgress.setProgressCallback(this);           
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();                    
                      
        } else if ("Data Pattern".equals(comboSrc.getSelectionModel().getSelectedItem()) && "Block RAM".equals(comboTgt.getSelectionModel().getSelectedItem())) {
           
            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
            
          
            StyxDemoProgress demoProgress = new StyxDemoProgress(xbLite, 0, tgtAddrBRAM, length, bytesPattern, SRC_PATTERN, DEST_BRAM,chkBoxVerify.isSelected(),null,null,0);
            demoProgress.setProgressCallback(this);           
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
                     
        } 
        else if ("File".equals(comboSrc.getSelectionModel().getSelectedItem()) && "File".equals(comboTgt.getSelectionModel().getSelectedItem())) {         
             
            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
            
            // File to file passes the file's current size on disk as the count, not the length
            // field, together with the buffer read when the file was chosen and the offset.
            StyxDemoProgress demoProgress = new StyxDemoProgress(xbLite, 0, 0, srcFile.length(), fileBuffer, SRC_FILE, DEST_FILE,chkBoxVerify.isSelected(),srcFile,tgtFile,srcFileOffset);
            demoProgress.setProgressCallback(this);           
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();
        } 
        else if ("File".equals(comboSrc.getSelectionModel().getSelectedItem()) && "DDR SDRAM".equals(comboTgt.getSelectionModel().getSelectedItem())) {         
                       
            
            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
          
            // File to memory passes the length field as the count, together with the whole file
            // buffer and the offset into it.
            StyxDemoProgress demoProgress = new StyxDemoProgress(xbLite, 0, tgtAddrDDR, length, fileBuffer, SRC_FILE, DEST_DDR,chkBoxVerify.isSelected(),srcFile,null,srcFileOffset);
            demoProgress.setProgressCallback(this);           
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();                      
        } 
        else if ("File".equals(comboSrc.getSelectionModel().getSelectedItem()) && "Block RAM".equals(comboTgt.getSelectionModel().getSelectedItem())) {         
                      
            
            if (chkBoxVerify.isSelected()) {
                checkVerify = "true";
            } else {
                checkVerify = "false";
            }
            
            StyxDemoProgress demoProgress = new StyxDemoProgress(xbLite, 0, tgtAddrBRAM, length, fileBuffer, SRC_FILE, DEST_BRAM,chkBoxVerify.isSelected(),srcFile,null,srcFileOffset);
            demoProgress.setProgressCallback(this);           
            Thread progressThread = new Thread(demoProgress);
            progressThread.start();            
        }
    }

    @FXML
    /**
     * Clears the history of event details from text log window area
     */
    void onButtonClrLog(ActionEvent event) {
        txtLog.clear();
    }

    /**
     * Shows the length input for the "Random Data" source.
     * The length is entered in hex and mirrored to the target length field.
     */
    void ShowSrcParamsRandomData() {
        // Each call clears the source pane and builds new controls. Listeners on the old fields
        // stay attached to fields that are no longer shown.
        imgSrc.setImage(new Image("devices/graphics/randomdata.png"));
        parameterPaneSrc.getChildren().clear();

        Label lblRandomLength = new Label("Length");
        Label lblPreFixHex = new Label("0X");
        lblPreFixHex.getStyleClass().add("common-label-header3-black");
        lblPreFixHex.setPadding(new Insets(5, 0, 3, 3));

        TextField txtRandomLength = new TextField();
        // A stored length is shown in uppercase hex and copied to the target length field. Without
        // one, the field shows the prompt "800", which is 2048 bytes in hex.
        if(length>0){
            txtRandomLength.setText(String.format("%X", length));
            if (tgtLengthTextField != null) {
                tgtLengthTextField.setText(String.format("%X", length));
            }
        }
        else{
            txtRandomLength.setPromptText("800");
        }
        // Registering this field lets the length fields of the target panes mirror their edits
        // into it.
        srcLengthTextField = txtRandomLength;
        
        txtRandomLength.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                // setText re-enters this listener once with the uppercased text. Text that is
                // already uppercase fires no further change, so the recursion stops after one
                // extra pass.
                txtRandomLength.setText(newValue.toUpperCase());
                try {
                     // Hex parse: "800" gives 2048. Text that fails to parse turns red and leaves
                     // length unchanged. This pane has no separate empty branch, so clearing the
                     // field fails to parse as well.
                     length = Long.parseLong(txtRandomLength.getText(), 16);
                     if(length > 0){
                     // Only positive lengths are saved. A typed 0 still sets length, which
                     // disables Copy, while the file keeps the earlier positive value.
                     styxMemDemoParameter.setLength(length);
                     }
                     if (tgtLengthTextField != null) {
                         // The target field receives lowercase hex. Its listener uppercases the
                         // text and writes it back here, and the round trip ends once both fields
                         // hold the same text, because unchanged text fires no event.
                         tgtLengthTextField.setText(String.format("%x", length));
                     }
                    txtRandomLength.setStyle("-fx-text-inner-color: black;");
                } catch (NumberFormatException nfe) {
                    txtRandomLength.setStyle("-fx-text-inner-color: red;");
                }
                // Save and validation run on every change, including a failed parse, in which case
                // the file is written with its earlier values.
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
        // A saved pattern is restored and parsed again here, so Copy can run without any edit.
        if(dataPattern!=null){
            txtDataPattern.setText(dataPattern);
            // Each comma-separated token is read as hex and narrowed to a byte, which keeps its
            // low 8 bits: "00,55,AA,FF" gives 0x00, 0x55, 0xAA, 0xFF, and "1FF" gives 0xFF. A
            // pattern is saved only once it parses, so this path needs no catch.
            byteValues = dataPattern.substring(0, dataPattern.length()).split(",");
            bytesPattern = new byte[(byteValues.length)];
            for (int i = 0; i < bytesPattern.length; i++) {
                bytesPattern[i] = (byte) Integer.parseInt(byteValues[i].trim(), 16);
            }
            if (tgtLengthTextField != null) {
                // The target length field shows the pattern's byte count in hex: "00,55,AA,FF"
                // shows 4, and a 16-byte pattern shows 10.
                tgtLengthTextField.setText(String.format("%X", bytesPattern.length));
            }
        }
        else{
            // The prompt shows the expected format: hex bytes separated by commas.
            txtDataPattern.setPromptText("00,55,AA,FF");
        }
        HBox hBox = new HBox(5);
        hBox.getChildren().addAll(lblPreFixHex, txtDataPattern);

        VBox vBox = new VBox();
        vBox.getChildren().addAll(lblAddress, hBox);
        txtDataPattern.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                txtDataPattern.setText(newValue.toUpperCase());
                // An emptied field unsets the pattern, which disables Copy for this source.
                // Nothing is saved on that path.
                if(!newValue.isEmpty()){
                    try {
                        // The saved parameter takes the new text only once it parses. Text
                        // that fails parsing unsets dataPattern for ValidateParams.
                        dataPattern =txtDataPattern.getText();
                        // Each token is trimmed before parsing, so "0a, ff" parses as expected. An
                        // empty token, as in "00,,FF", throws NumberFormatException and unsets the
                        // pattern.
                        byteValues = dataPattern.substring(0, dataPattern.length()).split(",");
                        bytesPattern = new byte[(byteValues.length)];
                        for (int i = 0; i < bytesPattern.length; i++) {
                            bytesPattern[i] = (byte) Integer.parseInt(byteValues[i].trim(), 16);
                        }
                        if(dataPattern!=null)
                         styxMemDemoParameter.setdataPattern(dataPattern);
                        if (tgtLengthTextField != null) {
                            // The target length field follows every successful parse with the new
                            // byte count.
                            tgtLengthTextField.setText(String.format("%X", bytesPattern.length));
                        }
                        txtDataPattern.setStyle("-fx-text-inner-color: black;");
                    } catch (NumberFormatException nfe) {
                        dataPattern = null;
                        txtDataPattern.setStyle("-fx-text-inner-color: red;");
                    }
                    // Saving also runs after a failed parse, and the file then keeps the last
                    // pattern that parsed.
                    SaveInputValues();
                    ValidateParams();
                }
                else{
                    dataPattern=null;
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
        // A saved source file name is reopened and read in full. If the read fails, srcFile
        // becomes null so that Copy stays disabled.
        if(srcFileName!=null){
            srcFile = new File(srcFileName);
            if (srcFile != null && srcFile.getName() != null) {
                lblFileName.setText(srcFile.getName());
                try {
                    // Paths.get("", absolutePath) resolves to the absolute path itself. The whole
                    // file is held in memory as fileBuffer.
                    fileBuffer = Files.readAllBytes(Paths.get("", srcFile.getAbsolutePath()));
                    fileLength = srcFile.length();

                } catch (IOException ex) {
                    Logger.getLogger(StyxMemoryDemoViewController.class.getName()).log(Level.SEVERE, null, ex);
                    srcFile = null;
                }
                // Validation runs at once, because a restored file can make the source valid
                // before any edit.
                ValidateParams();
            }

        }else{
             srcFile= null;
         }
        // The offset starts at 0 in this class, so the field normally shows a hex value. A
        // negative saved offset shows the prompt "0" instead.
        if (srcFileOffset>-1) {
            txtOffset.setText(String.format("%X", srcFileOffset));
            
        } else {
            txtOffset.setPromptText("0");
        }

         // Warns when the offset lies beyond the end of the file, as 0x20 into a 16-byte file
         // does. An offset equal to the size gets no warning, yet ValidateParams disables Copy for
         // it unless it is 0.
         if(srcFileOffset> fileLength){
                    txtOffset.setStyle("-fx-text-inner-color: red;");
                    AddLog("Offset exceeds the file size...");
                }else{
                txtOffset.setStyle("-fx-text-inner-color: black;");
                }
        openFilButton.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                
                FileChooser fileChooser = new FileChooser();
                fileChooser.setInitialFileName("data.bin");
                // The dialog has no owner window. Cancelling returns null, and the earlier file,
                // buffer and name are then kept.
                File chosenFile = fileChooser.showOpenDialog(null);
                if (chosenFile != null && chosenFile.getName() != null) {
                    srcFile = chosenFile;
                    lblFileName.setText(srcFile.getName());
                    srcFileName = srcFile.getAbsolutePath();
                    styxMemDemoParameter.setSrcFileName(srcFileName);
                    try {
                        // On a read error only the log records it. The new srcFile and its saved
                        // name are already in place, while fileBuffer and fileLength keep their
                        // earlier contents.
                        fileBuffer = Files.readAllBytes(Paths.get("", srcFile.getAbsolutePath()));
                        fileLength = srcFile.length();
                    } catch (IOException ex) {
                        Logger.getLogger(StyxMemoryDemoViewController.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    SaveInputValues();
                    ValidateParams();
                }
            }
        });

        txtOffset.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                boolean dirty = false;
                // Lowercase letters mark the text as dirty. It is uppercased, and the parse runs
                // only in the nested pass that sees the uppercase text: "1f" becomes "1F", which
                // gives an offset of 31.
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
                        // A leading minus sign parses, as "-1" does. The negative value is stored
                        // in srcFileOffset but not saved, and ValidateParams rejects it.
                        srcFileOffset = Long.parseLong(txtOffset.getText(), 16);

                        if (srcFileOffset>-1) {
                            styxMemDemoParameter.setSrcFileOffset(srcFileOffset);
                            if(srcFileOffset> fileLength){
                                txtOffset.setStyle("-fx-text-inner-color: red;");
                                AddLog("Offset exceeds the file size...");
                            }else{
                            txtOffset.setStyle("-fx-text-inner-color: black;");
                            }
                        } 
                    } catch (NumberFormatException nfe) {
                        txtOffset.setStyle("-fx-text-inner-color: red;");
                    }

                }
                // Save and validation also run on the dirty pass before uppercasing, so they run
                // twice for lowercase input with the same result.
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

        // The file name and chooser button sit above the offset group in a single column.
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
        // -1 means unset. The prompt then shows the DDR base address from the configuration as a
        // hint only, and no value is stored until something is typed.
        if(srcAddrDDR>-1){
            txtAddress.setText(String.format("%X", srcAddrDDR));
        }else{
        txtAddress.setPromptText(String.format("%X", baseddrAddr));
        }
        lblHexPrefix.setPadding(new Insets(5, 0, 3, 3));
        HBox hbox = new HBox(5);
        hbox.getChildren().addAll(lblHexPrefix, txtAddress);
        txtAddress.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                // Uppercasing re-enters this listener once with the uppercased text before the
                // parse below runs.
                txtAddress.setText(newValue.toUpperCase());
                if(!newValue.isEmpty()){
                    try {
                        // A negative hex value parses and is stored but not saved, and
                        // ValidateParams then rejects it. Text that fails to parse keeps the
                        // earlier address.
                        srcAddrDDR= Long.parseLong(txtAddress.getText(), 16);
                        if(srcAddrDDR>-1){
                        styxMemDemoParameter.setSrcAddrDDR(srcAddrDDR);
                        }
                        txtAddress.setStyle("-fx-text-inner-color: black;");
                    } catch (NumberFormatException nfe) {
                        txtAddress.setStyle("-fx-text-inner-color: red;");
                    }
                    // Validation runs before the save here. The order has no effect, because
                    // saving reads no controller fields.
                    ValidateParams();
                    SaveInputValues();
                }
                else{
                    // Clearing the field unsets the address, which disables Copy. Nothing is
                    // saved, so the file keeps the last address.
                    srcAddrDDR=-1;
                    ValidateParams();
                }
            }
        });
        Label lblLength = new Label("Length");
        lblLength.getStyleClass().add("common-label-header3-black");
        Label lblHexPrefix2 = new Label("0X");
        lblHexPrefix2.getStyleClass().add("common-label-header3-black");
        TextField txtLength = new TextField();
        if(length>0){
            txtLength.setText(String.format("%X", length));
        }
        else{
            txtLength.setPromptText("0");
        }
        // Registering this field lets the target length fields mirror their edits into it.
        srcLengthTextField = txtLength;
        lblHexPrefix2.setPadding(new Insets(5, 0, 3, 3));
        HBox hbox2 = new HBox(5);
        hbox2.getChildren().addAll(lblHexPrefix2, txtLength);
        txtLength.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                txtLength.setText(newValue.toUpperCase());
                // The raw text is mirrored to the target side before parsing. The target listener
                // parses it too and sets the same length, then writes identical text back, which
                // ends the round trip.
                if (tgtLengthTextField != null) {
                    tgtLengthTextField.setText(txtLength.getText());
                    ValidateParams();
                }
                if(!newValue.isEmpty()){
                    try {
                        length = Long.parseLong(txtLength.getText(), 16);
                        if(length>0){
                        // Only positive lengths are saved. A typed 0 still updates length and so
                        // disables Copy.
                        styxMemDemoParameter.setLength((int) length);
                    }
                        txtLength.setStyle("-fx-text-inner-color: black;");
                    } catch (NumberFormatException nfe) {
                        txtLength.setStyle("-fx-text-inner-color: red;");
                    }
                     SaveInputValues();
                     ValidateParams();
                }
                else{
                    // Clearing the field sets length to 0, which disables every source and target
                    // that checks the length.
                    length=0;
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

    void ShowSrcParamsBRAM() {
        imgSrc.setImage(new Image("devices/graphics/blockram.png"));
        parameterPaneSrc.getChildren().clear();
        Label lblAddress = new Label("Address");
        lblAddress.getStyleClass().add("common-label-header3-black");
        Label lblHexPrefix = new Label("0X");
        lblHexPrefix.getStyleClass().add("common-label-header3-black");
        TextField txtAddress = new TextField();
        // Same layout and rules as the DDR source pane, with block RAM values. An unset address
        // shows the block RAM base address from the configuration as its prompt.
        if (srcAddrBRAM>-1) {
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
                if(!newValue.isEmpty()){
                try {
                    // Negative values are stored but not saved, text that fails to parse keeps the
                    // earlier address, and an emptied field resets the address to -1 below.
                    srcAddrBRAM = Long.parseLong(txtAddress.getText(), 16);
                        if(srcAddrBRAM>-1){
                    styxMemDemoParameter.setSrcAddrBRAM(srcAddrBRAM);
                        }
                    txtAddress.setStyle("-fx-text-inner-color: black;");
                } catch (NumberFormatException nfe) {
                    txtAddress.setStyle("-fx-text-inner-color: red;");
                }
                SaveInputValues();
                ValidateParams();
                }
                else{
                    srcAddrBRAM=-1;
                    ValidateParams();
                }
            }
        });
        Label lblLength = new Label("Length");
        lblLength.getStyleClass().add("common-label-header3-black");
        Label lblHexPrefix2 = new Label("0X");
        lblHexPrefix2.getStyleClass().add("common-label-header3-black");
        TextField txtLength = new TextField();
        if(length>0){
            txtLength.setText(String.format("%X", length));
        }
        else{
            txtLength.setPromptText("0");
        }
        // This pane's length field becomes the source field that the target panes mirror into, and
        // it replaces any field from an earlier source pane.
        srcLengthTextField = txtLength;
        lblHexPrefix2.setPadding(new Insets(5, 0, 3, 3));
        HBox hbox2 = new HBox(5);
        hbox2.getChildren().addAll(lblHexPrefix2, txtLength);
        txtLength.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                txtLength.setText(newValue.toUpperCase());
                // The text is mirrored to the target length field before the parse, in the same
                // way as in the DDR source pane.
                if (tgtLengthTextField != null) {
                    tgtLengthTextField.setText(txtLength.getText());
                    ValidateParams();
                }
                if(!newValue.isEmpty()){
                try {
                    // Only positive lengths are saved. Text that fails to parse turns red and
                    // keeps the earlier length.
                    length = Long.parseLong(txtLength.getText(), 16);
                    if(length>0){
                    styxMemDemoParameter.setLength((int) length);
                    }
                    txtLength.setStyle("-fx-text-inner-color: black;");
                } catch (NumberFormatException nfe) {
                    txtLength.setStyle("-fx-text-inner-color: red;");
                }
                SaveInputValues();
                ValidateParams();
                }
                else{
                    length=0;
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

    void ShowTgtParamsFile() {

        imgTgt.setImage(new Image("devices/graphics/file.png"));
        parameterPaneTgt.getChildren().clear();
        Label lblFileName = new Label("No file selected");
        Label lblSpace = new Label("");
        // A new checkbox replaces the FXML one each time a target pane is built. onButtonCopy and
        // later panes read this box through the field.
        chkBoxVerify = new CheckBox("Verify");
        // Boolean.valueOf is true only for "true" in any letter case, so any other saved text
        // unchecks the box. With no saved value, verification starts on.
        if (checkVerify != null) {
            chkBoxVerify.setSelected(Boolean.valueOf(checkVerify));
        } else {
            chkBoxVerify.setSelected(true);
        }
        chkBoxVerify.getStyleClass().add("common-label-header3-black");
        // Every toggle saves the flag at once, so the choice persists even if no copy is run.
        chkBoxVerify.selectedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if (newValue == false) {
                   
                    checkVerify = "false";
                    styxMemDemoParameter.setCheckVerify(checkVerify);
                } else {
                    checkVerify = "true";
                    styxMemDemoParameter.setCheckVerify(checkVerify);
                }
                SaveInputValues();
            }
        });
        Button openFilButton = new Button("Select file...");
        // A saved target file name is restored as a File object only. Whether it exists is not
        // checked, since the copy writes to it.
        if(tgtFileName!=null){
            tgtFile = new File(tgtFileName);
            if (tgtFile != null && tgtFile.getName() != null) {
                lblFileName.setText(tgtFile.getName());
                ValidateParams();
            }
        }else{
            // With no saved name the target file is cleared, so Copy stays disabled until a file
            // is chosen.
            tgtFile=null;
        }
        
        openFilButton.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                FileChooser fileChooser = new FileChooser();
                fileChooser.setInitialFileName("data.bin");
                // The dialog result is assigned straight to tgtFile, so cancelling leaves it null.
                // The label, the saved name and the Copy state are not updated in that case.
                tgtFile = fileChooser.showSaveDialog(null);
                if (tgtFile != null && tgtFile.getName() != null) {
                    lblFileName.setText(tgtFile.getName());
                    styxMemDemoParameter.setTgtFileName(tgtFile.getAbsolutePath());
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
        // The empty label acts as a spacer between the chooser button and the verify box.
        vBox.getChildren().addAll(lblFileName, openFilButton, lblSpace, hbox);
        parameterPaneTgt.getChildren().add(vBox);
        AnchorPane.setTopAnchor(vBox, 0.0);
        AnchorPane.setBottomAnchor(vBox, 50.0);
        AnchorPane.setLeftAnchor(vBox, 0.0);
        AnchorPane.setRightAnchor(vBox, 0.0);
        
    }

    void ShowTgtParamsDDR() {
        imgTgt.setImage(new Image("devices/graphics/ddrram.png"));
        parameterPaneTgt.getChildren().clear();
        // A new verify box is created in the same way as in the file target pane, and it restores
        // the saved choice.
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
                if (newValue == false) {
                    checkVerify = "false";
                    styxMemDemoParameter.setCheckVerify(checkVerify);
                } else {
                    checkVerify = "true";
                    styxMemDemoParameter.setCheckVerify(checkVerify);
                }
                SaveInputValues();
            }
        });
        Label lblAddress = new Label("Address");
        lblAddress.getStyleClass().add("common-label-header3-black");
        Label lblHexPrefix = new Label("0X");
        lblHexPrefix.getStyleClass().add("common-label-header3-black");
        TextField txtAddress = new TextField();
        // -1 means unset. The prompt shows the DDR base address from the configuration as a hint
        // only.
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
                if(!newValue.isEmpty()){
                try {
                    // Negative values are stored but not saved. Text that fails to parse keeps the
                    // earlier address, and an emptied field unsets it below.
                    tgtAddrDDR = Long.parseLong(txtAddress.getText(), 16);
                    if(tgtAddrDDR>-1){
                        styxMemDemoParameter.setTgtAddrDDR(tgtAddrDDR);

                    }
                    txtAddress.setStyle("-fx-text-inner-color: black;");
                } catch (NumberFormatException nfe) {
                    txtAddress.setStyle("-fx-text-inner-color: red;");
                }
                SaveInputValues();
                ValidateParams();
                }
                else{
                    tgtAddrDDR=-1;
                    ValidateParams();
                }
            }
        });
        Label lblLength = new Label("Length");
        lblLength.getStyleClass().add("common-label-header3-black");
        Label lblHexPrefix2 = new Label("0X");
        lblHexPrefix2.getStyleClass().add("common-label-header3-black");
        TextField txtLength = new TextField();
        if(length>0){
            txtLength.setText(String.format("%X", length));
            // Only a warning is logged, and Copy is not blocked. For example, SIZE_MEGA 0x1000000
            // with address 0xFFF000 and length 0x2000 gives 0x1001000, which exceeds it. The sum
            // uses the address as typed, not an offset from the base.
            if (SIZE_MEGA < (tgtAddrDDR + length)) {
            AddLog("WARNING: Length exceeds size of memory mapped region!");
        }
        }
        else{
            txtLength.setPromptText("0");
        }

        // Registering this field lets the source length fields mirror into it, and it replaces any
        // field from an earlier target pane.
        tgtLengthTextField = txtLength;
        HBox hbox2 = new HBox(5);
        lblHexPrefix2.setPadding(new Insets(5, 0, 3, 3));
        hbox2.getChildren().addAll(lblHexPrefix2, txtLength);
        txtLength.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                txtLength.setText(newValue.toUpperCase());
                // Mirroring to the source field runs its listener, which sets the same length and
                // writes identical text back here, so the loop stops.
                if (srcLengthTextField != null) {
                    srcLengthTextField.setText(txtLength.getText());
                    ValidateParams();
                }
                if(!newValue.isEmpty()){
                try {
                    length = Long.parseLong(txtLength.getText(), 16);
                    if (length>0) {
                        styxMemDemoParameter.setLength((int) length);
                    }
                    // The bound is checked again only when the length changes. An address edit
                    // does not repeat the warning.
                    if (SIZE_MEGA < (tgtAddrDDR + length)) {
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
                    // Clearing the length sets it to 0, so Copy is disabled for memory targets.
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

    void ShowTgtParamsBRAM() {
        imgTgt.setImage(new Image("devices/graphics/blockram.png"));
        parameterPaneTgt.getChildren().clear();
        // A new verify box is created in the same way as in the other target panes, and it
        // restores the saved choice.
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
                if (newValue == false) {
                   
                    checkVerify = "false";
                    styxMemDemoParameter.setCheckVerify(checkVerify);
                } else {

                    checkVerify = "true";
                    styxMemDemoParameter.setCheckVerify(checkVerify);
                }
                SaveInputValues();
            }
        });
        Label lblAddress = new Label("Address");
        lblAddress.getStyleClass().add("common-label-header3-black");
        Label lblHexPrefix = new Label("0X");
        lblHexPrefix.getStyleClass().add("common-label-header3-black");
        TextField txtAddress = new TextField();
        // -1 means unset. The prompt shows the block RAM base address from the configuration.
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
                if(!newValue.isEmpty()){
                try {
                    // Negative values are stored but not saved. Text that fails to parse keeps the
                    // earlier address, and an emptied field unsets it below.
                    tgtAddrBRAM = Long.parseLong(txtAddress.getText(), 16);
                    if(tgtAddrBRAM>-1){
                    styxMemDemoParameter.setTgtAddrBRAM(tgtAddrBRAM);
                        }
                    txtAddress.setStyle("-fx-text-inner-color: black;");
                } catch (NumberFormatException nfe) {
                    txtAddress.setStyle("-fx-text-inner-color: red;");
                }
                SaveInputValues();
                ValidateParams();
                }
                else{
                    tgtAddrBRAM=-1;
                    ValidateParams();
                }
            }
        });
        Label lblLength = new Label("Length");
        lblLength.getStyleClass().add("common-label-header3-black");
        Label lblHexPrefix2 = new Label("0X");
        lblHexPrefix2.getStyleClass().add("common-label-header3-black");
        TextField txtLength = new TextField();

        // The test is length >= 0, so a length of 0 is shown as "0" instead of the prompt. A
        // negative length falls back to the prompt.
        if(length>=0){
            txtLength.setText(String.format("%X", length));
            // Only the length is compared with bramRange, and the address is not added. For
            // example, bramRange 0x2000 with length 0x4000 logs the warning without blocking Copy.
            if (bramRange < length) {
                AddLog("WARNING: Length exceeds size of memory mapped region!");
            }
        }
             else {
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
                // Mirroring works as in the DDR target pane: the source listener sets the same
                // length and writes identical text back.
                if (srcLengthTextField != null) {
                    srcLengthTextField.setText(txtLength.getText());
                    ValidateParams();
            
                }
                if(!newValue.isEmpty()){
                    try {
                    length = Long.parseLong(txtLength.getText(), 16);
                     if(length>0){
                        styxMemDemoParameter.setLength((int) length);
                        }
                    // The same length-only check as when the pane is built runs on each successful
                    // parse.
                    if(bramRange < length) {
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
                    // Clearing the field sets length to 0, which disables Copy for memory targets.
                    length=0;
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

    public void AddLog(String Text) {
        // Each entry is one line. The log's text listener then scrolls it to the end.
        txtLog.appendText(Text + "\n");
    }

    private static String byteArrayToHex(byte[] a) {
        // Two lowercase hex digits per byte, with negative bytes formatted as unsigned: {0x0A,
        // (byte) 0xFF} gives "0aff". The builder is sized for exactly twice the byte count.
        StringBuilder sb = new StringBuilder(a.length * 2);
        for (byte b : a) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
    
    //------------------------------------------download memory demo bitstream to get initial memory base addresses -----------------------------------------   
    /**
    * Called when the device does not answer, so the memory demo bitstream is downloaded to the targeted fpga.
    * XBLiteClose() is called to close the communication with the device,
    * then the bitstream listed in the bundled configuration file is downloaded by a StyxConfigurator in a separate thread.
    */
    private void ProgramDevice() throws InterruptedException {

        // configcount is set first so that onButtonCopy does not start a second download after the
        // retry. This reads the bundled configuration relative to the working directory, as
        // setMemoryParameters does. Without entry j in its list, the download is abandoned and
        // the view is unlocked.
        configcount=1;
        
        String bitfileName = null;

        // The link is closed before reprogramming. The retried onButtonCopy opens it again with
        // XBLiteOpen.
        xbLite.XBLiteClose();

        File dataConfigFile = new File("data/config/StyxAutoConfiguration.xml");

        if (dataConfigFile.exists()) {

            try {
                JAXBContext context = JAXBContext.newInstance(StyxconfigurationSetupModel.class);
                Unmarshaller unmarshaller = context.createUnmarshaller();
                styxConfiguration = (StyxconfigurationSetupModel) unmarshaller.unmarshal(dataConfigFile);

            } catch (Exception e) {
                // A read failure here is only logged, and styxConfiguration then keeps the model
                // that setMemoryParameters loaded earlier.
                IFCEException.LogStackTrace(e);
            }
        } else {
            styxConfiguration = new StyxconfigurationSetupModel();
        }

            ObservableList<StyxConfigurationSetup> configurationSetupList = styxConfiguration.GetConfigurationSetupList();

            if (configurationSetupList.size() <= j) {
                AddLog("No Memory Demo bitstream configured...");
                CopyinProgress.set(false);
                return;
            }
            // The bitstream path comes from entry j and is wrapped in a new setup object that
            // holds just this bitstream for the configurator.
            bitfileName = configurationSetupList.get(j).getBitStreamAbsoluteFilePath();
            File bitFile = new File(bitfileName);
            BitStream bitStream = new BitStream(bitFile);
            StyxConfigurationSetup styxConfigSetup = new StyxConfigurationSetup(bitStream);

        try {
            
            // The configurator targets the current device. InitConfigurator runs before the thread
            // starts, and this controller is its callback, so progress arrives in prog_update.
            StyxConfigurator conf=new StyxConfigurator(deviceInfo, styxConfigSetup,Boolean.valueOf(true));
            conf.InitConfigurator(); 
            conf.setProgressCallback(this);
            Thread configThread = new Thread(conf);
            AddLog("Attempting to download Memory Demo bitstream...");
            configThread.start();
            
        } catch (Exception e) {
            // A failure while starting the download unlocks the view, but runProgDevice stays
            // true, so its listener reacts again only after a change to false.
            IFCEException.LogStackTrace(e);
            CopyinProgress.set(false);
        }

    }

    /**
     * Updates the progress value to progress bar
     * @param progress updates the progress bar with given progress
     * @param log if not null, it is added to the log
     * If verification is disabled, CopyinProgress is set false when log is "Write Successful";
     * otherwise it is set false when verification completed successfully, verification failed or verification failed because data exceeds memory size
     */
    @Override
    public void progDone(double progress, String log) {
        // ProgressIndicator expects values from 0 to 1, so this value is passed through unscaled,
        // unlike in prog_update.
        progIndicator.setProgress(progress);
        if (log != null) {
            AddLog(log);
        }
        // Completion is recognised by these exact log texts. Any other text is only logged and
        // leaves the view locked. With verification on, "Write Successful" alone does not unlock
        // the view; the verification result does.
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
     * Tracks the erase, download and verify progress of the bitstream download.
     * All phases share one progress indicator, so a drop of the progress value marks the end of a phase,
     * and the matching log is added.
     * Actions 4 and 5 end the configuration; CopyinProgress and runProgDevice are then set false,
     * which retries the copy.
     */
    @Override
    public void prog_update(int action, double Progress) {
        Boolean status = false;

        // Download progress arrives on a 0 to 100 scale and is divided by 100 for the indicator.
        currentValue = Progress;

        progIndicator.setProgress(Progress/100);

        // The message is chosen by the action that comes with the lower value. With action 1, the
        // reports 40, 100 and then 0 give 0 - 100 < 0, so "Erase complete.." is logged.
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

        // The previous value is updated on every call, so each comparison is against the
        // immediately preceding report only.
        preValue = currentValue;
        if (status) {
            AddLog("Waiting for Device to reboot...");
        }
        // Actions 4 and 5 end the download. The view is unlocked first, so Copy is enabled again,
        // then runProgDevice goes false, which fires Copy after five seconds. If runProgDevice is
        // already false, no change is fired and no retry happens.
        if(action == 4 || action == 5){
            ProgramInProgress.setValue(false);
             CopyinProgress.set(false);
            
            runProgDevice.set(false);  
        }
    }

    /**
     * Not supported by this controller.
     * @param action
     * @param Progress
     * 
     */
    
    @Override
    public void iAmDone(int action, int Progress) {
       throw new UnsupportedOperationException("Not supported yet."); 
    }

}
