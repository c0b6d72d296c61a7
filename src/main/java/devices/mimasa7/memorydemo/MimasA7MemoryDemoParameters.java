/*
 * Holds the Memory Demo session values for JAXB XML binding: DDR and BRAM source and target
 * addresses, length, file offset, data pattern, verify setting and file names. Each getter carries
 * @XmlElement, so its value becomes an element named after the property, and the matching setter
 * is how the value is filled back in when a saved session is read. There is no logic beyond
 * storing and returning values.
 */
package devices.mimasa7.memorydemo;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

// MimasA7MemoryDemoParameters class used to save/handle the session parameters of the Memory Demo 
@XmlRootElement
public class MimasA7MemoryDemoParameters
{
    private long srcAddrDDR;
    private long srcAddrBRAM;
    private long tgtAddrDDR;
    private long tgtAddrBRAM;
    private long length;
    private long srcFileOffset;
    private String dataPattern;
    /**
     * Stored as text rather than a boolean; nothing here checks what the text contains.
     */
    private String checkVerify;
    private String srcFileName;
    private String tgtFileName;
    
    @XmlElement
    public String getSrcFileName()
    {
        return this.srcFileName;
    }
    public void setSrcFileName(String selItem)
    {
        this.srcFileName = selItem;
    }
    @XmlElement
    public String getTgtFileName()
    {
        return this.tgtFileName;
    }
    public void setTgtFileName(String selItem)
    {
        this.tgtFileName = selItem;
    }
    @XmlElement
    public long getSrcAddrDDR()
    {
        return this.srcAddrDDR;
    }
    public void setSrcAddrDDR(long selItem)
    {
        this.srcAddrDDR = selItem;
    }
    @XmlElement
    public long getSrcAddrBRAM()
    {
        return this.srcAddrBRAM;
    }
    public void setSrcAddrBRAM(long selItem)
    {
        this.srcAddrBRAM = selItem;
    }
    @XmlElement
    public long getTgtAddrDDR()
    {
        return this.tgtAddrDDR;
    }
    public void setTgtAddrDDR(long selItem)
    {
        this.tgtAddrDDR = selItem;
    }
     @XmlElement
    public long getTgtAddrBRAM()
    {
        return this.tgtAddrBRAM;
    }
    public void setTgtAddrBRAM(long selItem)
    {
        this.tgtAddrBRAM = selItem;
    }
   
    @XmlElement
    public long getLength()
    {
        return this.length;
    }
    public void setLength(long selItem)
    {
        this.length = selItem;
    }
    @XmlElement
    public long getSrcFileOffset()
    {
        return this.srcFileOffset;
    }
    public void setSrcFileOffset(long selItem)
    {
        this.srcFileOffset = selItem;
    }

    /**
     * The lower-case d in getdataPattern and setdataPattern still pairs them as one property,
     * dataPattern, so the value binds like the others.
     */
    @XmlElement
    public String getdataPattern()
    {
        return this.dataPattern;
    }
    public void setdataPattern(String selItem)
    {
        this.dataPattern = selItem;
    }

    @XmlElement
    public String getCheckVerify()
    {
        return this.checkVerify;
    }
    public void setCheckVerify(String selItem)
    {
        this.checkVerify = selItem;
    }
}
