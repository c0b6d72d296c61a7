/*
 * Checks what BitStream.GetData keeps of a file made of a header followed by STREAM. data writes
 * that file into the JUnit temp directory and reads it back, so each test picks only the name and
 * the header. A .bin file comes back whole, header included; a .bit file comes back from STREAM's
 * first byte on.
 */
package bitstream;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BitStreamTest {

    static final byte[] STREAM = { (byte) 0xAA, (byte) 0x99, 0x55, 0x66, 0x30, (byte) 0xA1, 0x00, 0x07 };

    @TempDir
    Path dir;

    byte[] data(String name, byte[] header) throws Exception {
        // copyOf pads to the full length with zeros and arraycopy fills that tail, so header
        // {1,2,3} gives an 11-byte file.
        byte[] file = Arrays.copyOf(header, header.length + STREAM.length);
        System.arraycopy(STREAM, 0, file, header.length, STREAM.length);
        File f = dir.resolve(name).toFile();
        Files.write(f.toPath(), file);
        return new BitStream(f).GetData();
    }

    @Test
    void binIsProgrammedWhole() throws Exception {
        byte[] header = { 1, 2, 3 };
        byte[] whole = Arrays.copyOf(header, header.length + STREAM.length);
        System.arraycopy(STREAM, 0, whole, header.length, STREAM.length);
        assertArrayEquals(whole, data("top.bin", header));
    }

    @Test
    void bitStartsAtItsSyncWordWhateverTheHeaderBytes() throws Exception {
        // 0xC3 0xA9 is one character in UTF-8: the offset must still count bytes.
        byte[] header = { 0x00, 0x09, 0x0F, (byte) 0xF0, (byte) 0xC3, (byte) 0xA9, 0x61, 0x62, (byte) 0xFF, (byte) 0xFF };
        assertArrayEquals(STREAM, data("top.bit", header));
    }
}
