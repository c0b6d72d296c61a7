/*
 * Copies a block of data from one of five sources (random bytes, a repeated pattern, a file, DDR
 * or BRAM) to a file, DDR or BRAM, then optionally reads the destination back and compares it with
 * what was sent. run() picks the path from Src and Dest. Memory writes and reads go through
 * writeProgress and readProgress, which move data in 32 KiB blocks via XBLite and update the
 * shared presentPercent and presentReadPercent fields. Every progress step and status line goes
 * through push_update, which posts it to the JavaFX application thread for the registered
 * MemoryDemoCallBack. The XBLite device is closed in the finally block whenever run() ends.
 */
package devices.proteus.memorydemo;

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

public class ProteusDemoProgress implements Runnable {

    /**
     * Start address of the memory write. writeProgress advances it by each block written, so after
     * a write it points just past the data.
     */
    private long DestAddress;
    private long SrcAddress;
    File srcFile;
    File tgtFile;
    private long srcFileOffset;
    private FileOutputStream fileOutputStream = null;
    private long Length;
    private XBLite xbLite;
    /**
     * Source data: random bytes, the pattern, or the whole contents of srcFile, which the file
     * paths index from srcFileOffset.
     */
    private byte[] SrcBuffer;
    /**
     * For a file source, the bytes actually written, kept so verification can compare them with
     * what is read back or left in the target file.
     */
    private byte[] writeData;
    /**
     * Block size for each XBLite Write or Read call, 32768 bytes.
     */
    private static final int COPY_SIZE = 32 * 1024;
    ProteusMemoryDemoViewController memDemoViewController;

    private ProgressIndicator progIndicator;
    private MemoryDemoCallBack ProgCallBack;

    /**
     * Source codes compared against Src; the file, DDR and BRAM codes share their values with the
     * DEST_ codes below.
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
     * Size limits in bytes, used only to word a failed verification: 64 KiB for BRAM and 64 MiB
     * for DDR.
     */
    private static final int MaxKBYTE = 64 * 1024;
    private static final int MaxMBYTE = 64 * 1024 * 1024;

    /**
     * Fraction of the last write done, 0 to 1, left by writeProgress and reused by run() for the
     * final write message.
     */
    private double presentPercent;
    /**
     * Fraction of the last read done, left by readProgress and reused for the verification
     * messages.
     */
    private double presentReadPercent;

    /**
     * Data read from a DDR or BRAM source, kept to write out and then to compare on verification.
     */
    byte[] readRAM = null;
    /**
     * Array returned by the latest readProgress call; a new one is allocated on each call.
     */
    byte[] redData = null;
    private long srcAddrDDR;
    private long length;
    private long srcAddrBRAM;
    private long tgtAddr;
    int Src;
    int Dest;
    boolean Verify;

    public ProteusDemoProgress(ProgressIndicator progIndicator) {
        this.progIndicator = progIndicator;
    }

    public ProteusDemoProgress(XBLite xbLite, File srcFile, File tgtFile, long srcFileOffset) {
        this.xbLite = xbLite;
        this.srcFile = srcFile;
        this.tgtFile = tgtFile;
        this.srcFileOffset = srcFileOffset;
    }

    /**
     * Only constructor that sets the codes, length, addresses and buffer that run() branches on;
     * the others leave Src and Dest at 0.
     */
    public ProteusDemoProgress(XBLite xbLite, long SrcAddress, long DestAddress, long Length, byte[] SrcBuffer, int src, int dest, boolean verify, File srcFile, File tgtFile, long srcFileOffset) {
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

    public ProteusDemoProgress(ProteusMemoryDemoViewController memDemoViewController, XBLite xbLite, ProgressIndicator progIndicator) {
        this.memDemoViewController = memDemoViewController;
        this.xbLite = xbLite;
        this.progIndicator = progIndicator;
    }

    /**
     * Must be set before run() starts for any update to reach the UI; with no callback,
     * push_update drops every update.
     */
    public void setProgressCallback(MemoryDemoCallBack ProgCallBack) {
        this.ProgCallBack = ProgCallBack;
    }

    /**
     * Blocking device and file I/O runs on the calling thread; only the progress callbacks are
     * moved to the JavaFX application thread.
     */
    @Override
    public void run() {
        byte datapatternSource[] = null;
        try {
            // Push progress update to the Caller thread
            int j = 0;
            // Reports zero progress with no log text before any work begins.
            push_update(0, null);

            boolean writeComplete = false;

            // Saved before any write because writeProgress moves DestAddress forward; every memory
            // verification reads back from this original start.
            tgtAddr = DestAddress;
            // A file source gets a buffer of the smaller of the file length after srcFileOffset
            // and Length. For example, a 1000-byte file with offset 100 and Length 200 gives 200
            // bytes. Verification reads back the same count.
            if (Src == SRC_FILE) {
                if (srcFileOffset != 0) {
                    if (srcFile.length() <= srcFileOffset + Length) {
                        writeData = new byte[(int) (srcFile.length() - srcFileOffset)];
                    } else {
                        writeData = new byte[(int) Length];
                    }
                } else if (srcFile.length() <= Length) {
                    writeData = new byte[(int) srcFile.length()];
                } else {
                    writeData = new byte[(int) Length];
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
            // File source to memory: SrcBuffer holds the whole file, and writeData receives the
            // slice starting at srcFileOffset, clipped to the end of the file.
            if (Src == SRC_FILE) {
                if (Dest == DEST_DDR || Dest == DEST_BRAM) {
                    // The whole requested range lies inside the file, so Length bytes are copied.
                    // E.g. offset 16, Length 32 and a 100-byte file copy SrcBuffer[16..47] into
                    // writeData.
                    if (srcFileOffset + Length < srcFile.length()) {
                        push_update(0, String.format("Writing 0x%X bytes of data to 0x%08X ...", Length, DestAddress));
                        System.arraycopy(SrcBuffer, (int) srcFileOffset, writeData, 0, ((int)(srcFileOffset + Length) - (int) srcFileOffset));
                    } else if (srcFileOffset > srcFile.length()) {
                        push_update(0, String.format("The Offset specified is outside the file.."));
                        return;
                    } else {
                        // Otherwise copies from the offset to the end of the file, which is
                        // exactly the size writeData was given above.
                        push_update(0.1f, String.format("Length exceeds file size. Copying entire file..."));
                        push_update(0.1f, String.format("Writing 0x%X bytes of data to 0x%08X ...", srcFile.length() - srcFileOffset, DestAddress));
                        System.arraycopy(SrcBuffer, (int) srcFileOffset, writeData, 0, (int) srcFile.length() - (int) srcFileOffset);
                    }
                    writeProgress(writeData);
                    writeComplete = true;
                } else if (Dest == DEST_FILE) {
                    if (srcFileOffset > 0 && srcFileOffset < srcFile.length()) {
                        push_update(0, String.format("Writing 0x%X bytes of data to %s ...", SrcBuffer.length - srcFileOffset, tgtFile.getName()));
                        // Only a failure to open the target is handled here; an IOException from
                        // write or close falls through to the outer catch.
                        try {
                            fileOutputStream = new FileOutputStream(tgtFile, false);
                            fileOutputStream.write(SrcBuffer, (int) srcFileOffset, SrcBuffer.length - (int) srcFileOffset);
                            fileOutputStream.close();
                            push_update(1f, "Write Successful");
                        } catch (FileNotFoundException ex) {
                            Logger.getLogger(ProteusMemoryDemoViewController.class.getName()).log(Level.SEVERE, null, ex);
                            push_update(0, "Write failed...");
                            return;
                        }
                        // The copied tail becomes writeData so that file-to-file verification
                        // compares the target with exactly what was written.
                        writeData = Arrays.copyOfRange(SrcBuffer, (int) srcFileOffset, SrcBuffer.length);
                    } else if (srcFileOffset == 0) {
                        push_update(0, String.format("Writing 0x%X bytes of data to %s ...", SrcBuffer.length, tgtFile.getName()));
                        try {
                            fileOutputStream = new FileOutputStream(tgtFile, false);
                            fileOutputStream.write(SrcBuffer, (int) srcFileOffset, SrcBuffer.length);
                            fileOutputStream.close();
                            push_update(1f, "Write Successful");
                        } catch (FileNotFoundException ex) {
                            Logger.getLogger(ProteusMemoryDemoViewController.class.getName()).log(Level.SEVERE, null, ex);
                            push_update(0, "Write failed...");
                            return;
                        }
                    } else {
                        // Reached for a negative offset or one at or beyond the file length.
                        push_update(0, String.format("The Offset specified is outside the file.."));
                        return;
                    }
                }
            } else if (Src == SRC_PATTERN) {
                // The pattern is stretched, used as is, or cut so that memory receives exactly
                // Length bytes; datapatternSource keeps the written array for verification.
                if (Dest == DEST_DDR || Dest == DEST_BRAM) {
                    if (Length > SrcBuffer.length) {
                        push_update(0, String.format("Writing 0x%X bytes of data to 0x%08X ...", Length, DestAddress));
                        // E.g. a 3-byte pattern ABC with Length 7 gives ABCABCA.
                        datapatternSource = fillArray(SrcBuffer, this.Length);
                        writeProgress(datapatternSource);
                        writeComplete = true;
                    } else if (Length == SrcBuffer.length) {
                        push_update(0, String.format("Writing 0x%X bytes of data to 0x%08X ...", SrcBuffer.length, DestAddress));
                        writeProgress(SrcBuffer);
                        writeComplete = true;
                    } else {
                        push_update(0, String.format("Writing 0x%X bytes of data to 0x%08X ...", Length, DestAddress));
                        datapatternSource = fillLesserArray(SrcBuffer, this.Length);
                        writeProgress(datapatternSource);
                        writeComplete = true;
                    }
                } else if (Dest == DEST_FILE) {
                    // A file target gets the pattern buffer once, whatever Length is.
                    push_update(0, String.format("Writing 0x%X bytes of data to %s ...", SrcBuffer.length, tgtFile.getName()));
                    try {
                        fileOutputStream = new FileOutputStream(tgtFile, false);
                        fileOutputStream.write(SrcBuffer);
                        fileOutputStream.close();
                        push_update(1f, "Write Successful");
                    } catch (FileNotFoundException ex) {
                        Logger.getLogger(ProteusMemoryDemoViewController.class.getName()).log(Level.SEVERE, null, ex);
                        push_update(0, "Write failed...");
                        return;
                    }
                }
            } else if (Src == SRC_RANDOM && (Dest == DEST_DDR || Dest == DEST_BRAM)) {
                // Random data goes to memory as the whole SrcBuffer; Length is not used for this
                // write.
                push_update(0, String.format("Writing 0x%X bytes of data to 0x%08X ...", SrcBuffer.length, DestAddress));
                writeProgress(SrcBuffer);
                writeComplete = true;
            } else if (Src == SRC_RANDOM || Src == SRC_DDR || Src == SRC_BRAM) {
                if (Dest == DEST_FILE) {
                    if (Src == SRC_RANDOM) {
                        push_update(0, String.format("Writing 0x%X bytes of data to %s ...", Length, tgtFile.getName()));
                        // These streams sit outside an inner try, so any IOException, including an
                        // unopenable target, ends the run through the outer catch.
                        fileOutputStream = new FileOutputStream(tgtFile, false);
                        fileOutputStream.write(SrcBuffer);
                        fileOutputStream.close();
                    } else {
                        if (Src == SRC_DDR) {
                            push_update(0, String.format("Reading data from DDR address 0x%08X ... ", SrcAddress));
                        } else {
                            push_update(0, String.format("Reading data from BRAM address 0x%08X ... ", SrcAddress));
                        }
                        // The whole block is read first; readRAM is kept so verification can
                        // compare the file against it.
                        readRAM = readProgress((int) SrcAddress, (int) Length);
                        push_update(0, String.format("Writing 0x%X bytes of data to %s ...", Length, tgtFile.getName()));
                        fileOutputStream = new FileOutputStream(tgtFile, false);
                        fileOutputStream.write(readRAM);
                        fileOutputStream.close();
                    }
                    push_update(1f, "Write Successful");
                }
            }

            // Memory to memory: the full read into readRAM finishes before any write, so an
            // overlapping source range is copied as it was before the write began.
            if ((Src == SRC_DDR || Src == SRC_BRAM) && (Dest == DEST_DDR || Dest == DEST_BRAM)) {
                if (Src == SRC_DDR) {
                    push_update(0, String.format("Reading data from DDR address 0x%08X ... ", SrcAddress));
                } else {
                    push_update(0, String.format("Reading data from BRAM address 0x%08X ... ", SrcAddress));
                }
                readRAM = readProgress((int) SrcAddress, (int) Length);
                push_update(0, String.format("Writing 0x%X bytes of data to 0x%08X ...", Length, DestAddress));
                writeProgress(readRAM);
                writeComplete = true;
            }

            // Set only for memory destinations; file destinations have already reported their own
            // success message.
            if (writeComplete) {
                push_update(presentPercent, String.format("Write Successful"));
            }

            // Verification reads the destination back and compares it with the bytes that were
            // sent; a length mismatch also makes Arrays.equals fail.
            if (Verify) {
                push_update(0, "Starting verification...");
                boolean verifySuccess = true;
                boolean verifyComplete = false;
                // Check if data is correctly written to Memory/File
                if ((Src == SRC_FILE) && (Dest == DEST_DDR || Dest == DEST_BRAM)) {
                    byte[] readData = null;
                    // Read-back sizes repeat the writeData sizing above, so both arrays have equal
                    // length when the write matched.
                    if ((srcFileOffset != 0) && srcFile.length() <= srcFileOffset + Length) {
                        readData = readProgress((int) tgtAddr, (int) (srcFile.length() - srcFileOffset));
                    } else if ((srcFileOffset == 0) && (srcFile.length() <= Length)) {
                        readData = readProgress((int) tgtAddr, (int) (srcFile.length()));
                    } else {
                        readData = readProgress((int) tgtAddr, (int) Length);
                    }
                    if (!(Arrays.equals(readData, writeData))) {
                        verifySuccess = false;
                    }
                    if (verifySuccess) {
                        push_update(presentReadPercent, "Verification completed successfully...");
                    } else {
                        // A failure is put down to memory size when Length is over the
                        // destination's limit: 64 KiB for BRAM, 64 MiB for DDR.
                        if (Length > (Dest == DEST_BRAM ? MaxKBYTE : MaxMBYTE)) {
                            push_update(presentReadPercent, "Verification failed because the data exceeds memory size...");

                        } else {
                            push_update(presentReadPercent, "Verification failed...");
                        }
                    }
                    verifyComplete = true;
                } else if ((Src == SRC_FILE) && (Dest == DEST_FILE)) {
                    // The whole target file is read back, so any extra or missing byte makes the
                    // comparison fail.
                    byte[] readData = Files.readAllBytes(Paths.get("", tgtFile.getAbsolutePath()));
                    if (srcFileOffset == 0) {
                        if (!(Arrays.equals(readData, SrcBuffer))) {
                            verifySuccess = false;
                        }
                    } else {
                        if (!(Arrays.equals(readData, writeData))) {
                            verifySuccess = false;
                        }
                    }
                    if (verifySuccess) {
                        push_update(1f, "Verification completed successfully...");
                    } else {
                        push_update(1f, "Verification failed...");
                    }

                } // Check if data is correctly written to Memory/File
                else if ((Src == SRC_PATTERN) && (Dest == DEST_DDR || Dest == DEST_BRAM)) {
                    byte[] readData = null;
                    // datapatternSource holds exactly Length bytes in both the stretched and the
                    // cut case, so the read-back size matches the write.
                    if (Length > SrcBuffer.length) {
                        readData = readProgress((int) tgtAddr, datapatternSource.length);
                        if (!(Arrays.equals(readData, datapatternSource))) {
                            verifySuccess = false;
                        }
                    } else if (Length < SrcBuffer.length) {
                        readData = readProgress((int) tgtAddr, datapatternSource.length);
                        if (!(Arrays.equals(readData, datapatternSource))) {
                            verifySuccess = false;
                        }
                    } else {
                        readData = readProgress((int) tgtAddr, SrcBuffer.length);
                        if (!(Arrays.equals(readData, SrcBuffer))) {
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
                    if (!(Arrays.equals(readData, SrcBuffer))) {
                        verifySuccess = false;
                    }
                    if (verifySuccess) {
                        push_update(1f, "Verification completed successfully...");
                    } else {
                        push_update(1f, "Verification failed...");
                    }

                } // Check if data is correctly written to Memory/File
                else if ((Src == SRC_RANDOM) && (Dest == DEST_DDR || Dest == DEST_BRAM)) {
                    // Reads Length bytes but compares them with SrcBuffer, so it passes only when
                    // SrcBuffer holds exactly Length matching bytes.
                    byte[] readData = readProgress((int) tgtAddr, (int) Length);
                    if (!(Arrays.equals(readData, SrcBuffer))) {
                        verifySuccess = false;
                    }
                    if (verifySuccess) {
                        push_update(presentReadPercent, "Verification completed successfully...");
                    } else {
                        if (Dest == DEST_DDR && Length > MaxMBYTE) {
                            push_update(presentReadPercent, "Verification failed because the data exceeds memory size...");
                        } else if (Dest == DEST_BRAM && Length > MaxKBYTE) {
                            push_update(presentReadPercent, "Verification failed because the data exceeds memory size...");
                        } else {
                            push_update(presentReadPercent, "Verification failed...");
                        }
                    }
                    verifyComplete = true;

                } // Check if data is correctly written to Memory/File
                else if (((Src == SRC_DDR) || (Src == SRC_BRAM)) && (Dest == DEST_DDR || Dest == DEST_BRAM)) {
                    // readRAM still holds the source read made before the write, because each
                    // readProgress call allocates a new array.
                    byte[] readData = readProgress((int) tgtAddr, (int) Length);
                    if (!(Arrays.equals(readData, readRAM))) {
                        verifySuccess = false;
                    }
                    if (verifySuccess) {
                        push_update(presentReadPercent, "Verification completed successfully...");
                    } else {
                        if (Dest == DEST_DDR && Length > MaxMBYTE) {
                            push_update(presentReadPercent, "Verification failed because the data exceeds memory size...");
                        } else if (Dest == DEST_BRAM && Length > MaxKBYTE) {
                            push_update(presentReadPercent, "Verification failed because the data exceeds memory size...");
                        } else {
                            push_update(presentReadPercent, "Verification failed...");
                        }
                    }
                    verifyComplete = true;
                } // Check if data is correctly written to Memory/File
                else if (((Src == SRC_RANDOM) || (Src == SRC_DDR) || (Src == SRC_BRAM)) && (Dest == DEST_FILE)) {
                    // A random source is compared with SrcBuffer; a DDR or BRAM source is compared
                    // with readRAM, the data that was written to the file.
                    byte[] readData = Files.readAllBytes(Paths.get("", tgtFile.getAbsolutePath()));
                    if (Src == SRC_RANDOM) {
                        if (!(Arrays.equals(readData, SrcBuffer))) {
                            verifySuccess = false;
                        }
                    } else {
                        if (!(Arrays.equals(readData, readRAM))) {
                            verifySuccess = false;
                        }
                    }
                    if (verifySuccess) {
                        push_update(1f, "Verification completed successfully...");
                    } else {
                        push_update(1f, "Verification failed...");
                    }
                }
                if (verifyComplete) {
                    // Final progress-only update for memory destinations, re-sending the last read
                    // percentage with no log text.
                    push_update(presentReadPercent, null);
                }
            }

        } catch (IOException ex) {
            // An IOException from the file streams ends the transfer. It is logged and reported,
            // and the device is still closed below.
            Logger.getLogger(ProteusDemoProgress.class.getName()).log(Level.SEVERE, null, ex);
            push_update(0, "Operation failed...");
        } finally {
            // Reached on every exit from the try, including early returns and exceptions.
            if (fileOutputStream != null) {
                try {
                    // On success the stream is already closed; this covers paths where write threw
                    // before close. Closing a FileOutputStream that is already closed has no
                    // effect.
                    fileOutputStream.close();
                } catch (IOException ex) {
                    Logger.getLogger(ProteusDemoProgress.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            // The device is closed at the end of every run, whether the transfer succeeded,
            // returned early or failed.
            xbLite.XBLiteClose();
        }

    }

    /**
     * Writes the array to DestAddress in COPY_SIZE blocks, advancing DestAddress and
     * presentPercent after each. E.g. 81920 bytes go as 32768, 32768 and 16384, reporting 0.4, 0.8
     * and 1.0. An empty array writes nothing and leaves presentPercent unchanged.
     */
    private void writeProgress(byte[] writedata) {

        double prevPercent = 0;
        byte smallArray[] = null;
        int transferSize = COPY_SIZE;
        int bufferOffset = 0;

        int originalLength = writedata.length;
        int dataLength = originalLength;

        //Split the data into blocks of COPY_SIZE bytes.
        //Write the data to the specified address
        while (dataLength > 0) {
            // The last, shorter block takes whatever remains and ends the loop.
            if (dataLength < transferSize) {
                transferSize = dataLength;
                dataLength = 0;
            } else {
                dataLength -= transferSize;
            }

            smallArray = new byte[transferSize];
            System.arraycopy(writedata, bufferOffset, smallArray, 0, transferSize);
            xbLite.Write((int) DestAddress, smallArray);

            DestAddress += (long) transferSize;
            bufferOffset += transferSize;

            // Fraction done is the bytes handed to the device so far divided by the total.
            presentPercent = 1.0f * ((double) (originalLength - dataLength) / originalLength);

            // An update is posted only when the fraction changes; any exception from posting is
            // discarded so the write continues.
            if (presentPercent != prevPercent) {
                try {
                    push_update(presentPercent, null);
                } catch (Exception ex) {
                }
                prevPercent = presentPercent;
            }
        }

    }

    /**
     * Reads length bytes from srcAddr in COPY_SIZE blocks into a newly allocated redData and
     * returns it, updating presentReadPercent the same way writeProgress does. A zero length
     * returns an empty array without any device read.
     */
    private byte[] readProgress(long srcAddr, long length) {

        double prevPercent = 0;
        byte smallArray[] = null;
        int bufferOffset = 0;
        int transferSize = COPY_SIZE;
        int originalLength = (int) length;
        int dataLength = originalLength;

//Split the data into blocks of COPY_SIZE bytes.
        redData = new byte[originalLength];
//Read the data from the specified address
        while (dataLength > 0) {
            if (dataLength < transferSize) {
                transferSize = dataLength;
                dataLength = 0;
            } else {
                dataLength -= transferSize;
            }

            smallArray = xbLite.Read((int) srcAddr, transferSize);
            // Each Read result must hold at least transferSize bytes, or arraycopy throws.
            System.arraycopy(smallArray, 0, redData, bufferOffset, transferSize);

            srcAddr += (long) transferSize;
            bufferOffset += transferSize;
            presentReadPercent = 1.0f * ((double) (originalLength - dataLength) / originalLength);

            if (presentReadPercent != prevPercent) {
                try {
                    push_update(presentReadPercent, null);
                } catch (Exception ex) {
                }
                prevPercent = presentReadPercent;
            }
        }
        return redData;

    }

    /**
     * Returns Length bytes made by repeating the pattern from its start: whole copies go by
     * arraycopy and the final partial copy byte by byte. E.g. pattern ABC with Length 7: two full
     * copies reach offset 6, then one byte A, giving ABCABCA.
     */
    private byte[] fillArray(byte[] srcDataPattern, long Length) {
        byte bigArr[] = new byte[(int) Length];

        int offset = 0;
        while (offset < Length) {

            // The test is strict: when exactly one pattern length remains, the byte loop copies it
            // and also ends the outer loop.
            if (srcDataPattern.length < Length - offset) {
                System.arraycopy(srcDataPattern, 0, bigArr, offset, srcDataPattern.length);
                offset = offset + srcDataPattern.length;

            } else {
                int i = 0;
                while (offset < Length) {
                    bigArr[offset] = srcDataPattern[i];
                    i++;
                    offset++;
                }

            }

        }
        return bigArr;
    }

    /**
     * Returns the first Length bytes of the pattern; it is called only when Length is smaller than
     * the pattern.
     */
    private byte[] fillLesserArray(byte[] srcDataPattern, long Length) {

        byte smallArr[] = new byte[(int) Length];

        for (int count = 0; count < Length; count++) {
            smallArr[count] = srcDataPattern[count];
        }
        return smallArr;
    }

    /**
     * Posts the update with Platform.runLater so the callback runs on the JavaFX application
     * thread; a null log means a progress-only update. Nothing is posted while no callback is set.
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
     * Receives each progress fraction, 0 to 1, and an optional status line, on the JavaFX
     * application thread.
     */
    public interface MemoryDemoCallBack {

        void progDone(double progress, String log);
    }
}
