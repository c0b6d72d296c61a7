/*
 * Holds the memory exerciser's settings as a JAXB-mapped bean: source and target addresses for DDR
 * and BRAM, a length, a file offset, the data pattern, a verify setting, and the source and target
 * file names. Each getter carries @XmlElement, so every property becomes a child element, and the
 * matching setters fill the bean back in when XML is read.
 */
package devices.proteus.memorydemo;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Marks the class as a possible XML document root; JAXB uses the implicit no-argument constructor
 * when it creates instances.
 */
@XmlRootElement
public class ProteusMemoryDemoParameters {
    private long srcAddrDDR;
    private long srcAddrBRAM;
    private long tgtAddrDDR;
    private long tgtAddrBRAM;
    private long length;
    private long srcFileOffset;
    private String dataPattern;
    /**
     * The verify setting is kept as text, as are the pattern and the file names; nothing here
     * converts or checks them.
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
