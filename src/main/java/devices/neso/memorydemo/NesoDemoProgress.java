/*
 * Runs one memory-exerciser transfer on a worker thread. run picks a branch from the Src and Dest
 * codes and moves the bytes in one of three ways: writeProgress (chunked XBLite writes),
 * readProgress (chunked XBLite reads) or a FileOutputStream. When Verify is set, it then reads the
 * destination back and compares it with what was sent. Pattern sources are first stretched or cut
 * to Length by fillArray or fillLesserArray. Every status line and progress fraction goes through
 * push_update, which hands it to the JavaFX application thread.
 */
package devices.neso.memorydemo;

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
 * Moves one block of bytes from a source (random buffer, pattern, file, DDR or BRAM) to a
 * destination (file, DDR or BRAM) over XBLite, optionally reads it back to compare, and reports
 * progress through the callback. run always ends with XBLiteClose.
 */
public class NesoDemoProgress implements Runnable {

    /**
     * writeProgress moves DestAddress forward after each chunk, so after a write it points just
     * past the written data. The start address is kept in tgtAddr.
     */
    private long DestAddress, SrcAddress, srcFileOffset, Length;
    private FileOutputStream fileOutputStream = null;
    File srcFile, tgtFile;
    private byte[] SrcBuffer, writeData;
    private XBLite xbLite;
    /**
     * Bytes per XBLite Read or Write call. Longer transfers are split into chunks of this size,
     * with a shorter last chunk.
     */
    private static final int COPY_SIZE = 32 * 1024;

    NesoMemoryDemoViewController memDemoViewController;

    private ProgressIndicator progIndicator;
    private MemoryDemoCallBack ProgCallBack;
    /**
     * Src codes. Dest uses the same numbers 3 to 5 for file, DDR and BRAM, so a memory-to-memory
     * copy can have Src and Dest equal.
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
     * Sizes treated as the BRAM limit (65536 bytes) and the DDR limit (67108864 bytes) when a
     * failed verification is explained.
     */
    private static final int MaxKBYTE = 64 * 1024;
    private static final int MaxMBYTE = 64 * 1024 * 1024;
    /**
     * Last fraction reached by writeProgress and readProgress. run reuses these as the progress
     * value for its final status lines.
     */
    private double presentPercent;
    private double presentReadPercent;
    /**
     * readRAM keeps the bytes read from a DDR or BRAM source. redData is the array readProgress
     * allocates afresh on each call, so a later read-back does not overwrite readRAM.
     */
    byte[] readRAM = null, redData = null;
    private long length, srcAddrDDR, srcAddrBRAM, tgtAddr;
    int Src, Dest;
    boolean Verify;

    /**
     * Sets only the indicator; Src, Dest and the addresses keep their default zero values.
     */
    public NesoDemoProgress(ProgressIndicator progIndicator) {
        this.progIndicator = progIndicator;
    }

    public NesoDemoProgress(XBLite xbLite, File srcFile, File tgtFile, long srcFileOffset) {
        this.xbLite = xbLite;
        this.srcFile = srcFile;
        this.tgtFile = tgtFile;
        this.srcFileOffset = srcFileOffset;
    }

    /**
     * Fills in every field run consults. src and dest take the SRC_ and DEST_ codes. SrcBuffer
     * holds the random data or the pattern; for a file source, run indexes it by file offset up to
     * the file's length.
     */
    public NesoDemoProgress(XBLite xbLite, long SrcAddress, long DestAddress,
            long Length, byte[] SrcBuffer, int src, int dest, boolean verify, File srcFile, File tgtFile, long srcFileOffset) {
        this.SrcAddress = SrcAddress;
        this.DestAddress = DestAddress;
        this.Length = Length;
        this.xbLite = xbLite;
        this.SrcBuffer = SrcBuffer;
        this.Src = src;
        this.Dest = dest;
        this.Verify = verify;
        this.srcFile = srcFile;
        this.tgtFile = tgtFile;
        this.srcFileOffset = srcFileOffset;
    }

    public NesoDemoProgress(NesoMemoryDemoViewController memDemoViewController, XBLite xbLite, ProgressIndicator progIndicator) {
        this.memDemoViewController = memDemoViewController;
        this.xbLite = xbLite;
        this.progIndicator = progIndicator;
    }

    /**
     * push_update posts nothing without a callback, so this must be set before run for any
     * progress or log line to appear.
     */
    public void setProgressCallback(MemoryDemoCallBack ProgCallBack) {
        this.ProgCallBack = ProgCallBack;
    }

    @Override
    public void run() {
        try {
            int j = 0;
            byte[] datapatternSource = null;
            boolean writeComplete;

            // Progress 0 with a null log resets the indicator without adding a message.
            push_update(0, null);
            writeComplete = false;
            // Saved before any write, because writeProgress advances DestAddress and verification
            // must read from the start.
            tgtAddr = DestAddress;

            // writeData holds the Length file bytes from the offset, capped at the end of the
            // file. With file 100 bytes, offset 10 and Length 50, it is 50 bytes. With Length 200,
            // it is 90 bytes. With offset 0 it is min(file size, Length).
            if (Src == SRC_FILE) {
                if (srcFileOffset != 0) {
                    if (srcFile.length() <= (srcFileOffset + Length)) {
                        writeData = new byte[(int) (srcFile.length() - srcFileOffset)];
                    } else {
                        writeData = new byte[(int) Length];
                    }
                } else {
                    if (srcFile.length() <= (Length)) {
                        writeData = new byte[(int) srcFile.length()];
                    } else {
                        writeData = new byte[(int) Length];
                    }
                }
            }

            // Only memory sources copy their address and length into these fields; other sources
            // leave them as they were.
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
            // File to memory has three cases, decided by where offset plus Length falls. If it
            // stays inside the file, Length bytes are copied. If the offset lies beyond the file's
            // end, nothing is written. Otherwise the rest of the file from the offset is written;
            // at an offset equal to the file size, that is zero bytes.
            if ((Src == SRC_FILE) && ((Dest == DEST_DDR) || (Dest == DEST_BRAM))) {
                if ((srcFileOffset + Length) < srcFile.length()) {
                    push_update(0, String.format("Writing 0x%X bytes of data to 0x%08X ...", Length, DestAddress));
                    // The slice goes to index 0 and Length bytes go to DestAddress. With offset 10
                    // and Length 50, file bytes 10 to 59 are written.
                    System.arraycopy(SrcBuffer, (int) srcFileOffset, writeData, 0, (((int) (srcFileOffset + Length)) - (int) srcFileOffset));
                } else if (srcFileOffset > srcFile.length()) {
                    push_update(0, String.format("The Offset specified is outside the file.."));
                    return;
                } else {
                    push_update(0.1f, String.format("Length exceeds file size. Copying entire file..."));
                    push_update(0.1f, String.format("Writing 0x%X bytes of data to 0x%08X ...", srcFile.length() - srcFileOffset, DestAddress));
                    System.arraycopy(SrcBuffer, (int) srcFileOffset, writeData, 0, (int) srcFile.length() - (int) srcFileOffset);
                }

                writeProgress(writeData);
                writeComplete = true;
            } else if ((Src == SRC_FILE) && (Dest == DEST_FILE)) {
                // File to file ignores Length: the buffer from the offset to its end replaces the
                // target file. Example: a 100-byte buffer at offset 10 writes 90 bytes.
                if ((srcFileOffset > 0) && (srcFileOffset < srcFile.length())) {
                    push_update(0, String.format("Writing 0x%X bytes of data to %s ...", SrcBuffer.length - srcFileOffset, tgtFile.getName()));
                    try {
                        fileOutputStream = new FileOutputStream(tgtFile, false);
                        fileOutputStream.write(SrcBuffer, (int) srcFileOffset, SrcBuffer.length - (int) srcFileOffset);
                        fileOutputStream.close();
                        push_update(1, "Write Successful");
                    } catch (FileNotFoundException ex) {
                        Logger.getLogger(NesoMemoryDemoViewController.class.getName()).log(Level.SEVERE, null, ex);
                        push_update(0, "Write failed...");
                        return;
                    }
                    // writeData is replaced with the written slice so verification can compare the
                    // target file with it.
                    writeData = Arrays.copyOfRange(SrcBuffer, (int) srcFileOffset, SrcBuffer.length);
                } else if (srcFileOffset == 0) {
                    push_update(0, String.format("Writing 0x%X bytes of data to %s ...", SrcBuffer.length, tgtFile.getName()));
                    try {
                        fileOutputStream = new FileOutputStream(tgtFile, false);
                        fileOutputStream.write(SrcBuffer, (int) srcFileOffset, (int) (SrcBuffer.length));
                        fileOutputStream.close();
                        push_update(1, "Write Successful");
                    } catch (FileNotFoundException ex) {
                        Logger.getLogger(NesoMemoryDemoViewController.class.getName()).log(Level.SEVERE, null, ex);
                        push_update(0, "Write failed...");
                        return;
                    }

                } else {
                    // Returning here still reaches the XBLiteClose call in finally.
                    push_update(0, String.format("The Offset specified is outside the file.."));
                    return;
                }
            } else if ((Src == SRC_PATTERN) && ((Dest == DEST_DDR) || (Dest == DEST_BRAM))) {
                // Length decides how the pattern is shaped. Longer than the pattern, it is
                // repeated by fillArray; equal, it is written as is; shorter, fillLesserArray
                // keeps its first Length bytes. datapatternSource keeps the shaped copy for
                // verification.
                if (Length > SrcBuffer.length) {
                    push_update(0, String.format("Writing 0x%X bytes of data to 0x%08X ...", Length, DestAddress));
                    datapatternSource = fillArray(SrcBuffer, Length);
                    writeProgress(datapatternSource);
                    writeComplete = true;
                } else if (Length == SrcBuffer.length) {
                    push_update(0, String.format("Writing 0x%X bytes of data to 0x%08X ...", SrcBuffer.length, DestAddress));
                    writeProgress(SrcBuffer);
                    writeComplete = true;
                } else {
                    push_update(0, String.format("Writing 0x%X bytes of data to 0x%08X ...", Length, DestAddress));
                    datapatternSource = fillLesserArray(SrcBuffer, Length);
                    writeProgress(datapatternSource);
                    writeComplete = true;
                }

            } else if ((Src == SRC_PATTERN) && (Dest == DEST_FILE)) {
                // Pattern to file writes the pattern bytes once, without repeating them or cutting
                // them to Length.
                push_update(0, String.format("Writing 0x%X bytes of data to %s ...", SrcBuffer.length, tgtFile.getName()));
                try {
                    fileOutputStream = new FileOutputStream(tgtFile, false);
                    fileOutputStream.write(SrcBuffer);
                    fileOutputStream.close();
                    push_update(1, "Write Successful");
                } catch (FileNotFoundException ex) {
                    Logger.getLogger(NesoMemoryDemoViewController.class.getName()).log(Level.SEVERE, null, ex);
                    push_update(0, "Write failed...");
                    return;
                }
            } else if ((Src == SRC_RANDOM) && ((Dest == DEST_DDR) || (Dest == DEST_BRAM))) {
                // Random data is written in full; both the message and the write use SrcBuffer's
                // length, not Length.
                push_update(0, String.format("Writing 0x%X bytes of data to 0x%08X ...", SrcBuffer.length, DestAddress));
                writeProgress(SrcBuffer);
                writeComplete = true;
            } else if (((Src == SRC_RANDOM) || (Src == SRC_DDR) || (Src == SRC_BRAM)) && (Dest == DEST_FILE)) {
                if (Src == SRC_RANDOM) {
                    push_update(0, String.format("Writing 0x%X bytes of data to %s ...", Length, tgtFile.getName()));
                    fileOutputStream = new FileOutputStream(tgtFile, false);
                    fileOutputStream.write(SrcBuffer);
                    fileOutputStream.close();
                } else {
                    if (Src == SRC_DDR) {
                        push_update(0, String.format("Reading data from DDR address 0x%08X ... ", SrcAddress));
                    } else {
                        push_update(0, String.format("Reading data from BRAM address 0x%08X ... ", SrcAddress));
                    }
                    readRAM = readProgress((int) SrcAddress, (int) Length);
                    push_update(0, String.format("Writing 0x%X bytes of data to %s ...", Length, tgtFile.getName()));
                    fileOutputStream = new FileOutputStream(tgtFile, false);
                    fileOutputStream.write(readRAM);
                    fileOutputStream.close();
                }
                push_update(1, "Write Successful");
            } else if (((Src == SRC_DDR) || (Src == SRC_BRAM)) && ((Dest == DEST_DDR) || (Dest == DEST_BRAM))) {
                if (Src == SRC_DDR) {
                    push_update(0, String.format("Reading data from DDR address 0x%08X ... ", SrcAddress));
                } else {
                    push_update(0, String.format("Reading data from BRAM address 0x%08X ... ", SrcAddress));
                }
                // Memory to memory goes through readRAM: all Length bytes are read from SrcAddress
                // before any byte is written to DestAddress.
                readRAM = readProgress((int) SrcAddress, (int) Length);
                push_update(0, String.format("Writing 0x%X bytes of data to 0x%08X ...", Length, DestAddress));
                writeProgress(readRAM);
                writeComplete = true;
            }
            // Only the memory-destination branches set writeComplete. File-destination branches
            // have already reported success with progress 1.
            if (writeComplete) {
                push_update(presentPercent, String.format("Write Successful"));
            }

            //Verification
            if (Verify) {
                push_update(0, "Starting verification...");
                boolean verifySuccess = true;
                boolean verifyComplete = false;
                // The read-back size follows the same three cases used to size writeData, so the
                // read array and writeData have equal length when the memory holds the data.
                if ((Src == SRC_FILE) && ((Dest == DEST_DDR) || (Dest == DEST_BRAM))) {
                    byte[] readData = null;
                    if ((srcFileOffset != 0) && (srcFile.length() <= (srcFileOffset + Length))) {
                        readData = readProgress((int) tgtAddr, (int) (srcFile.length() - srcFileOffset));
                    } else if ((srcFileOffset == 0) && (srcFile.length() <= (Length))) {
                        readData = readProgress((int) tgtAddr, (int) srcFile.length());
                    } else {
                        readData = readProgress((int) tgtAddr, (int) Length);
                    }
                    if (!Arrays.equals(readData, writeData)) {
                        verifySuccess = false;
                    }
                    if (verifySuccess) {
                        push_update(presentReadPercent, "Verification completed successfully...");
                    } else {
                        // A mismatch is blamed on capacity when Length exceeds the destination's
                        // limit: 64 KiB for BRAM, 64 MiB for DDR.
                        if (Length > (Dest == DEST_BRAM ? MaxKBYTE : MaxMBYTE)) {
                            push_update(presentReadPercent, "Verification failed because the data exceeds memory size...");
                        } else {
                            push_update(presentReadPercent, "Verification failed...");
                        }
                    }
                    verifyComplete = true;

                } else if ((Src == SRC_FILE) && (Dest == DEST_FILE)) {
                    // Paths.get with an empty first part and an absolute path resolves to that
                    // absolute path. The whole target file is read into memory.
                    byte[] readData = Files.readAllBytes(Paths.get("", tgtFile.getAbsolutePath()));
                    if (srcFileOffset == 0) {
                        if (!Arrays.equals(readData, SrcBuffer)) {
                            verifySuccess = false;
                        }
                    } else {
                        if (!Arrays.equals(readData, writeData)) {
                            verifySuccess = false;
                        }
                    }
                    if (verifySuccess) {
                        push_update(1, "Verification completed successfully...");
                    } else {
                        push_update(1, "Verification failed...");
                    }
                } else if ((Src == SRC_PATTERN) && ((Dest == DEST_DDR) || (Dest == DEST_BRAM))) {
                    byte[] readData = null;
                    // datapatternSource was set in the write phase of this same call for the
                    // longer and shorter cases, so those compare against the shaped pattern. The
                    // equal case compares with SrcBuffer.
                    if (Length > SrcBuffer.length) {
                        readData = readProgress((int) tgtAddr, datapatternSource.length);
                        if (!Arrays.equals(readData, datapatternSource)) {
                            verifySuccess = false;
                        }
                    } else if (Length < SrcBuffer.length) {
                        readData = readProgress((int) tgtAddr, datapatternSource.length);
                        if (!Arrays.equals(readData, datapatternSource)) {
                            verifySuccess = false;
                        }
                    } else {
                        readData = readProgress((int) tgtAddr, SrcBuffer.length);
                        if (!Arrays.equals(readData, SrcBuffer)) {
                            verifySuccess = false;
                        }
                    }
                    if (verifySuccess) {
                        push_update(presentReadPercent, "Verification completed successfully...");
                    } else {
                        push_update(presentReadPercent, "Verification failed...");
                    }
                    verifyComplete = true;
                } else if ((Src == SRC_PATTERN) && (Dest == DEST_FILE)) {
                    byte[] readData = Files.readAllBytes(Paths.get("", tgtFile.getAbsolutePath()));
                    if (!Arrays.equals(readData, SrcBuffer)) {
                        verifySuccess = false;
                    }
                    if (verifySuccess) {
                        push_update(1, "Verification completed successfully...");
                    } else {
                        push_update(1, "Verification failed...");
                    }
                } else if (((Src == SRC_RANDOM)) && ((Dest == DEST_DDR) || (Dest == DEST_BRAM))) {
                    // Arrays.equals also compares lengths, and the whole buffer was written, so a
                    // pass needs Length to equal SrcBuffer.length.
                    byte[] readData = readProgress((int) tgtAddr, (int) Length);
                    if (!Arrays.equals(readData, SrcBuffer)) {
                        verifySuccess = false;
                    }
                    if (verifySuccess) {
                        push_update(presentReadPercent, "Verification completed successfully...");
                    } else {
                        if ((Dest == DEST_DDR) && (Length > MaxMBYTE)) {
                            push_update(presentReadPercent, "Verification failed because the data exceeds memory size...");
                        } else if ((Dest == DEST_BRAM) && (Length > MaxKBYTE)) {
                            push_update(presentReadPercent, "Verification failed because the data exceeds memory size...");
                        } else {
                            push_update(presentReadPercent, "Verification failed...");
                        }
                    }
                    verifyComplete = true;
                } else if ((((Src == SRC_DDR) || (Src == SRC_BRAM))) && ((Dest == DEST_DDR) || (Dest == DEST_BRAM))) {
                    // readProgress allocates a fresh array here, so readRAM still holds the source
                    // bytes read before the write.
                    byte[] readData = readProgress((int) tgtAddr, (int) Length);
                    if (!Arrays.equals(readData, readRAM)) {
                        verifySuccess = false;
                    }
                    if (verifySuccess) {
                        push_update(presentReadPercent, "Verification completed successfully...");
                    } else {
                        if ((Dest == DEST_DDR) && (Length > MaxMBYTE)) {
                            push_update(presentReadPercent, "Verification failed because the data exceeds memory size...");
                        } else if ((Dest == DEST_BRAM) && (Length > MaxKBYTE)) {
                            push_update(presentReadPercent, "Verification failed because the data exceeds memory size...");
                        } else {
                            push_update(presentReadPercent, "Verification failed...");
                        }
                    }
                    verifyComplete = true;
                } else if (((Src == SRC_RANDOM) || (Src == SRC_DDR) || (Src == SRC_BRAM)) && (Dest == DEST_FILE)) {
                    // For memory sources the file is compared with readRAM, the bytes read before
                    // the file was written.
                    byte[] readData = Files.readAllBytes(Paths.get("", tgtFile.getAbsolutePath()));
                    if (Src == SRC_RANDOM) {
                        if (!Arrays.equals(readData, SrcBuffer)) {
                            verifySuccess = false;
                        }
                    } else {
                        if (!Arrays.equals(readData, readRAM)) {
                            verifySuccess = false;
                        }
                    }
                    if (verifySuccess) {
                        push_update(1, "Verification completed successfully...");
                    } else {
                        push_update(1, "Verification failed...");
                    }
                }
                // verifyComplete is set only for memory destinations. This last update repeats the
                // read-back fraction without a message.
                if (verifyComplete) {
                    push_update(presentReadPercent, null);
                }
            }
        } catch (IOException ex) {
            Logger.getLogger(NesoDemoProgress.class.getName()).log(Level.SEVERE, null, ex);
            push_update(0, "Operation failed...");
        } finally {
            // Closes the stream if a write threw after it was opened. On success it was already
            // closed, and a second close has no effect.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ex) {
                    Logger.getLogger(NesoDemoProgress.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            xbLite.XBLiteClose();
        }
    }

    /**
     * Sends the array to DestAddress in COPY_SIZE chunks and reports each new fraction done.
     * Example: 102400 bytes go as 32768, 32768, 32768 and 4096, giving fractions 0.32, 0.64, 0.96
     * and 1.0. An empty array sends nothing and leaves presentPercent as it was.
     */
    private void writeProgress(byte[] writedata) {
        double prevPercent = 0;
        int transferSize = COPY_SIZE;
        int bufferOffset = 0;
        int dataLength = writedata.length;
        byte[] smallArray = null;
        int originalLength = dataLength;

        while (dataLength > 0) {
            // The remaining count drops before the chunk is sent, so the fraction computed below
            // already includes this chunk.
            if (dataLength < transferSize) {
                transferSize = dataLength;
                dataLength = 0;
            } else {
                dataLength -= transferSize;
            }

            // Write is passed only an address and an array, so each chunk is copied into an array
            // of exactly its size.
            smallArray = new byte[transferSize];
            System.arraycopy(writedata, bufferOffset, smallArray, 0, transferSize);
            xbLite.Write((int) DestAddress, smallArray);
            DestAddress += transferSize;
            bufferOffset += transferSize;

            presentPercent = 1.0 * ((double) (originalLength - dataLength) / originalLength);

            // Updates are posted only when the fraction changes. A failure while posting is
            // ignored so the transfer goes on.
            if (presentPercent != prevPercent) {
                try {
                    push_update(presentPercent, null);
                } catch (Exception e) {
                }
                prevPercent = presentPercent;
            }
        }
    }

    /**
     * Reads length bytes from srcAddr in COPY_SIZE chunks into a new redData array and returns it.
     * Read progress is reported through presentReadPercent the same way writeProgress reports
     * writes. srcAddr is a local copy, so no address field moves.
     */
    private byte[] readProgress(long srcAddr, long length) {
        double prevPercent = (double) 0;
        int bufferOffset = 0;
        int transferSize = COPY_SIZE;
        int dataLength = (int) length;
        byte[] smallArray = null;
        int originalLength = (int) length;
        redData = new byte[originalLength];

        while (dataLength > 0) {
            if (dataLength < transferSize) {
                transferSize = dataLength;
                dataLength = 0;
            } else {
                dataLength -= transferSize;
            }
            smallArray = xbLite.Read((int) srcAddr, transferSize);

            // Copies transferSize bytes of each returned chunk into place, so the chunk must hold
            // at least that many bytes.
            System.arraycopy(smallArray, 0, redData, bufferOffset, transferSize);
            srcAddr += transferSize;
            bufferOffset += transferSize;

            presentReadPercent = 1.0 * ((double) (originalLength - dataLength) / originalLength);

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
     * Repeats the pattern until Length bytes are filled, ending with a partial copy. Example:
     * pattern ABC with Length 8 copies ABC at 0 and 3, then A and B one by one at 6 and 7, giving
     * ABCABCAB. When exactly one pattern length remains, the byte loop copies it in full.
     */
    private byte[] fillArray(byte[] srcDataPattern, long Length) {
        byte[] bigArr = new byte[(int) Length];
        int i;
        int offset = 0;
        while (offset < Length) {
            if (srcDataPattern.length < (Length - offset)) {
                System.arraycopy(srcDataPattern, 0, bigArr, offset, srcDataPattern.length);
                offset += srcDataPattern.length;
            } else {
                i = 0;
                while (offset < Length) {
                    bigArr[offset] = srcDataPattern[i];
                    offset++;
                    i++;
                }
            }
        }
        return bigArr;
    }

    /**
     * Returns the first Length bytes of the pattern. run calls it only when Length is smaller than
     * the pattern.
     */
    private byte[] fillLesserArray(byte[] srcDataPattern, long Length) {
        byte[] smallArr = new byte[(int) Length];
        for (int count = 0; count < Length; count++) {
            smallArr[count] = srcDataPattern[count];
        }
        return smallArr;
    }

    /**
     * Posts the update to the JavaFX application thread with Platform.runLater, so the callback
     * may touch UI controls when run executes off that thread. The values are captured at the
     * call, so later changes to presentPercent do not alter a queued update.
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
     * Receives a fraction from 0 to 1 and an optional status line; a null log means a
     * progress-only update. push_update always invokes it on the JavaFX application thread.
     */
    public interface MemoryDemoCallBack {

        public void progDone(double percentDone, String log);
    }
}
