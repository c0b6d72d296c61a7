/*
 * Reads the wrapped file and returns its bytes: .bin files and files with another or no extension
 * come back whole, while .bit files are cut so the result starts at the sync word found in their
 * first 512 bytes.
 */
package bitstream;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.xml.bind.annotation.XmlElement;

public class BitStream {
	
	private File file;
	
	public BitStream() {
		
	}

	public BitStream(String FileName){
		file = new File(FileName);
	}

	public BitStream(File file){
		this.file = file;
	}
	@XmlElement
	public File getFile() {
		return file;
	}
	
	public void setFile(File file) {
		this.file = file;
	}
	
	public String getFileName(){
		return file.getName();
	}
	
	public String getFileAbsolutePath(){
		return file.getAbsolutePath();
	}
	
	public byte[] GetData() throws IOException {
		
		byte[] data = Files.readAllBytes(Paths.get("", file.getAbsolutePath()));
		// The extension keeps its dot and is matched case-sensitively, so a name like design.BIT
		// is returned whole.
		String fileExtension = file.getName().lastIndexOf('.') < 0 ? "" : file.getName().substring(file.getName().lastIndexOf('.'));

		if(fileExtension.equals(".bin")) {
			return data;
		}
		else if(fileExtension.equals(".bit")) {
			
			byte[] syncWord = { (byte)0xAA, (byte)0x99, 0x55, 0x66 };
			
			// A file shorter than 512 bytes gives a zero-padded header copy rather than an error.
			byte[] header = Arrays.copyOfRange(data, 0, 512);
			
			// ISO-8859-1 maps each byte to one char, so string indices equal byte offsets
			String headerStr = new String(header, StandardCharsets.ISO_8859_1);
			String syncWordStr = new String(syncWord, StandardCharsets.ISO_8859_1);
			
			// Configuration stream starts at the sync word inside the .bit header
			int ConfigStreamOffset = headerStr.indexOf(syncWordStr);
			
			// Without a sync word in the header, indexOf gives -1 and this copy throws
			// ArrayIndexOutOfBoundsException.
			return  Arrays.copyOfRange(data, ConfigStreamOffset, data.length);
		}
		return data;
	}
}
