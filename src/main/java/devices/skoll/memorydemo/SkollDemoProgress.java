/*
 * Runs one memory-exerciser transfer on a worker thread. It moves bytes from a file, a repeated
 * pattern, random data, DDR or BRAM to a file, DDR or BRAM through an XBLite device, then can read
 * the destination back and compare it. run picks a branch from the Src and Dest codes and sends
 * device traffic through writeProgress and readProgress in 32768-byte chunks. Each step is
 * reported through push_update, which posts to the JavaFX thread once setProgressCallback has
 * supplied a callback. The chunk loops leave their last fractions and the advanced DestAddress in
 * fields, so verification reads from the saved tgtAddr and reuses the buffers the write step kept.
 */
package devices.skoll.memorydemo;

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
 * Each instance carries one transfer's parameters and mutable progress state. DestAddress is
 * advanced during a run, so running the same instance twice starts the second transfer where the
 * first one ended.
 */
public class SkollDemoProgress implements Runnable {

    private long DestAddress;
    private long SrcAddress;
    File srcFile;
    File tgtFile;
    private long srcFileOffset;
    private FileOutputStream fileOutputStream = null;

    private long Length;
    private XBLite xbLite;
    private byte[] SrcBuffer;
    private byte[] writeData;
    /**
     * Bytes per XBLite Read or Write call. The last chunk of a transfer is shorter when the length
     * is not a multiple of this.
     */
    private static final int COPY_SIZE = 32768;
    SkollMemoryDemoViewController memDemoViewController;
    private ProgressIndicator progIndicator;
    private MemoryDemoCallBack ProgCallBack;

    /**
     * Source codes compared against Src. The destination codes reuse the same numbers, so 3, 4 and
     * 5 name file, DDR and BRAM on either side.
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
     * Used only to choose the wording of a failed verification: a BRAM destination is compared
     * against 65536 bytes and a DDR one against 67108864.
     */
    private static final int MaxKBYTE = 65536;//64KB
    private static final int MaxMBYTE = 67108864;//64MB
    /**
     * Last fractions reported by writeProgress and readProgress. run reuses them as the progress
     * value of later status messages.
     */
    private double presentPercent;
    private double presentReadPercent;

    /**
     * readRAM keeps data read from DDR or BRAM for both writing and later comparison. redData is
     * the array readProgress fills and returns. Each call replaces it with a new array, so a later
     * read does not overwrite what readRAM holds.
     */
    byte[] readRAM = null;
    byte[] redData = null;

    private long srcAddrDDR;
    private long length;
    private long srcAddrBRAM;

    /**
     * Start of the destination range, copied from DestAddress before writeProgress advances it.
     */
    private long tgtAddr;
    /**
     * A Src or Dest value matching none of the codes makes run skip every transfer and every
     * verification branch.
     */
    int Src;
    int Dest;
    boolean Verify;

    public SkollDemoProgress(ProgressIndicator progIndicator) {

        this.progIndicator = progIndicator;
    }

    /**
     * Leaves Src, Dest and Length at zero, so run on such an instance performs no transfer.
     */
    public SkollDemoProgress(XBLite xbLite, File srcFile, File tgtFile, long srcFileOffset) { // constructor for
                                                                                             // offset
        this.xbLite = xbLite;
        this.srcFile = srcFile;
        this.tgtFile = tgtFile;
        this.srcFileOffset = srcFileOffset;
    }

    /**
     * Supplies every field run reads. run treats SrcBuffer as the file contents for SRC_FILE, as
     * the pattern for SRC_PATTERN and as the data itself for SRC_RANDOM. It ignores SrcBuffer for
     * DDR and BRAM sources.
     */
    public SkollDemoProgress(XBLite xbLite, long SrcAddress, long DestAddress, long Length, byte[] SrcBuffer, int src,
            int dest, boolean verify, File srcFile, File tgtFile, long srcFileOffset) {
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

    public SkollDemoProgress(SkollMemoryDemoViewController memDemoViewController, XBLite xbLite,
            ProgressIndicator progIndicator) {

        this.memDemoViewController = memDemoViewController;
        this.xbLite = xbLite;
        this.progIndicator = progIndicator;
    }

    /**
     * Without a callback push_update does nothing, so this must be called before run for any
     * progress or log message to appear.
     */
    public void setProgressCallback(MemoryDemoCallBack ProgCallBack) {

        this.ProgCallBack = ProgCallBack;
    }

    @Override
    public void run() {
        byte[] datapatternSource = null;
        try {

            // Reports zero progress with no log line before any work starts.
            push_update(0, null);
            int j = 0;
            boolean writeComplete = false;

            // Saved because writeProgress advances DestAddress chunk by chunk, and verification
            // must read back from the original start.
            tgtAddr = DestAddress;

            // writeData spans the requested range from the offset, capped at the end of the file.
            // A 1000-byte file with offset 100 and Length 200 gives 200 bytes, while a 250-byte
            // file gives 150.
            if (Src == SRC_FILE) {
                if (srcFileOffset != 0) {
                    if (srcFile.length() <= (srcFileOffset + Length)) {
                        writeData = new byte[(int) (srcFile.length() - srcFileOffset)];
                    } else {
                        writeData = new byte[(int) Length];
                    }
                } else {
                    if (srcFile.length() <= Length) {
                        writeData = new byte[(int) srcFile.length()];
                    } else {
                        writeData = new byte[(int) Length];
                    }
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
            }

            // For operations from the Source File to Dest DDR and BRAM
            if (Src == SRC_FILE && (Dest == DEST_DDR || Dest == DEST_BRAM)) {
                // Here the requested range ends before the file does, so exactly Length bytes
                // starting at the offset are copied. SrcBuffer is indexed by file position, so it
                // must hold at least offset + Length bytes.
                if ((srcFileOffset + Length) < srcFile.length()) {

                    push_update(0.0, String.format("Writing 0x%X bytes of data to 0x%08X ...",
                            Length, DestAddress));
                    System.arraycopy(SrcBuffer, (int) srcFileOffset, writeData, 0,
                            ((int) (srcFileOffset + Length) - (int) srcFileOffset));

                } else if (srcFileOffset > srcFile.length()) {
                    push_update(0.0, String.format("The Offset specified is outside the file.."));
                    return;
                } else {
                    // Reached when offset + Length reaches or passes the end of the file. Only the
                    // bytes from the offset to the end are sent, which matches the size writeData
                    // was given above.
                    push_update(0.1f, String.format("Length exceeds file size. Copying entire file..."));
                    push_update(0.1f, String.format("Writing 0x%X bytes of data to 0x%08X ...", srcFile.length() - srcFileOffset,
                            DestAddress));
                    System.arraycopy(SrcBuffer, (int) srcFileOffset, writeData, 0,
                            ((int) srcFile.length() - (int) srcFileOffset));

                }
                writeProgress(writeData);
                writeComplete = true;
            } // For Source file to Destination file
            else if (Src == SRC_FILE && Dest == DEST_FILE) {
                // Unlike the memory branches, this file copy ignores Length and writes SrcBuffer
                // from the offset to its end. The stream is opened without append, so an existing
                // target file is truncated.
                if (srcFileOffset > 0 && srcFileOffset < srcFile.length()) {

                    push_update(0.0,
                            String.format("Writing 0x%X bytes of data to %s ...", (SrcBuffer.length - srcFileOffset),
                                    tgtFile.getName()));
                    // Only FileNotFoundException is handled here. Any other IOException from write
                    // or close goes to the outer catch, and the finally block closes the stream
                    // again.
                    try {
                        fileOutputStream = new FileOutputStream(tgtFile, false);
                        fileOutputStream.write(SrcBuffer, (int) srcFileOffset, (SrcBuffer.length - (int) srcFileOffset));
                        fileOutputStream.close();
                        push_update(1.0, "Write Successful");
                    } catch (FileNotFoundException ex) {
                        Logger.getLogger(SkollMemoryDemoViewController.class.getName()).log(Level.SEVERE, null, ex);
                        push_update(0.0, "Write failed...");
                        return;
                    }
                    // Kept so verification can compare the target file against exactly the bytes
                    // written.
                    writeData = Arrays.copyOfRange(SrcBuffer, (int) srcFileOffset, SrcBuffer.length);
                } else if (srcFileOffset == 0) {
                    push_update(0.0, String.format("Writing 0x%X bytes of data to %s ...", SrcBuffer.length,
                            tgtFile.getName()));
                    try {
                        fileOutputStream = new FileOutputStream(tgtFile, false);
                        fileOutputStream.write(SrcBuffer, (int) srcFileOffset, SrcBuffer.length);
                        fileOutputStream.close();
                        push_update(1.0, "Write Successful");
                    } catch (FileNotFoundException ex) {
                        Logger.getLogger(SkollMemoryDemoViewController.class.getName()).log(Level.SEVERE, null, ex);
                        push_update(0.0, "Write failed...");
                        return;
                    }

                } else {
                    push_update(0.0, String.format("The Offset specified is outside the file.."));
                    return;
                }

            } // For operations from the Pattern data to Dest DDR and BRAM
            else if (Src == SRC_PATTERN && (Dest == DEST_DDR || Dest == DEST_BRAM)) {
                // The pattern is sized three ways. A longer Length repeats it, an equal Length
                // sends it as is, and a shorter Length truncates it. datapatternSource keeps the
                // built array for verification.
                if (Length > SrcBuffer.length) {
                    // for filling the array with the incomplete Data pattern
                    push_update(0.0, String.format("Writing 0x%X bytes of data to 0x%08X ...", Length, DestAddress));
                    datapatternSource = fillArray(SrcBuffer, Length);
                    writeProgress(datapatternSource);
                    writeComplete = true;
                } else if (Length == SrcBuffer.length) {
                    push_update(0.0,
                            String.format("Writing 0x%X bytes of data to 0x%08X ...", SrcBuffer.length, DestAddress));
                    writeProgress(SrcBuffer);
                    writeComplete = true;
                } else {
                    push_update(0.0, String.format("Writing 0x%X bytes of data to 0x%08X ...", Length, DestAddress));
                    // for filling the array with the lesser length than that of SrcBuffer
                    // size
                    datapatternSource = fillLesserArray(SrcBuffer, Length);
                    writeProgress(datapatternSource);
                    writeComplete = true;
                }

            } // For Pattern data to Destination file
            else if (Src == SRC_PATTERN && Dest == DEST_FILE) {

                // Writes the whole pattern once, so Length does not affect the file size here.
                push_update(0.0,
                        String.format("Writing 0x%X bytes of data to %s ...", SrcBuffer.length, tgtFile.getName()));
                try {
                    fileOutputStream = new FileOutputStream(tgtFile, false);
                    fileOutputStream.write(SrcBuffer);
                    fileOutputStream.close();
                    push_update(1.0, "Write Successful");
                } catch (FileNotFoundException ex) {
                    Logger.getLogger(SkollMemoryDemoViewController.class.getName()).log(Level.SEVERE, null, ex);
                    push_update(0.0, "Write failed...");
                    return;
                }

            } // For operations from Random Data to Dest DDR and BRAM
            else if (Src == SRC_RANDOM && (Dest == DEST_DDR || Dest == DEST_BRAM)) {
                // The whole random buffer is written. Verification later reads back Length bytes
                // and compares them with it, so the two can match only when the buffer is Length
                // bytes long.
                push_update(0.0,
                        String.format("Writing 0x%X bytes of data to 0x%08X ...", SrcBuffer.length, DestAddress));
                writeProgress(SrcBuffer);
                writeComplete = true;

            } // For Random data, DDR and BRAM to Destination file
            else if ((Src == SRC_RANDOM || Src == SRC_DDR || Src == SRC_BRAM) && Dest == DEST_FILE) {

                if (Src == SRC_RANDOM) {
                    push_update(0.0,
                            String.format("Writing 0x%X bytes of data to %s ...", Length, tgtFile.getName()));
                    fileOutputStream = new FileOutputStream(tgtFile, false);
                    fileOutputStream.write(SrcBuffer);
                    fileOutputStream.close();
                } else {
                    if (Src == SRC_DDR) {
                        push_update(0.0, String.format("Reading data from DDR address 0x%08X ... ", SrcAddress));
                    } else {
                        push_update(0.0, String.format("Reading data from BRAM address 0x%08X ... ", SrcAddress));
                    }
                    // Memory is read in full into readRAM before the file is opened, so the file
                    // gets a single write of Length bytes.
                    readRAM = readProgress((int) SrcAddress, (int) Length);
                    push_update(0.0,
                            String.format("Writing 0x%X bytes of data to %s ...", Length, tgtFile.getName()));
                    fileOutputStream = new FileOutputStream(tgtFile, false);
                    fileOutputStream.write(readRAM);
                    fileOutputStream.close();
                }
                push_update(1.0, "Write Successful");

            } // For operations from DDR and BRAM to BRAM and DDR
            else if ((Src == SRC_BRAM || Src == SRC_DDR) && (Dest == DEST_BRAM || Dest == DEST_DDR)) {
                if (Src == SRC_DDR) {
                    push_update(0.0, String.format("Reading data from DDR address 0x%08X ... ", SrcAddress));
                } else {
                    push_update(0.0, String.format("Reading data from BRAM address 0x%08X ... ", SrcAddress));
                }

                // readRAM keeps the source bytes, so the later comparison against the destination
                // uses the data actually copied.
                readRAM = readProgress((int) SrcAddress, (int) Length);
                push_update(0.0, String.format("Writing 0x%X bytes of data to 0x%08X ...", Length, DestAddress));
                writeProgress(readRAM);
                writeComplete = true;
            }
            // presentPercent is the last fraction writeProgress reported, which is 1.0 after any
            // non-empty write, so the success message leaves the indicator full.
            if (writeComplete) {
                push_update(presentPercent, String.format("Write Successful"));
            }
            if (Verify) {
                push_update(0.0, "Starting verification...");
                boolean verifySuccess = true;
                boolean verifyComplete = false;

                // Uses the same three cases as the writeData sizing, so the read-back is as long
                // as what was written.
                if (Src == SRC_FILE && (Dest == DEST_DDR || Dest == DEST_BRAM)) {
                    byte[] readData = null;
                    if (srcFileOffset != 0 && srcFile.length() <= (srcFileOffset + Length)) {
                        readData = readProgress((int) tgtAddr, (int) (srcFile.length() - srcFileOffset));
                    } else if (srcFileOffset == 0 && srcFile.length() <= Length) {
                        readData = readProgress((int) tgtAddr, (int) srcFile.length());
                    } else {
                        readData = readProgress((int) tgtAddr, (int) Length);
                    }
                    if (!Arrays.equals(readData, writeData)) {
                        verifySuccess = false;
                    }
                    if (verifySuccess) {
                        push_update(presentReadPercent, "Verification completed successfully...");
                    } else if (Length > (Dest == DEST_BRAM ? MaxKBYTE : MaxMBYTE)) {
                        push_update(presentReadPercent,
                                "Verification failed because the data exceeds memory size...");
                    } else {
                        push_update(presentReadPercent, "Verification failed...");
                    }
                    verifyComplete = true;

                } else if (Src == SRC_FILE && Dest == DEST_FILE) {
                    // Joining an empty first element with an absolute path yields that path. The
                    // whole target file is read back.
                    byte[] readData = Files.readAllBytes(Paths.get("", tgtFile.getAbsolutePath()));
                    // With no offset the file should equal SrcBuffer. With an offset it should
                    // equal the slice kept in writeData.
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
                        // File checks involve no chunked read, so they report full progress
                        // directly.
                        push_update(1, "Verification completed successfully...");
                    } else {
                        push_update(1, "Verification failed...");
                    }

                } else if (Src == SRC_PATTERN && (Dest == DEST_DDR || Dest == DEST_BRAM)) {
                    byte[] readData = null;
                    // datapatternSource was built in the write step for the longer and shorter
                    // cases. The equal case compares against SrcBuffer because nothing was built
                    // for it.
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
                } else if (Src == SRC_PATTERN && Dest == DEST_FILE) {
                    byte[] readData = Files.readAllBytes(Paths.get("", tgtFile.getAbsolutePath()));

                    if (!Arrays.equals(readData, SrcBuffer)) {
                        verifySuccess = false;
                    }
                    if (verifySuccess) {
                        push_update(1, "Verification completed successfully...");
                    } else {
                        push_update(1, "Verification failed...");
                    }

                } else if (Src == SRC_RANDOM && (Dest == DEST_DDR || Dest == DEST_BRAM)) {
                    byte[] readData = readProgress((int) tgtAddr, (int) Length);
                    if (!Arrays.equals(readData, SrcBuffer)) {
                        verifySuccess = false;
                    }

                    if (verifySuccess) {
                        push_update(presentReadPercent, "Verification completed successfully...");
                    } else {
                        // Same capacity test as the file branch, written as two separate checks.
                        if ((Dest == DEST_DDR) && Length > MaxMBYTE) {
                            push_update(presentReadPercent,
                                    "Verification failed because the data exceeds memory size...");
                        } else if (Dest == DEST_BRAM && Length > MaxKBYTE) {
                            push_update(presentReadPercent,
                                    "Verification failed because the data exceeds memory size...");
                        } else {
                            push_update(presentReadPercent, "Verification failed...");
                        }
                    }
                    verifyComplete = true;
                } else if ((Src == SRC_DDR || Src == SRC_BRAM) && (Dest == DEST_DDR || Dest == DEST_BRAM)) {
                    // readProgress allocates a new redData here, so readRAM still holds the source
                    // bytes read during the copy.
                    byte[] readData = readProgress((int) tgtAddr, (int) Length);
                    if (!Arrays.equals(readData, readRAM)) {
                        verifySuccess = false;
                    }

                    if (verifySuccess) {
                        push_update(presentReadPercent, "Verification completed successfully...");
                    } else {
                        if ((Dest == DEST_DDR) && Length > MaxMBYTE) {
                            push_update(presentReadPercent,
                                    "Verification failed because the data exceeds memory size...");
                        } else if (Dest == DEST_BRAM && Length > MaxKBYTE) {
                            push_update(presentReadPercent,
                                    "Verification failed because the data exceeds memory size...");
                        } else {
                            push_update(presentReadPercent, "Verification failed...");
                        }
                    }
                    verifyComplete = true;

                } else if ((Src == SRC_RANDOM || Src == SRC_DDR || Src == SRC_BRAM) && Dest == DEST_FILE) {
                    byte[] readData = Files.readAllBytes(Paths.get("", tgtFile.getAbsolutePath()));
                    if (Src == SRC_RANDOM) {
                        if (!Arrays.equals(readData, SrcBuffer)) {
                            verifySuccess = false;
                        }
                    } else {
                        // For DDR and BRAM sources the file should hold exactly the bytes read
                        // into readRAM.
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

                // Pushes the read fraction again with no log line, so the indicator ends at the
                // read-back's final value.
                if (verifyComplete) {
                    push_update(presentReadPercent, null);
                }

            }

        } catch (IOException ex) {
            // Catches IOException from file reads and writes that the inner handlers let through.
            Logger.getLogger(SkollDemoProgress.class.getName()).log(Level.SEVERE, null, ex);
            push_update(0.0, "Operation failed...");
        } finally {
            // Closing a FileOutputStream that is already closed has no effect. This also covers
            // paths where write threw before close.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException ex) {
                    Logger.getLogger(SkollDemoProgress.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
            // The device is closed on every exit from run, including the early returns.
            xbLite.XBLiteClose();
        }
    }

    /**
     * Sends writedata to the device starting at DestAddress in COPY_SIZE chunks. DestAddress
     * advances by each chunk, so it ends just past the written range. A 70000-byte array goes out
     * as 32768, 32768 and 4464 bytes, reporting about 0.468, 0.936 and 1.0. An empty array sends
     * nothing and leaves presentPercent unchanged.
     */
    private void writeProgress(byte[] writedata) {

        double prevPercent = 0.0;
        byte[] smallArray = null;
        int transferSize = COPY_SIZE;
        int bufferOffset = 0;
        int originalLength = writedata.length;
        int dataLength = originalLength;

        while (dataLength > 0) {
            // The final short chunk sets dataLength to zero, so the loop ends after it.
            if (dataLength < transferSize) {
                transferSize = dataLength;
                dataLength = 0;
            } else {
                dataLength -= transferSize;

            }
            // Write is given a whole array, so each chunk is copied into one of exactly
            // transferSize bytes.
            smallArray = new byte[transferSize];
            System.arraycopy(writedata, bufferOffset, smallArray, 0, transferSize);
            xbLite.Write((int) DestAddress, smallArray);
            DestAddress += transferSize;
            bufferOffset += transferSize;
            presentPercent = 1.0 * ((double) (originalLength - dataLength) / originalLength);

            // Reports only when the fraction changed. Any exception from posting is ignored so the
            // transfer continues.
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
     * srcAddr is a parameter, so unlike writeProgress it changes no address field. Progress is
     * tracked in presentReadPercent the same way. A length of zero returns an empty array.
     */
    private byte[] readProgress(long srcAddr, long length) {
        double prevPercent = 0.0;
        byte[] smallArray = null;
        int bufferOffset = 0;
        int transferSize = COPY_SIZE;
        int originalLength = (int) length;
        int dataLength = originalLength;
        redData = new byte[originalLength];

        while (dataLength > 0) {
            if (dataLength < transferSize) {
                transferSize = dataLength;
                dataLength = 0;
            } else {
                dataLength -= transferSize;
            }
            smallArray = xbLite.Read((int) srcAddr, transferSize);
            // Copies transferSize bytes from the returned chunk, so Read must return at least that
            // many.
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
     * Repeats srcDataPattern to fill exactly Length bytes. Whole copies are made while the pattern
     * is shorter than the space left, then a byte-by-byte tail is taken from the pattern's start.
     * With a 3-byte pattern and Length 8, copies land at offsets 0 and 3, then the tail writes
     * pattern[0] and pattern[1] at 6 and 7.
     */
    private byte[] fillArray(byte[] srcDataPattern, long Length) {

        byte[] bigArr = new byte[(int) Length];
        int offset = 0;

        while (offset < Length) {
            // If the whole data pattern fits into the remaining space, copy it in one go
            if (srcDataPattern.length < Length - offset) {
                System.arraycopy(srcDataPattern, 0, bigArr, offset, srcDataPattern.length);
                offset += srcDataPattern.length;
            } else {
                // The tail is at most one pattern long, so i stays within srcDataPattern.
                int i = 0;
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
     * Returns the first Length bytes of srcDataPattern. Length must not exceed the pattern length.
     */
    private byte[] fillLesserArray(byte[] srcDataPattern, long Length) {
        int count = 0;
        byte[] smallArr = new byte[(int) Length];
        while (count < Length) {
            smallArr[count] = srcDataPattern[count];
            count++;
        }
        return smallArr;
    }

    /**
     * Posts the update to the JavaFX application thread, so the callback can touch UI controls
     * while run stays on its worker thread. Calls made before setProgressCallback are dropped.
     */
    private void push_update(double progress, String log) {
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
     * Receives progress as a fraction from 0 to 1 and a status line. run passes null for the
     * status line when only the progress changed.
     */
    public static interface MemoryDemoCallBack {

        void progDone(double progress, String Log);

    }

}
