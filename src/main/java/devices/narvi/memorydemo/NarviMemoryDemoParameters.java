/*
 * Holds the memory exerciser's settings as a JAXB bean: DDR and BRAM source and target addresses,
 * transfer length, file offset, pattern text, the verify choice and both file names. Each property
 * is read and written through its getter and setter, and the @XmlElement on each getter maps it to
 * a child element.
 */
package devices.narvi.memorydemo;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Marks the class as a JAXB document root, so a Marshaller or Unmarshaller can handle it as a
 * whole. A no-argument constructor exists implicitly, since none is declared.
 */
@XmlRootElement
public class NarviMemoryDemoParameters {
        
    private long srcAddrDDR;
    private long srcAddrBRAM;
    private long tgtAddrDDR;
    private long tgtAddrBRAM;
    private long length;
    private long srcFileOffset;
    private String dataPattern;
    /**
     * Kept as text, not as a boolean.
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
     * getdataPattern and setdataPattern must keep the same spelling after get and set, because
     * JAXB pairs them into one property by that suffix.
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
