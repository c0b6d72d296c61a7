/*
 * Holds one device programming configuration as JavaFX properties so the UI can bind to them. JAXB
 * reads the unwrapped values through the getters marked @XmlElement and skips the property
 * accessors marked @XmlTransient. Besides the option flags and bitstream names, it carries
 * progress state. setAction maps a numeric step code to a status text and, for completion or
 * failure, an icon; setProgress scales a percentage into a fraction. The address and range fields
 * are plain longs with no bindings or checks between them.
 */
package devices.mimasa7.configuration;

import bitstream.BitStream;

import java.io.File;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

public class MimasA7ConfigurationSetup{	
	// Configuration objects
	private BooleanProperty ProgramFPGA; 
	private BooleanProperty ProgramFlash; 
	private BooleanProperty Erase;		
	private BooleanProperty Program;	
	private BooleanProperty verify;
	private StringProperty 	BitStreamFileName;		
	private StringProperty 	BitStreamconfigName;
	// Configuration related objects
	private BitStream BitStream;
	private File file;
	private ImageView IconPath;
	// Progress objects
	private DoubleProperty Progress;
	private IntegerProperty Action;
	private StringProperty ActionDescription;
	// Addresses and ranges
	private long baseddrAddr;
	private long basebramAddr;
	private long ddrRange;	
	private long bramRange;	
	// Failures Box
	private StringProperty Comments;
	
	/**
	 * Defaults are: program the FPGA directly, flash off, and erase, program and verify all on;
	 * action 0 reads "Ready!". The bitstream is built from an empty name, and both name properties
	 * start as a copy of its file name.
	 */
	public MimasA7ConfigurationSetup(){
		ProgramFPGA = new SimpleBooleanProperty(true);
		ProgramFlash = new SimpleBooleanProperty(false);
		Erase = new SimpleBooleanProperty(true);
		Program = new SimpleBooleanProperty(true);
		verify = new SimpleBooleanProperty(true);
		Action = new SimpleIntegerProperty(0);
		ActionDescription = new SimpleStringProperty("Ready!");
		Comments = new SimpleStringProperty("");
		IconPath = new ImageView();
		Progress = new SimpleDoubleProperty(0);
		BitStream = new BitStream("");
		BitStreamFileName = new SimpleStringProperty(BitStream.getFileName());
		BitStreamconfigName = new SimpleStringProperty(BitStream.getFileName());	
	}
	
	/**
	 * Uses the same defaults as the no-argument constructor but keeps the caller's bitstream.
	 * Reading its file name means a null argument throws here.
	 */
	public MimasA7ConfigurationSetup(BitStream BitStream) {
		ProgramFPGA = new SimpleBooleanProperty(true);
		ProgramFlash = new SimpleBooleanProperty(false);
		Erase = new SimpleBooleanProperty(true);
		Program = new SimpleBooleanProperty(true);
		verify = new SimpleBooleanProperty(true);
		Action = new SimpleIntegerProperty(0);
		ActionDescription = new SimpleStringProperty("Ready!");
		Comments = new SimpleStringProperty("");
		IconPath = new ImageView();
		Progress = new SimpleDoubleProperty(0);
		this.BitStream = BitStream;
		BitStreamFileName = new SimpleStringProperty(BitStream.getFileName());
		BitStreamconfigName = new SimpleStringProperty(BitStream.getFileName());	
	}
	
	// Program Device Configuration Properties
	
	@XmlTransient
	public BooleanProperty getProgramFPGAProperty(){
		return ProgramFPGA;
	}
	
	/**
	 * Returns the plain boolean so JAXB writes a value rather than the property object; the setter
	 * below updates the same property, so bound controls follow it.
	 */
	@XmlElement
	public boolean isProgramFPGA(){
		return ProgramFPGA.get();
	}
	
	public void setProgramFPGA(boolean ProgramFPGA){
		this.ProgramFPGA.set(ProgramFPGA);
	}
	
	// Program Flash Configuration Properties
	
	@XmlTransient
	public BooleanProperty getProgramFlashProperty(){
		return ProgramFlash;
	}
	
	@XmlElement
	public boolean isProgramFlash(){
		return ProgramFlash.get();
	}
	
	public void setProgramFlash(boolean ProgramFlash){
		this.ProgramFlash.set(ProgramFlash);
	}
	
	// Flash Erase Configuration Properties
	
	@XmlTransient
	public BooleanProperty getEraseProperty(){
		return Erase;
	}
		
	@XmlElement
	public boolean isErase(){
		return Erase.get();
	}
	
	public void setErase(boolean Erase){
		this.Erase.set(Erase);
	}	
	
	/**
	 * Stored exactly as given; nothing here checks that an address plus its range stays within any
	 * limit.
	 */
	public void setBaseddrAddr(long baseddrAddr){
		this.baseddrAddr = baseddrAddr;
	}
	
	public void setBasebramAddr(long basebramAddr){
		this.basebramAddr = basebramAddr;
	}
	
	public void setDdrRange(long ddrRange){
		this.ddrRange = ddrRange;
	}
	
	@XmlElement
	public long getBaseddrAddr(){
		return baseddrAddr;
	}
	
	@XmlElement
	public long getBramRange(){
		return bramRange;
	}
	
	public void setBramRange(long bramRange){
		this.bramRange = bramRange;
	}
	
	@XmlElement
	public long getBasebramAddr(){
		return basebramAddr;
	}
	
	@XmlElement
	public long getDdrRange(){
		return ddrRange;
	}
	
	@XmlElement
	public File getFile(){
		return file;
	}
	
	// Flash Program Configuration Properties
	
	@XmlTransient
	public BooleanProperty getProgramProperty(){
		return Program;
	}
	
	@XmlElement
	public boolean isProgram(){
		return Program.get();
	}
	
	public void setProgram(boolean Program){
		this.Program.set(Program);
	}
	
	// Flash Verify Configuration Properties
	
	@XmlTransient
	public BooleanProperty getVerifyProperty(){
		return verify;
	}
	
	@XmlElement
	public boolean isVerify(){
		return verify.get();
	}
	
	public void setVerify(boolean b){
		this.verify.set(b);
	}
	
	// BitStream File Name Properties
	
	public StringProperty getBitStreamFileNameProperty(){
		return BitStreamFileName;
	}
	
	@XmlElement
	public String getBitStreamFileName(){
		return BitStreamFileName.get();
	}
	
	public void setBitStreamFileName(String BitStreamFileName){
		this.BitStreamFileName.set(BitStreamFileName);
	}
	
	// Failures Properties
	
	public StringProperty getCommentsProperty(){
		return Comments;
	}
	
	@XmlElement
	public String getComments(){
		return Comments.get();
	}
	
	public void setComments(String Comments){
		this.Comments.set(Comments);
	}
	
	// Configuration Name Properties
	
	public StringProperty getBitStreamconfigNameProperty(){
		return BitStreamconfigName;
	}
	
	@XmlElement
	public String getBitStreamconfigName(){
		return BitStreamconfigName.get();
	}
	
	public void setBitStreamconfigName(String BitStreamconfigName){
		this.BitStreamconfigName.set(BitStreamconfigName);
	}	
	
	// BitStream bitstream
	
	@XmlElement
	public BitStream getBitStream(){
		return BitStream;
	}
		
	@XmlElement
	public String getBitStreamAbsoluteFilePath(){
		// Delegates to whichever bitstream is current, so it reflects setBitStream. The two name
		// properties are not refreshed by setBitStream and can drift from it.
		return BitStream.getFileAbsolutePath();
	}
	
	public void setBitStream(BitStream bitStream){
		this.BitStream = bitStream;
	}
	
	// Progress bar properties
	
	public DoubleProperty getProgress() {
		return Progress;
	}
	
	public void setProgress(Integer progress) {
		// Casts to double before dividing, so 50 becomes 0.5 and 33 becomes 0.33 rather than 0
		// from integer division. The result suits a JavaFX progress bar's 0 to 1 range, and a null
		// argument throws on intValue.
		this.Progress.setValue((double)progress.intValue()/100);
	}
	
	public IntegerProperty getAction() {
		return Action;
	}
	
	/**
	 * Stores the code and chooses the text: 1 erasing, 2 programming, 3 verifying, 4 done with a
	 * green check icon, 5 failed with an error icon, 6 configuring. Any other code, such as 0,
	 * leaves the text and icon as they were. The comparisons unbox the Integer.
	 */
	public void setAction(Integer action) {
		this.Action.setValue(action);
		if(action == 1){
			ActionDescription.setValue("Erasing..");
		}
		else if(action == 2){
			ActionDescription.setValue("Programming..");
		}
		else if(action == 3){
			ActionDescription.setValue("Verifying..");
		}
		else if(action == 4){
			ActionDescription.setValue("Done!");
			// The icon comes from the classpath; if the resource is missing, getResource returns
			// null and toExternalForm throws.
			IconPath.setImage(new Image(getClass().getResource("/ifce/graphics/Green Check Icon.png").toExternalForm()));
		}
		else if(action == 5){
			ActionDescription.setValue("Failed!");
			IconPath.setImage(new Image(getClass().getResource("/ifce/graphics/Error Configuration Icon.png").toExternalForm()));
		}
		else if(action == 6){
			ActionDescription.setValue("Configuring..");
		}
	}
	
	public StringProperty getActionDescription(){
		return ActionDescription;		
	}

	/**
	 * Returns the one shared ImageView whose image setAction and setPath replace, so any view
	 * holding it updates in place.
	 */
	public ImageView getPath() {
		return IconPath;
	}
	
	public void setPath(Image path) {
		this.IconPath.setImage(path);
	}
	
}
