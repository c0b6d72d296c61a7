/*
 * Holds the exerciser's saved settings as a JAXB root element. Each getter is marked @XmlElement,
 * so every property maps to its own element when the object is marshalled or unmarshalled. Source
 * and target addresses are kept separately for DDR and BRAM, so choosing one memory does not lose
 * the other's address.
 */
package devices.styx.memorydemo;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class StyxMemoryDemoParameters {
    
    //Declaring all variables and its getter and setter methods
        private long srcAddrDDR;
        private long srcAddrBRAM;
        private long tgtAddrDDR;
        private long tgtAddrBRAM;
        private long length;
        private long srcFileOffset;
        /**
         * The data pattern is kept as entered text, and nothing here converts it to bytes.
         */
        private String dataPattern;
        /**
         * The verify choice is stored as a String rather than a boolean, so it holds whatever text
         * the caller sets.
         */
        private String checkVerify;
        private String srcFileName;
        private String tgtFileName;

              
        //for source and target file name
        @XmlElement
        public String getSrcFileName() 
        {
            return srcFileName;
        }

        /**
         * Setters carry no annotation; JAXB pairs each one with its annotated getter to form the
         * property.
         */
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

        //For source address DDR
        @XmlElement
        public long getSrcAddrDDR() {
            return srcAddrDDR;
        } 
        
        public void setSrcAddrDDR(long srcAddrDDR) {
           this.srcAddrDDR = srcAddrDDR; 
        }  
        
        //For source address BRAM
        @XmlElement
        public long getSrcAddrBRAM() {
            return srcAddrBRAM;
        } 
        
        public void setSrcAddrBRAM(long srcAddrBRAM) {
           this.srcAddrBRAM = srcAddrBRAM; 
        }  
        
        //For Target address DDR
        @XmlElement
        public long getTgtAddrDDR() {
            return tgtAddrDDR;
        } 
        
        public void setTgtAddrDDR(long tgtAddrDDR) {
           this.tgtAddrDDR = tgtAddrDDR; 
        } 
        
        //For Target address BRAM
        @XmlElement
        public long getTgtAddrBRAM() {
            return tgtAddrBRAM;
        } 
        
        public void setTgtAddrBRAM(long tgtAddrBRAM) {
           this.tgtAddrBRAM = tgtAddrBRAM; 
        }
        
         //For length
        @XmlElement
        public long getLength() {
            return length;
        } 
        
        public void setLength(long length) {
           this.length = length; 
        }  
        
        //For file Offset
        @XmlElement
        public long getSrcFileOffset() {
            return srcFileOffset;
        } 
        
        public void setSrcFileOffset(long srcFileOffset) {
           this.srcFileOffset = srcFileOffset; 
        }  
        
        //For data pattern
        @XmlElement
        public String getdataPattern() {
            return dataPattern;
        } 
        
        public void setdataPattern(String dataPattern) 
        {
           this.dataPattern = dataPattern; 
        }
        
        //for check verify
        @XmlElement
        public String getCheckVerify() {
            return checkVerify;
        } 
        
        public void setCheckVerify(String checkVerify) {
           this.checkVerify = checkVerify; 
        }
        
}
