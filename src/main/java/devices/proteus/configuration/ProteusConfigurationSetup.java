/*
 * Holds one Proteus programming job: which steps to run (erase, program, verify), the bitstream
 * and its names, memory base addresses and ranges, comments, and the live progress, action and
 * status icon. Most settings live in JavaFX properties that views can bind to. Each property
 * getter is @XmlTransient, while a paired plain getter marked @XmlElement carries the value for
 * JAXB. setAction maps a numeric step code to a status text and, for the end codes, a status icon.
 */
package devices.proteus.configuration;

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

public class ProteusConfigurationSetup {
	
	/**
	 * Erase, program and verify all start true, so a new setup runs every step unless one is
	 * cleared.
	 */
	private BooleanProperty Erase = new SimpleBooleanProperty(true);
	private BooleanProperty Program = new SimpleBooleanProperty(true);
	private BooleanProperty verify = new SimpleBooleanProperty(true);
	private StringProperty BitStreamFileName;
	private StringProperty BitStreamconfigName;
	private DoubleProperty Progress;
	/**
	 * Step code read by setAction; the starting value 0 maps to no text, so "Ready!" stays shown.
	 */
	private IntegerProperty Action = new SimpleIntegerProperty(0);
	private StringProperty ActionDescription = new SimpleStringProperty("Ready!");
	private BitStream BitStream;
	
	private long baseddrAddr;
	private long basebramAddr;
	private long ddrRange;
	private long bramRange;

	
	private StringProperty Comments = new SimpleStringProperty("");
	private File file;
	
	
	/**
	 * One ImageView is kept for the status icon. setAction and setPath change its image instead of
	 * replacing the node, so any view holding this node shows the new image.
	 */
	private ImageView IconPath = new ImageView();

	/**
	 * Both name properties start from the bitstream's file name and differ only once their setters
	 * are used.
	 */
	public ProteusConfigurationSetup(
			BitStream BitStream1) {
		Progress =new SimpleDoubleProperty(0);
		this.BitStream=BitStream1;
		this.BitStreamFileName = new SimpleStringProperty(BitStream1.getFileName());
		this.BitStreamconfigName = new SimpleStringProperty(BitStream1.getFileName());
	}
	
	/**
	 * Builds a placeholder bitstream so getBitStream and the name getters have values before one
	 * is chosen; JAXB also needs this no-argument constructor.
	 */
	public ProteusConfigurationSetup() {
		this.Progress =new SimpleDoubleProperty(0);
		this.BitStream=new BitStream("");
		this.BitStreamFileName = new SimpleStringProperty(this.BitStream.getFileName());
		this.BitStreamconfigName = new SimpleStringProperty(this.BitStream.getFileName());
	}
	/**
	 * The property is hidden from XML; the boolean from isErase is what is written, and setErase
	 * reads it back.
	 */
	@XmlTransient
	public BooleanProperty getEraseProperty() {
		return Erase;
	}	
	@XmlElement
	public boolean isErase() {
		return Erase.get();
	}

	public void setErase(boolean Erase) {
		this.Erase.set(Erase);
	}
	@XmlTransient
	public BooleanProperty getProgramProperty() {
		return Program;
	}
	@XmlElement
	public boolean isProgram() {
		return Program.get();
	}

	public void setProgram(boolean Program) {
		this.Program.set(Program);
	}
	@XmlTransient
	public BooleanProperty getVerifyProperty() {
		return verify;
	}

	@XmlElement
	public boolean isVerify() {
		return verify.get();
	}

	public void setVerify(boolean verify) {
		this.verify.set(verify);
	}
	
	
	@XmlElement
	public long getBaseddrAddr() {
		return baseddrAddr;
	}

	public void setBaseddrAddr(long baseddrAddr) {
		this.baseddrAddr = baseddrAddr;
	}

	@XmlElement
	public long getBasebramAddr() {
		return basebramAddr;
	}

	public void setBasebramAddr(long basebramAddr) {
		this.basebramAddr = basebramAddr;
	}

	@XmlElement
	public long getDdrRange() {
		return ddrRange;
	}

	public void setDdrRange(long ddrRange) {
		this.ddrRange = ddrRange;
	}

	@XmlElement
	public long getBramRange() {
		return bramRange;
	}
	@XmlElement
	public File getFile(){
	 return file;
	}
	
	public void setBramRange(long bramRange) {
		this.bramRange = bramRange;
	}
	public StringProperty getBitStreamFileNameProperty(){
		return BitStreamFileName;
	}
	@XmlElement
	public String getBitStreamFileName () {
		return BitStreamFileName.get();
	}

	public void setBitStreamFileName(String BitStreamFileName) {
		this.BitStreamFileName.set(BitStreamFileName);
	}
	@XmlElement
	public BitStream getBitStream () {
		return BitStream;
	}
	@XmlElement
	public String getBitStreamAbsoluteFilePath(){
		return BitStream.getFileAbsolutePath();
	}
	public void setBitStream(BitStream bitStream) {
		BitStream = bitStream;
	}
	
	public DoubleProperty getProgress() {
		return Progress;
	}

	/**
	 * Takes a percentage and stores a 0–1 fraction, the range a JavaFX progress bar uses; for
	 * example, 50 becomes 0.5.
	 */
	public void setProgress(Integer Progress) {
		this.Progress.setValue((double)Progress/100);
	}
	
	public IntegerProperty getAction() {
		return Action;
	}
	
	
	public StringProperty getCommentsProperty(){
		return this.Comments;
	}
	
	
	@XmlElement
	public String getComments() {
		return Comments.get();
	}

	public void setComments(String Comments) {
		this.Comments.set(Comments);
	}
	
	public StringProperty getBitStreamconfigNameProperty(){
		return BitStreamconfigName;
	}
	@XmlElement
	public String getBitStreamconfigName () {
		return BitStreamconfigName.get();
	}

	public void setBitStreamconfigName(String BitStreamconfigName) {
		this.BitStreamconfigName.set(BitStreamconfigName);
	}
	
	
	/**
	 * Codes 1 to 3 name the running step. Code 4 sets "Done!" with a check icon and code 5 sets
	 * "Failed!" with an error icon, the same 4 and 5 that ProteusConfigurator reports at the end.
	 * Any other code updates Action but leaves the text and icon as they were.
	 */
	public void setAction(Integer Action) {
		this.Action.setValue(Action);
		
		if(Action==1)
			ActionDescription.setValue("Erasing..");
		else if(Action==2)
			ActionDescription.setValue("Programming..");
		else if(Action==3)
			ActionDescription.setValue("Verifying..");
		else if (Action==4){
			ActionDescription.setValue("Done!");
			// The icon is loaded from the classpath root; if the resource is absent, getResource
			// returns null and toExternalForm throws.
			IconPath.setImage(new Image(getClass().getResource("/ifce/graphics/Green Check Icon.png").toExternalForm()));
		}
		else if (Action==5){
			ActionDescription.setValue("Failed!");
			IconPath.setImage(new Image(getClass().getResource("/ifce/graphics/Error Configuration Icon.png").toExternalForm()));

		}
	}
	public StringProperty getActionDescription() {
		return ActionDescription;
	}
	
	public ImageView getPath() {
		return IconPath;
	}

	public void setPath(Image iconPath) {
		IconPath.setImage(iconPath);
	}

	

}
