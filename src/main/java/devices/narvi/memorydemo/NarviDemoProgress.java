/*
 * run() picks a branch from the Src and Dest codes. It writes the source bytes either through
 * writeProgress, in COPY_SIZE chunks to device memory, or through a FileOutputStream. When Verify
 * is set, it reads the target back through readProgress or Files.readAllBytes and compares it with
 * Arrays.equals. Fields carry state between these steps: writeProgress advances DestAddress, so
 * the start is saved in tgtAddr first, and readRAM, writeData and datapatternSource keep the
 * written bytes for the compare. Updates reach the listener only if setProgressCallback was called
 * before run().
 */
package devices.narvi.memorydemo;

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

/**
 * Copies data from a random buffer, a pattern, a file, DDR or BRAM to a file, DDR or BRAM, and
 * optionally reads it back to compare. Progress and log lines go to the callback. run() always
 * closes xbLite, however it ends.
 */
public class NarviDemoProgress implements Runnable {
    
    /**
     * Next device address to write. writeProgress adds each chunk's size, so after a write it
     * points just past the data, and tgtAddr keeps the start.
     */
    private long DestAddress;
    private long SrcAddress;
    File srcFile;
    File tgtFile;
    private long srcFileOffset;
    private FileOutputStream fileOutputStream = null;
    /**
     * Requested byte count. File sources cap it at the file end, and random and file-to-file
     * writes use SrcBuffer's length instead.
     */
    private long Length;
    private XBLite xbLite;
    /**
     * Source content for every source type: the whole file for file sources (indexed from
     * srcFileOffset), the pattern bytes, or the random bytes.
     */
    private byte[] SrcBuffer;
    /**
     * Bytes of a file source that were actually written, kept as the reference for file
     * verification.
     */
    private byte[] writeData;
    /**
     * Bytes per Write or Read call on the device.
     */
    private static final int COPY_SIZE = 32768;
    NarviMemoryDemoViewController memDemoViewController;
    private ProgressIndicator progIndicator;
    private MemoryDemoCallBack ProgCallBack;
    /**
     * Source codes. The file, DDR and BRAM values equal the destination codes below.
     */
    private static final int SRC_RANDOM    = 1;
    private static final int SRC_PATTERN   = 2;
    private static final int SRC_FILE      = 3;
    private static final int SRC_DDR       = 4;
    private static final int SRC_BRAM      = 5;
    private static final int DEST_FILE     = 3;
    private static final int DEST_DDR      = 4;
    private static final int DEST_BRAM     = 5;
    /**
     * Used only to choose the failure message in verification: a length beyond 64 KiB for BRAM or
     * 64 MiB for DDR is reported as exceeding memory size.
     */
    private static final int MaxKBYTE      = 0x10000;  //64*1024
    private static final int MaxMBYTE      = 0x4000000;  //64*1024*1024 
    /**
     * Last fraction from writeProgress, reported again once a memory write completes.
     */
    private double presentPercent;
    /**
     * Last fraction from readProgress, reported with each memory verification result.
     */
    private double presentReadPercent;
            
    /**
     * Bytes read from a DDR or BRAM source, used both as write data and as the verification
     * reference.
     */
    byte[] readRAM = null;
    /**
     * Array built by the latest readProgress call. Each call allocates a new one, so readRAM keeps
     * its earlier bytes when verification reads again.
     */
    byte[] redData = null;
    
    private long srcAddrDDR;
    private long length;
    private long srcAddrBRAM;
    /**
     * Destination start address, saved before writeProgress advances DestAddress and used for
     * every read-back.
     */
    private long tgtAddr;
    
    /**
     * Src is 1 to 5 and Dest 3 to 5 per the constants above. A pair with no branch writes nothing.
     */
    int Src, Dest;
    boolean Verify;
    
    public NarviDemoProgress (ProgressIndicator progIndicator){
        
        this.progIndicator = progIndicator;
        
    }
    
    /**
     * Leaves Src, Dest, Length and Verify at their defaults, so run() matches no copy branch,
     * sends only 0 progress and closes xbLite.
     */
    public NarviDemoProgress(XBLite xbLite, File srcFile, File tgtFile,
            long srcFileOffset){
        this.xbLite = xbLite;
        
        this.srcFile = srcFile;
        this.tgtFile = tgtFile;
        this.srcFileOffset = srcFileOffset;
    }
    
    /**
     * Sets every field run() reads. The addresses and Length are cast to int for each device call.
     */
    public NarviDemoProgress(XBLite xbLite, long SrcAddress, long DestAddress,
            long Length, byte[] SrcBuffer, int Src, int Dest, boolean Verify,
            File srcFile, File tgtFile, long srcFileOffset){
        
        this.SrcAddress = SrcAddress;
        this.DestAddress = DestAddress;
        this.Length = Length;
        this.xbLite = xbLite;
        this.SrcBuffer = SrcBuffer;
        this.Src = Src;
        this.Dest = Dest;
        this.Verify = Verify;
        this.srcFile = srcFile;
        this.tgtFile = tgtFile;
        this.srcFileOffset = srcFileOffset;
    }
    
    /**
     * Stores the controller and the progress indicator, which run() never reads. Src and Dest stay
     * 0, as with the file-only constructor.
     */
    public NarviDemoProgress(NarviMemoryDemoViewController memDemoViewController,
            XBLite xbLite, ProgressIndicator progIndicator) {

        this.memDemoViewController = memDemoViewController;
        this.xbLite = xbLite;
        this.progIndicator = progIndicator;
    }

    /**
     * Without a callback, push_update drops every update, so set one before run() starts.
     */
    public void setProgressCallback(MemoryDemoCallBack ProgCallBack) {
        this.ProgCallBack = ProgCallBack;
    }

    @Override
    public void run() {
        
        byte[] datapatternSource = null;
        
        try {
            
            int j=0;
            
            // Resets the listener to 0 with no log line.
            push_update(0.0, null);
            // Set only by the memory-destination branches; file destinations post their own 1.0
            // "Write Successful".
            boolean writeComplete = false;
            
            //For verification
            tgtAddr = DestAddress;
            
            // writeData holds the Length bytes from the offset, capped at the end of the file. For
            // a 100-byte file with offset 10: Length 50 gives 50 bytes and Length 200 gives 90.
            // Sizes are cast to int.
            if(Src == SRC_FILE){                
                if(srcFileOffset != 0){
                    if(srcFile.length() <= (srcFileOffset + Length))
                        writeData = new byte[(int)(srcFile.length() - srcFileOffset)];
                    else
                        writeData = new byte[(int)Length];
                }
                else if(srcFile.length() <= Length){
                    writeData = new byte[(int)srcFile.length()];
                }
                else{                    
                    writeData = new byte[(int)Length];
                }
            }

            switch (Src) {
                case SRC_DDR:
                    srcAddrDDR = SrcAddress;
                    length = Length;
                    break;
                case SRC_BRAM:
                    srcAddrBRAM = SrcAddress;
                    length = Length;
                    break;
                default:
                    break;
            }
            
            if(Src == SRC_FILE && (Dest == DEST_DDR || Dest == DEST_BRAM)){
                // If offset plus Length ends strictly inside the file, Length bytes are copied; if
                // it reaches the end, the tail from the offset is copied. For a 100-byte file with
                // offset 10: Length 50 gives 60 < 100, so 50 bytes; Length 90 gives 100, not less,
                // so the else branch copies 100 - 10 = 90.
                if ((srcFileOffset + Length) < srcFile.length()) {
                    push_update(0.0,String.format("Writing 0x%X bytes of data to 0x%08X ...",Length, DestAddress));
                    // The count reduces to Length, which matches the writeData size chosen above
                    // for this case.
                    System.arraycopy(SrcBuffer, (int)srcFileOffset, writeData, 0, ((int)(srcFileOffset + Length) - (int)srcFileOffset));
                } else if (srcFileOffset > srcFile.length()) {
                    push_update(0.0,String.format("The Offset specified is outside the file.."));
                    return;
                } else {
                    push_update(0.1f, String.format("Length exceeds file size. Copying entire file..."));
                    push_update(0.1f, String.format("Writing 0x%X bytes of data to 0x%08X ...", srcFile.length() - srcFileOffset, DestAddress));
                    System.arraycopy(SrcBuffer, (int)srcFileOffset, writeData, 0, ((int)srcFile.length() - (int)srcFileOffset));
                }
                // Sends writeData in COPY_SIZE chunks starting at DestAddress.
                writeProgress(writeData);
                writeComplete = true;
            }
            else if(Src == SRC_FILE && Dest == DEST_FILE){
                 
                 // Only an offset strictly inside the file writes the tail from that offset.
                 // Offset 0 writes the whole buffer. Any other offset logs a message, closes the
                 // device and returns before verification.
                 if(srcFileOffset > 0 && srcFileOffset < srcFile.length()){
                    push_update(0.0,String.format("Writing 0x%X bytes of data to %s ...", (SrcBuffer.length - srcFileOffset), tgtFile.getName()));
                    
                    try {
                        fileOutputStream = new FileOutputStream(tgtFile, false);//No append
                        fileOutputStream.write(SrcBuffer, (int)srcFileOffset, (SrcBuffer.length - (int)srcFileOffset));
                        fileOutputStream.close();
                        push_update(1.0f, "Write Successful");
                    } catch (FileNotFoundException ex) {
                        Logger.getLogger(NarviMemoryDemoViewController.class.getName()).log(Level.SEVERE, null, ex);
                        push_update(0.0, "Write failed...");
                        return;
                    }
                    
                    // Keeps the written tail so that verification for a nonzero offset compares
                    // the target file with it.
                    writeData = Arrays.copyOfRange(SrcBuffer, (int)srcFileOffset, SrcBuffer.length);
                 }
                 else{
                    if(srcFileOffset != 0){
                        push_update(0.0,String.format("The Offset specified is outside the file.."));
                        return;
                    }
                    else{ 
                        push_update(0.0,String.format("Writing 0x%X bytes of data to %s ...", SrcBuffer.length, tgtFile.getName()));
                        try {
                            fileOutputStream = new FileOutputStream(tgtFile, false);//No append
                            // The offset is 0 here, so the whole buffer goes out.
                            fileOutputStream.write(SrcBuffer, (int)srcFileOffset, SrcBuffer.length);
                            fileOutputStream.close();
                            push_update(1.0f, "Write Successful");
                        } catch (FileNotFoundException ex) {
                            Logger.getLogger(NarviMemoryDemoViewController.class.getName()).log(Level.SEVERE, null, ex);
                            push_update(0.0, "Write failed...");
                            return;
                        }
                    }
                }
            }
            else if(Src == SRC_PATTERN && (Dest == DEST_DDR || Dest == DEST_BRAM)){
                
                //Length greater than buffer size
                if(Length > SrcBuffer.length){
                    push_update(0.0,String.format("Writing 0x%X bytes of data to 0x%08X ...", Length, DestAddress));
                    // fillArray repeats the pattern up to Length bytes: a 4-byte pattern with
                    // Length 10 gives the pattern twice, then its first 2 bytes.
                    datapatternSource = fillArray(SrcBuffer, Length);
                    writeProgress(datapatternSource);
                    writeComplete = true;
                }
                //Length equal to buffer size
                else if(Length == SrcBuffer.length) {
                    push_update(0.0,String.format("Writing 0x%X bytes of data to 0x%08X ...", SrcBuffer.length, DestAddress));
                    // Writes SrcBuffer directly and leaves datapatternSource null; verification
                    // compares against SrcBuffer in this case.
                    writeProgress(SrcBuffer);
                    writeComplete = true;
                }
                //Length lesser than buffer size
                else{
                    push_update(0.0,String.format("Writing 0x%X bytes of data to 0x%08X ...", Length, DestAddress));
                    // fillLesserArray keeps only the first Length bytes of the pattern.
                    datapatternSource = fillLesserArray(SrcBuffer, Length);
                    writeProgress(datapatternSource);
                    writeComplete = true;
                }
            }
            else if(Src == SRC_PATTERN && Dest == DEST_FILE){ //Write pattern to file
                // The pattern is written once as given; Length plays no part when the destination
                // is a file.
                push_update(0.0,String.format("Writing 0x%X bytes of data to %s ...", SrcBuffer.length, tgtFile.getName()));
                
                try {
                    fileOutputStream = new FileOutputStream(tgtFile, false);//No append
                    fileOutputStream.write(SrcBuffer);
                    fileOutputStream.close();
                    push_update(1.0f, "Write Successful");
                } catch (FileNotFoundException ex) {
                    Logger.getLogger(NarviMemoryDemoViewController.class.getName()).log(Level.SEVERE, null, ex);
                    push_update(0.0, "Write failed...");
                    return;
                }
            }
            else if((Src == SRC_RANDOM) && (Dest == DEST_DDR || Dest == DEST_BRAM)){ //Write random data to memory
                
                // Writes all of SrcBuffer, but verification reads back Length bytes, so the
                // compare can pass only when SrcBuffer.length equals Length.
                push_update(0.0, String.format("Writing 0x%X bytes of data to 0x%08X ...", SrcBuffer.length, DestAddress));
                writeProgress(SrcBuffer);
                writeComplete = true;
            }
            else if(((Src == SRC_RANDOM) || (Src == SRC_DDR) || (Src == SRC_BRAM)) && Dest == DEST_FILE){
                    
                    if(Src == SRC_RANDOM){
                        
                        // The log shows Length, but the file receives all of SrcBuffer.
                        push_update(0.0,String.format("Writing 0x%X bytes of data to %s ...", Length, tgtFile.getName()));
                        //Write random data to file
                        fileOutputStream = new FileOutputStream(tgtFile, false);//No append
                        fileOutputStream.write(SrcBuffer);
                        fileOutputStream.close();
                    }
                    else{
                        //Read data from memory into buffer
                        if(Src == SRC_DDR){
                            push_update(0.0,  String.format("Reading data from DDR address 0x%08X ... ", SrcAddress));
                        } else {
                            push_update(0.0,  String.format("Reading data from BRAM address 0x%08X ... ", SrcAddress));
                        }
                        
                        // Reads Length bytes from the source address in COPY_SIZE chunks. The same
                        // bytes go to the file and are compared later.
                        readRAM  = readProgress((int)SrcAddress, (int)Length);
                        
                        push_update(0.0, String.format("Writing 0x%X bytes of data to %s ...", Length, tgtFile.getName()));
                        fileOutputStream = new FileOutputStream(tgtFile, false);
                        fileOutputStream.write(readRAM);
                        fileOutputStream.close();
                    }
                    
                    // Posted for both the random and the memory-source paths.
                    push_update(1.0f, "Write Successful");
            } 
            else if((Src == SRC_DDR || Src == SRC_BRAM) && (Dest == DEST_DDR || Dest == DEST_BRAM)){
                if(Src == SRC_DDR) {
                    push_update(0.0,  String.format("Reading data from DDR address 0x%08X ... ", SrcAddress));
                } else {
                    push_update(0.0,  String.format("Reading data from BRAM address 0x%08X ... ", SrcAddress));
                }
                
                // readRAM holds the source bytes read before the write, so verification can
                // compare the destination with them.
                readRAM = readProgress((int)SrcAddress, (int)Length);
                
                push_update(0.0, String.format("Writing 0x%X bytes of data to 0x%08X ...", Length, DestAddress));
                writeProgress(readRAM);
                writeComplete = true;
            }
            
            // Reports the last write fraction, which is 1.0 after a complete nonempty write.
            if(writeComplete == true)
                push_update(presentPercent,String.format("Write Successful"));
            
            if(Verify){
                
                //Starting verification
                push_update(0.0, "Starting verification...");
                boolean verifySuccess = true;
                boolean verifyComplete = false;
                
                if(Src == SRC_FILE && (Dest == DEST_DDR || Dest == DEST_BRAM)){
                    
                    // The three read lengths below match the three writeData sizes chosen at the
                    // start, so equal device bytes give equal arrays.
                    byte readData[] = null;
                    //Verify data
                    if(srcFileOffset != 0 && (srcFile.length() <= (srcFileOffset + Length)))//SourceFile is lesser than total length of transaction
                        readData = readProgress((int) tgtAddr, (int)(srcFile.length() - srcFileOffset));
                    else if(srcFileOffset == 0 && srcFile.length() <= Length)
                        readData = readProgress((int)tgtAddr, (int)srcFile.length());
                    else
                        readData = readProgress((int)tgtAddr, (int)Length);

                    if(!Arrays.equals(readData, writeData)){
                        verifySuccess = false;
                    }
                    
                    // On failure, a Length above the destination's limit (0x10000 for BRAM,
                    // 0x4000000 otherwise) gets the exceeds-memory message; for example, 0x20000
                    // bytes to BRAM.
                    if(verifySuccess)
                        push_update(presentReadPercent, "Verification completed successfully...");   
                    else if(Length > (Dest == DEST_BRAM ? MaxKBYTE : MaxMBYTE)) //memory max size
                        push_update(presentReadPercent, "Verification failed because the data exceeds memory size...");
                    else
                        push_update(presentReadPercent, "Verification failed...");
                    
                    verifyComplete = true;
                }
                else if(Src == SRC_FILE && Dest == DEST_FILE){
                    //Verify data
                    byte[] readData = Files.readAllBytes(Paths.get("", tgtFile.getAbsolutePath()));
                    
                    // Offset 0 wrote all of SrcBuffer, so the file is compared with it. Any other
                    // offset that gets here wrote the tail kept in writeData.
                    if(srcFileOffset == 0){
                        if(!Arrays.equals(readData, SrcBuffer)){
                            verifySuccess = false;
                        }
                    }
                    else{
                        if(!Arrays.equals(readData, writeData)){
                            verifySuccess = false;
                        }
                    }
                    if(verifySuccess)
                        push_update(1.0f, "Verification completed successfully...");  
                    else
                        push_update(1.0f, "Verification failed...");
                }
                else if(Src == SRC_PATTERN && (Dest == DEST_DDR || Dest == DEST_BRAM)){

                    byte readData[] = null;
                    
                    // Both unequal cases wrote datapatternSource, built to exactly Length bytes,
                    // so it is read back and compared. The equal case wrote SrcBuffer itself.
                    if(Length > SrcBuffer.length){
                        readData = readProgress((int) tgtAddr, datapatternSource.length);//From mem
                        if(!Arrays.equals(readData, datapatternSource)){
                            verifySuccess = false;
                        }
                    }
                    else if(Length < SrcBuffer.length){
                        readData = readProgress((int)tgtAddr, datapatternSource.length);
                        if(!Arrays.equals(readData, datapatternSource)){
                            verifySuccess = false;
                        }
                    }
                    else{
                        readData = readProgress((int)tgtAddr, SrcBuffer.length);
                        if(!Arrays.equals(readData, SrcBuffer)){
                            verifySuccess = false;
                        }
                    }
                    if(verifySuccess)
                        push_update(presentReadPercent, "Verification completed successfully...");
                    else
                        push_update(presentReadPercent, "Verification failed...");
                    
                    verifyComplete = true;
                }
                else if(Src == SRC_PATTERN && Dest == DEST_FILE){ 
                    //Verify data
                    byte[] readData = Files.readAllBytes(Paths.get("", tgtFile.getAbsolutePath()));
                    
                    if(!Arrays.equals(readData, SrcBuffer)){
                        verifySuccess = false;
                    }
                    if(verifySuccess)
                        push_update(1.0f, "Verification completed successfully...");  
                    else
                        push_update(1.0f, "Verification failed...");
                } 
                else if((Src == SRC_RANDOM) && (Dest == DEST_DDR || Dest == DEST_BRAM)){ //Verification for memory

                    //Read data from memory into buffer
                    byte[] readData = readProgress((int)tgtAddr, (int)Length);
                    if(!Arrays.equals(readData, SrcBuffer)){
                        verifySuccess = false;
                    }
                    if(verifySuccess)
                        push_update(presentReadPercent, "Verification completed successfully...");
                    else{
                        // The size limit picks only the failure text; it does not change the
                        // comparison.
                        if(Dest == DEST_DDR && Length > MaxMBYTE) //0x4000000->memory max size
                            push_update(presentReadPercent, "Verification failed because the data exceeds memory size...");
                        else if(Dest == DEST_BRAM && Length > MaxKBYTE)
                            push_update(presentReadPercent, "Verification failed because the data exceeds memory size...");
                        else
                            push_update(presentReadPercent, "Verification failed...");
                    }
                    verifyComplete = true;
                }
                else if((Src == SRC_DDR || Src == SRC_BRAM) && (Dest == DEST_DDR || Dest == DEST_BRAM)){ //Verification from memory to memory
                    byte[]readData = readProgress((int)tgtAddr, (int)Length);

                    // Compared with readRAM, the bytes read from the source before writing.
                    if(!Arrays.equals(readData, readRAM)){
                        verifySuccess = false;
                    }
                    if(verifySuccess)
                        push_update(presentReadPercent, "Verification completed successfully...");
                    else{
                        if(Dest == DEST_DDR && Length > MaxMBYTE) //0x4000000->memory max size
                            push_update(presentReadPercent, "Verification failed because the data exceeds memory size...");
                        else if(Dest == DEST_BRAM && Length > MaxKBYTE)
                            push_update(presentReadPercent, "Verification failed because the data exceeds memory size...");
                        else
                            push_update(presentReadPercent, "Verification failed...");
                    }

                    verifyComplete = true;
                }
                else if((Src == SRC_RANDOM || Src == SRC_DDR || Src == SRC_BRAM) && Dest == DEST_FILE){
                    //Verify data
                    byte[] readData = Files.readAllBytes(Paths.get("", tgtFile.getAbsolutePath()));
                    
                    // A random source wrote SrcBuffer and a memory source wrote readRAM; each is
                    // compared with the whole target file.
                    if(Src == SRC_RANDOM){
                        if(!Arrays.equals(readData, SrcBuffer)){
                            verifySuccess = false;
                        }
                    }
                    else{
                        if(!Arrays.equals(readData, readRAM)){
                            verifySuccess = false;
                        }
                    }
                    
                    if(verifySuccess)
                        push_update(1.0f, "Verification completed successfully...");
                    else
                        push_update(1.0f, "Verification failed...");
                }
                // Only memory destinations set this; file destinations have already posted 1.0.
                if(verifyComplete == true)
                    push_update(presentReadPercent,null);
            }  
        } catch (IOException ex) {
            // Any IOException from creating, writing or reading a file that no inner catch handled
            // ends here after one failure line; the finally block still runs.
            Logger.getLogger(NarviDemoProgress.class.getName()).log(Level.SEVERE, null, ex);
            push_update(0.0, "Operation failed...");
        } finally {
            // The output file and the device are closed after every run, however it ends.
            if (fileOutputStream != null) {
                try {
                    // A stream already closed in a branch is closed again here, which Closeable
                    // treats as having no effect.
                    fileOutputStream.close();
                } catch (IOException ex) {
                    Logger.getLogger(NarviDemoProgress.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            xbLite.XBLiteClose();
        }
    }
    
    /**
     * Writes writedata to the device from DestAddress in COPY_SIZE chunks, moving DestAddress on
     * by each chunk and posting the new fraction after each one. For 70000 bytes, the chunks are
     * 32768, 32768 and 4464, and the fractions are about 0.468, 0.936 and 1.0. Empty input sends
     * nothing and leaves presentPercent unchanged.
     */
    private void writeProgress(byte[] writedata){
        double prevPercent = 0.0;
        byte[] smallArray = null;
        
        int transferSize = COPY_SIZE;
        int bufferOffset = 0;
        int originalLength = writedata.length;
        int dataLength = originalLength;

        while (dataLength > 0) {
            
            // A full chunk is taken while at least COPY_SIZE bytes remain. The last, shorter chunk
            // sets dataLength to 0 and ends the loop.
            if(dataLength >= transferSize){
                dataLength -= transferSize;
            } else {
                transferSize = dataLength;
                dataLength = 0;
            }
            
            // Copies the chunk into its own array of exactly transferSize bytes for Write.
            smallArray = new byte[transferSize];
            System.arraycopy(writedata, bufferOffset, smallArray, 0, transferSize);
            
            xbLite.Write((int)DestAddress, smallArray);
            
            DestAddress += (long)(transferSize);
            bufferOffset += transferSize;

            // Fraction of writedata sent so far.
            presentPercent = 1.0f * ((originalLength - dataLength) / (double)(originalLength));
            
            // Posts only when the fraction changes. Any exception from the post is ignored, so the
            // transfer goes on.
            if(presentPercent != prevPercent) {
                try {
                    push_update(presentPercent, null);
                }catch (Exception ex) {
                }
                prevPercent = presentPercent;
            }
        }
    }
    
    /**
     * Reads length bytes from srcAddr in COPY_SIZE chunks into a newly allocated redData and
     * returns it, posting presentReadPercent after each chunk just as writeProgress does. A length
     * of 0 returns an empty array without any device read.
     */
    private byte[] readProgress(long srcAddr, long length){
        
        double prevPercent = 0.0;
        
        byte smallArray[] = null;
        int bufferOffset = 0;
        int transferSize = COPY_SIZE;
        
        int originalLength = (int)length;
        int dataLength = originalLength;
        redData = new byte[(int)originalLength];

        while (dataLength > 0) {
            
            if(dataLength >= transferSize){
                dataLength -= transferSize;
            } else {
                transferSize = dataLength;
                dataLength = 0;
            }
            
            // The chunk's bytes are copied into redData at bufferOffset, which advances along with
            // srcAddr.
            smallArray = xbLite.Read((int)srcAddr, transferSize);
            
            System.arraycopy(smallArray, 0, redData, bufferOffset, transferSize);
            
            srcAddr += (long)(transferSize);
            bufferOffset += transferSize;
            
            presentReadPercent = 1.0f * ((originalLength - dataLength) / (double)(originalLength));

            if(presentReadPercent != prevPercent) {
                try {
                    push_update(presentReadPercent, null);
                }catch (Exception ex) {
                }

                prevPercent = presentReadPercent;
            }
        }
        return redData;
    }
    
    /**
     * Fills Length bytes with whole copies of the pattern while more than one full copy remains,
     * then copies pattern bytes one by one until Length is reached. For a 4-byte pattern and
     * Length 10, offsets 0 and 4 get full copies, and offsets 8 and 9 get bytes 0 and 1.
     */
    private byte[] fillArray(byte[] srcDataPattern, long Length) {
        byte[] bigArr = new byte[(int) Length];
        int offset = 0;
        
        while (offset < Length) {
            if (srcDataPattern.length < (Length - offset)) {
                System.arraycopy(srcDataPattern, 0, bigArr, offset, srcDataPattern.length);
                offset += srcDataPattern.length;
            } else {
                int i = 0;
                for (; offset < Length; offset++) {
                    bigArr[offset] = srcDataPattern[i];
                    i++;
                }
            }
        }
        return bigArr;
    }
    
    /**
     * Returns the first Length bytes of the pattern. The caller uses it only when Length is below
     * the pattern length.
     */
    private byte[] fillLesserArray(byte[] srcDataPattern, long Length){
        
        byte[] smallArr = new byte[(int)Length];
        
        for(int count=0; count<Length; count++){
            smallArr[count] = srcDataPattern[count];
        }
        return smallArr;
    }
    
  
    /**
     * Posts the update to the JavaFX application thread with Platform.runLater, so the callback
     * can touch controls, and posts run in the order they were made. A null log means a
     * progress-only update.
     */
    private void push_update(final double progress, final String log) {
        if (ProgCallBack != null) {
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    ProgCallBack.progDone(progress, log);
                }
            });
        }
    }
    
    /**
     * Listener for run(): progress is a fraction from 0 to 1, and log is a message line or null.
     */
    public interface MemoryDemoCallBack {

        public void progDone(double progress, String log);
    }
}
