/*
 * Holds one bitstream programming setup: which steps to run, the names and comment shown for it,
 * memory address values, and live status during a run. Most fields are JavaFX properties so table
 * cells can bind to them. JAXB saves the setup through the @XmlElement getters and skips the
 * property getters marked @XmlTransient. JAXB needs a no-argument constructor to build instances,
 * and that constructor builds its BitStream from an empty path. StyxConfigurator reads the step
 * flags and the bitstream, and setAction and setProgress report status back to the UI.
 */
package devices.styx.configuration;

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

public class StyxConfigurationSetup {

    /**
     * All three steps default to true, so a new setup erases, programs and verifies unless the
     * user clears a box.
     */
    private BooleanProperty Erase = new SimpleBooleanProperty(true);
    private BooleanProperty Program = new SimpleBooleanProperty(true);
    private BooleanProperty verify = new SimpleBooleanProperty(true);
    private StringProperty BitStreamFileName, BitStreamconfigName;
    /**
     * Stored as a fraction from 0 to 1; setProgress converts from percent.
     */
    private DoubleProperty Progress;
    /**
     * Starts at 0 with "Ready!"; setAction changes the description only for codes 1 to 5.
     */
    private IntegerProperty Action = new SimpleIntegerProperty(0);
    private StringProperty ActionDescription = new SimpleStringProperty("Ready!");
    private BitStream BitStream;
    /**
     * Plain longs default to 0; they are saved to XML but are not observable.
     */
    private long baseddrAddr;
    private long basebramAddr;
    private long ddrRange;
    private long bramRange;

    private StringProperty Comments = new SimpleStringProperty("");

    private File file;

    /**
     * A single ImageView whose image is swapped, so a cell that shows getPath() updates without
     * being rebuilt.
     */
    private ImageView IconPath = new ImageView();

    /**
     * Both names start as the bitstream's file name; the configuration name can later be changed
     * on its own through its setter.
     */
    public StyxConfigurationSetup(BitStream BitStream) {
        Progress = new SimpleDoubleProperty(0);
        this.BitStream = BitStream;
        this.BitStreamFileName = new SimpleStringProperty(BitStream.getFileName());
        this.BitStreamconfigName = new SimpleStringProperty(BitStream.getFileName());
    }

    /**
     * Used by JAXB when a saved setup is read back; the saved values are then applied through the
     * setters.
     */
    public StyxConfigurationSetup() {
        Progress = new SimpleDoubleProperty(0);
        this.BitStream = new BitStream("");
        this.BitStreamFileName = new SimpleStringProperty(BitStream.getFileName());
        this.BitStreamconfigName = new SimpleStringProperty(BitStream.getFileName());
    }

    /**
     * Marked transient so that JAXB saves the plain boolean from isErase instead of trying to map
     * the property object.
     */
    @XmlTransient
    public BooleanProperty getEraseProperty() {
        return this.Erase;
    }

    @XmlElement
    public boolean isErase() {
        return this.Erase.get();
    }

    public void setErase(boolean Erase) {
        this.Erase.set(Erase);
    }

    @XmlTransient
    public BooleanProperty getProgramProperty() {
        return this.Program;
    }

    @XmlElement
    public boolean isProgram() {
        return this.Program.get();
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

    public void setBramRange(long bramRange) {
        this.bramRange = bramRange;
    }

    public StringProperty getBitStreamFileNameProperty() {
        return BitStreamFileName;
    }

    @XmlElement
    public String getBitStreamFileName() {
        return BitStreamFileName.get();
    }

    public void setBitStreamFileName(String BitStreamFileName) {
        this.BitStreamFileName.set(BitStreamFileName);
    }

    public StringProperty getCommentsProperty() {
        return Comments;
    }

    @XmlElement
    public String getComments() {
        return Comments.get();
    }

    public void setComments(String Comments) {
        this.Comments.set(Comments);
    }

    public StringProperty getBitStreamconfigNameProperty() {
        return BitStreamconfigName;
    }

    @XmlElement
    public String getBitStreamconfigName() {
        return BitStreamconfigName.get();
    }

    public void setBitStreamconfigName(String BitStreamconfigName) {
        this.BitStreamconfigName.set(BitStreamconfigName);
    }

    @XmlElement
    public File getFile() {
        return file;
    }

    @XmlElement
    public BitStream getBitStream() {
        return BitStream;
    }

    /**
     * Read-only and derived from the current BitStream on each call, so it follows setBitStream.
     */
    @XmlElement
    public String getBitStreamAbsoluteFilePath() {
        return BitStream.getFileAbsolutePath();
    }

    public void setBitStream(BitStream bitStream) {
        this.BitStream = bitStream;
    }

    public DoubleProperty getProgress() {
        return Progress;
    }

    /**
     * Takes a percentage; for example, 45 becomes 0.45 for a progress bar. A null argument fails
     * on unboxing.
     */
    public void setProgress(Integer Progress) {
        this.Progress.setValue(Progress / 100.0);
    }

    public IntegerProperty getAction() {
        return Action;
    }

    /**
     * Codes 1 to 3 name the running step, 4 means done and 5 means failed. Any other value,
     * including 0, updates Action but leaves the description and icon unchanged.
     */
    public void setAction(Integer Action) {
        this.Action.setValue(Action);
        if (Action == 1) {
            ActionDescription.setValue("Erasing..");
        } else if (Action == 2) {
            ActionDescription.setValue("Programming..");
        } else if (Action == 3) {
            ActionDescription.setValue("Verifying..");
        } else if (Action == 4) {
            ActionDescription.setValue("Done!");
            // Codes 4 and 5 also set the status icon, loaded from the classpath root.
            IconPath.setImage(new Image(getClass().getResource("/ifce/graphics/Green Check Icon.png").toExternalForm()));
        } else if (Action == 5) {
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

    /**
     * Replaces the image inside the shared ImageView instead of replacing the view.
     */
    public void setPath(Image iconPath) {
        this.IconPath.setImage(iconPath);
    }
}
