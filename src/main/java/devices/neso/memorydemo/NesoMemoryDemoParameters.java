/*
 * Holds the memory exerciser's saved settings as a JAXB root element: DDR and BRAM source and
 * target addresses, length, pattern text, file offset, verify flag and file names. Each getter
 * carries @XmlElement and has a matching setter, so JAXB binds these properties rather than the
 * private fields, one element per property.
 */
package devices.neso.memorydemo;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/*
 * Memory demo parameters, mapped to XML with JAXB.
 */
@XmlRootElement
public class NesoMemoryDemoParameters {

    /**
     * Addresses, length and offset are longs, matching the long values NesoDemoProgress takes.
     */
    private long srcAddrDDR;
    private long srcAddrBRAM;
    private long tgtAddrDDR;
    private long tgtAddrBRAM;
    private long length;
    private String dataPattern;
    private long srcFileOffset;
    /**
     * The verify flag is kept as text, so its meaning depends on the string callers store.
     */
    private String checkVerify;
    private String srcFileName;
    private String tgtFileName;
    
    
    @XmlElement
    public String getSrcFileName() {
        return srcFileName;
    }

    public void setSrcFileName(String srcFileName) {
        this.srcFileName = srcFileName;
    }
    
    @XmlElement
    public String getTgtFileName() {
        return tgtFileName;
    }

    public void setTgtFileName(String tgtFileName) {
        this.tgtFileName = tgtFileName;
    }
    
    @XmlElement
    public long getSrcAddrDDR() {
        return srcAddrDDR;
    }

    public void setSrcAddrDDR(long srcAddrDDR) {
        this.srcAddrDDR = srcAddrDDR;
    }

    @XmlElement
    public long getSrcAddrBRAM() {
        return srcAddrBRAM;
    }

    public void setSrcAddrBRAM(long srcAddrBRAM) {
        this.srcAddrBRAM = srcAddrBRAM;
    }

    @XmlElement
    public long getTgtAddrDDR() {
        return tgtAddrDDR;
    }

    public void setTgtAddrDDR(long tgtAddrDDR) {
        this.tgtAddrDDR = tgtAddrDDR;
    }

    @XmlElement
    public long getTgtAddrBRAM() {
        return tgtAddrBRAM;
    }

    public void setTgtAddrBRAM(long tgtAddrBRAM) {
        this.tgtAddrBRAM = tgtAddrBRAM;
    }

    @XmlElement
    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    @XmlElement
    public long getSrcFileOffset() {
        return srcFileOffset;
    }

    public void setSrcFileOffset(long srcFileOffset) {
        this.srcFileOffset = srcFileOffset;
    }

    /**
     * The getter and setter share the lowercase spelling after get and set, so JAXB pairs them as
     * one property. Keep both spellings together when renaming.
     */
    @XmlElement
    public String getdataPattern() {
        return dataPattern;
    }

    public void setdataPattern(String dataPattern) {
        this.dataPattern = dataPattern;
    }

    @XmlElement
    public String getCheckVerify() {
        return checkVerify;
    }

    public void setCheckVerify(String checkVerify) {
        this.checkVerify = checkVerify;
    }
    
    
}
