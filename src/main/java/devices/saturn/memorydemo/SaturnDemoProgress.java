/*
 * Runs one memory-exerciser transfer on a worker thread. run() picks a path from the Src and Dest
 * codes and builds the bytes to move from a file buffer, a repeated pattern, a prepared random
 * buffer or a read of device memory. It then writes them through xbLite in 32 KB chunks or to
 * tgtFile. If Verify is set it reads the destination back and compares it with what was written.
 * Progress fractions and log lines reach the registered callback on the JavaFX thread through
 * push_update. writeProgress advances DestAddress, and both chunk loops leave their last fraction
 * in presentPercent and presentReadPercent, which run() reuses in later messages.
 */
package devices.saturn.memorydemo;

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

/* Class With Callback Function*/
public class SaturnDemoProgress implements Runnable
{

    /**
     * Device address for the next write chunk; writeProgress advances it by each chunk size, so
     * after a write it points just past the data, which is why run keeps the start address in
     * tgtAddr.
     */
    private long DestAddress;

    private long SrcAddress;
    
    private SaturnDemoProgress saturndemoobj;
    
    /**
     * srcFile is only asked for its length; the bytes that get copied come from SrcBuffer.
     */
    File srcFile, tgtFile;
    
    /**
     * Byte position where copying starts; for SRC_FILE it indexes SrcBuffer directly, so SrcBuffer
     * is addressed by file position.
     */
    private long srcFileOffset;
    private FileOutputStream fileOutputStream = null;

    private long Length;

    private XBLite xbLite;
    /**
     * Caller-supplied source bytes: indexed by file position for SRC_FILE, used as the pattern for
     * SRC_PATTERN, and written as is for SRC_RANDOM.
     */
    private byte[] SrcBuffer;
    
    /**
     * Slice of SrcBuffer actually sent for file sources, kept so verification compares against
     * exactly those bytes.
     */
    private byte[] writeData;

    /**
     * Same value as the chunk size used locally by writeProgress and readProgress.
     */
    private final static int COPY_SIZE = 32768;

    SaturnMemoryDemoViewController memDemoViewController;

    public ProgressIndicator progIndicator;

    /**
     * Receives a progress fraction from 0 to 1 and a log line, which is null when only the
     * progress changed.
     */
    public interface MemoryDemoCallBack
    {

        void progDone(double percent, String log);
    }
    /**
     * While this is null, push_update drops every update, so the transfer runs without any report.
     */
    private MemoryDemoCallBack ProgCallBack;

    /**
     * Codes compared with Src and Dest; the file, DDR and BRAM codes take the values 3, 4 and 5 in
     * both sets.
     */
    private static final int SRC_RANDOM = 1;
    private static final int SRC_PATTERN = 2;
    private static final int SRC_FILE = 3;
    private static final int SRC_DDR = 4;
    private static final int SRC_BRAM = 5;
    private static final int DEST_FILE = 3;
    private static final int DEST_DDR = 4;
    private static final int DEST_BRAM = 5;
    /**
     * Limits used only to word verification failures: 64 KiB (65536 bytes) for BRAM and 64 MiB
     * (67108864 bytes) for DDR.
     */
    private static final int MaxKBYTE = (64 * 1024);
    private static final int MaxMBYTE = (64 * 1024 * 1024);
    /**
     * Last fractions reached by writeProgress and readProgress; run reports them again with its
     * closing messages, so after a complete non-empty transfer they are 1.0.
     */
    private double presentPercent;
    private double presentReadPercent;
    /**
     * readRAM keeps the bytes read from the source memory for the later write and comparison;
     * redData is the buffer most recently filled by readProgress.
     */
    byte readRAM[] = null;
    byte redData[] = null;

    private long srcAddrDDR, length, srcAddrBRAM, tgtAddr;
    int Src, Dest;
    boolean Verify;

    public SaturnDemoProgress(ProgressIndicator progIndicator)
    {
        this.progIndicator = progIndicator;
    }

    public SaturnDemoProgress(XBLite xbLite, File srcFile, File tgtFile, long srcFileOffset)
    {
        this.xbLite = xbLite;
        this.srcFile = srcFile;
        this.tgtFile = tgtFile;
        this.srcFileOffset = srcFileOffset;
    }

    /**
     * The only constructor that sets Src, Dest, Length, Verify and SrcBuffer, all of which run
     * reads to choose its path.
     */
    public SaturnDemoProgress(XBLite xbLite, long SrcAddress, long DestAddress, long Length, byte[] SrcBuffer, int Src, int Dest, boolean Verify, File srcFile, File tgtFile, long srcFileOffset)
    {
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

    public SaturnDemoProgress(SaturnMemoryDemoViewController memDemoViewController, XBLite xbLite, ProgressIndicator progIndicator)
    {
        this.memDemoViewController = memDemoViewController;
        this.xbLite = xbLite;
        this.progIndicator = progIndicator;
    }

    /**
     * Must be called before the thread starts for any progress or log line to reach the caller.
     */
    public void setProgressCallback(MemoryDemoCallBack cb)
    {
        ProgCallBack = cb;
    }

    /**
     * Works in three steps: prepare the data, write it, then verify if asked. A path that fails
     * reports through the callback and returns early, which also skips verification.
     */
    @Override
    public void run()
    {
        byte datapatternSource[] = null;

        try
        {
            // Resets the caller's progress display before any work starts.
            push_update(0.0, null);
            boolean writeComplete = false;
            // Saved before any write because writeProgress moves DestAddress, and verification
            // must read back from the start address.
            tgtAddr = DestAddress;

            if(Src == SRC_FILE)
            {
                // The buffer runs from the offset to the end of the file when the file ends
                // inside offset plus Length, otherwise it is Length bytes. Example: a 1000-byte
                // file with offset 100 gives 500 bytes for Length 500 and 900 bytes for Length 950.
                if(srcFileOffset != 0)
                {
                    if(srcFile.length() <= (srcFileOffset+Length))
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
            
            // For memory sources, copies the address and length into per-memory fields; other
            // codes leave them as they were.
            switch (Src)
            {
                case SRC_DDR:
                    srcAddrDDR = SrcAddress;
                    length = Length;
                    break;
                case SRC_BRAM:
                    srcAddrBRAM = SrcAddress;
                    length = Length;
                    break;

            }

            // Offset plus Length inside the file copies Length bytes, an offset past the end stops
            // the run, and anything else copies the rest of the file from the offset. Example: a
            // 1000-byte file with offset 100 and Length 2000 reaches the last branch and writes
            // 900 bytes, matching the 900-byte writeData sized above.
            if (Src == SRC_FILE && (Dest == DEST_DDR || Dest == DEST_BRAM))
            {
                if (srcFileOffset + Length < srcFile.length())
                {
                    push_update(0.0, String.format("Writing 0x%X bytes of data to 0x%08X ...", Length, DestAddress));
                    // The selected range fills writeData from its start.
                    System.arraycopy(SrcBuffer, (int) srcFileOffset, writeData, 0, (int) (srcFileOffset + Length) - (int) srcFileOffset);
                }
                else if (srcFileOffset > srcFile.length())
                {
                    // Nothing has been written yet; returning here also skips verification.
                    push_update(0, String.format("The Offset specified is outside the file.."));
                    return;
                }
                else
                {
                    push_update(0.1f, String.format("Length exceeds file size. Copying entire file..."));
                    push_update(0.1f, String.format("Writing 0x%X bytes of data to 0x%08X ...", srcFile.length() - srcFileOffset, DestAddress));
                    System.arraycopy(SrcBuffer, (int) srcFileOffset, writeData, 0, (int) srcFile.length() - (int) srcFileOffset);
                }
                // Sends writeData to the device starting at DestAddress; writeComplete then
                // triggers the closing success message.
                writeProgress(writeData);
                writeComplete = true;
            }
            else if (Src == SRC_FILE && Dest == DEST_FILE)
            {
                // A positive offset inside the file writes SrcBuffer from that offset to its end,
                // whatever Length is; offset 0 writes the whole buffer; any other offset ends the
                // run.
                if(srcFileOffset > 0 && srcFileOffset < srcFile.length())
                {
                    push_update(0, String.format("Writing 0x%X bytes of data to %s ...", SrcBuffer.length-srcFileOffset, tgtFile.getName()));
                    try
                    {
                        // Opening with append false replaces whatever the target file held.
                        fileOutputStream = new FileOutputStream(tgtFile, false);
                        fileOutputStream.write(SrcBuffer, (int)srcFileOffset, SrcBuffer.length-(int)srcFileOffset);
                        fileOutputStream.close();
                        push_update(1, "Write Successful");
                    }
                    catch (FileNotFoundException ex)
                    {
                        // A target that can't be opened is reported and ends the run. Other
                        // IOExceptions leave through the outer catch.
                        Logger.getLogger(SaturnMemoryDemoViewController.class.getName()).log(Level.SEVERE, null, ex);
                        push_update(0, "Write failed...");
                        return;
                    }

                    // Keeps the written tail so verification can compare the target file with it.
                    writeData = Arrays.copyOfRange(SrcBuffer, (int) srcFileOffset, SrcBuffer.length);
                }
                else if(srcFileOffset == 0)
                {
                    push_update(0, String.format("Writing 0x%X bytes of data to %s ...", SrcBuffer.length, tgtFile.getName()));
                    try
                    {
                        fileOutputStream = new FileOutputStream(tgtFile, false);
                        fileOutputStream.write(SrcBuffer, (int) srcFileOffset, SrcBuffer.length);
                        fileOutputStream.close();
                        push_update(1, "Write Successful");
                    }
                    catch (FileNotFoundException ex)
                    {
                        Logger.getLogger(SaturnMemoryDemoViewController.class.getName()).log(Level.SEVERE, null, ex);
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
            else if (Src == SRC_PATTERN && (Dest == DEST_DDR || Dest == DEST_BRAM))
            {
                // The pattern is tiled when Length is larger, sent as is when equal, and cut short
                // when smaller, so exactly Length bytes go to memory.
                if (Length > SrcBuffer.length)
                {
                    push_update(0, String.format("Writing 0x%X bytes of data to 0x%08X ...", Length, DestAddress));
                    // datapatternSource is kept after the write because the verify step compares
                    // the read-back with it.
                    datapatternSource = fillArray(SrcBuffer, Length);
                    writeProgress(datapatternSource);
                    writeComplete = true;
                }
                else if (Length == SrcBuffer.length)
                {
                    push_update(0, String.format("Writing 0x%X bytes of data to 0x%08X ...", SrcBuffer.length, DestAddress));
                    writeProgress(SrcBuffer);
                    writeComplete = true;
                }
                else
                {
                    push_update(0, String.format("Writing 0x%X bytes of data to 0x%08X ...", Length, DestAddress));
                    datapatternSource = fillLesserArray(SrcBuffer, Length);
                    writeProgress(datapatternSource);
                    writeComplete = true;
                }

            }
            else if (Src == SRC_PATTERN && Dest == DEST_FILE)
            {
                // Pattern to file writes the whole SrcBuffer, whatever Length is.
                push_update(0, String.format("Writing 0x%X bytes of data to %s ...", SrcBuffer.length, tgtFile.getName()));

                try
                {
                    fileOutputStream = new FileOutputStream(tgtFile, false);
                    fileOutputStream.write(SrcBuffer);
                    fileOutputStream.close();
                    push_update(1, "Write Successful");
                }
                catch (FileNotFoundException ex)
                {
                    Logger.getLogger(SaturnMemoryDemoViewController.class.getName()).log(Level.SEVERE, null, ex);
                    push_update(0, "Write failed...");
                    return;
                }
            }
            else if ((Src == SRC_RANDOM) && (Dest == DEST_DDR || Dest == DEST_BRAM))
            {
                // Random data goes to memory in full, so SrcBuffer's own length decides how much
                // is written.
                push_update(0, String.format("Writing 0x%X bytes of data to 0x%08X ...", SrcBuffer.length, DestAddress));
                writeProgress(SrcBuffer);
                writeComplete = true;

            }
            else if ((Src == SRC_RANDOM || Src == SRC_DDR || Src == SRC_BRAM) && Dest == DEST_FILE)
            {
                if (Src == SRC_RANDOM)
                {

                    push_update(0, String.format("Writing 0x%X bytes of data to %s ...", Length, tgtFile.getName()));
                    // An open failure here is not caught locally; it reaches the outer IOException
                    // handler and is reported as a general failure.
                    fileOutputStream = new FileOutputStream(tgtFile, false);
                    fileOutputStream.write(SrcBuffer);
                    fileOutputStream.close();
                }
                else
                {
                    if (Src == SRC_DDR)
                    {
                        push_update(0, String.format("Reading data from DDR address 0x%08X ... ", SrcAddress));
                    }
                    else
                    {
                        push_update(0, String.format("Reading data from BRAM address 0x%08X ... ", SrcAddress));
                    }
                    // Address and Length are narrowed to int before the read.
                    readRAM = readProgress((int) SrcAddress, (int) Length);
                    push_update(0, String.format("Writing 0x%X bytes of data to %s ...", Length, tgtFile.getName()));

                    fileOutputStream = new FileOutputStream(tgtFile, false);
                    fileOutputStream.write(readRAM);
                    fileOutputStream.close();

                }
                push_update(1, "Write Successful");
            }
            else if ((Src == SRC_DDR || Src == SRC_BRAM) && (Dest == DEST_DDR || Dest == DEST_BRAM))
            {
                if (Src == SRC_DDR)
                {
                    push_update(0, String.format("Reading data from DDR address 0x%08X ... ", SrcAddress));
                }
                else
                {
                    push_update(0, String.format("Reading data from BRAM address 0x%08X ... ", SrcAddress));
                }

                // The read is kept in readRAM so verification can compare the destination with the
                // source data.
                readRAM = readProgress((int) SrcAddress, (int) Length);
                push_update(0, String.format("Writing 0x%X bytes of data to 0x%08X ...", Length, DestAddress));
                writeProgress(readRAM);
                writeComplete = true;

            }
            // After a non-empty write presentPercent is 1.0, so the display stays full while the
            // message is shown.
            if (writeComplete)    
            {
                push_update(presentPercent, String.format("Write Successful"));
            }

            //Verifying the data
            if (Verify)
            {
                push_update(0, "Starting verification...");
                boolean verifySuccess = true;
                boolean verifyComplete = false;
                // Each branch reads the destination memory or file again and compares it byte for
                // byte with the data sent on the matching write path.
                if (Src == SRC_FILE && (Dest == DEST_DDR || Dest == DEST_BRAM))
                {
                    byte[] readData = null;
                    int RAMDataSize;
                    // The read size repeats the sizing used for writeData, so that writeData and
                    // the read-back have the same length.
                    if(srcFileOffset != 0 && srcFile.length() <= (srcFileOffset+Length))
                    {
                        RAMDataSize = (int) (srcFile.length() - srcFileOffset);
                        readData = readProgress((int) tgtAddr, RAMDataSize);
                    }
                    else if(srcFileOffset == 0 && srcFile.length() <= Length)
                    {
                        RAMDataSize = (int) srcFile.length();
                        readData = readProgress((int) tgtAddr, RAMDataSize);
                    }
                    else
                    {
                        RAMDataSize = (int) Length;
                        readData = readProgress((int) tgtAddr, RAMDataSize);
                    }
                    
                    // Arrays.equals needs equal lengths as well as equal bytes.
                    if (!Arrays.equals(readData, writeData))
                    {
                        verifySuccess = false;
                    }
                    if (verifySuccess)
                    {
                        push_update(presentReadPercent, "Verification completed successfully...");
                    }
                    else
                    {
                        // The failure text blames memory size when Length exceeds the
                        // destination's limit; for example, 70000 bytes sent to BRAM exceeds
                        // 65536.
                        if (Length > (Dest == DEST_BRAM ? MaxKBYTE : MaxMBYTE))
                        {
                            push_update(presentReadPercent, "Verification failed because the data exceeds memory size...");
                        }
                        else
                        {
                            push_update(presentReadPercent, "Verification failed...");
                        }
                    }
                    verifyComplete = true;
                }
                else if (Src == SRC_FILE && Dest == DEST_FILE)
                {
                    // The whole target file is read back from disk.
                    byte[] readData = Files.readAllBytes(Paths.get("", tgtFile.getAbsolutePath()));

                    // With offset 0 the whole SrcBuffer was written; otherwise the tail saved in
                    // writeData is the reference.
                    if (srcFileOffset == 0)
                    {
                        if (!Arrays.equals(readData, SrcBuffer))
                        {
                            verifySuccess = false;
                        }
                    }
                    else
                    {
                        if (!Arrays.equals(readData, writeData))
                        {
                            verifySuccess = false;
                        }
                    }

                    if (verifySuccess)
                    {
                        push_update(1, "Verification completed successfully...");
                    }
                    else
                    {
                        push_update(1, "Verification failed...");
                    }
                }
                else if (Src == SRC_PATTERN && (Dest == DEST_DDR || Dest == DEST_BRAM))
                {
                    byte[] readData = null;
                    // Compares against the tiled or shortened array built during the write, or
                    // against SrcBuffer when no resizing was needed.
                    if (Length > SrcBuffer.length)
                    {
                        readData = readProgress((int) tgtAddr, datapatternSource.length);
                        if (!Arrays.equals(readData, datapatternSource))
                        {
                            verifySuccess = false;
                        }
                    }
                    else if (Length < SrcBuffer.length)
                    {
                        readData = readProgress((int) tgtAddr, datapatternSource.length);
                        if (!Arrays.equals(readData, datapatternSource))
                        {
                            verifySuccess = false;
                        }

                    }
                    else
                    {
                        readData = readProgress((int) tgtAddr, SrcBuffer.length);
                        if (!Arrays.equals(readData, SrcBuffer))
                        {
                            verifySuccess = false;
                        }

                    }
                    if (verifySuccess)
                    {
                        push_update(presentReadPercent, "Verification completed successfully...");
                    }
                    else
                    {
                        push_update(presentReadPercent, "Verification failed...");
                    }
                    verifyComplete = true;

                }
                else if (Src == SRC_PATTERN && Dest == DEST_FILE)
                {
                    byte[] readData = Files.readAllBytes(Paths.get("", tgtFile.getAbsolutePath()));
                    if (!Arrays.equals(readData, SrcBuffer))
                    {
                        verifySuccess = false;
                    }
                    if (verifySuccess)
                    {
                        push_update(1, "Verification completed successfully...");
                    }
                    else
                    {
                        push_update(1, "Verification failed...");
                    }
                }
                else if (Src == SRC_RANDOM && (Dest == DEST_DDR || Dest == DEST_BRAM))
                {
                    // Length bytes are read back and compared with SrcBuffer, so a match needs
                    // SrcBuffer to hold exactly Length bytes.
                    byte[] readData = readProgress((int) tgtAddr, (int) Length);
                    if (!Arrays.equals(readData, SrcBuffer))
                    {
                        verifySuccess = false;
                    }
                    if (verifySuccess)
                    {
                        push_update(presentReadPercent, "Verification completed successfully...");
                    }
                    else
                    {
                        if ((Dest == DEST_DDR) && (Length > MaxMBYTE))
                        {
                            push_update(presentReadPercent, "Verification failed because the data exceeds memory size...");
                        }
                        else if ((Dest == DEST_BRAM) && (Length > MaxKBYTE))
                        {
                            push_update(presentReadPercent, "Verification failed because the data exceeds memory size...");
                        }
                        else
                        {
                            push_update(presentReadPercent, "Verification failed...");
                        }
                    }
                    verifyComplete = true;
                }
                else if ((Src == SRC_DDR || Src == SRC_BRAM) && (Dest == DEST_DDR || Dest == DEST_BRAM))
                {
                    // readProgress returns a new array on each call, so readRAM still holds the
                    // bytes read from the source.
                    byte[] readData = readProgress((int) tgtAddr, (int) Length);

                    if (!Arrays.equals(readData, readRAM))
                    {
                        verifySuccess = false;
                    }
                    if (verifySuccess)
                    {
                        push_update(presentReadPercent, "Verification completed successfully...");
                    }
                    else
                    {
                        if ((Dest == DEST_DDR) && (Length > MaxMBYTE))
                        {
                            push_update(presentReadPercent, "Verification failed because the data exceeds memory size...");
                        }
                        else if ((Dest == DEST_BRAM) && (Length > MaxKBYTE))
                        {
                            push_update(presentReadPercent, "Verification failed because the data exceeds memory size...");
                        }
                        else
                        {
                            push_update(presentReadPercent, "Verification failed...");
                        }
                    }
                    verifyComplete = true;

                }
                else if ((Src == SRC_RANDOM || Src == SRC_DDR || Src == SRC_BRAM) && Dest == DEST_FILE)
                {
                    byte[] readData = Files.readAllBytes(Paths.get("", tgtFile.getAbsolutePath()));
                    if (Src == SRC_RANDOM)
                    {
                        if (!Arrays.equals(readData, SrcBuffer))
                        {
                            verifySuccess = false;
                        }
                    }
                    else if (Src == SRC_DDR || Src == SRC_BRAM)
                    {
                        if (!Arrays.equals(readData, readRAM))
                        {
                            verifySuccess = false;
                        }

                    }

                    if (verifySuccess)
                    {

                        push_update(1, "Verification completed successfully...");
                    }
                    else
                    {
                        push_update(1, "Verification failed...");
                    }
                }
                // A closing update with no log line repeats the last read fraction.
                if (verifyComplete)
                {
                    push_update(presentReadPercent, null);
                }
            }
        }
        catch (IOException ex)
        {
            // IOExceptions from opening, writing or reading files end up here and are reported as
            // a general failure.
            Logger.getLogger(SaturnDemoProgress.class.getName()).log(Level.SEVERE, null, ex);
            push_update(0, "Operation failed...");
        }
        finally
        {
            // Reached however the run ends, so the file and the device are always closed.
            if (fileOutputStream != null)
            {
                try
                {
                    fileOutputStream.close();
                }
                catch (IOException ex)
                {
                    Logger.getLogger(SaturnDemoProgress.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            xbLite.XBLiteClose();
        }
    }

    /**
     * Sends writedata to the device from DestAddress in chunks of 32768 bytes, the last one
     * shorter. Example: 70000 bytes go as 32768, 32768 and 4464, with progress of about 0.468,
     * 0.936 and 1.0. DestAddress ends just past the data.
     */
    private void writeProgress(byte[] writedata)
    {
        int count = 0;
        double prevPercent = 0;
        byte smallArray[] = null;
        int WSize = 32768;
        int offset = 0;

        int totalLength = writedata.length;

        // Write in chunks of at most 32 KB, reporting progress after each chunk
        while (count < totalLength)
        {
            // Shrinks the chunk to what remains so that the last copy stays inside the array.
            if ((totalLength - count) < WSize)
            {
                WSize = totalLength - count;
            }
            // Write is handed a whole array, so each chunk is copied into one of exactly WSize
            // bytes.
            smallArray = new byte[WSize];
            System.arraycopy(writedata, offset, smallArray, 0, WSize);
            xbLite.Write((int) DestAddress, smallArray);
            DestAddress += WSize;
            count += WSize;
            offset += WSize;
            presentPercent = 1 * (((double) count) / totalLength);

            // Only a changed fraction is posted, and any exception thrown while posting is ignored
            // so the transfer goes on.
            if (presentPercent != prevPercent)
            {
                prevPercent = presentPercent;
                try
                {
                    push_update(presentPercent, null);
                }
                catch (Exception ex)
                {
                }
            }
        }
    }

    /**
     * Reads length bytes from srcAddr in chunks of 32768 bytes into a new array that is also
     * stored in redData, updating presentReadPercent after each chunk; a length of 0 returns an
     * empty array without calling the device.
     */
    private byte[] readProgress(long srcAddr, long length)
    {
        int count = 0;
        double prevPercent = 0;

        byte smallArray[] = null;
        int offset = 0;
        int WSize = 32768;
        int totalLength = (int) length;
        redData = new byte[(int) totalLength];
        // Read in chunks of at most 32 KB, reporting progress after each chunk
        while (count < totalLength)
        {
            if ((totalLength - count) < WSize)
            {
                WSize = totalLength - count;
            }

            // arraycopy takes the first WSize bytes of the returned array and throws if it holds
            // fewer.
            smallArray = xbLite.Read((int) srcAddr, WSize);
            System.arraycopy(smallArray, 0, redData, offset, WSize);
            srcAddr += WSize;
            count += WSize;
            offset += WSize;
            
            presentReadPercent = 1 * (((double) count) / totalLength);
            if (presentReadPercent != prevPercent)
            {
                prevPercent = presentReadPercent;
                try
                {
                    push_update(presentReadPercent, null);
                }
                catch (Exception ex)
                {
                }
            }
        }
        return redData;
    }

    /**
     * Tiles the pattern to fill exactly Length bytes: a whole copy while more than one pattern
     * length remains, then its leading bytes for the rest. Example: pattern A B C with Length 8
     * gives A B C A B C A B.
     */
    private byte[] fillArray(byte[] srcDataPattern, long Length)
    {
        int count = 0;
        byte[] bigArr = new byte[(int) Length];

        int offset = 0;
        while (count < Length)
        {
            if (srcDataPattern.length < (Length - count))
            {
                System.arraycopy(srcDataPattern, 0, bigArr, offset, srcDataPattern.length);
                count += srcDataPattern.length;
                offset += srcDataPattern.length;
            }
            else
            {
                int i = 0;
                while (count < Length)
                {
                    bigArr[count] = srcDataPattern[i];
                    count++;
                    i++;
                }
            }
        }
        return bigArr;
    }

    /**
     * Returns the first Length bytes of the pattern; run calls it only when Length is smaller than
     * the pattern.
     */
    private byte[] fillLesserArray(byte[] srcDataPattern, long Length)
    {
        int count = 0;
        byte[] smallArr = new byte[(int) Length];

        while (count < Length)
        {

            smallArr[count] = srcDataPattern[count];
            count++;
        }
        return smallArr;
    }

    /**
     * Queues the callback on the JavaFX application thread, so it runs after this method returns,
     * with progress and log captured for each call; with no callback nothing is sent.
     */
    private void push_update(final double progress, final String log)
    {
        if (ProgCallBack != null)
        {
            javafx.application.Platform.runLater(new Runnable()
            {
                @Override
                public void run()
                {
                    ProgCallBack.progDone(progress, log);
                }
            });
        }
    }

}
