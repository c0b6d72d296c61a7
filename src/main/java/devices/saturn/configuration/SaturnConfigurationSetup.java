/*
 * Holds one flash-configuration job: which steps to run (erase, program, verify), the bitstream
 * and its names, DDR and BRAM base addresses and ranges, and the live status a view can show while
 * the job runs. Flags and names are kept as JavaFX properties, each offered both as the raw
 * property and as a plain getter and setter, and the raw boolean properties are marked
 * XmlTransient so JAXB writes plain values. setProgress and setAction turn numeric updates into a
 * 0–1 fraction, description text, text style and status icon.
 */
package devices.saturn.configuration;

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

/**        
 * SaturnConfigurationSetup.
 * Represent a single configuration setup.
 */
public class SaturnConfigurationSetup {

    /**
     * All three steps start enabled. The setters change these same property objects instead of
     * replacing them, so any control bound to them keeps seeing updates.
     */
    private BooleanProperty Erase = new SimpleBooleanProperty(true);
    private BooleanProperty Program = new SimpleBooleanProperty(true);
    private BooleanProperty verify = new SimpleBooleanProperty(true);
    /**
     * Both name properties are created in the constructors from the bitstream's file name, so they
     * start equal and differ only after a setter is called.
     */
    private StringProperty BitStreamFileName;
    private StringProperty BitStreamconfigName;
    /**
     * The address and range fields are plain longs, not properties, so nothing can bind to them;
     * they stay 0 until their setters run.
     */
    private long baseddrAddr;
    private long basebramAddr;
    private long ddrRange;
    private long bramRange;
    /**
     * Holds a fraction from 0.0 to 1.0 rather than a percentage; setProgress does the conversion.
     */
    private DoubleProperty Progress;
    /**
     * Code 0 means no step has started yet; setAction gives meaning to codes 1 to 5.
     */
    private IntegerProperty Action = new SimpleIntegerProperty(0);
    private StringProperty ActionDescription = new SimpleStringProperty("Ready!");
    private StringProperty Comments = new SimpleStringProperty("");
    /**
     * A JavaFX CSS style string; setAction switches its text colour to green or red when a run
     * ends.
     */
    private StringProperty Style = new SimpleStringProperty("-fx-font-size: 16px; -fx-text-fill: black;");
    private BitStream BitStream;
    private File file;
    /**
     * One ImageView instance is kept for the object's life; setAction and setPath only swap its
     * image, so a view that already holds it shows the change.
     */
    private ImageView IconPath = new ImageView();

    /** 
     * SaturnConfigurationSetup Constructor
     * @param bitStream 
     */
    public SaturnConfigurationSetup(BitStream bitStream) {
        this.Progress = new SimpleDoubleProperty(0.0);
        this.BitStream = bitStream;
        this.BitStreamFileName = new SimpleStringProperty(bitStream.getFileName());
        this.BitStreamconfigName = new SimpleStringProperty(bitStream.getFileName());
    }

    /**
     * SaturnConfigurationSetup Constructor
     * Used by JAXB to create a new object when unmarshalling
     */
    public SaturnConfigurationSetup() {
        this.Progress = new SimpleDoubleProperty(0.0);
        // JAXB needs a no-argument constructor, so a BitStream built from an empty name fills the
        // slot, and both name properties are seeded from that object's getFileName().
        this.BitStream = new BitStream("");
        this.BitStreamFileName = new SimpleStringProperty(BitStream.getFileName());
        this.BitStreamconfigName = new SimpleStringProperty(BitStream.getFileName());
    }

    /**
     * getEraseProperty.
     * @return BooleanProperty
     */
    @XmlTransient
    public BooleanProperty getEraseProperty() {
        // Returns the live property, not a copy; XmlTransient keeps JAXB from writing it in
        // addition to the value from isErase.
        return Erase;
    }

    /**
     * isErase
     * @return boolean 
     */
    @XmlElement
    public boolean isErase() {
        return this.Erase.get();
    }

    /**
     * setErase
     * @param Erase
     */
    public void setErase(boolean Erase) {
        this.Erase.set(Erase);
    }

    /**
     * setBaseddrAddr
     * @param baseddrAddr
     */
    public void setBaseddrAddr(long baseddrAddr) {
        this.baseddrAddr = baseddrAddr;
    }

    /**
     * setBasebramAddr
     * @param basebramAddr
     */
    public void setBasebramAddr(long basebramAddr) {
        this.basebramAddr = basebramAddr;
    }

    /**
     * setDdrRange
     * @param ddrRange
     */
    public void setDdrRange(long ddrRange) {
        this.ddrRange = ddrRange;
    }

    /**
     * getBaseddrAddr.
     * @return long
     */
    @XmlElement
    public long getBaseddrAddr() {
        return baseddrAddr;
    }

    /**
     * getBramRange.
     * @return long
     */
    @XmlElement
    public long getBramRange() {
        return this.bramRange;
    }

    /**
     * setBramRange
     * @param bramRange
     */
    public void setBramRange(long bramRange) {
        this.bramRange = bramRange;
    }

    /**
     * getBasebramAddr.
     * @return long
     */
    @XmlElement
    public long getBasebramAddr() {
        return basebramAddr;
    }

    /**
     * getDdrRange.
     * @return long
     */
    @XmlElement
    public long getDdrRange() {
        return ddrRange;
    }

    /**
     * getFile
     * @return java.io.File
     */
    @XmlElement
    public File getFile() {
        return file;
    }

    /**
     * getProgramProperty
     * @return BooleanProperty
     */
    @XmlTransient
    public BooleanProperty getProgramProperty() {
        return Program;
    }

    /**
     * isProgram.
     * @return boolean
     */
    @XmlElement
    public boolean isProgram() {
        return this.Program.get();
    }

    /**
     * setProgram.
     * @param Program
     */
    public void setProgram(boolean Program) {
        this.Program.set(Program);
    }

    /**
     * getVerifyProperty.
     * @return BooleanProperty
     */
    @XmlTransient
    public BooleanProperty getVerifyProperty() {
        return verify;
    }

    /**
     * isVerify
     * @return boolean 
     */
    @XmlElement
    public boolean isVerify() {
        return this.verify.get();
    }

    /**
     * setVerify.
     * @param verify
     */
    public void setVerify(boolean verify) {
        this.verify.set(verify);
    }

    /**
     * getBitStreamFileNameProperty.
     * @return StringProperty
     */
    public StringProperty getBitStreamFileNameProperty() {
        return BitStreamFileName;
    }

    /**
     * getBitStreamFileName.
     * @return String
     */
    @XmlElement
    public String getBitStreamFileName() {
        // Reads the property's current value, which a view may have edited through the property
        // returned above.
        return this.BitStreamFileName.get();
    }

    /**
     * setBitStreamFileName
     * @param BitStreamFileName
     */
    public void setBitStreamFileName(String BitStreamFileName) {
        this.BitStreamFileName.set(BitStreamFileName);
    }

    /**
     * getCommentsProperty
     * @return StringProperty
     */
    public StringProperty getCommentsProperty() {
        return Comments;
    }

    /** 
     * getComments
     * @return String 
     */
    @XmlElement
    public String getComments() {
        return this.Comments.get();
    }

    /**
     * setComments
     * @param Comments
     */
    public void setComments(String Comments) {
        this.Comments.set(Comments);
    }

    /**
     * getBitStreamconfigNameProperty
     * @return StringProperty
     */
    public StringProperty getBitStreamconfigNameProperty() {
        return BitStreamconfigName;
    }

    /**
     * getBitStreamconfigName
     * @return String 
     */
    @XmlElement
    public String getBitStreamconfigName() {
        return this.BitStreamconfigName.get();
    }

    /**
     * setBitStreamconfigName
     * @param BitStreamconfigName
     */
    public void setBitStreamconfigName(String BitStreamconfigName) {
        this.BitStreamconfigName.set(BitStreamconfigName);
    }

    /** 
     * getBitStream
     * @return BitStream 
     */
    @XmlElement
    public BitStream getBitStream() {
        return this.BitStream;
    }

    /**
     * getBitStreamAbsoluteFilePath
     * @return String
     */
    @XmlElement
    public String getBitStreamAbsoluteFilePath() {
        // Delegates to whatever BitStream is current, so after setBitStream the path follows the
        // new object while the two name properties keep their old values.
        return BitStream.getFileAbsolutePath();
    }

    /** 
     * setBitStream
     * @param bitStream 
     */
    public void setBitStream(final BitStream bitStream) {
        // Only the reference changes; the file name and config name properties are not touched
        // here.
        this.BitStream = bitStream;
    }

    /** 
     * getProgress
     * @return DoubleProperty 
     */
    public DoubleProperty getProgress() {
        return this.Progress;
    }

    /** 
     * setProgress
     * @param Progress 
     */
    public void setProgress(final Integer Progress) {
        // Takes a whole percentage and stores a fraction, for example 45 becomes 0.45 and 100
        // becomes 1.0. The Integer is unboxed, so passing null throws a NullPointerException.
        this.Progress.setValue((double) Progress / 100);
    }

    /** 
     * getAction
     * @return IntegerProperty 
     */
    public IntegerProperty getAction() {
        return this.Action;
    }

    /** 
     * setAction
     * @param Action 
     */
    public void setAction(final Integer Action) {
        // The numeric code is always stored first. Only codes 1 to 5 also change the description,
        // so any other value leaves the previous text, style and icon as they were.
        this.Action.setValue(Action);
        if (Action == 1) {
            this.ActionDescription.setValue("Erasing..");
        } else if (Action == 2) {
            this.ActionDescription.setValue("Programming..");
        } else if (Action == 3) {
            this.ActionDescription.setValue("Verifying..");
        } else if (Action == 4) {
            // Code 4 is the success end state: the text turns green and a check icon is loaded
            // from the classpath.
            this.ActionDescription.setValue("Done!");
            this.Style.set("-fx-font-size: 16px; -fx-text-fill: #7ab800;");
            this.IconPath.setImage(new Image(getClass().getResource("/ifce/graphics/Green Check Icon.png").toExternalForm()));
        } else if (Action == 5) {
            // Code 5 is the failure end state: the text turns red and an error icon is shown.
            // Earlier step codes never reset style or icon, so these stay until changed by another
            // call.
            this.ActionDescription.setValue("Failed!");
            this.Style.set("-fx-font-size: 16px; -fx-text-fill: red;");
            this.IconPath.setImage(new Image(getClass().getResource("/ifce/graphics/Error Configuration Icon.png").toExternalForm()));
        }
    }

    /**
     * getActionDescription.
     * @return StringProperty
     */
    public StringProperty getActionDescription() {
        return this.ActionDescription;
    }

    /**
     * getStyle.
     * @return StringProperty
     */
    public StringProperty getStyle() {
        return this.Style;
    }

    /**
     * getPath.
     * @return ImageView
     */
    public ImageView getPath() {
        return this.IconPath;
    }

    /** 
     * setPath
     * @param iconPath 
     */
    public void setPath(final Image iconPath) {
        // Replaces the image inside the shared ImageView rather than the view itself, in the same
        // way setAction does.
        this.IconPath.setImage(iconPath);
    }

}
