/*
 * Holds the memory exerciser's settings as a JAXB-bound bean: source and target addresses for DDR
 * and BRAM, transfer length, file offset, data pattern, verify choice and both file names. Each
 * getter carries @XmlElement, so every setting is written as its own child element and filled in
 * through the matching setter when read back. All values are plain fields with no checks, so any
 * range rules belong to the code that reads them.
 */
package devices.saturn.memorydemo;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * With no name given, the root element is named after the class with its first letter in lower
 * case.
 */
@XmlRootElement
public class SaturnMemoryDemoParameters
{
    private long srcAddrDDR;
    private long srcAddrBRAM;
    private long tgtAddrDDR;
    private long tgtAddrBRAM;
    private long length;
    private long srcFileOffset;
    private String dataPattern;
    private String checkVerify;
    private String srcFileName;
    private String tgtFileName;

    
    @XmlElement
    public String getSrcFileName()
    {
        return srcFileName;
    }

    public void setSrcFileName(String srcFileName)
    {
        this.srcFileName = srcFileName;
    }

    @XmlElement
    public String getTgtFileName()
    {
        return tgtFileName;
    }

    public void setTgtFileName(String tgtFileName)
    {
        this.tgtFileName = tgtFileName;
    }

    @XmlElement
    public long getSrcAddrDDR()
    {
        return srcAddrDDR;
    }

    public void setSrcAddrDDR(long srcAddrDDR)
    {
        this.srcAddrDDR = srcAddrDDR;
    }

    @XmlElement
    public long getSrcAddrBRAM()
    {
        return srcAddrBRAM;
    }

    public void setSrcAddrBRAM(long srcAddrBRAM)
    {
        this.srcAddrBRAM = srcAddrBRAM;
    }

    @XmlElement
    public long getTgtAddrDDR()
    {
        return tgtAddrDDR;
    }

    public void setTgtAddrDDR(long tgtAddrDDR)
    {
        this.tgtAddrDDR = tgtAddrDDR;
    }

    @XmlElement
    public long getTgtAddrBRAM()
    {
        return tgtAddrBRAM;
    }

    public void setTgtAddrBRAM(long tgtAddrBRAM)
    {
        this.tgtAddrBRAM = tgtAddrBRAM;
    }

    @XmlElement
    public long getLength()
    {
        return length;
    }

    public void setLength(long length)
    {
        this.length = length;
    }

    @XmlElement
    public long getSrcFileOffset()
    {
        return srcFileOffset;
    }

    public void setSrcFileOffset(long srcFileOffset)
    {
        this.srcFileOffset = srcFileOffset;
    }

    /**
     * JAXB takes the property name dataPattern from this getter and pairs it with setdataPattern.
     */
    @XmlElement
    public String getdataPattern()
    {
        return dataPattern;
    }

    public void setdataPattern(String dataPattern)
    {
        this.dataPattern = dataPattern;
    }

    /**
     * The verify choice is kept as text, not as a boolean.
     */
    @XmlElement
    public String getCheckVerify()
    {
        return checkVerify;
    }

    public void setCheckVerify(String checkVerify)
    {
        this.checkVerify = checkVerify;
    }
    
}
