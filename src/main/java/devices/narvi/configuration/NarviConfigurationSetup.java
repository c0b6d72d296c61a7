/*
 * Describes one configuration job: the chosen bitstream, erase/program/verify flags, whether the
 * FPGA or the flash is targeted, DDR and BRAM base addresses and ranges, and user comments, plus
 * progress state while the job runs. Flags and names are held as JavaFX properties so table cells
 * can bind to them. JAXB writes them through the plain boolean and String getters marked
 * XmlElement, while the getters that return property objects are marked XmlTransient. setAction
 * turns a numeric step code into a status text and, for the end states, an icon.
 */
package devices.narvi.configuration;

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

public class NarviConfigurationSetup {
    
    /**
     * A new setup erases, programs and verifies by default.
     */
    private BooleanProperty Erase = new SimpleBooleanProperty(true);
    private BooleanProperty Program = new SimpleBooleanProperty(true);
    private BooleanProperty verify = new SimpleBooleanProperty(true);
    private StringProperty BitStreamFileName;
    private StringProperty BitStreamconfigName;
    private long baseddrAddr;
    private long basebramAddr;
    private long ddrRange;
    private long bramRange;
    /**
     * Stored as a fraction from 0.0 to 1.0; setProgress converts from a percentage.
     */
    private DoubleProperty Progress;
    /**
     * Step code; see setAction for how each value maps to a description.
     */
    private IntegerProperty Action;
    private StringProperty ActionDescription;
    private javafx.beans.property.StringProperty Comments;
    private BitStream BitStream;
    private File file;
    /**
     * One ImageView per setup whose image is swapped in place, so a bound table cell always shows
     * the current icon.
     */
    private ImageView IconPath;
    /**
     * By default the FPGA is targeted and the flash is not.
     */
    private BooleanProperty ProgramFPGA = new SimpleBooleanProperty(true);
    private BooleanProperty ProgramFlash = new SimpleBooleanProperty(false);
      
    /**
     * Both names start as the bitstream's file name; the configuration name can later be edited on
     * its own.
     */
    public  NarviConfigurationSetup(BitStream BitStream) {
        this.Action = new SimpleIntegerProperty(0);
        this.ActionDescription = new SimpleStringProperty("Ready!");
        this.Comments = new SimpleStringProperty("");        
        this.IconPath = new ImageView();
        this.Progress = new SimpleDoubleProperty(0.0);        
        this.BitStream=BitStream;
        this.BitStreamFileName = new javafx.beans.property.SimpleStringProperty(BitStream.getFileName());
        this.BitStreamconfigName =new javafx.beans.property.SimpleStringProperty(BitStream.getFileName());

    }
    
    /**
     * A no-argument constructor lets JAXB create an instance while unmarshalling before it applies
     * the stored values through the setters. The defaults match the other constructor, with a
     * placeholder BitStream.
     */
    public  NarviConfigurationSetup() {
        this.Action = new SimpleIntegerProperty(0);
        this.ActionDescription = new SimpleStringProperty("Ready!");
        this.Comments = new SimpleStringProperty("");        
        this.IconPath = new ImageView();
        this.Progress = new SimpleDoubleProperty(0.0);        
        this.BitStream=new BitStream("");
        this.BitStreamFileName = new javafx.beans.property.SimpleStringProperty(BitStream.getFileName());
        this.BitStreamconfigName =new javafx.beans.property.SimpleStringProperty(BitStream.getFileName());

    }

    /**
     * XmlTransient keeps the property object out of the XML; the boolean getter below carries its
     * value instead.
     */
    @XmlTransient    
    public BooleanProperty getProgramFPGAProperty() {
        return this.ProgramFPGA;
    }
    
    @XmlElement
    public boolean isProgramFPGA() {
        return this.ProgramFPGA.get();
    }
    public void setProgramFPGA(boolean ProgramFPGA) {
        this.ProgramFPGA.set(ProgramFPGA);
    }
    
    @XmlTransient    
    public BooleanProperty getProgramFlashProperty() {
        return this.ProgramFlash;
    }

    @XmlElement
    public boolean isProgramFlash() {
        return this.ProgramFlash.get();
    }
    public void setProgramFlash(boolean ProgramFlash) {
        this.ProgramFlash.set(ProgramFlash);
    }
    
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
        return this.verify;
    }
    
    @XmlElement    
    public boolean isVerify() {
        return this.verify.get();
    }

    public void setVerify(boolean verify) {
        this.verify.set(verify);
    }

    @XmlElement    
    public long getBaseddrAddr() {
        return this.baseddrAddr;
    }

    public void setBaseddrAddr(long baseddrAddr) {
        this.baseddrAddr = baseddrAddr;
    }

    @XmlElement    
    public long getBasebramAddr() {
        return this.basebramAddr;
    }

    public void setBasebramAddr(long basebramAddr) {
        this.basebramAddr = basebramAddr;
    }
    
    @XmlElement    
    public long getDdrRange() {
        return this.ddrRange;
    }

    public void setDdrRange(long ddrRange) {
        this.ddrRange = ddrRange;
    }
    
    @XmlElement    
    public long getBramRange() {
        return this.bramRange;
    }

    @XmlElement    
    public File getFile() {
        return this.file;
    }

    public void setBramRange(long bramRange) {
        this.bramRange = bramRange;
    }

    public StringProperty getBitStreamFileNameProperty(){
        return this.BitStreamFileName;
    }

    @XmlElement
    public String getBitStreamFileName() {
         return this.BitStreamFileName.get();
    }
    
    public void setBitStreamFileName(String BitStreamFileName) {
        this.BitStreamFileName.set(BitStreamFileName);
    }
        
    @XmlElement    
    public BitStream getBitStream() {
        return BitStream;
    }

    /**
     * Written to the XML so the saved setup records where its bitstream file is; the value comes
     * from the current BitStream.
     */
    @XmlElement    
    public String getBitStreamAbsoluteFilePath() {
        return BitStream.getFileAbsolutePath();
    }
    
    public void setBitStream(BitStream bitStream) {
        this.BitStream = bitStream;
    }
    
    public DoubleProperty getProgress() {
        return this.Progress;
    }

    /**
     * Converts a percentage to the fraction the property holds, for example 50 becomes 0.5. A null
     * argument throws NullPointerException when it is unboxed.
     */
    public void setProgress(Integer Progress) {
        this.Progress.setValue(Progress/100.0);
    }

    public IntegerProperty getAction() {
        return this.Action;
    }
    
        
    public StringProperty getCommentsProperty(){
        return this.Comments;
    }
    
    @XmlElement
    public String getComments() {
        return this.Comments.get();
    }
    
    public void setComments(String Comments) {
        this.Comments.set(Comments);
    }
    
    public StringProperty getBitStreamconfigNameProperty(){
        return this.BitStreamconfigName;
    }
    
    @XmlElement
    public String getBitStreamconfigName() {
         return this.BitStreamconfigName.get();
    }
    
    public void setBitStreamconfigName(String BitStreamconfigName) {
        this.BitStreamconfigName.set(BitStreamconfigName);
    }
    
    /**
     * Codes map as 1 erase, 2 program, 3 verify, 4 done, 5 failed, 6 configure. Any other value,
     * such as 0, only updates the number and keeps the last description. Only 4 and 5 change the
     * icon, so the icon keeps its last image through later steps. For 4 and 5, if the icon
     * resource is missing, getResource returns null and toExternalForm throws.
     */
    public void setAction(Integer Action) {
        this.Action.setValue(Action);
        if(Action == 1){
            this.ActionDescription.setValue("Erasing..");
        } else if (Action == 2){
            this.ActionDescription.setValue("Programming..");
        } else if (Action == 3){
            this.ActionDescription.setValue("Verifying..");
        }else if (Action == 4){
            this.ActionDescription.setValue("Done!");
            // The icon file is loaded from the classpath.
            this.IconPath.setImage(new Image(getClass().getResource("/ifce/graphics/Green Check Icon.png").toExternalForm()));
        }else if (Action == 5){
            this.ActionDescription.setValue("Failed!");
            this.IconPath.setImage(new Image(getClass().getResource("/ifce/graphics/Error Configuration Icon.png").toExternalForm()));
        }else if (Action == 6){
            this.ActionDescription.setValue("Configuring..");
        }
    }
        
    /**
     * Returns the property itself so a status column can bind to it and follow setAction.
     */
    public StringProperty getActionDescription() {
        return this.ActionDescription;
    }
     
    public ImageView getPath() {
        return this.IconPath;
    }
    
    /**
     * Changes the image inside the existing ImageView, so nodes already showing it update at once.
     */
    public void setPath(Image ImageView) {
        this.IconPath.setImage(ImageView);
    }
}
