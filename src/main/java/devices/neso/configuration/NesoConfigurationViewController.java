/*
 * Manages a list of saved bitstream configuration setups for one device and runs erase, full
 * program, or verify-only jobs on that device from a JavaFX screen. The setups live in a
 * NesoconfigurationSetupModel that is read from and written to an XML file in a settings folder
 * under the user's home directory. After every save the model is reloaded from that file.
 * InitializeUI must run after FXML injection and after setDeviceInfo, because it reads the device
 * name; it loads the model and wires the list cells and listeners. Each job builds a
 * NesoConfigurator, registers this controller as its callback and starts it on a new Thread.
 * iAmDone then routes progress to a setup and, on action 4 or 5, clears ConfigurationInProgress,
 * whose listener unlocks the screen.
 */
package devices.neso.configuration;

import bitstream.BitStream;

import devices.devicedb.DeviceInfo;
import devices.neso.deviceinfo.NesoDeviceInfo;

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

public class NesoConfigurationViewController implements NesoConfigurator.Callback, Initializable{
	
	/**
	 * Device every job targets; it is passed to each NesoConfigurator and must be set before
	 * InitializeUI, which reads its name.
	 */
	public DeviceInfo deviceInfo ;
	/**
	 * Replaced wholesale each time the XML file is loaded, so the list view is pointed at the new
	 * model's list after every load.
	 */
	NesoconfigurationSetupModel nesoConfigurationModel;
	/**
	 * True while a job runs; the listener added in InitializeUI locks the list and other inputs
	 * and copies the value into ConfigurationDisabled.
	 */
	BooleanProperty ConfigurationInProgress = new SimpleBooleanProperty(false);
	/**
	 * Drives btnRun's disable binding and follows ConfigurationInProgress, so Run is greyed out
	 * during a job.
	 */
	BooleanProperty ConfigurationDisabled = new SimpleBooleanProperty(false);
	/**
	 * Starts true and no code here changes it, so binding btnRun's disable property to it keeps
	 * Run disabled; the selection listener uses this when the selected setup's bitstream file is
	 * missing.
	 */
	BooleanProperty RunBtnDisable = new SimpleBooleanProperty(true);
	//GUI components
	@FXML private AnchorPane anchorPaneNesoConfig;
	/**
	 * The selected item is the setup that run and verify work on, and iAmDone checks the selection
	 * to decide whether progress goes to it or to nesoConfigurationSetup.
	 */
	@FXML public ListView<NesoConfigurationSetup> listConfigurationSetup;
	
	@FXML private ImageView btnRun;
	
	@FXML private ProgressBar ConfigurationInProgressBar;
	
	@FXML private Label configurationStatus;
	
	//program device anchor pane components
	@FXML private ImageView statusImageView;
	@FXML private AnchorPane programDeviceAnchorPane;
	@FXML private Button backtoDevoceInfo;
	@FXML private Button programDevice;
	@FXML private Polygon programDeviceShape;
	@FXML private ImageView eraseNow;
	@FXML ImageView verifyNow;
	@FXML private Hyperlink productDocumentation;
	@FXML private Hyperlink firmwareUpdate;
	@FXML private ImageView imgEditConfigurationName;
	@FXML private ImageView refresh;
	@FXML private Button btnAddConfigSetup;
	@FXML Label lblConfigurationName;
	@FXML private TextField txtConfigurationName;
	@FXML Label fileNamelbl;
	
	/**
	 * Built once in initialize and shared by every hover handler, which only attach it or clear
	 * it.
	 */
	DropShadow dropShadow; 

	/**
	 * Progress holder for erase jobs, which have no list item; iAmDone writes into it when nothing
	 * is selected.
	 */
	NesoConfigurationSetup nesoConfigurationSetup;
	
	/**
	 * Non-zero after an erase starts; iAmDone reads it to choose the "Erase ..." messages and
	 * resets it to 0.
	 */
	int eraseNowSelect = 0;
	/**
	 * Non-zero after a verify starts; iAmDone checks it before eraseNowSelect, so for example a
	 * finished verify gives action 4 → "Verify completed!" and the counter goes back to 0.
	 */
	int verifyNowSelect = 0;
	
	/**
	 * Serves as both the edit icon's tooltip text and the rename mode flag: the default text means
	 * no edit is open, and the "Press Enter" text means the name field is showing.
	 */
	String editConfigName = "Click to edit configuration name";
	
	/**
	 * Outer layout whose center holds this screen; backtoDevoceInfoOnAction replaces that center,
	 * so setBorderPane must be called first.
	 */
	BorderPane borderPane;
	
	@FXML Label lblDeviceName;
	
	/**
	 * Lets the user pick a .bin or .bit file, wraps it in a BitStream and adds a new setup for it
	 * to the model, then saves and reloads. If the dialog is cancelled, nothing is added but the
	 * save and reload still run.
	 */
	@FXML
    void btnAddConfigSetupOnAction(ActionEvent event) {

    	//Opening filechooser to select busStream files 
    	FileChooser bitFilechooser = new FileChooser(); //Open File Explorer
    	bitFilechooser.setTitle("Open Configuration Stream");
    	bitFilechooser.getExtensionFilters().addAll(                                      
			new FileChooser.ExtensionFilter("All Supported Bit Streams" , "*.bin" , "*.bit"), 
			new FileChooser.ExtensionFilter("Xilinx Configuration Bit Stream", "*.bit"),   
			new FileChooser.ExtensionFilter("Binary Configuration Stream", "*.bin"),
			new FileChooser.ExtensionFilter("All Files", "*.*")
			); 
    	// showOpenDialog blocks until the user picks a file or cancels, and returns null on
    	// cancel.
    	File confFile = bitFilechooser.showOpenDialog( new Stage() );

		if( confFile != null ){
			NesoConfigurationSetup configSetup = new NesoConfigurationSetup(new BitStream(confFile));
    		nesoConfigurationModel.AddConfigurationSetup( configSetup);
		}
    	
    	// The save has to come before the refresh: refreshConfiguration replaces the model with
    	// what is in the XML file, so without the save the new setup would disappear from the
    	// list.
    	SaveConfigSetups();
    	refreshConfiguration();
    }
	
	/**
	 * Runs erase, program and verify on the selected setup in the background; with nothing
	 * selected it only shows a warning.
	 */
	@FXML
    void btnRunOnMouseClicked(MouseEvent event) {
		configurationStatus.setVisible(true);
		statusImageView.setVisible(false);
		if( listConfigurationSetup.getSelectionModel().selectedItemProperty().get() != null ){
			
			// Set before any setup work so the listener locks the screen; the catch sets it back
			// to false so a failure while building the job does not leave the screen locked.
			ConfigurationInProgress.set( true );
			
			try{
			
				// The three flags are set on the item before it is handed to the configurator,
				// which receives the setup itself.
				listConfigurationSetup.getSelectionModel().getSelectedItem().setErase(true);
				listConfigurationSetup.getSelectionModel().getSelectedItem().setProgram(true);
				listConfigurationSetup.getSelectionModel().getSelectedItem().setVerify(true);
				
				NesoConfigurator conf = new NesoConfigurator(deviceInfo, listConfigurationSetup.getSelectionModel().selectedItemProperty().get());
				conf.InitConfigurator();
				// The callback is registered before the thread starts, so every report from the
				// job reaches iAmDone.
				conf.setProgressCallback( this );
				
				NesoConfigurationSetup selectedItem = listConfigurationSetup.getSelectionModel().getSelectedItem();
				// Binding the bar to the item's progress property makes each setProgress call in
				// iAmDone move the bar.
				ConfigurationInProgressBar.progressProperty().bind(selectedItem.getProgress());
				ConfigurationInProgressBar.setStyle("-fx-accent: #7ab800;");
				
				// The configurator runs on its own thread, so this handler returns at once and the
				// screen keeps responding during the job.
				Thread configThread = new Thread( conf );
				configThread.start();
				
			}catch( Exception e){	
				IFCEException.LogStackTrace(e);
				ConfigurationInProgress.set( false );
			}
		} else {
			Alert alert = new Alert( Alert.AlertType.WARNING , "Please select configuration.", ButtonType.OK);
	   		alert.showAndWait();
		}
	}

	/**
	 * Erases the device without using any setup; unlike run and verify, it needs no selection and
	 * clears any existing one.
	 */
	@FXML
    void eraseNowOnMouseClicked(MouseEvent event) {
		configurationStatus.setVisible(true);
		statusImageView.setVisible(false);
		ConfigurationInProgress.set( true );
		if( listConfigurationSetup.getSelectionModel().selectedItemProperty().get() != null ){
			// Clearing the selection matters because iAmDone, finding no selected item, sends
			// progress to nesoConfigurationSetup, which this method binds the bar and status label
			// to.
			listConfigurationSetup.getSelectionModel().clearSelection();
		}
			try{
			
				NesoConfigurator conf = new NesoConfigurator(deviceInfo);
				conf.InitConfigurator();
				conf.setProgressCallback( this );
				// A new empty setup for each erase, used only to hold progress and status text for
				// the bar and label.
				nesoConfigurationSetup = new NesoConfigurationSetup();
				ConfigurationInProgressBar.progressProperty().bind(nesoConfigurationSetup.getProgress());
				configurationStatus.textProperty().bind(nesoConfigurationSetup.getActionDescription());
				
				Thread configThread = new Thread( conf );
				// Incremented before the thread starts so that iAmDone, when the job finishes,
				// picks the erase messages.
				eraseNowSelect++;
				configThread.start();
				
			}catch( Exception e){
				IFCEException.LogStackTrace(e);
				ConfigurationInProgress.set( false );
			}
		
	}
	
	/**
	 * Checks the device against the selected setup without erasing or programming it; it shows the
	 * same warning as Run when nothing is selected.
	 */
	@FXML
    void verifyNowOnMouseClicked(MouseEvent event) {
		configurationStatus.setVisible(true);
		statusImageView.setVisible(false);
		if( listConfigurationSetup.getSelectionModel().selectedItemProperty().get() != null ){
			ConfigurationInProgress.set( true );
			try{
				
				// With erase and program off and verify on, the configurator built from this item
				// only verifies.
				listConfigurationSetup.getSelectionModel().getSelectedItem().setErase(false);
				listConfigurationSetup.getSelectionModel().getSelectedItem().setProgram(false);
				listConfigurationSetup.getSelectionModel().getSelectedItem().setVerify(true);
				
				NesoConfigurator conf = new NesoConfigurator(deviceInfo, listConfigurationSetup.getSelectionModel().selectedItemProperty().get());
				conf.InitConfigurator();
				conf.setProgressCallback( this );
				
				NesoConfigurationSetup selectedItem = listConfigurationSetup.getSelectionModel().getSelectedItem();
				ConfigurationInProgressBar.progressProperty().bind(selectedItem.getProgress());
				ConfigurationInProgressBar.setStyle("-fx-accent: #7ab800;");
				// Unlike Run, this also binds the status label to the item's action description,
				// so the label shows each step of the verify.
				configurationStatus.textProperty().bind(selectedItem.getActionDescription());
				
				Thread configThread = new Thread( conf );
				configThread.start();
				// Marks the job as a verify, so iAmDone reports "Verify completed!" or "Verify
				// failed!" and then resets the counter.
				verifyNowSelect++;
				
			}catch( Exception e){
				IFCEException.LogStackTrace(e);
				ConfigurationInProgress.set( false );
			}
		}  else {
			Alert alert = new Alert( Alert.AlertType.WARNING , "Please select configuration.", ButtonType.OK);
	   		alert.showAndWait();
		}
	}

    @FXML
    void backtoDevoceInfoOnAction(ActionEvent event) throws Exception {

    	Parent anchorPane = null;
		// Builds the device-info view for the same device and outer pane and puts it in the pane's
		// center, replacing this screen.
		NesoDeviceInfo nesoDeviceInfo = new NesoDeviceInfo( deviceInfo, borderPane ); 
		anchorPane = nesoDeviceInfo.GetFeatureViewPane();
		
		borderPane.setCenter( anchorPane );
    	
    }
    
    @FXML
    void productDocumentationOnAction(ActionEvent event) throws URISyntaxException, IOException {
    	// Opens the product page in the system browser through Desktop; an invalid URI or a failed
    	// browse is thrown to the caller.
    	Desktop.getDesktop().browse(new URI("https://vendor.example/docs/neso-artix-7-fpga-development-board/"));
    }
    
    /**
     * The hover handlers below come in pairs: on enter each attaches the shared dropShadow, and on
     * exit it clears the effect.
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
    	imgEditConfigurationName.setEffect( dropShadow );
    	// A new Tooltip is installed on each entry, with the current editConfigName text, so the
    	// hint reads "Click to edit" or "Press Enter" depending on the mode.
    	Tooltip.install(imgEditConfigurationName, new Tooltip(editConfigName));
    }
    @FXML
    void onImgEditDeviceNameMouseExited(MouseEvent event) {
    	imgEditConfigurationName.setEffect( null );
    }
    /**
     * Toggles rename mode for the selected setup, and does nothing when no setup is selected
     * (index -1). The first click shows the text field filled with the current name; the second
     * click saves it the same way as pressing Enter.
     */
    @FXML
    void onImgEditDeviceNameClick(MouseEvent event) {
    	if( listConfigurationSetup.getSelectionModel().getSelectedIndex() >= 0 ) {
	    	// The mode is read from the tooltip text: the default text means the field is hidden,
	    	// so this click opens it.
	    	if( editConfigName.equals("Click to edit configuration name") ) {
	    		txtConfigurationName.setVisible(true);
	    		lblConfigurationName.setVisible(false);
	    		txtConfigurationName.setText(listConfigurationSetup.getItems().get(listConfigurationSetup.getSelectionModel().getSelectedIndex()).getBitStreamconfigName());
	    		txtConfigurationName.requestFocus();
	    		// The icon changes to the enter image, which tells the user the next click or
	    		// Enter will save.
	    		imgEditConfigurationName.setImage(new Image(this.getClass().getResourceAsStream("/ifce/graphics/enter.png")));
	    		editConfigName = "Press Enter to save configuration name";
	    	}else {
					lblConfigurationName.setText(txtConfigurationName.getText());
					txtConfigurationName.setVisible(false);
					lblConfigurationName.setVisible(true);
					// The new name is written to the item through the label's text, then passed
					// through the model's add and remove calls before saving.
					listConfigurationSetup.getItems().get(listConfigurationSetup.getSelectionModel().getSelectedIndex()).setBitStreamconfigName(lblConfigurationName.getText());
					nesoConfigurationModel.AddConfigurationSetup(listConfigurationSetup.getItems().get(listConfigurationSetup.getSelectionModel().getSelectedIndex()));
					imgEditConfigurationName.setImage(new Image(this.getClass().getResourceAsStream("/ifce/graphics/Pencil Icon.png")));
					nesoConfigurationModel.RemoveConfigurationSetup(listConfigurationSetup.getItems().get(listConfigurationSetup.getSelectionModel().getSelectedIndex()));
					// Saving comes before refreshConfiguration, which reloads the model from the
					// file; in the other order the rename would be lost.
					SaveConfigSetups();
					refreshConfiguration();
					editConfigName = "Click to edit configuration name";
	    	}
    	}
    }  
    /**
     * On Escape, closes the rename field without saving: the item keeps its old name, and the
     * label and pencil icon come back.
     */
    @FXML
    void onConfigNameKeyPressed(KeyEvent e) {
    	if( (e.getCode().toString() == "ESCAPE") ) {
    		
			txtConfigurationName.setVisible(false);
			lblConfigurationName.setVisible(true);
			imgEditConfigurationName.setImage(new Image(this.getClass().getResourceAsStream("/ifce/graphics/Pencil Icon.png")));
			editConfigName = "Click to edit configuration name";
			
    		}
    }

    /**
     * A TextField fires its action on Enter, so this saves the name with the same steps as the
     * second edit click. It needs a selected setup, because the item is looked up by the selected
     * index.
     */
    @FXML
    void OntxtDeviceNameAction(ActionEvent event) {
    	lblConfigurationName.setText(txtConfigurationName.getText());
		txtConfigurationName.setVisible(false);
		lblConfigurationName.setVisible(true);
		listConfigurationSetup.getItems().get(listConfigurationSetup.getSelectionModel().getSelectedIndex()).setBitStreamconfigName(lblConfigurationName.getText());
		nesoConfigurationModel.AddConfigurationSetup(listConfigurationSetup.getItems().get(listConfigurationSetup.getSelectionModel().getSelectedIndex()));
		imgEditConfigurationName.setImage(new Image(this.getClass().getResourceAsStream("/ifce/graphics/Pencil Icon.png")));
		nesoConfigurationModel.RemoveConfigurationSetup(listConfigurationSetup.getItems().get(listConfigurationSetup.getSelectionModel().getSelectedIndex()));
		SaveConfigSetups();
		refreshConfiguration();
		editConfigName = "Click to edit configuration name";
    }
    
    /**
     * Ignored while a job runs, since a reload replaces the model and every list item with new
     * objects read from disk.
     */
    @FXML
    void refreshOnMouseClicked(MouseEvent event) {
    	
    	if (!ConfigurationInProgress.get()) {
    		refreshConfiguration();
    	}
    }
    
    /**
     * Must be called before InitializeUI, which reads the device name from it.
     */
    public void setDeviceInfo( DeviceInfo deviceInfo ) {
		this.deviceInfo = deviceInfo;
	}
	
	public void setBorderPane(BorderPane borderPane) {
		this.borderPane = borderPane;
	}
	
	/**
	 * Writes the whole model as formatted XML to a fixed file under the user's home folder.
	 * Failures are only logged, so the caller cannot tell whether
	 * the save succeeded.
	 */
	public void SaveConfigSetups(){
		try{
			JAXBContext context = JAXBContext.newInstance(NesoconfigurationSetupModel.class);
			Marshaller marshaller = context.createMarshaller();
			marshaller.setProperty( Marshaller.JAXB_FORMATTED_OUTPUT , true);
			// marshal writes the file in full, so each save replaces the whole stored list with
			// the model's current contents.
			marshaller.marshal(nesoConfigurationModel, new File(System.getProperty("user.home") + "/.vendorapp/ifce/NesoConfigurationSetups.xml"));
		}catch( Exception e ){
			IFCEException.LogStackTrace(e);
		}
	}
	
     /**
      * Sets up the screen once: it hides the status widgets and name field, shows the device name,
      * and loads or creates the model. It then installs the custom list cells, the Run disable
      * binding, the job-in-progress listener and the selection listener.
      */
     public void InitializeUI(){
    	 configurationStatus.setVisible(false);
    	 statusImageView.setVisible(false);
    	 txtConfigurationName.setVisible(false);
		 // Verify stays disabled and dimmed until a row's radio button is selected, and that
		 // button's listener enables it.
		 verifyNow.setDisable(true);
		 verifyNow.setOpacity(0.5);
		 lblDeviceName.setText(deviceInfo.getDeviceName());
    	 File settingsDir = new File(System.getProperty("user.home") + "/.vendorapp/ifce/");
			// mkdirs returns false rather than throwing when it cannot create the folder; only a
			// SecurityException reaches the catch.
			if (!settingsDir.exists()) {
				try {
					settingsDir.mkdirs();
				} catch (SecurityException se) {
					IFCEException.LogStackTrace(se);
				}
			}

			// The same file that SaveConfigSetups writes and refreshConfiguration reads.
			File NesoConfigurationSetups = new File(System.getProperty("user.home") + "/.vendorapp/ifce/NesoConfigurationSetups.xml");

			if (NesoConfigurationSetups.exists()) {

				try {
					JAXBContext context = JAXBContext.newInstance(NesoconfigurationSetupModel.class);
					Unmarshaller unmarshaller = context.createUnmarshaller();
					// If unmarshalling fails, the exception is only logged and
					// nesoConfigurationModel keeps its previous value, or starts empty if it had none.
					nesoConfigurationModel = (NesoconfigurationSetupModel) unmarshaller.unmarshal(NesoConfigurationSetups);
				} catch (Exception e) {
					IFCEException.LogStackTrace(e);
					// On first use the field is still null, so a parse failure here falls back to
					// an empty model and the lines below do not hit a null model.
					if (nesoConfigurationModel == null) {
						nesoConfigurationModel = new NesoconfigurationSetupModel();
					}
				}
			} else {
				nesoConfigurationModel = new NesoconfigurationSetupModel();
			}
		
			ObservableList<NesoConfigurationSetup> configurationSetupList = nesoConfigurationModel.GetConfigurationSetupList();
			// The list view gets the model's observable list, so setups added to or removed from
			// the model show up in the list.
			listConfigurationSetup.setItems(configurationSetupList);
			
			// One ToggleGroup is shared by every row, so selecting one radio button clears the
			// others.
			ToggleGroup group = new ToggleGroup();
			
			// Each row shows a radio button, the setup name, a comment icon and "See comments" on
			// the left, and the status text, a status icon and a delete icon on the right.
			listConfigurationSetup.setCellFactory(new Callback<ListView<NesoConfigurationSetup>, ListCell<NesoConfigurationSetup>>() {
		    @Override
		    public ListCell<NesoConfigurationSetup> call(ListView<NesoConfigurationSetup> param) {
		        ListCell<NesoConfigurationSetup> configSetupCell = new ListCell<NesoConfigurationSetup>()
		        {
		          private RadioButton cellRadioButton;

		          @Override
		          protected void updateItem(NesoConfigurationSetup item, boolean empty) {
		            super.updateItem(item, empty);
		            // Cells are reused for other items, so the old radio button leaves the shared
		            // group before a new one is made; otherwise a button no longer shown could
		            // keep the group's selection.
		            if (cellRadioButton != null) {
		            	cellRadioButton.setToggleGroup(null);
		            	cellRadioButton = null;
		            }
		            if(!empty && item != null) {
		            	
		            	HBox leftHBox = new HBox();
		            	HBox rightHBox = new HBox();
		            	
		            	RadioButton selectRadioButton = new RadioButton();
		            	selectRadioButton.setMinWidth(30);
		            	selectRadioButton.setMinHeight(30);
		            	selectRadioButton.setToggleGroup(group);
		            	// When a row is drawn, its radio button matches the list's current
		            	// selection.
		            	selectRadioButton.setSelected(item == listConfigurationSetup.getSelectionModel().getSelectedItem());
		            	cellRadioButton = selectRadioButton;
		            	selectRadioButton.setStyle("-fx-selected-color: red;");
		            	// Reacts only when a button becomes selected: it selects that row, shows
		            	// the name and file name, and enables Verify.
		            	selectRadioButton.selectedProperty().addListener(new ChangeListener<Boolean>() {

							@Override
							public void changed(ObservableValue<? extends Boolean> obs, Boolean wasPreviouslySelected, Boolean isNowSelected) {
								if (isNowSelected) { 
				                   // getIndex gives the cell's current row at the moment of the
				                   // click, so the right item is selected even after the cell is
				                   // reused.
				                   listConfigurationSetup.getSelectionModel().select(getIndex());
				                   lblConfigurationName.setText(item.getBitStreamconfigName());
				                   fileNamelbl.setText("File name: " + item.getBitStreamFileName());
				                   verifyNow.setDisable(false);
				                   verifyNow.setOpacity(1);
				           		}
							}
						});
		            	
		            	Label lblSetupname = new Label();
		            	lblSetupname.setMinWidth(USE_COMPUTED_SIZE);
		            	lblSetupname.setMaxWidth(USE_COMPUTED_SIZE);
		            	// Bound rather than copied, so a rename shows in the row without
		            	// rebuilding the cell.
		            	lblSetupname.textProperty().bind(item.getBitStreamconfigNameProperty());
		            	lblSetupname.getStyleClass().add("Saturn-16bit");
		            	
		            	ImageView commentsImageView = new ImageView();
		            	commentsImageView.setImage(new Image(this.getClass().getResourceAsStream("/ifce/graphics/Comment Icon.png")));
		            	commentsImageView.setFitHeight(10);
		            	commentsImageView.setFitWidth(12);
		            	HBox.setHgrow(commentsImageView, Priority.ALWAYS);
		            	leftHBox.setAlignment(Pos.CENTER_RIGHT);
	            		Label SeeComments = new Label("See comments");
	            		SeeComments.setOpacity(0.7);
	            		SeeComments.setStyle("-fx-font-family: Roboto; -fx-font-size: 12px; -fx-font-weight: 300; -fx-font-style: normal; -fx-text-fill: #606571;");
		            	
		            	// Opens a borderless comments window for the setup selected in the list,
		            	// which may differ from this row's item; with no selection, the click does
		            	// nothing.
		            	commentsImageView.setOnMouseClicked(new EventHandler<MouseEvent>() {		   
		            		
		            		   
		         		      @Override
		         		      public void handle(MouseEvent event) {
		         		    	 
		         		    	NesoConfigurationSetup selectedItem = listConfigurationSetup.getSelectionModel().getSelectedItem();
		         		    	 
		         		    	 if( selectedItem != null ) {
		         		    		Stage stage = new Stage();
		         					stage.setTitle("Comments: " + selectedItem.getBitStreamconfigName());
		         					BorderPane bp = new BorderPane();
		         		    		HBox hBox = new HBox();
		         		    		hBox.setStyle("-fx-background-color: white; -fx-border-color: #bfbfbf;");
		         		    		StackPane sp = new StackPane();
		         		    		
		         		    		// The label and this field sit in the same StackPane: clicking
		         		    		// the label swaps in the field, and Enter or Escape swaps
		         		    		// back.
		         		    		TextField txtComments = new TextField();
		         		    		txtComments.setVisible(false);
		         		    		txtComments.setMinWidth(650);
		         		    		txtComments.setMinHeight(45);
		         		    		txtComments.setStyle("-fx-background-color: white; -fx-border-color: #007db8; -fx-font-family: Roboto; -fx-font-size: 14px;");
		         		    		Label lbl = new Label(selectedItem.getComments());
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
		         		    		
		         		    		txtComments.setOnKeyPressed(new EventHandler< KeyEvent>() {
		         		    	         @Override
		         		    	         public void handle(KeyEvent ke) {
		         		    	          
		         		    	        	  // Enter writes the text to the label and the setup's
		         		    	        	  // comments and saves the whole model to XML; Escape
		         		    	        	  // leaves the comments unchanged.
		         		    	        	  if( ke.getCode().equals(KeyCode.ENTER) ) {
		         		    	        		lbl.setVisible(true);
		         		    	        		txtComments.setVisible(false);
		         		    		    		lbl.setText(txtComments.getText());
		         		    		    		selectedItem.setComments(txtComments.getText());
		         		    					SaveConfigSetups();
		         		    	        	  }
		         		    	        	  if( ke.getCode().equals(KeyCode.ESCAPE) ) {
		         		    	         		lbl.setVisible(true);
		         		    	         		txtComments.setVisible(false);
		         		    	         		lbl.setText(lbl.getText());
		         		    	         		}
		         		    	         }
		         		    	           
		         		    	     });
		         		    		
		         		    		lbl.setOnMouseClicked(new EventHandler<MouseEvent>()
		      		    			{
		         		    			
		         		    			 @Override
		      		    				 public void handle(MouseEvent e) 
		      		    				 {
		      		    					 	lbl.setVisible(false);
		         		    					txtComments.setVisible(true);
		      		    					 	txtComments.setText(lbl.getText());
		      		    					 	txtComments.requestFocus();
		      		    				 }
		         		    			
		      		    			});
		         		    		
		         		    		
		      		    			sp.getChildren().addAll(txtComments,lbl);
		         		    		sp.setAlignment(Pos.TOP_CENTER);
		         		    		
		         		    		ImageView deleteImageView = new ImageView(
											new Image(this.getClass().getResourceAsStream("/ifce/graphics/Trash Icon.png")));
		         		    			// Clears the comment to an empty string, saves, and closes
		         		    			// the window.
		         		    			deleteImageView.setOnMouseClicked(new EventHandler<MouseEvent>()
			      		    			{

			      		    				@Override
			      		    				public void handle(MouseEvent e) 
			      		    			    {
			      		    					selectedItem.setComments("");
			      		    					SaveConfigSetups();
			      		    					stage.close();
			      		    			    }
			      		    			});
			      		    		
			      		    		hBox.setSpacing(10);
			      					hBox.getChildren().addAll(sp,deleteImageView);
			      					hBox.setAlignment(Pos.TOP_CENTER);
			      					hBox.setPadding(new Insets(30, 10, 10, 10));
			      					
			      					
			      					//manin hbox where stage heading label is added.
			      					HBox mainHBox = new HBox();
			      					mainHBox.setSpacing(10);
			      					
			      					
			      					//label left hbox
			      					HBox leftHBox = new HBox();
			      					
			      					
			      					ImageView commentsImageView = new ImageView(
											new Image(this.getClass().getResourceAsStream("/ifce/graphics/Comments Icon.png")));
			      					
			      					Label configNameLabel = new Label("Comments: " + selectedItem.getBitStreamconfigName());
			      					configNameLabel.setStyle("-fx-text-fill: #FFFFFF; -fx-font-size: 25px");
			      					
			      					leftHBox.setSpacing(10);
			      					leftHBox.setPadding(new Insets(10, 10, 10, 10));
			      					leftHBox.getChildren().addAll(commentsImageView,configNameLabel);
			      					HBox.setHgrow(leftHBox, Priority.ALWAYS);
			      					leftHBox.setAlignment(Pos.CENTER_LEFT);
			      					
			      					//label right hbox
			      					HBox rightHBox = new HBox();
			      					rightHBox.setSpacing(10);
			      					rightHBox.setPadding(new Insets(10, 10, 10, 10));
			      					ImageView closeImageView = new ImageView(
											new Image(this.getClass().getResourceAsStream("/ifce/graphics/Close Window Icon.png")));
			      					// The window uses the TRANSPARENT style and so has no system
			      					// title bar; this icon closes it.
			      					closeImageView.setOnMouseClicked(new EventHandler<MouseEvent>()
			      		    			{

			      		    				@Override
			      		    				public void handle(MouseEvent e) 
			      		    			    {
			      		    					stage.close();
			      		    			    }
			      		    			});
			      					rightHBox.getChildren().add(closeImageView);
			      					HBox.setHgrow(rightHBox, Priority.ALWAYS);
			      					rightHBox.setAlignment(Pos.CENTER_RIGHT);
			      					
			      					mainHBox.getChildren().add(leftHBox);
			      					mainHBox.getChildren().add(rightHBox);
			      					mainHBox.setMinWidth( 700);
			      					mainHBox.setMinHeight( 20);
			      					mainHBox.setPadding(new Insets(10, 10, 10, 10));
			      					mainHBox.setStyle("-fx-background-color: #007db8");
			      					bp.setTop(mainHBox);
			      					
			
			         				bp.setCenter(hBox);
			         				// The window is 750 by 350: the blue header on top and the
			         				// comment box with its delete icon below.
			         				stage.setScene(new Scene(bp, 750, 350));
			         				stage.getIcons().add(new Image(this.getClass().getResourceAsStream("/ifce/graphics/Comment Icon.png")));
			         				// initStyle has to be called before the stage is first shown,
			         				// or JavaFX throws IllegalStateException.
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
		            	// Bound to the item's action description, so each setAction from iAmDone
		            	// updates the row's status text.
		            	statusLabel.textProperty().bind(item.getActionDescription());
		            	
		            	
		            	ImageView satusImageView = new ImageView();
	                	satusImageView.setImage(new Image(this.getClass().getResourceAsStream("/ifce/graphics/Green Check Icon.png")));
	                	satusImageView.setFitWidth(20);
	                	satusImageView.setFitHeight(20);
	                	// The binding replaces the image loaded above with the one held by the
	                	// item's getPath(), so the row icon follows the item.
	                	satusImageView.imageProperty().bind(item.getPath().imageProperty());
		            	
		            	
		            	ImageView deleteImageView = new ImageView();
	                	deleteImageView.setImage(new Image(this.getClass().getResourceAsStream("/ifce/graphics/Trash Icon.png")));
	                	deleteImageView.setFitWidth(12);
	                	deleteImageView.setFitHeight(15);
	                	// Deletes the setup selected in the list, not necessarily this row's item,
	                	// and saves. The reload runs even when nothing is selected.
	                	deleteImageView.setOnMouseClicked(new EventHandler<MouseEvent>()
	    	   			{
	                		
	  		    			@Override
	  		    			public void handle(MouseEvent event) 
	  		    			{
	  		    				
	  		    				NesoConfigurationSetup selectedItem = listConfigurationSetup.getSelectionModel().getSelectedItem();
		                		
	  		    				if( selectedItem != null ) 
	  		    				{
	  		    					
	  		    					nesoConfigurationModel.RemoveConfigurationSetup(selectedItem);
	  		    					SaveConfigSetups();
	  		    				}
	  		    				refreshConfiguration();
	  		    			}
	    	   			});
	                	
	                	
	                	rightHBox.getChildren().addAll(statusLabel,satusImageView,deleteImageView);
	                	rightHBox.setSpacing(20);
	                	leftHBox.setSpacing(20);
	                	leftHBox.setPadding(new Insets(0,0,0,20));
	                	rightHBox.setPadding(new Insets(0,20,0,0));
	                	
	                	
	                	// A local pane that only lays out this row; it hides the borderPane field
	                	// inside this method.
	                	BorderPane borderPane = new BorderPane();
	                	borderPane.setRight(rightHBox);
	                	borderPane.setLeft(leftHBox);
	                	
	                	this.setStyle("-fx-border-color: #e9ebed;");
	                    this.setGraphic(borderPane);
		            
		            } else {
		              // Empty or cleared rows drop their graphic, so a reused cell does not keep
		              // showing an old setup.
		              setText(null);
		              setGraphic(null);
		            }
		          }
		      };
		      return configSetupCell;
		    }
		  });
			
			
		  // Run starts disabled while nothing is selected or a job runs; the selection listener
		  // below later replaces this binding.
		  btnRun.disableProperty().bind(
				  Bindings.or(Bindings.isEmpty(listConfigurationSetup.getSelectionModel().getSelectedItems()), 
						  ConfigurationDisabled
						  ));
	        
		  ConfigurationInProgress.addListener(new ChangeListener<Boolean>() {

				@Override
				public void changed(ObservableValue<? extends Boolean> ob,
						Boolean oldVal, Boolean newVal) {
					
					// Locks the list against clicks and turns off app-wide and screen inputs while
					// a job runs, and reverses all of it when the job ends.
					if (newVal) {
						listConfigurationSetup.setMouseTransparent(true);
						IfceUtil.getInstance().DisableGlobalUserInput();
						DisableUserInput();
					} else {
						listConfigurationSetup.setMouseTransparent(false);
						IfceUtil.getInstance().EnableGlobalUserInput();
						EnableUserInput();
					}
					
					// Copies the state into ConfigurationDisabled, which btnRun's disable binding
					// depends on.
					ConfigurationDisabled.set( newVal );
				}
			});
		  
		  // On each new selection, rebinds Run. If the setup's file exists, Run follows
		  // ConfigurationDisabled and is enabled now. If the file is missing, it stays disabled
		  // through RunBtnDisable. A null selection or a null path leaves the binding as it was.
		  listConfigurationSetup.getSelectionModel()
			.selectedItemProperty()
			.addListener(new ChangeListener<NesoConfigurationSetup>() {

				@Override
				public void changed(
						ObservableValue<? extends NesoConfigurationSetup> ob,
						NesoConfigurationSetup oldVal, NesoConfigurationSetup newVal) {

					if( newVal != null ) {
						if( newVal.getBitStreamAbsoluteFilePath() != null ){
							File bitStreamFile = new File(newVal.getBitStreamAbsoluteFilePath());
							if( bitStreamFile.exists() ){
								btnRun.disableProperty().bind(ConfigurationDisabled);
								ConfigurationDisabled.set( false );
							} else {
								btnRun.disableProperty().bind(RunBtnDisable);
							}
						} 
					} 
				}
			});
		  
    }
     
     /**
      * Reloads the setups from the XML file and shows the new list. If parsing fails, the current
      * model and list stay as they are, so a bad file does not empty the screen.
      */
     public void refreshConfiguration() {
    	 
    	 	
    	 	File settingsDir = new File(System.getProperty("user.home") + "/.vendorapp/ifce/");
		
			//If settings directory does not exits, create the settings directory
			if( ! settingsDir.exists() ) {
				try {
					settingsDir.mkdirs();
				} catch ( SecurityException se ) {
					IFCEException.LogStackTrace(se);
				}
			}
			
			File nesoConfigurationSetups = new File(System.getProperty("user.home") + "/.vendorapp/ifce/NesoConfigurationSetups.xml");
			
			if( nesoConfigurationSetups.exists() ){
				
				try{
					JAXBContext context = JAXBContext.newInstance(NesoconfigurationSetupModel.class);
					Unmarshaller unmarshaller = context.createUnmarshaller();
					nesoConfigurationModel = (NesoconfigurationSetupModel) unmarshaller.unmarshal( nesoConfigurationSetups );
				}catch( Exception e){
					IFCEException.LogStackTrace(e);
				}
				
			} else {
				nesoConfigurationModel = new NesoconfigurationSetupModel();
			}
			
			ObservableList<NesoConfigurationSetup> configurationSetupList = nesoConfigurationModel.GetConfigurationSetupList();
			listConfigurationSetup.setItems(configurationSetupList);
			
     }
	
	/**
	 * Called with each job step. It stores Progress and Action in the selected setup, or in the
	 * erase holder when nothing is selected. On action 4 or 5, it ends the job and picks the
	 * message, checking verify first, then erase, then a full configuration run.
	 */
	@Override
	public void iAmDone( int Action , int Progress ) {
		
		if( listConfigurationSetup.getSelectionModel().selectedItemProperty().get() != null ){
			listConfigurationSetup.getSelectionModel().selectedItemProperty().get().setProgress(Progress);
			listConfigurationSetup.getSelectionModel().selectedItemProperty().get().setAction(Action);
			// Rebound on every call so the status label follows the selected setup's description
			// as the action changes.
			configurationStatus.textProperty().bind(listConfigurationSetup.getSelectionModel().selectedItemProperty().get().getActionDescription());
		} else {
			nesoConfigurationSetup.setProgress(Progress);
			nesoConfigurationSetup.setAction(Action);
		}
		
		
		
		// Action 4: operation completed, Action 5: operation failed
		if ( ( Action == 4 ) || ( Action == 5 ) ) {
			
			// Clearing the flag fires the listener that unlocks the list and re-enables input.
			ConfigurationInProgress.set( false );
			if ( Action == 4 ) {
				configurationStatus.setVisible(true);
				statusImageView.setVisible(true);
				if(verifyNowSelect > 0) {
					// Replaces the description that setAction produced with a fixed message, and
					// rebinds the label to show it.
					listConfigurationSetup.getSelectionModel().selectedItemProperty().get().getActionDescription().setValue("Verify completed!");
					configurationStatus.textProperty().bind(listConfigurationSetup.getSelectionModel().selectedItemProperty().get().getActionDescription());
					configurationStatus.setStyle("-fx-text-fill: #7ab800;");
					statusImageView.setImage(new Image(this.getClass().getResourceAsStream("/ifce/graphics/Green Check Icon.png")));
					verifyNowSelect = 0;
				} else {
					if(eraseNowSelect > 0) {
						// Erase messages use their own property, since no list item belongs to an
						// erase.
						StringProperty StringName = new SimpleStringProperty("Erase completed!");
						configurationStatus.textProperty().bind(StringName);
						configurationStatus.setStyle("-fx-text-fill: #7ab800;");
						statusImageView.setImage(new Image(this.getClass().getResourceAsStream("/ifce/graphics/Green Check Icon.png")));
						eraseNowSelect = 0;
					} else {
						listConfigurationSetup.getSelectionModel().selectedItemProperty().get().getActionDescription().setValue("Configuration completed!");
						configurationStatus.textProperty().bind(listConfigurationSetup.getSelectionModel().selectedItemProperty().get().getActionDescription());
						configurationStatus.setStyle("-fx-text-fill: #7ab800;");
						statusImageView.setImage(new Image(this.getClass().getResourceAsStream("/ifce/graphics/Green Check Icon.png")));
					}
				}
				// Each finished job ends with its holder's progress at 100 and the bar rebound to
				// it; the bar's accent colour shows success in green or failure in red.
				if( listConfigurationSetup.getSelectionModel().selectedItemProperty().get() != null ){
					listConfigurationSetup.getSelectionModel().selectedItemProperty().get().setProgress(100);
					ConfigurationInProgressBar.progressProperty().bind(listConfigurationSetup.getSelectionModel().selectedItemProperty().get().getProgress());
					ConfigurationInProgressBar.setStyle("-fx-accent: #7ab800;");
				} else {
					nesoConfigurationSetup.setProgress(100);
					ConfigurationInProgressBar.progressProperty().bind(nesoConfigurationSetup.getProgress());
					ConfigurationInProgressBar.setStyle("-fx-accent: #7ab800;");
				}
			} else if ( Action == 5 ) {
			statusImageView.setVisible(true);
			configurationStatus.setVisible(true);
				if(verifyNowSelect > 0) {
					listConfigurationSetup.getSelectionModel().selectedItemProperty().get().getActionDescription().setValue("Verify failed!");
					configurationStatus.textProperty().bind(listConfigurationSetup.getSelectionModel().selectedItemProperty().get().getActionDescription());
					configurationStatus.setStyle("-fx-text-fill: red;");
					statusImageView.setImage(new Image(this.getClass().getResourceAsStream("/ifce/graphics/Error Configuration Icon.png")));
					// A failed verify or configuration also gives the setup the error icon through
					// setPath; a failed erase does not, because no setup is involved.
					listConfigurationSetup.getSelectionModel().selectedItemProperty().get().setPath(new Image(this.getClass().getResource("/ifce/graphics/Error Configuration Icon.png").toExternalForm()));
					verifyNowSelect = 0;
				} else {
					if(eraseNowSelect > 0) {
						StringProperty StringName = new SimpleStringProperty("Erase failed!");
						configurationStatus.textProperty().bind(StringName);
						configurationStatus.setStyle("-fx-text-fill: red;");
						statusImageView.setImage(new Image(this.getClass().getResourceAsStream("/ifce/graphics/Error Configuration Icon.png")));
						eraseNowSelect = 0;
					} else {
						StringProperty StringName = new SimpleStringProperty("Configuration failed!");
						configurationStatus.textProperty().bind(StringName);
						configurationStatus.setStyle("-fx-text-fill: red;");
						statusImageView.setImage(new Image(this.getClass().getResourceAsStream("/ifce/graphics/Error Configuration Icon.png")));
						listConfigurationSetup.getSelectionModel().selectedItemProperty().get().setPath(new Image(this.getClass().getResource("/ifce/graphics/Error Configuration Icon.png").toExternalForm()));
					}
				}
				if( listConfigurationSetup.getSelectionModel().selectedItemProperty().get() != null ){
					listConfigurationSetup.getSelectionModel().selectedItemProperty().get().setProgress(100);
					ConfigurationInProgressBar.progressProperty().bind(listConfigurationSetup.getSelectionModel().selectedItemProperty().get().getProgress());
					ConfigurationInProgressBar.setStyle("-fx-accent: red;");
				} else {
					nesoConfigurationSetup.setProgress(100);
					ConfigurationInProgressBar.progressProperty().bind(nesoConfigurationSetup.getProgress());
					ConfigurationInProgressBar.setStyle("-fx-accent: red;");
				}

			}
		}
	}
	
	/**
	 * Has an empty body; this controller handles all progress in iAmDone.
	 */
	@Override
	public void prog_update( int action , double Progress ){
		
	}
	
	
	/**
	 * Called by the in-progress listener when a job starts; it disables this screen's controls and
	 * dims the image buttons to half opacity.
	 */
	public void DisableUserInput() {
		// from program device anchor pane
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
	 * Called by the same listener when the job ends; it reverses DisableUserInput and restores
	 * full opacity.
	 */
	public void EnableUserInput() {
		// from program device anchor pane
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
	
	public void initialize(URL location, ResourceBundle resources) {
		dropShadow = new DropShadow(); 
		dropShadow.setOffsetY(1.0); 
		dropShadow.setOffsetX(1.0); 
		dropShadow.setColor(Color.web("#9055a2")); 
	}
}
