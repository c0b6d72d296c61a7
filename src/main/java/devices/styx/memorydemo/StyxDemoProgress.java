/*
 * Runs one memory-exerciser job on a worker thread. run() moves bytes from a chosen source (a
 * random or pattern buffer, a file image, or DDR/BRAM on the board) to a chosen target (a file,
 * DDR or BRAM), then can read the target back and compare it. Board transfers go through
 * writeProgress and readProgress, which split the data into 32768-byte chunks on the XBLite handle
 * and record the fraction done in presentPercent and presentReadPercent. Each status and progress
 * change goes through push_update, which hands it to the registered MemoryDemoCallBack on the
 * JavaFX application thread. Only the full constructor sets the source, target, verify flag and
 * buffers that run() reads, and the XBLite handle is closed when run() ends.
 */
package devices.styx.memorydemo;

import com.numato.xblite.XBLite;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.scene.control.ProgressIndicator;

public class StyxDemoProgress implements Runnable 
{
    //Source address from where to copy data for the exerciser (IN)
    private long SrcAddress;
    
    //Target address to which data has to be copied (IN)
    private long DestAddress;
    
    //Number of bytes to be copied starting from source address (IN)
    private long Length;
    
    /**
     * Every board read and write in this class goes through this handle, and run() closes it in
     * its finally block, so each job uses up the handle it was given.
     */
    private XBLite xbLite = null;
    /**
     * Holds the bytes to send: the random or pattern data, or for file sources the whole file
     * image, which run() indexes from srcFileOffset.
     */
    private byte[] SrcBuffer = null;
    /**
     * For file sources this is the slice of SrcBuffer that was actually written, and the verify
     * step compares the read-back data against it.
     */
    private byte[] writeData;

    // COPY_SIZE governs the maximum packet size to be sent to the NUMATO.
    private static final int COPY_SIZE = 32768;
    
    StyxMemoryDemoViewController memDemoViewController;
    
    //FXML Controls
    private ProgressIndicator progIndicator;
    
    // Call back
    private MemoryDemoCallBack ProgCallBack;
    
    //Source/Target parameters
    //Source parameters
    private static final int SRC_RANDOM          = 1;
    private static final int SRC_PATTERN         = 2;
    private static final int SRC_FILE            = 3;
    private static final int SRC_DDR             = 4;
    private static final int SRC_BRAM            = 5;
    
    
    //Target parameters
    private static final int DEST_FILE           = 3;
    /**
     * Targets reuse the source codes for file, DDR and BRAM, so Src and Dest share one numbering.
     * Random and pattern (1 and 2) exist only as sources.
     */
    private static final int DEST_DDR            = 4;
    private static final int DEST_BRAM           = 5;
    
   
    // Maximum Size Limit
    private static final int  MaxKBYTE=64 * 1024;           //memory size 64KB for BRAM
    /**
     * These are 65536 and 67108864 bytes. They are used only to pick the wording of a
     * failed-verification message when Length is larger than the target memory, and no transfer is
     * limited by them.
     */
    private static final int  MaxMBYTE=64 * 1024 * 1024;    //memory size 64MB for DDR

    //Handle to source/target file
    File srcFile;
    File tgtFile;
    /**
     * Kept as a field so the finally block in run() can close the last target file stream that was
     * opened, even when an exception ends a write part way through.
     */
    private FileOutputStream fileOutputStream = null;
    /**
     * Byte position in the source file where copying starts. A value of 0 selects separate
     * branches in run() for sizing, writing and verifying.
     */
    private long srcFileOffset;
    
    // Percentage of Data Transferred during Write 
    private double presentPercent;
    
    // Percentage of Data Transferred during read
    private double presentReadPercent;
          
    //Array to store data read from source(if source is DDR or BRAM).
    byte[] readRAM=null;
     
    //Array to store data read from target.(if source is DDR or BRAM)
    byte[] redData=null;
       
    private long srcAddrDDR;
    private long length;
    private long srcAddrBRAM;
    /**
     * Start of the target region. It is saved separately because writeProgress moves DestAddress
     * forward as it writes.
     */
    private long tgtAddr;
    
    int Src;     //contains value of source parameter selected.
    int Dest;    //contains value of target parameter selected.
    boolean Verify; // states whether data should be verified or not
    
    public StyxDemoProgress(ProgressIndicator progIndicator) 
    {
        this.progIndicator = progIndicator;
    }
    public StyxDemoProgress(XBLite xbLite, File srcFile, File tgtFile, long srcFileOffset)
    {       
        this.xbLite = xbLite;
        this.srcFile = srcFile;
        this.tgtFile = tgtFile;
        this.srcFileOffset = srcFileOffset;
    }
   
        
        
    /**
     * Sets every input that run() reads. src and dest take the SRC_ and DEST_ codes above. For
     * SRC_FILE, SrcBuffer is the file's bytes from position zero and Length is a byte count.
     */
    public StyxDemoProgress(XBLite xbLite, long SrcAddress, long DestAddress, 
                            long Length, byte[] SrcBuffer, int src, int dest, boolean verify,
                            File srcFile, File tgtFile, long srcFileOffset)
    {
        
        this.SrcAddress = SrcAddress;
        this.DestAddress = DestAddress;
        this.Length = Length;
        this.xbLite = xbLite;
        this.SrcBuffer = SrcBuffer;
        Src= src;
        Dest = dest;
        Verify = verify;
        this.srcFile = srcFile;
        this.tgtFile = tgtFile;
        this.srcFileOffset = srcFileOffset;
    }
    
       
    public StyxDemoProgress (StyxMemoryDemoViewController memDemoViewController, XBLite xbLite,ProgressIndicator progIndicator) 
    {
        this.memDemoViewController = memDemoViewController;
        this.xbLite = xbLite;
        this.progIndicator = progIndicator;
    }
    
    /**
     * Must be set before run() starts for any progress or log line to reach the UI. With no
     * callback set, push_update does nothing.
     */
    public void setProgressCallback (MemoryDemoCallBack ProgCallBack)
    {
        this.ProgCallBack = ProgCallBack;
    }
    
    @Override
    public void run() 
    {
        //Store value entered in source data pattern textfield in this array      
        byte[] datapatternSource=null;
        
        try {            
            
            int j = 0;           
            // Resets the progress display to 0 before any status message is sent.
            push_update(0, null);
            boolean writeComplete = false;
            
            // writeProgress advances DestAddress past each chunk, so the start of the target
            // region is saved here for the verify reads.
            tgtAddr = DestAddress;
            // Size the file image as min(file length - offset, Length). For example, a 100-byte
            // file with offset 10 and Length 50 gives 50 bytes. With offset 0 and Length 500 it
            // gives the full 100 bytes.
            if(Src == SRC_FILE)
            {
                if(srcFileOffset!=0)
                {
                    if(srcFile.length() <= srcFileOffset + Length)
                    {
                        writeData = new byte[(int)(srcFile.length() - srcFileOffset)];
                    }
                    else
                    {
                        writeData = new byte[(int)Length];
                    }
                }
                else
                {
                        if(srcFile.length() <= Length)
                        {
                            writeData = new byte[(int)srcFile.length()];
                        }
                        else
                        {
                            writeData = new byte[(int)Length];
                        }
                }
                
            }
                
            switch(Src)
            {
               
                case SRC_DDR:
                    srcAddrDDR=SrcAddress;
                    length=Length;
                    break;
                    
                
                case SRC_BRAM:
                    srcAddrBRAM=SrcAddress;
                    length=Length;
                    break;
                    
            }
            
            // File to board: the selected slice of SrcBuffer is copied into writeData and then
            // sent in chunks. For example, offset 16 and Length 256 in a 1000-byte file give
            // 16+256=272<1000, so bytes 16 through 271 are written.
            if((Src == SRC_FILE) && (Dest==DEST_DDR || Dest==DEST_BRAM))
            {
                if((srcFileOffset+Length)<srcFile.length())
                {
                    push_update(0, String.format("Writing 0x%X bytes of data to 0x%08X ...", Length, DestAddress));
                    System.arraycopy(SrcBuffer, (int)srcFileOffset, writeData,0,((int)(srcFileOffset+Length)-(int)srcFileOffset));
                }
                else
                {
                    // Only an offset past the end returns here. An offset equal to the file length
                    // continues with an empty writeData.
                    if(srcFileOffset>srcFile.length())
                    {
                        push_update(0, String.format("The Offset specified is outside the file.."));
                        return;
                    }
                    // Fewer than Length bytes remain after the offset, so the rest of the file is
                    // written. writeData was already sized to match by the block above.
                    push_update(0.1, String.format("Length exceeds file size. Copying entire file..."));
                    push_update(0.1, String.format("Writing 0x%X bytes of data to 0x%08X ...", srcFile.length()-srcFileOffset, DestAddress));
                    System.arraycopy(SrcBuffer, (int)srcFileOffset, writeData,0,((int)srcFile.length()-(int)srcFileOffset));
                                            
                }
                writeProgress(writeData);
                writeComplete = true;
            }
            else if((Src == SRC_FILE) && (Dest == DEST_FILE))
            {
                // The offset must lie inside the file. The bytes from the offset to the end of the
                // file are written and Length is not used. A negative offset, or one at or past
                // the end, reports and returns.
                if(srcFileOffset>0 && srcFileOffset<srcFile.length())
                {
                    push_update(0, String.format("Writing 0x%X bytes of data to %s ...", SrcBuffer.length-srcFileOffset, tgtFile.getName()));
                    try 
                    {
                        fileOutputStream = new FileOutputStream(tgtFile, false);
                        // Writes SrcBuffer from the offset to its end and replaces any existing
                        // target content, because append is false.
                        fileOutputStream.write(SrcBuffer,(int)srcFileOffset,SrcBuffer.length-(int)srcFileOffset);
                        fileOutputStream.close();
                        push_update(1, "Write Successful");
                    } 
                    catch (FileNotFoundException ex) 
                    {
                        // A target file that cannot be opened is reported and the job ends. Any
                        // other IOException leaves run() through the outer catch.
                        Logger.getLogger(StyxMemoryDemoViewController.class.getName()).log(Level.SEVERE, null, ex);
                        push_update(0, "Write failed...");
                        return;
                    }

                    // Keeps the written slice so the verify step can compare the target file with
                    // it. The offset-0 branch compares against SrcBuffer instead.
                    writeData = Arrays.copyOfRange(SrcBuffer,(int)srcFileOffset,SrcBuffer.length);
                    
                }
                else if(srcFileOffset==0)
                {
                    // With offset 0 the whole buffer is written, so in the file-to-file case
                    // Length plays no part.
                    push_update(0, String.format("Writing 0x%X bytes of data to %s ...", SrcBuffer.length, tgtFile.getName()));
                    try 
                    {
                        fileOutputStream = new FileOutputStream(tgtFile, false);
                        fileOutputStream.write(SrcBuffer,(int)srcFileOffset,SrcBuffer.length);
                        fileOutputStream.close();
                        push_update(1, "Write Successful");
                    } 
                    catch (FileNotFoundException ex) 
                    {
                        Logger.getLogger(StyxMemoryDemoViewController.class.getName()).log(Level.SEVERE, null, ex);
                        push_update(0, "Write failed...");
                        return;
                    }
                }
                else
                {
                    push_update(0, String.format("The Offset specified is outside the file.."));
                    return;
                }                
            }
            
            else if((Src == SRC_PATTERN) && ((Dest == DEST_DDR) || (Dest == DEST_BRAM)))
            {   
                // Pattern to board: the pattern in SrcBuffer is repeated or cut to exactly Length
                // bytes. For example, a 4-byte pattern with Length 10 gives the pattern twice plus
                // its first 2 bytes, and Length 3 gives its first 3 bytes.
                if(Length>SrcBuffer.length)
                {
                    push_update(0, String.format("Writing 0x%X bytes of data to 0x%08X ...", Length, DestAddress));
                    // datapatternSource is kept for the verify step, which compares against it in
                    // the longer and shorter cases. In the equal case it stays null and SrcBuffer
                    // is compared instead.
                    datapatternSource=fillArray(SrcBuffer, Length);
                    writeProgress(datapatternSource);
                    writeComplete = true;                                                      
                }
                    
                else if(Length==SrcBuffer.length)
                {
                    push_update(0, String.format("Writing 0x%X bytes of data to 0x%08X ...", SrcBuffer.length, DestAddress));
                    writeProgress(SrcBuffer);
                    writeComplete = true;
                }
                else
                {
                    push_update(0, String.format("Writing 0x%X bytes of data to 0x%08X ...", Length, DestAddress));
                    datapatternSource=fillLesserArray(SrcBuffer, Length);
                    writeProgress(datapatternSource);
                    writeComplete = true;
                }
                    
                                    
            }
            else if((Src == SRC_PATTERN)&&(Dest == DEST_FILE))
            {
                // Pattern to file writes the pattern buffer once, without repeating it out to
                // Length.
                push_update(0, String.format("Writing 0x%X bytes of data to %s ...", SrcBuffer.length, tgtFile.getName()));
                try {
                        fileOutputStream = new FileOutputStream(tgtFile, false);
                        fileOutputStream.write(SrcBuffer);
                        fileOutputStream.close();
                        push_update(1, "Write Successful");
                        } catch (FileNotFoundException ex) {
                        
                        Logger.getLogger(StyxMemoryDemoViewController.class.getName()).log(Level.SEVERE, null, ex);
                        push_update(0, "Write failed...");
                        return;
                        }
                
                
            }
            
            else if((Src == SRC_RANDOM) && ((Dest == DEST_DDR) || (Dest == DEST_BRAM)))
            {   
                // Random data is sent as the whole SrcBuffer. The verify step reads back Length
                // bytes and compares them with it, so the two sizes must agree for a match.
                push_update(0, String.format("Writing 0x%X bytes of data to 0x%08X ...", SrcBuffer.length, DestAddress));
                writeProgress(SrcBuffer);
                writeComplete = true;
            }
            
            else if((Src == SRC_RANDOM || Src == SRC_DDR || Src == SRC_BRAM) && Dest == DEST_FILE)
            {
                // Opening and writing here have no local catch, so a target file that cannot be
                // opened or written raises an IOException, which the outer catch reports as
                // "Operation failed...".
                if(Src == SRC_RANDOM)
                {
                    push_update(0, String.format("Writing 0x%X bytes of data to %s ...", Length, tgtFile.getName()));
                    fileOutputStream = new FileOutputStream(tgtFile, false);
                    fileOutputStream.write(SrcBuffer);
                    fileOutputStream.close();
                   
                }
                else if(Src == SRC_DDR)
                {
                    push_update(0, String.format("Reading data from DDR address 0x%08X ... ", SrcAddress));
                    // The board data is kept in readRAM, and the verify step compares the target
                    // file with it.
                    readRAM=readProgress((int)SrcAddress, (int)Length);
                    push_update(0, String.format("Writing 0x%X bytes of data to %s ...", Length, tgtFile.getName()));
                    fileOutputStream = new FileOutputStream(tgtFile, false);
                    fileOutputStream.write(readRAM);
                    fileOutputStream.close();
                }
                else
                {
                   push_update(0, String.format("Reading data from BRAM address 0x%08X ... ", SrcAddress));
                   // BRAM reads use the same readProgress path as DDR; only the log text differs.
                   readRAM=readProgress((int)SrcAddress, (int)Length);
                   push_update(0, String.format("Writing 0x%X bytes of data to %s ...", Length, tgtFile.getName()));
                   fileOutputStream = new FileOutputStream(tgtFile, false);
                   fileOutputStream.write(readRAM);
                   fileOutputStream.close();
                }
               
               push_update(1, "Write Successful");
            }
            
            else if((Src == SRC_DDR || Src == SRC_BRAM)&&(Dest == DEST_DDR || Dest == DEST_BRAM))
            {
                 // Board-to-board copies pass through host memory. The whole source region is read
                 // into readRAM first and then written to DestAddress, so the host holds a
                 // Length-byte buffer.
                 if(Src==SRC_DDR)
                 {
                    push_update(0, String.format("Reading data from DDR address 0x%08X ... ", SrcAddress));
                    readRAM=readProgress((int)SrcAddress, (int)Length);
                    push_update(0, String.format("Writing 0x%X bytes of data to 0x%08X ...", Length, DestAddress));
                    writeProgress(readRAM);
                    writeComplete = true;
                 }
                 else
                 {
                    push_update(0, String.format("Reading data from BRAM address 0x%08X ... ", SrcAddress));
                    readRAM=readProgress((int)SrcAddress, (int)Length);
                    push_update(0, String.format("Writing 0x%X bytes of data to 0x%08X ...", Length, DestAddress));
                    writeProgress(readRAM);
                    writeComplete = true;
                
                }
            }
            // presentPercent holds the fraction reached by the last writeProgress call, which is
            // 1.0 once all bytes are sent. File targets report their own completion with 1 above.
            if(writeComplete)
                push_update(presentPercent, String.format("Write Successful"));

            //Code to verify data begins here.//
            //Initialize the success parameter.
            
            if(Verify)
            {
                push_update(0, "Starting verification...");
                boolean verifySuccess = true;
                boolean verifyComplete = false;
                if((Src == SRC_FILE) && (Dest==DEST_DDR || Dest==DEST_BRAM))
                {
                    byte[] readData = null;
                    // The read-back length follows the same min(file length - offset, Length) rule
                    // used to size writeData. Arrays.equals returns false whenever the two lengths
                    // differ.
                    if(srcFileOffset !=0 && srcFile.length() <= srcFileOffset + Length)
                       readData = readProgress((int)tgtAddr, (int)(srcFile.length() - srcFileOffset));
                    else if(srcFileOffset==0 && srcFile.length()<=Length)
                        readData = readProgress((int)tgtAddr, (int)srcFile.length());
                    else
                        readData=readProgress((int)tgtAddr,(int)Length);
                    if(Arrays.equals(readData, writeData)==false)
                        verifySuccess=false;
  
                    if(verifySuccess)
                        push_update(presentReadPercent, "Verification completed successfully...");
                    else
                        if(Length > (Dest == DEST_BRAM ? MaxKBYTE : MaxMBYTE))
                            push_update(presentReadPercent, "Verification failed because the data exceeds memory size...");
                        else
                            push_update(presentReadPercent, "Verification failed...");
                     verifyComplete= true;
                }
                else if((Src == SRC_FILE) && (Dest==DEST_FILE))
                {
                    // The whole target file is read back into memory. Paths.get with an empty
                    // first part resolves to the absolute path alone.
                    byte[] readData = Files.readAllBytes(Paths.get("",tgtFile.getAbsolutePath()));
                    if(srcFileOffset==0)
                    {
                        if(Arrays.equals(readData, SrcBuffer)== false)
                            verifySuccess=false;
                    }
                    else
                    {
                        if(Arrays.equals(readData, writeData)== false)
                            verifySuccess=false;
                    }
                        
                    if(verifySuccess)
                        push_update(1, "Verification completed successfully...");
                    else
                        push_update(1, "Verification failed...");                     
                }
                
                else if((Src == SRC_PATTERN) && ((Dest == DEST_DDR) || (Dest == DEST_BRAM)))
                {   
                    byte[] readData = null;
                    if(Length>SrcBuffer.length)
                    {
                        readData=readProgress((int)tgtAddr, datapatternSource.length);
                        if(Arrays.equals(readData, datapatternSource)==false)
                            verifySuccess=false;                                                      
                    }
                    
                    else if(Length<SrcBuffer.length)
                    {
                        readData=readProgress((int)tgtAddr, datapatternSource.length);
                        if(Arrays.equals(readData, datapatternSource)==false)
                            verifySuccess=false;  
                    
                    }
                    else
                    {
                        // With equal lengths datapatternSource was never built, so the buffer
                        // itself is the reference.
                        readData=readProgress((int)tgtAddr, SrcBuffer.length);
                        if(Arrays.equals(readData, SrcBuffer)==false)
                            verifySuccess=false;
                    }
                    if(verifySuccess)
                        push_update(presentReadPercent, "Verification completed successfully...");                   
                    else
                        push_update(presentReadPercent, "Verification failed...");
                    verifyComplete= true;
                }
                
                else if((Src == SRC_PATTERN) && (Dest == DEST_FILE))
                {
                     byte[] readData = Files.readAllBytes(Paths.get("",tgtFile.getAbsolutePath()));
                     if(Arrays.equals(readData, SrcBuffer)== false)
                         verifySuccess=false;
                     if(verifySuccess)
                        push_update(1, "Verification completed successfully...");
                     else
                        push_update(1, "Verification failed...");
                }
                
                else if((Src == SRC_RANDOM) && ((Dest == DEST_DDR) || (Dest == DEST_BRAM)))
                {
                    byte[] readData;
                    readData=readProgress((int)tgtAddr, (int)Length);
                    if(Arrays.equals(readData, SrcBuffer)== false)
                        verifySuccess=false;
                    if(verifySuccess)
                        push_update(presentReadPercent, "Verification completed successfully...");
                    else
                        if((Dest == DEST_DDR) && (Length > MaxMBYTE))
                            push_update(presentReadPercent, "Verification failed because the data exceeds memory size...");
                        else if((Dest == DEST_BRAM) && (Length > MaxKBYTE))
                            push_update(presentReadPercent, "Verification failed because the data exceeds memory size...");
                        else
                            push_update(presentReadPercent, "Verification failed...");
                    
                    verifyComplete= true;
                  
                }
                
                else if((Src == SRC_RANDOM || Src == SRC_DDR || Src == SRC_BRAM) && Dest == DEST_FILE)
                {
                    // Board-sourced data is compared with readRAM, the bytes read before the file
                    // was written; the board is not read again.
                    byte[] readData = Files.readAllBytes(Paths.get("",tgtFile.getAbsolutePath()));
                     if(Src == SRC_RANDOM)
                     {
                        if(Arrays.equals(readData, SrcBuffer)== false)
                            verifySuccess=false;
                     }
                     else
                     {
                        if(Arrays.equals(readData, readRAM)== false)
                            verifySuccess=false;
                        
                     }
                     if(verifySuccess)
                        push_update(1, "Verification completed successfully...");
                     else
                        push_update(1, "Verification failed...");
                }
                
                else if((Src == SRC_DDR || Src == SRC_BRAM)&&((Dest == DEST_DDR || Dest == DEST_BRAM)))
                {
                    byte[] readData;
                    // Reads Length bytes from the saved target start and compares them with the
                    // source bytes captured in readRAM.
                    readData=readProgress((int)tgtAddr, (int)Length);
                    if(Arrays.equals(readData, readRAM)== false)
                        verifySuccess=false;
                    if(verifySuccess)
                        push_update(presentReadPercent, "Verification completed successfully...");
                    else
                        if((Dest == DEST_DDR) && (Length > MaxMBYTE))                        
                            push_update(presentReadPercent, "Verification failed because the data exceeds memory size...");
                        else if((Dest == DEST_BRAM) && (Length > MaxKBYTE))
                            push_update(presentReadPercent, "Verification failed because the data exceeds memory size...");
                        else
                            push_update(presentReadPercent, "Verification failed...");
                    verifyComplete= true;
                }
                // Posts the final read fraction with no log line, which leaves the progress
                // display at the end of the read-back.
                if(verifyComplete == true)
                    push_update(presentReadPercent,null);
            }           
            
        } catch (IOException ex) {
            // Reached from file writes and read-backs that have no local catch. The job stops and
            // the UI gets "Operation failed...".
            Logger.getLogger(StyxDemoProgress.class.getName()).log(Level.SEVERE, null, ex);
            push_update(0, "Operation failed...");
        }
        finally
        {
            // This is reached after normal completion, an IOException, an early return or an
            // unchecked exception.
            if (fileOutputStream != null)
            {
                try
                {
                    // A stream already closed by a branch above is closed again here, and closing
                    // a closed FileOutputStream has no effect.
                    fileOutputStream.close();
                }
                catch (IOException e)
                {
                    Logger.getLogger(StyxDemoProgress.class.getName()).log(Level.SEVERE, null, e);
                }
            }
            // Runs on every exit, including early returns, so the XBLite handle is closed when
            // this job ends.
            xbLite.XBLiteClose();
        }
    }
    
    /**
     * Sends writedata to the board from DestAddress onward in chunks of at most 32768 bytes,
     * moving DestAddress past each chunk and posting the fraction done. For example, 70000 bytes
     * go as 32768, 32768 and 4464 bytes, and after the first chunk presentPercent is 32768/70000,
     * about 0.47. An empty array sends nothing and leaves presentPercent unchanged.
     */
    private void writeProgress(byte[] writedata) 
    {
        double prevPercent = 0.0;
        byte [] smallArray = null;
        int transferSize=32768;
        int bufferOffset=0;
        int originalLength= writedata.length;
        int dataLength = originalLength;

        while (dataLength > 0) 
        {                           
           // For the last, shorter chunk, transferSize shrinks to what remains and the loop ends.
           // Otherwise only dataLength drops, and the copy and write below run on every pass.
           if(dataLength<transferSize)
           {    
                transferSize=dataLength;
                dataLength=0;
           }
                
           else
                dataLength = dataLength - transferSize;
                smallArray = new byte[transferSize];
                System.arraycopy(writedata, bufferOffset, smallArray, 0, transferSize);
                xbLite.Write((int)DestAddress, smallArray);
                // DestAddress is a field, so after this method it points just past the written
                // data. run() saved the start in tgtAddr beforehand.
                DestAddress = DestAddress + transferSize;
                bufferOffset=bufferOffset+transferSize;
                // Fraction of bytes sent so far, from 0 to 1. The loop only runs with a non-zero
                // length, so the division never sees zero.
                presentPercent = 1.0d*((double)(originalLength - dataLength)/originalLength);
                // Each chunk raises the fraction, so one update is posted per chunk.
                if (presentPercent != prevPercent) 
                {
                    try 
                    {
                        // Any exception thrown while posting is ignored, so the transfer carries
                        // on.
                        push_update(presentPercent, null);
                    }
                    catch (Exception e) 
                    {                            
                    }  
                    prevPercent = presentPercent;
                }             
        }
    }
    
      //Reads data in chunks from the given address, used for verification and
      //for reading the source memory
    private byte[] readProgress(long srcAddr, long length) {
        
        double prevPercent = 0.0;
        byte [] smallArray = null;
        int bufferOffset=0;
        int transferSize=32768;
        int originalLength= (int)length;
        int dataLength = originalLength;
        // A new array is allocated on each call, so arrays returned earlier, such as readRAM, are
        // not overwritten by later reads. length is narrowed to int, so it must fit that range.
        redData = new byte [originalLength];
        
        while (dataLength > 0) {
                                    
           if(dataLength<transferSize)
           {    
                transferSize=dataLength;
                dataLength=0;
           }
                
           else
                dataLength = dataLength - transferSize;

                                          
                // Each read asks for transferSize bytes at srcAddr, which advances locally. For
                // example, 40000 bytes from address A are read as 32768 bytes at A, then 7232
                // bytes at A+32768.
                smallArray =  xbLite.Read((int)srcAddr, transferSize);
                System.arraycopy(smallArray, 0, redData, bufferOffset, transferSize);
                srcAddr = srcAddr + transferSize;
                bufferOffset=bufferOffset+transferSize;

                // Uses the same per-chunk progress scheme as writeProgress but stores it in
                // presentReadPercent, which run() reuses for its verify messages.
                presentReadPercent = 1.0d*((double)(originalLength - dataLength)/originalLength);

                if (presentReadPercent != prevPercent) {
                    try {

                        push_update(presentReadPercent, null);                            
                    } catch (Exception e) {                            
                    }  
                    prevPercent = presentReadPercent;
                }
            }
        return redData;
    }
         
    
    /**
     * Builds a Length-byte array by repeating srcDataPattern end to end. Whole copies go in while
     * more than one pattern length remains, and the tail is copied byte by byte from the start of
     * the pattern. For example, pattern {1,2,3} with Length 8 gives 1,2,3,1,2,3,1,2. run() calls
     * this only when Length exceeds the pattern length.
     */
    private byte[] fillArray(byte[] srcDataPattern, long Length)
    {
       int offset=0;
       int src_offset=0;
       byte[] bigArr = new byte[(int)Length];
       
       while(offset<Length)
       {
            // The test is strictly less, so when exactly one pattern length remains it is filled
            // by the byte loop below, which gives the same bytes.
            if(srcDataPattern.length<Length-offset)
            {
                System.arraycopy(srcDataPattern, 0, bigArr, offset, srcDataPattern.length);
                offset+=srcDataPattern.length;
                src_offset=0;
                
            }
            
            else
            {
                // src_offset is 0 whenever this branch starts. The inner loop runs until offset
                // reaches Length, so it fills the rest of the array and also ends the outer loop.
                int i=src_offset;
                while(offset<Length)
                {
                    bigArr[offset]=srcDataPattern[i];
                    offset++;
                    i++;
                    src_offset=i; 
                }
            }
            
       }    
        return bigArr;
    }

    // to fill the data pattern in the lesser array 
    private byte[] fillLesserArray(byte[] srcDataPattern, long Length)
    {
       // Returns the first Length bytes of the pattern. Length must not exceed
       // srcDataPattern.length, which run() ensures by calling this only when Length is smaller.
       int count=0;
       byte[] smallArr = new byte[(int)Length];
       for (count=0; count<Length;count++)
       {
           smallArr[count] = srcDataPattern[count];
       }        
       return smallArr;
    }
    
    
    /**
     * Queues the callback on the JavaFX application thread with Platform.runLater, because run()
     * executes off that thread, and updates arrive in the order they were posted. A null log means
     * a progress-only update, and with no callback set every update is dropped.
     */
    private void push_update(final double progress, final String log) 
    {
        if (ProgCallBack != null) 
        {
            Platform.runLater(new Runnable() 
            {
                @Override
                public void run() 
                {
                    ProgCallBack.progDone(progress, log);
                }
            });
        }
    }
    
    /**
     *Interface to update the FXML Components about the progress of Memory Copy
     *
     */
    public interface MemoryDemoCallBack 
    {
        /**
         * progress is a fraction from 0 to 1. log is a status line, or null when only the progress
         * changed.
         */
        void progDone(double progress, String log);
    }
}
