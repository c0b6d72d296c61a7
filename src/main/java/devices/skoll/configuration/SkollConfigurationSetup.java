/*
 * Describes one saved programming job for a bitstream file: which of erase, program and verify to
 * run, the DDR and BRAM address settings, two names and a comment. It also holds live status such
 * as progress, an action code with its text, and a status icon. Options and names are kept in
 * JavaFX properties, which can be observed and bound. Plain getters marked @XmlElement expose the
 * same values to JAXB, and several property getters are marked @XmlTransient.
 */
package devices.skoll.configuration;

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

public class SkollConfigurationSetup {

    /**
     * All three steps are enabled by default, so a new setup erases, programs and verifies unless
     * changed.
     */
    private BooleanProperty Erase = new SimpleBooleanProperty(true);
    private BooleanProperty Program = new SimpleBooleanProperty(true);
    private BooleanProperty verify = new SimpleBooleanProperty(true);
    private StringProperty BitStreamFileName;
    private StringProperty BitStreamconfigName;
    private DoubleProperty Progress;
    /**
     * Action 0 with the text "Ready!" is the idle state until setAction reports a step.
     */
    private IntegerProperty Action = new SimpleIntegerProperty(0);
    private StringProperty ActionDescription = new SimpleStringProperty("Ready!");
    private BitStream BitStream;
    /**
     * Plain longs without properties; they start at 0 and reach the XML through their annotated
     * getters.
     */
    private long baseddrAddr, basebramAddr, ddrRange, bramRange;
    private StringProperty Comments = new SimpleStringProperty("");
    private File file;
    private ImageView IconPath = new ImageView();

    public SkollConfigurationSetup(BitStream BitStream) {
        Progress = new SimpleDoubleProperty(0.0);
        this.BitStream = BitStream;
        // The file name and the configuration name both start from the bitstream's file name.
        this.BitStreamFileName = new SimpleStringProperty(BitStream.getFileName());
        this.BitStreamconfigName = new SimpleStringProperty(BitStream.getFileName());
    }

    /**
     * JAXB needs this no-argument constructor to rebuild setups when reading the XML. It still
     * creates a BitStream, the progress property and both name properties, and the setters called
     * during unmarshalling then replace the values.
     */
    public SkollConfigurationSetup() {
        Progress = new SimpleDoubleProperty(0.0);
        this.BitStream = new BitStream("");
        this.BitStreamFileName = new SimpleStringProperty(BitStream.getFileName());
        this.BitStreamconfigName = new SimpleStringProperty(BitStream.getFileName());
    }

    /**
     * Marked transient so JAXB binds only the boolean form through isErase and setErase; the same
     * pattern repeats for Program and verify.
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
    public BitStream getBitStream() {
        return BitStream;
    }

    @XmlElement
    public String getBitStreamAbsoluteFilePath() {
        // Computed from the current bitstream on each call, not stored in this object.
        return BitStream.getFileAbsolutePath();
    }

    public void setBitStream(BitStream bitStream) {
        BitStream = bitStream;
    }

    @XmlElement
    public File getFile() {
        return file;
    }

    public DoubleProperty getProgress() {
        return Progress;

    }

    /**
     * Takes a percentage and stores a fraction: 45 becomes 0.45, the 0 to 1 range that a JavaFX
     * ProgressBar expects. A null argument fails when it is unboxed.
     */
    public void setProgress(Integer Progress) {
        this.Progress.setValue(Progress / 100.0);
    }

    public IntegerProperty getAction() {
        return Action;
    }

    /**
     * Codes 1 to 3 name the running step, and 4 and 5 end the run with a check or error icon. Any
     * other code still changes Action but leaves the text and icon as they were.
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
            // The icon is looked up on the classpath each time; if the resource is missing,
            // getResource returns null and toExternalForm throws.
            IconPath.setImage(new Image(getClass().getResource("/ifce/graphics/Green Check Icon.png").toExternalForm()));
        } else if (Action == 5) {
            ActionDescription.setValue("Failed!");
            IconPath.setImage(new Image(getClass().getResource("/ifce/graphics/Error Configuration Icon.png").toExternalForm()));
        }
    }

    public StringProperty getActionDescription() {
        return ActionDescription;
    }

    /**
     * Returns the single ImageView whose image setAction and setPath change, so one view keeps
     * showing the current status icon.
     */
    public ImageView getPath() {
        return IconPath;
    }

    public void setPath(Image iconPath) {
        this.IconPath.setImage(iconPath);
    }

}
