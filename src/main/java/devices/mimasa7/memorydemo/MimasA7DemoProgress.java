/*
 * Runs one memory-demo transfer on a worker thread. It moves data from a random buffer, a repeated
 * pattern, a file, DDR or BRAM into DDR, BRAM or a file, and if Verify is set it reads the
 * destination back and compares it with what was written. The eleven-argument constructor supplies
 * the source and destination codes, addresses, buffer and verify flag that run depends on, and
 * setProgressCallback must be called before run for any progress to be reported. Memory traffic
 * goes through writeProgress and readProgress, which split data into COPY_SIZE chunks and record
 * the completed fraction in presentPercent and presentReadPercent. Every message and fraction is
 * handed to the JavaFX application thread by push_update.
 */
package devices.mimasa7.memorydemo;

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

public class MimasA7DemoProgress implements Runnable
{  
    /**
     * Device address for the next chunk written; writeProgress advances it past each chunk, so
     * after a write it points just past the written data and tgtAddr keeps the start.
     */
    private long DestAddress;
    /**
     * Device address read from when the source is DDR or BRAM.
     */
    private long SrcAddress;
    File srcFile;
    File tgtFile;
    /**
     * Byte position in the source data where a file copy starts; zero means from the beginning.
     */
    private long srcFileOffset;
    /**
     * Kept as a field so the finally block in run can close it whichever branch opened it.
     */
    private FileOutputStream fileOutputStream = null;
    private long Length;    
    private XBLite xbLite;
    /**
     * Source bytes for the transfer; for a file source it is indexed by file position, since
     * copies start at srcFileOffset within it.
     */
    private byte[] SrcBuffer;
    /**
     * Slice of file data sent to memory or to the target file, kept so verification can compare
     * against exactly those bytes.
     */
    private byte[] writeData;
    /**
     * Largest number of bytes passed to one XBLite Write or Read call.
     */
    private static final int COPY_SIZE = 32768;
    MimasA7MemoryDemoViewController memDemoViewController;
    private ProgressIndicator progIndicator;
    private MemoryDemoCallBack ProgCallBack;
    //Source Types
    private static final int SRC_RANDOM   =  1;
    private static final int SRC_PATTERN  =  2;
    private static final int SRC_FILE     =  3;
    private static final int SRC_DDR      =  4;
    private static final int SRC_BRAM     =  5;
    
    //Destination Types
    private static final int DEST_FILE     =  3;
    private static final int DEST_DDR      =  4;
    private static final int DEST_BRAM     =  5;    
    
    //Memory size limits of BRAM and DDR
    private static final int MaxKBYTE = 0x10000;
    /**
     * These limits, 0x10000 for BRAM and 0x4000000 for DDR, only change the wording of a
     * failed-verification message.
     */
    private static final int MaxMBYTE = 0x4000000;
    //Presentage of writing to memory
    private double presentPercent;
    //Presentage of reading from memory
    private double presentReadPercent;
    //Stores data read from memory    
    byte[] readRAM = null;
    /**
     * readProgress assigns a new array here on every call, so readRAM keeps an earlier result when
     * a later read takes place.
     */
    byte[] redData = null;
    //Source address of DDR
    private long srcAddrDDR;
    //Length of the read
    private long length;
    //Source address of BRAM
    private long srcAddrBRAM;
    //Target address 
    private long tgtAddr;
    //Source and Destination types
    int Src ;
    int Dest ;
    //check for veification
    boolean Verify;
    /**
     * Sets only the progress indicator; the transfer fields keep their defaults, so no source and
     * destination pair in run matches.
     */
    public MimasA7DemoProgress(ProgressIndicator progIndicator)
    {
        this.progIndicator = progIndicator;        
    }
    
    //Parametrized Constructor
    public MimasA7DemoProgress(XBLite xbLite,File srcFile,File tgtFile,long srcFileOffset) 
    {        
        this.xbLite = xbLite;
        this.srcFile = srcFile;        
        this.tgtFile = tgtFile;
        this.srcFileOffset = srcFileOffset;
        
    }
       /**
        * The source and destination codes pick the branch in run, Length and the addresses bound
        * the transfer, and srcFile's size caps the slice taken for a file source.
        */
       public MimasA7DemoProgress(XBLite xbLite,long SrcAddress,long DestAddress,long Length,byte[] SrcBuffer,int src,int dest,boolean verify,
                                  File srcFile,File tgtFile,long srcFileOffset) 
    {
        this.SrcAddress = SrcAddress;
        this.DestAddress = DestAddress;
        this.Length = Length;
        this.xbLite = xbLite;    
        this.SrcBuffer = SrcBuffer;
        Src = src;
        Dest = dest;
        Verify = verify;
        this.srcFile = srcFile;
        this.tgtFile = tgtFile;
        this.srcFileOffset = srcFileOffset;
    }
    //Parameterized Constructor
    public MimasA7DemoProgress(MimasA7MemoryDemoViewController memDemoViewController, XBLite xbLite, ProgressIndicator progIndicator) 
    {   
        this.memDemoViewController = memDemoViewController;
        this.xbLite = xbLite;   
        this.progIndicator = progIndicator;
    }
    //Setting the progress callback
    public void setProgressCallback(MemoryDemoCallBack ProgCallBack)
    {
        this.ProgCallBack = ProgCallBack;
    }
    /**
     * Works in three steps: size writeData for a file source, write according to the source and
     * destination pair, then verify if requested. An out-of-range offset or an output file that
     * cannot be opened returns early, and the finally block still closes the stream and the
     * device.
     */
    @Override
    public void run() 
    {
        byte[] datapatternSource = null;
        try 
        {   
            //Reset the progress at the start
            int j = 0;
            push_update(0,null);
            boolean writeComplete = false;
            // writeProgress moves DestAddress forward, so the start address is saved here for the
            // verification reads.
            tgtAddr  = DestAddress;
            //Initialize the targe array size
            if (Src == SRC_FILE)
            {
             // With an offset the slice ends at srcFileOffset plus Length or at the end of the
             // file, whichever comes first; without one it is Length bytes or the whole file.
             if (srcFileOffset != 0)
             {
                 if(srcFile.length() <= (srcFileOffset+Length))
                 {
                     // The buffer holds the Length bytes from srcFileOffset, capped at the end of
                     // the file. For example, a 100-byte file with offset 10 and Length 50 gives
                     // 50 bytes; with Length 95 it gives 90.
                     writeData = new byte[(int) (srcFile.length() - srcFileOffset)];
                 }
                 else
                 {
                 writeData = new byte[(int)Length]; 
                 }
             }
             else
             {
                
                 // For example, a 100-byte file with Length 200 and no offset gives a 100-byte
                 // buffer.
                 if(srcFile.length() <= (Length))
                 {
                    writeData = new byte[(int) srcFile.length()];
                 }
                 else
                 {
                    writeData = new byte[(int)Length]; 
                 }
             }
            }
            // Only records the address and length for memory sources; the copy branches below read
            // SrcAddress and Length directly.
            switch (Src)
            {
                //Select a case for a DDR source
                case SRC_DDR:
                    //Get the DDR Address value
                    srcAddrDDR = SrcAddress;
                    //Select a length for the read 
                    length = Length;
                    break;
                   //Select a case for a BRAM source 
                case SRC_BRAM:
                    //Get the BRAM Address value   
                    srcAddrBRAM = SrcAddress;
                    //Select a length for the read
                    length = Length;
                    break;
            }
            //Write the source file to destination DDR or BRAM
            if (Src == SRC_FILE && (Dest == DEST_DDR || Dest == DEST_BRAM))
            {
                // A slice that ends before the file end copies Length bytes, an offset past the
                // end stops the run, and otherwise only the bytes left in the file are copied. For
                // example, a 100-byte file with offset 10 and Length 90 copies 90 bytes, because
                // 10 plus 90 is not below 100; an offset equal to the file length copies nothing.
                if(srcFileOffset+Length < srcFile.length())
                {
                    push_update(0,String.format("Writing 0x%X bytes of data to 0x%08X ...",Length,DestAddress));
                    //Copy from source buffer to target buffer with source and target buffer and length
                    System.arraycopy(SrcBuffer, (int) srcFileOffset, writeData, 0, (int)(srcFileOffset+Length) - (int) srcFileOffset);
                }
                else if(srcFileOffset > srcFile.length())
                {
                    //The offset is out of the file bounds
                    push_update(0,String.format("This Offset is out of bounds"));
                    return;
                }
                else
                {
                    push_update(0.1f,String.format("Length exceeds length of the file.. \nCopying with correct file length  "));
                    push_update(0.1f,String.format("Writing 0x%X bytes of data to 0x%08X ...",srcFile.length()-srcFileOffset,DestAddress));
                    System.arraycopy(SrcBuffer, (int) srcFileOffset, writeData, 0, (int) srcFile.length() - (int) srcFileOffset);
                }
                
                //write data to the DDR or BRAM
                writeProgress(writeData);
                writeComplete = true;
            }
            //Write the source file to destination file
            else if(Src == SRC_FILE && Dest == DEST_FILE)
            {
                // File-to-file copies take everything from srcFileOffset to the end of SrcBuffer,
                // and Length plays no part. A zero offset copies the whole buffer; a negative
                // offset or one at or beyond the file length stops the run.
                if (srcFileOffset>0 && srcFileOffset<srcFile.length())
                {
                    //update the progress bar
                    push_update(0,String.format("Writing 0x%X bytes of data to %s ...",((long)SrcBuffer.length-srcFileOffset),tgtFile.getName()));   
                    // The stream is opened with append set to false, so an existing target file is
                    // replaced rather than extended.
                    try
                    {
                        //Write data in the binary file
                        fileOutputStream = new FileOutputStream(tgtFile,false); 
                        fileOutputStream.write(SrcBuffer, (int) srcFileOffset, (SrcBuffer.length - (int) srcFileOffset));
                        fileOutputStream.close();
                        push_update(1,"Write Successful");
                    }
                    catch (FileNotFoundException ex)
                    {
                        Logger.getLogger(MimasA7MemoryDemoViewController.class.getName()).log(Level.SEVERE, null, ex);
                        push_update(0,"Write failed...");
                        return;
                    }
                    // Keeps the written slice so verification can compare the target file with it;
                    // with a zero offset SrcBuffer itself is compared instead.
                    writeData=Arrays.copyOfRange(SrcBuffer, (int) srcFileOffset, SrcBuffer.length);
                }
                else if(srcFileOffset == 0)
                {
                    //if the source file offset is 0 the length of the buffer is source buffer
                    push_update(0,String.format("Writing 0x%X bytes of data to %s ...",SrcBuffer.length,tgtFile.getName())); 
                    try
                    {
                        fileOutputStream = new FileOutputStream(tgtFile,false); 
                        fileOutputStream.write(SrcBuffer, (int) srcFileOffset, SrcBuffer.length);
                        fileOutputStream.close();
                        push_update(1,"Write Successful");
                    }
                    catch(FileNotFoundException ex)
                    {
                        Logger.getLogger(MimasA7MemoryDemoViewController.class.getName()).log(Level.SEVERE, null, ex);                
                        push_update(0,"Write failed...");
                        return;
                    }
                }
                else
                {
                    //The offset is out of the file bounds
                    push_update(0,String.format("This Offset is out of bounds"));
                    return;
                }                
            }
            //Write the source pattern to destination DDR or BRAM
            else if (Src == SRC_PATTERN && (Dest == DEST_DDR || Dest == DEST_BRAM))
            {
                //checks the value present in source buffer is lesser than the source length or not
                if(Length > SrcBuffer.length)
                {
                    // The pattern is shorter than Length, so fillArray repeats it; for example, a
                    // 3-byte pattern with Length 8 becomes the pattern twice followed by its first
                    // 2 bytes.
                    push_update(0,String.format("Writing 0x%X bytes of data to 0x%08X ...",Length,DestAddress));
                    // The filled array is kept outside this branch because the pattern
                    // verification compares against it.
                    datapatternSource = fillArray(SrcBuffer, Length);
                    //write the source pattern to the DDR or BRAM                    
                    writeProgress(datapatternSource);
                    writeComplete = true;
                }
                else if(Length == SrcBuffer.length)
                {
                    push_update(0,String.format("Writing 0x%X bytes of data to 0x%08X ...",SrcBuffer.length,DestAddress));
                    writeProgress(SrcBuffer);
                    writeComplete = true;
                    
                }
                else
                {
                    push_update(0,String.format("Writing 0x%X bytes of data to 0x%08X ...",Length,DestAddress));
                    // The pattern is longer than Length, so only its first Length bytes are
                    // written.
                    datapatternSource = fillLesserArray(SrcBuffer,Length);
                    //write the source pattern to the DDR or BRAM                    
                    writeProgress(datapatternSource);
                    writeComplete = true;
                }
                
            }
            //Write the source pattern to destination file
            else if(Src == SRC_PATTERN && Dest == DEST_FILE)
            {
                // Pattern-to-file writes the whole pattern buffer; Length does not limit it.
                push_update(0,String.format("Writing 0x%X bytes of data to %s ...",SrcBuffer.length,tgtFile.getName()));
                try
                {
                    //Storing the content in binary file
                    fileOutputStream = new FileOutputStream(tgtFile,false); 
                    fileOutputStream.write(SrcBuffer);
                    fileOutputStream.close();
                    push_update(1,"Write Successful");
                }
                catch (FileNotFoundException ex) 
                {
                    Logger.getLogger(MimasA7MemoryDemoViewController.class.getName()).log(Level.SEVERE, null, ex);
                    push_update(0,"Write failed...");
                    return;
                }
            }
            //Write random values to destination DDR or BRAM
            else if((Src == SRC_RANDOM) &&(Dest == DEST_DDR || Dest == DEST_BRAM))
            {
                // The amount written comes from the SrcBuffer length, not from Length.
                push_update(0,String.format("Writing 0x%X bytes of data to 0x%08X ...",SrcBuffer.length,DestAddress));
                //write the random values to the DDR or BRAM
                writeProgress(SrcBuffer);
                writeComplete = true;
            } 
            //Write random values, DDR or BRAM data to destination file
            else if(((Src == SRC_RANDOM) || (Src == SRC_DDR) || (Src == SRC_BRAM)) && (Dest == DEST_FILE))
            {
                // Random data goes straight to the file, while a DDR or BRAM source is first read
                // in full into readRAM and then written out.
                if(Src == SRC_RANDOM)
                {
                    //update the length of the random values
                    push_update(0,String.format("Writing 0x%X bytes of data to %s ...",Length,tgtFile.getName()));
                    //Storing the random values in the binary file
                    fileOutputStream = new FileOutputStream(tgtFile,false);
                    fileOutputStream.write(SrcBuffer);
                    fileOutputStream.close();
                }
                else
                {
                    if(Src == SRC_DDR)
                    {
                        push_update(0,String.format("Reading data from DDR address 0x%08X ... ",SrcAddress));
                    }
                    else
                    {
                        push_update(0,String.format("Reading data from BRAM address 0x%08X ... ",SrcAddress));
                    }
                    // readRAM keeps the source bytes so verification can compare the target file
                    // with them.
                    readRAM = readProgress((int)SrcAddress,(int) Length);
                    push_update(0,String.format("Writing 0x%X bytes of data to %s ...",((long)Length),tgtFile.getName()));
                    fileOutputStream = new FileOutputStream(tgtFile,false);
                    fileOutputStream.write(readRAM);
                    fileOutputStream.close();
                }
                push_update(1,"Write Successful");
            }
            //Copy from DDR or BRAM to DDR or BRAM 
            else if((Src == SRC_DDR || Src == SRC_BRAM ) && (Dest == DEST_DDR || Dest == DEST_BRAM))
            {
                // Memory-to-memory copies read the whole range into readRAM before writing any of
                // it, so all Length bytes are held in memory at once.
                if(Src == SRC_DDR)
                {
                    push_update(0,String.format("Reading data from DDR address 0x%08X ... ",SrcAddress));
                }
                else
                {
                    push_update(0,String.format("Reading data from BRAM address 0x%08X ... ",SrcAddress));
                }
                //Read the values from the DDR or BRAM
                readRAM = readProgress((int)SrcAddress,(int) Length);
                push_update(0,String.format("Writing 0x%X bytes of data to 0x%08X ...",Length,DestAddress));
                //Store the values in the DDR or BRAM
                writeProgress(readRAM);
                writeComplete = true;
            }
            // Every branch that writes to DDR or BRAM sets writeComplete; file destinations have
            // already sent their own success message.
            if(writeComplete)
            {
                push_update(presentPercent,String.format("Write Successful"));
            }
            // Memory destinations are read back from tgtAddr and file destinations are reread from
            // disk, and each is compared with the bytes its write branch kept: writeData,
            // datapatternSource, SrcBuffer or readRAM.
            if(Verify)
            {
                push_update(0,"Starting verification...");
                boolean verifySuccess = true;
                boolean verifyComplete = false;
                if(Src == SRC_FILE && (Dest == DEST_DDR  || Dest == DEST_BRAM))
                {
                    //Verify the source file and destination DDR or BRAM in same size or not
                    byte[] readData = null;
                    // These conditions mirror the writeData sizing at the start of run, so the
                    // read length equals the length of writeData.
                    if(srcFileOffset !=0 && srcFile.length() <= (Length+srcFileOffset))
                    {
                        readData = readProgress((int)tgtAddr, (int) (srcFile.length() - srcFileOffset));
                    }
                    else if( srcFileOffset == 0 && srcFile.length() <= (Length))
                    {
                        readData = readProgress((int)tgtAddr, (int) srcFile.length());
                    }
                    else
                    {
                        readData = readProgress((int)tgtAddr, (int) Length);
                    }
                    if(! Arrays.equals(readData, writeData))
                    {
                        verifySuccess = false;
                    }
                    if(verifySuccess)
                    {
                        push_update(presentReadPercent,"Verification completed successfully...");  
                    }
                    else
                    {
                        // The size limit for the destination, MaxKBYTE for BRAM and MaxMBYTE
                        // otherwise, only picks the message text; the comparison result is
                        // unchanged.
                        if(Length > (Dest == DEST_BRAM ? MaxKBYTE : MaxMBYTE))
                            push_update(presentReadPercent,"Verification failed because the data exceeds memory size...");
                        else
                            push_update(presentReadPercent,"Verification failed...");  
                    }
                    verifyComplete = true;
                }
                else if (Src == SRC_FILE && Dest == DEST_FILE)
                {
                    //Verify the source and destination file in same size or not
                    byte[] readData = Files.readAllBytes(Paths.get("", tgtFile.getAbsolutePath()));
                    // With a zero offset the file should match SrcBuffer; otherwise it should
                    // match the slice kept in writeData.
                    if(srcFileOffset==0)
                    {
                        if(! Arrays.equals(readData, SrcBuffer))
                        {
                            verifySuccess = false;
                        }
                    }
                    else
                    {
                        if(! Arrays.equals(readData, writeData))
                        {
                            verifySuccess = false;
                        }
                    }                
                    if(verifySuccess)
                    {
                        push_update(1,"Verification completed successfully...");  
                    }
                    else
                    {
                        push_update(1,"Verification failed...");
                    }
                } //Verify the source pattern and destination DDR and BRAM in same pattern or not
                else if (Src == SRC_PATTERN && (Dest == DEST_DDR || Dest == DEST_BRAM)) 
                {
                    byte[] readData = null;
                    // The first two cases compare with the array built by fillArray or
                    // fillLesserArray, while equal lengths compare with SrcBuffer directly.
                    if(Length > SrcBuffer.length)
                    {
                        readData = readProgress((int)tgtAddr, (datapatternSource.length));
                        if(! Arrays.equals(readData,datapatternSource))
                        {
                            verifySuccess = false;
                        }
                    }
                    else if (Length < SrcBuffer.length)
                    {
                        readData = readProgress((int)tgtAddr, (datapatternSource.length));
                        if(! Arrays.equals(readData,datapatternSource))
                        {
                            verifySuccess = false;
                        }
                    }
                    else
                    {
                        readData = readProgress((int)tgtAddr, (int)(SrcBuffer.length));
                        if(! Arrays.equals(readData,SrcBuffer))
                        {
                            verifySuccess = false;
                        }
                    }
                    if(verifySuccess)
                    {
                        push_update(presentReadPercent,"Verification completed successfully...");
                    }
                    else
                    {
                        push_update(presentReadPercent,"Verification failed...");
                    }
                    verifyComplete = true;
                    
                }
                //Verify the source pattern and destination file in same pattern or not
                else if (Src == SRC_PATTERN && Dest == DEST_FILE) 
                {
                    // The file should hold the whole pattern buffer, matching the pattern-to-file
                    // write.
                    byte[] readData = Files.readAllBytes(Paths.get("", tgtFile.getAbsolutePath()));
                    if(! Arrays.equals(readData,SrcBuffer))
                    {
                        verifySuccess = false;
                    }
                    if(verifySuccess)
                    {
                        push_update(1,"Verification completed successfully...");
                    }
                    else
                    {
                        push_update(1,"Verification failed...");
                    }
                }
                //Verify the source random and destination DDR and BRAM in same values or not
                else if (Src == SRC_RANDOM && (Dest == DEST_DDR || Dest == DEST_BRAM)) 
                {
                    byte[] readData = null;
                    readData = readProgress((int)tgtAddr, (int)Length);
                    if(! Arrays.equals(readData,SrcBuffer))
                    {
                        verifySuccess = false;
                    }                    
                    if(verifySuccess)
                    {
                        push_update(presentReadPercent,"Verification completed successfully...");
                    }
                    else
                    {
                        // As in the file case, the size limits only choose which failure message
                        // is shown.
                        if(Dest == DEST_DDR && Length > MaxMBYTE)
                            push_update(presentReadPercent,"Verification failed because the data exceeds memory size...");
                        else if(Dest == DEST_BRAM && Length > MaxKBYTE)
                            push_update(presentReadPercent,"Verification failed because the data exceeds memory size...");
                        else
                            push_update(presentReadPercent,"Verification failed...");
                    }
                    verifyComplete = true;                    
                } //Verify the source DDR and BRAM and destination DDR and BRAM in same values or not
                else if ((Src == SRC_DDR || Src == SRC_BRAM) && (Dest == DEST_DDR || Dest == DEST_BRAM)) 
                {
                    byte[] readData = null;
                    readData = readProgress((int)tgtAddr, (int)Length);
                    if(! Arrays.equals(readData,readRAM))
                    {
                        verifySuccess = false;
                    }                    
                    if(verifySuccess)
                    {
                        push_update(presentReadPercent,"Verification completed successfully...");
                    }
                    else
                    {
                        if(Dest == DEST_DDR && Length > MaxMBYTE)
                            push_update(presentReadPercent,"Verification failed because the data exceeds memory size...");
                        else if(Dest == DEST_BRAM && Length > MaxKBYTE)
                            push_update(presentReadPercent,"Verification failed because the data exceeds memory size...");
                        else
                            push_update(presentReadPercent,"Verification failed...");
                    }
                    verifyComplete = true;                    
                }
                //Verify the source random DDR and BRAM and destination file in same values or not
                else if ((Src == SRC_RANDOM || Src == SRC_DDR || Src == SRC_BRAM) && Dest == DEST_FILE) 
                {
                    // A random source is compared with SrcBuffer, and a memory source with the
                    // readRAM bytes that were written to the file.
                    byte[] readData = Files.readAllBytes(Paths.get("", tgtFile.getAbsolutePath()));
                    if(Src == SRC_RANDOM)
                    {
                        if(! Arrays.equals(readData,SrcBuffer))
                        {
                            verifySuccess = false;
                        }
                    }
                    else
                    {
                        if(! Arrays.equals(readData,readRAM))
                        {
                            verifySuccess = false;
                        }
                    }
                    
                    if(verifySuccess)
                    {
                        push_update(1,"Verification completed successfully...");
                    }
                    else
                    {
                        push_update(1,"Verification failed...");
                    }
                }
                // Only memory-destination verifications set verifyComplete; they send the last
                // read fraction once more with no message.
                if(verifyComplete)
                {
                    push_update(presentReadPercent,null);
                }
            }
        }//if the exception is caught               
         catch(IOException ex)
         {
            // An IOException from a file write or from rereading the target file ends the run here
            // with a failure message.
            Logger.getLogger(MimasA7DemoProgress.class.getName()).log(Level.SEVERE, null, ex);
            push_update(0,"Operation failed...");
        }
        finally
        {
            // Reached after the transfer completes normally, returns early or ends with an exception.
            if (fileOutputStream != null)
            {
                try
                {
                    // Branches already close the stream on success, and closing a closed
                    // FileOutputStream has no further effect.
                    fileOutputStream.close();
                }
                catch(IOException ex)
                {
                    Logger.getLogger(MimasA7DemoProgress.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            // The XBLite handle is closed on every exit from run, including early returns.
            xbLite.XBLiteClose();
        }
    }

    //Write data to memory 
    private void   writeProgress(byte[] writedata)
    {
        // Sends writedata from DestAddress onward in chunks of at most COPY_SIZE bytes. For
        // example, 70000 bytes go as 32768, 32768 and 4464, and presentPercent becomes about
        // 0.468, 0.936 and 1.0. An empty array writes nothing and leaves presentPercent as it was.
        double prevPercent = 0;
        byte[] smallArray = null;      
        int transferSize = COPY_SIZE;
        int bufferOffset = 0;   
        int originalLength = writedata.length;
        int dataLength = originalLength;        
        while(dataLength > 0)
        {
            // dataLength counts the bytes left after this chunk, so the fraction below already
            // counts the chunk being sent as done.
            if(dataLength < transferSize)
            {
                 transferSize = dataLength; 
                 dataLength = 0;
            }
            else
            {
                dataLength = dataLength - transferSize;
            }
            
            smallArray = new byte[transferSize];
            System.arraycopy(writedata, bufferOffset, smallArray, 0, transferSize);             
            xbLite.Write((int) DestAddress, smallArray); 
            DestAddress += transferSize;
            bufferOffset = bufferOffset + transferSize;
            //update the present percentage
            presentPercent = 1.0f*((double)(originalLength - dataLength)/(double)originalLength);
            // An update is sent only when the fraction changed, and an exception while sending it
            // is ignored so the write carries on.
            if (presentPercent != prevPercent) 
            {
               //update progress value
               try
               {
                 push_update(presentPercent,null);
               }
               catch(Exception e)
               {
               }   
               prevPercent = presentPercent;
            }             
        }   
    }
    
    //read the data from memory
    private byte[] readProgress(long srcAddr, long length)
    {
        // Reads length bytes from srcAddr onward in COPY_SIZE chunks into a new array, updating
        // presentReadPercent the same way writeProgress updates presentPercent. A length of zero
        // returns an empty array without reading.
        double prevPercent = 0;
        byte[] smallArray = null;
        
        int bufferOffset = 0;
        int transferSize = COPY_SIZE;
        int originalLength = (int)length;
        int dataLength = originalLength;
        redData = new byte[(int)originalLength];
        
        while(dataLength > 0)
        {
            if(dataLength < transferSize)
            {
                transferSize = dataLength;
                dataLength = 0;
            }														
            else
            {
                dataLength = dataLength - transferSize;
            }

            // Each chunk is copied at bufferOffset, so the pieces land in address order.
            smallArray = xbLite.Read((int)srcAddr, transferSize);
            System.arraycopy(smallArray, 0, redData, bufferOffset, transferSize); 
            srcAddr += transferSize;
            bufferOffset = bufferOffset + transferSize;
            //Update the present percentage of read
            presentReadPercent = 1.0f*((double)(originalLength - dataLength)/(double)originalLength);

            if (presentReadPercent != prevPercent)
            {
               //update progress value
               try
               {
                 push_update(presentReadPercent,null);
               }
               catch(Exception e)
               {
               }   
               prevPercent = presentReadPercent;
            }
        }
       
        return redData;
    }
    
    //Fill the array by repeating the pattern up to the given length
    private byte[] fillArray(byte[] srcDataPattern, long Length)
    {
        // Copies the whole pattern while more than a pattern's length remains, then copies byte by
        // byte up to Length. For example, pattern {1,2,3} with Length 7 gives 1,2,3,1,2,3,1: two
        // full copies fill positions 0 to 5 and the loop fills position 6.
        int count,offset = 0;
        int i = 0;
        byte[] bigArr= new byte[(int)Length];  //max length for fill up
       //fill up bigArr
        while(offset < (int) Length)
        {
            if (srcDataPattern.length < (int)Length- offset)
            {
                System.arraycopy(srcDataPattern, 0, bigArr, offset, srcDataPattern.length);
                offset = offset + srcDataPattern.length;
            }
            else
            {
                for(i = 0,count = offset;count < (int)Length;count++,i++)
                {
                    bigArr[count] = srcDataPattern[i] ;
                }	
                offset = count;
            }
        } /*while ends*/	
        return bigArr;
    }
    
    /**
     * Returns the first Length bytes of the pattern; run only calls it when the pattern is longer
     * than Length.
     */
    private byte[] fillLesserArray(byte[] srcDataPattern, long Length)
    {
       int count = 0;
       byte[] smallArr= new byte[(int)Length];  //max length for fill up
       for(count = 0;count < (int)Length;count++)
        {
            smallArr[count] = srcDataPattern[count] ;
        }	
       return smallArr;
    }
    
    /**
     * Posts the callback with Platform.runLater so run can report from its worker thread; with no
     * callback set the update is dropped. Many callers pass a null log to send only a fraction.
     */
    private void push_update(final double progress,final String log)
    {
      if (ProgCallBack != null)
      {
        Platform.runLater( new Runnable()
        {
            @Override public void run()
            {
              ProgCallBack.progDone(progress,log);              
          }
        });
      }   
    }
    
    /**
     * Receives a progress fraction between 0 and 1 and an optional message, always on the JavaFX
     * application thread.
     */
    public interface MemoryDemoCallBack
    {
        void progDone(double progress, String log);
    }  
}
