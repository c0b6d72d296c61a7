/*
 * Describes one flash-programming job and its live status: which bit stream to write, which of
 * erase, program and verify to run, the user's comments and the memory addresses and ranges. It
 * also holds the progress, action code, status text and status icon that the UI shows. JavaFX
 * properties back the bindable fields, while plain getters and setters marked @XmlElement let JAXB
 * save and restore the job. setAction turns an action code into status text and an icon, and
 * setProgress scales a percentage to the 0-to-1 range.
 */
package devices.neso.configuration;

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

public class NesoConfigurationSetup
{

	/**
	 * All three steps are on by default, so a new job erases, programs and verifies.
	 */
	private BooleanProperty Erase = new SimpleBooleanProperty(true);
	private BooleanProperty Program = new SimpleBooleanProperty(true);
	private BooleanProperty verify = new SimpleBooleanProperty(true);
	private StringProperty BitStreamFileName;
	private StringProperty BitStreamconfigName;
	private DoubleProperty Progress;
	/**
	 * Starts at 0 with the text "Ready!"; setAction uses the codes 1 to 5.
	 */
	private IntegerProperty Action = new SimpleIntegerProperty(0);
	private StringProperty ActionDescription = new SimpleStringProperty("Ready!");
	private BitStream BitStream;
	/**
	 * The addresses and ranges start at 0 and are only stored and saved here.
	 */
	private long baseddrAddr;
	private long basebramAddr;
	private long ddrRange;
	private long bramRange;
	private StringProperty Comments = new SimpleStringProperty("");
	private File file;
	/**
	 * One ImageView per job; setAction and setPath change its image in place instead of replacing
	 * the view.
	 */
	private ImageView IconPath = new ImageView();

	public NesoConfigurationSetup(BitStream bitStream)
	{
		Progress = new SimpleDoubleProperty(0.0);
		BitStream = bitStream;
		BitStreamFileName = new SimpleStringProperty(bitStream.getFileName());
		// The display name and the configuration name both start as the bit stream's file name and
		// can later be changed separately.
		BitStreamconfigName = new SimpleStringProperty(bitStream.getFileName());
	}

	/**
	 * No-argument constructor, which JAXB needs to rebuild jobs from XML; it starts with a
	 * BitStream built from an empty path, and the unmarshaller can later replace that BitStream
	 * through setBitStream.
	 */
	public NesoConfigurationSetup()
	{
		Progress = new SimpleDoubleProperty(0.0);
		BitStream = new BitStream("");
		BitStreamFileName = new SimpleStringProperty(BitStream.getFileName());
		BitStreamconfigName = new SimpleStringProperty(BitStream.getFileName());

	}

	@XmlTransient
	public BooleanProperty getEraseProperty()
	{
		return Erase;
	}

	@XmlElement
	public boolean isErase()
	{
		return Erase.get();
	}

	public void setErase(boolean Erase)
	{
		this.Erase.set(Erase);
	}

	@XmlTransient
	public BooleanProperty getProgramProperty()
	{
		return Program;
	}

	@XmlElement
	public boolean isProgram()
	{
		return Program.get();
	}

	public void setProgram(boolean Program)
	{
		this.Program.set(Program);
	}

	@XmlTransient
	public BooleanProperty getVerifyProperty()
	{
		return verify;
	}

	@XmlElement
	public boolean isVerify()
	{
		return verify.get();
	}

	public void setVerify(boolean verify)
	{
		this.verify.set(verify);
	}

	@XmlElement
	public long getBaseddrAddr()
	{
		return baseddrAddr;
	}

	public void setBaseddrAddr(long baseddrAddr)
	{
		this.baseddrAddr = baseddrAddr;
	}

	@XmlElement
	public long getBasebramAddr()
	{
		return basebramAddr;
	}

	public void setBasebramAddr(long basebramAddr)
	{
		this.basebramAddr = basebramAddr;
	}

	@XmlElement
	public long getDdrRange()
	{
		return ddrRange;
	}

	public void setDdrRange(long ddrRange)
	{
		this.ddrRange = ddrRange;
	}

	@XmlElement
	public long getBramRange()
	{
		return bramRange;
	}

	@XmlElement
	public File getFile()
	{
		return file;
	}

	public void setBramRange(long bramRange)
	{
		this.bramRange = bramRange;
	}

	public StringProperty getBitStreamFileNameProperty()
	{
		return BitStreamFileName;
	}

	@XmlElement
	public String getBitStreamFileName()
	{
		return BitStreamFileName.get();
	}

	public void setBitStreamFileName(String BitStreamFileName)
	{
		this.BitStreamFileName.set(BitStreamFileName);
	}

	@XmlElement
	public BitStream getBitStream()
	{
		return BitStream;
	}

	@XmlElement
	public String getBitStreamAbsoluteFilePath()
	{
		// Reads the path from whichever BitStream is current, so the value follows setBitStream.
		return BitStream.getFileAbsolutePath();
	}

	public void setBitStream(BitStream bitStream)
	{
		BitStream = bitStream;
	}

	public DoubleProperty getProgress()
	{
		return Progress;
	}

	/**
	 * Takes a percentage: 45 becomes 0.45. A null argument throws when it is unboxed.
	 */
	public void setProgress(Integer Progress)
	{
		this.Progress.setValue(Progress / 100.0);
	}

	public IntegerProperty getAction()
	{
		return Action;
	}

	public StringProperty getCommentsProperty()
	{
		return Comments;
	}

	@XmlElement
	public String getComments()
	{
		return Comments.get();
	}

	public void setComments(String Comments)
	{
		this.Comments.set(Comments);
	}

	public StringProperty getBitStreamconfigNameProperty()
	{
		return BitStreamconfigName;
	}

	@XmlElement
	public String getBitStreamconfigName()
	{
		return BitStreamconfigName.get();
	}

	public void setBitStreamconfigName(String BitStreamconfigName)
	{
		this.BitStreamconfigName.set(BitStreamconfigName);
	}

	public void setAction(Integer Action)
	{
		this.Action.setValue(Action);
		// Codes: 1 erase, 2 program, 3 verify, 4 done with a green check icon, 5 failed with an
		// error icon; any other value, including 0, updates Action but leaves the text and the
		// icon as they were.
		if(Action==1) ActionDescription.setValue("Erasing..");
		else if(Action==2) ActionDescription.setValue("Programming..");
		else if(Action==3) ActionDescription.setValue("Verifying..");
		else if(Action==4)
		{
			ActionDescription.setValue("Done!");
			IconPath.setImage(new Image(getClass().getResource("/ifce/graphics/Green Check Icon.png").toExternalForm()));
		}
		else if(Action==5)
		{
			ActionDescription.setValue("Failed!");
			IconPath.setImage(new Image(getClass().getResource("/ifce/graphics/Error Configuration Icon.png").toExternalForm()));
		}
	}
	public StringProperty getActionDescription()
	{
		return ActionDescription;
	}

	public ImageView getPath()
	{
		return IconPath;
	}

	/**
	 * Changes the shared icon without touching the status text or the action code.
	 */
	public void setPath(Image iconPath)
	{
		IconPath.setImage(iconPath);
	}

}
