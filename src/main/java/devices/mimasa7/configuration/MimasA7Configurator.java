/*
 * Drives device programming from a worker Runnable through native JTAG routines loaded from
 * libifcel. InitConfigurator must run first, because it opens the device and stores the handle in
 * the DeviceInfo that every native call reads back. run either sends the bitstream straight to the
 * FPGA, or loads a bundled BScan bitstream, reads the flash JEDEC ID and then erases, programs and
 * verifies the flash. With no setup, it erases the first 16 MB instead. Each path closes the
 * device, clears the handle and reports 4 for success or 5 for failure through the Callback on the
 * JavaFX application thread.
 */
package devices.mimasa7.configuration;

import bitstream.BitStream;

import devices.devicedb.DeviceInfo;

import exception.IFCEException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javafx.application.Platform;

public class MimasA7Configurator implements Runnable {
	private DeviceInfo MimasA7Info;
	MimasA7ConfigurationSetup MimasA7ConfigSetup;
	private BitStream BitStream;
	private byte[] BScanData;
	private Callback ProgressCallBack;
	/**
	 * When true, results go to prog_update instead of iAmDone.
	 */
	private Boolean auto = false;	
	
	static{
		// Runs once at class initialization; if the library is not on java.library.path, loading
		// fails and none of the native methods below can be used.
		System.loadLibrary("libifcel");
	}	
	
	// Native methods for talking to the Jtag Library
	private native long 	MimasA7InitConfigurator(DeviceInfo deviceInfo, boolean DisableISSPCnect);
    private native void   	MimasA7AssertProgB(long Device, boolean bAssert);
    private native int  	MimasA7ProgFPGA(long Device, byte[] data, int DataSize);
    private native int      MimasA7BulkErase(long Device);
    private native int      MimasA7GetFlashJEDEC();
    private native int      MimasA7SectorErase(long Device, int BitStreamSize);
    private native int      MimasA7ProgramFlash(long Device, byte[] data, int DataSize);
    private native int      MimasA7VerifyFlash(long Device, byte[] data, int DataSize);
    private native int  	MimasA7DeInitConfigurator(long Device, boolean PulseProgB);
		

	// Constructor
	public MimasA7Configurator(DeviceInfo MimasA7Info){				
		this.MimasA7Info = MimasA7Info;
		this.MimasA7ConfigSetup = null;
		this.ProgressCallBack = null;
		this.BScanData = null;
	}
	
	// Constructor
	public MimasA7Configurator(DeviceInfo MimasA7Info,
								MimasA7ConfigurationSetup MimasA7ConfigSetup) {
		this.MimasA7Info = MimasA7Info;
		this.MimasA7ConfigSetup = MimasA7ConfigSetup;
		this.BitStream = MimasA7ConfigSetup.getBitStream();
		this.ProgressCallBack = null;
		this.BScanData = null;
	}				
								
	public MimasA7Configurator(DeviceInfo MimasA7Info,
								MimasA7ConfigurationSetup MimasA7ConfigSetup,
								Boolean auto) {
		this.MimasA7Info = MimasA7Info;
		this.MimasA7ConfigSetup = MimasA7ConfigSetup;
		this.BitStream = MimasA7ConfigSetup.getBitStream();
		this.auto = auto;
		this.ProgressCallBack = null;
		this.BScanData = null;
	}
	
	// Method to initialize FTDI
	public void InitConfigurator() throws IFCEException {						
		MimasA7Info.setFTHandle(MimasA7InitConfigurator(MimasA7Info, false));
	}	
	
	public void setBitStream(BitStream bitStream) {
		this.BitStream = bitStream;
	}
	
	public void setProgressCallback(Callback callback) {
		this.ProgressCallBack = callback;
	}
	
	public void AssertProgB(boolean assert1){
		MimasA7AssertProgB(MimasA7Info.getFTHandle(), assert1);
	}
	
	/* The method is responsible for configuring the device with the bitstream provided.
	 * It either programs the FPGA directly, or loads the BScan bitstream and then
	 * erases, programs and verifies the flash, and finally leaves the user chain.
	 * */	
	@Override
	public void run() {
		try {
			byte[] bitStreamData = null;
					
			if (BitStream != null)
				bitStreamData = BitStream.GetData();
			
			boolean PulsePROGB = false;
			
			// Status 1 means success throughout. A 0 from ProgFPGA or GetFlashJEDEC is normalised
			// to 1, but erase, program and verify must each return exactly 1 for the next step to
			// run.
			int status = 1;			
			
			if (MimasA7ConfigSetup != null) {				
				if(MimasA7ConfigSetup.isProgramFPGA()){
					// Program FPGA directly
					status = MimasA7ProgFPGA(MimasA7Info.getFTHandle(), bitStreamData, bitStreamData.length);
					if(status == 0)
						status = 1;
				} 
				else if(MimasA7ConfigSetup.isProgramFlash() && (MimasA7ConfigSetup.isErase() || MimasA7ConfigSetup.isProgram() || MimasA7ConfigSetup.isVerify())){
					// The flash is used only after the FPGA holds the BScan image. A ProgFPGA
					// result other than 0 or 1, or a JEDEC result other than 0 or 1, skips every
					// flash step.
					LoadBScanBitstream();
					status = MimasA7ProgFPGA (MimasA7Info.getFTHandle(), BScanData, BScanData.length);
					if(status == 0 || status == 1)
						status = MimasA7GetFlashJEDEC();
					if(status == 0)
						status = 1;					
					
					if(status == 1){		            
			            if(MimasA7ConfigSetup.isErase()){
							// The erase size passed is the bitstream length, not the 16 MB used in
							// the no-setup path. Setting PulsePROGB in any flash step makes the
							// final de-initialise call receive true.
							status = MimasA7SectorErase(MimasA7Info.getFTHandle(), bitStreamData.length);
							PulsePROGB = true;
						}
			            
						// If erase is off, status is still 1 from the ID check, so programming can
						// run on its own.
						if(MimasA7ConfigSetup.isProgram() && status==1){
							status = MimasA7ProgramFlash(MimasA7Info.getFTHandle(), bitStreamData, bitStreamData.length);
							PulsePROGB = true;
						}
						
						if(MimasA7ConfigSetup.isVerify() && status==1){
							status = MimasA7VerifyFlash(MimasA7Info.getFTHandle(), bitStreamData, bitStreamData.length);
							PulsePROGB = true;
						}
					}
				}
			}
			else{				
				// By default it erases all of the flash memory.
				// 1st: Configure FPGA with ByPass BScan chain utility bit stream.
				LoadBScanBitstream();
				status = MimasA7ProgFPGA(MimasA7Info.getFTHandle(), BScanData, BScanData.length);
				// 2nd: Get manufacturer information from flash chip.
	            if(status == 0 || status == 1)
	            	status = MimasA7GetFlashJEDEC();
	            if(status == 0)
					status = 1;	            
				// 3rd: Erase the first 16 MB of flash memory
				if(status == 1)
					status = MimasA7SectorErase(MimasA7Info.getFTHandle(), 0x01000000);
			}
			
			// Exit from Configurator and leave user chain
            MimasA7DeInitConfigurator(MimasA7Info.getFTHandle(), PulsePROGB);
            // Later native calls receive handle 0 until InitConfigurator runs again.
            MimasA7Info.setFTHandle(0);
			            
			if(status == 1)
				ProgressCallback(4,0);
			else
				ProgressCallback(5,0);
			
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			// The device is closed without a PROG_B pulse whatever step failed.
			MimasA7DeInitConfigurator(MimasA7Info.getFTHandle(), false);
			MimasA7Info.setFTHandle(0);
			ProgressCallback(5,0);
		} 		
	}
	
	private void ProgressCallback(int Action, int i) {
		// Both branches post through Platform.runLater, so callbacks run on the JavaFX application
		// thread rather than on the thread executing run. The non-short-circuit & evaluates both
		// operands, which here are plain field reads; the int i widens to double for prog_update.
		if(ProgressCallBack != null & !auto)
			Platform.runLater(new Runnable() {
				@Override
				public void run() {
					MimasA7Configurator.this.ProgressCallBack.iAmDone(Action,i);
				}
			});
		else if(ProgressCallBack != null & auto)
			Platform.runLater(new Runnable() {
				@Override
				public void run() {
					MimasA7Configurator.this.ProgressCallBack.prog_update(Action,i);				
				}
			});
	}	
	
	public void DeInitConfigurator(){
		// Unlike run, this leaves the stored handle unchanged, so getFTHandle still returns the
		// closed handle.
		MimasA7DeInitConfigurator(MimasA7Info.getFTHandle(), false);
	}
	
	public interface Callback {
		void iAmDone(int Action, int i);
		void prog_update(int Action, double i); 
	}	
	
	private void LoadBScanBitstream() throws IOException {
		ClassLoader classLoader = ClassLoader.getSystemClassLoader();
		// The path is resolved from the classpath root by the system class loader. If the resource
		// is absent, istream is null and the first read throws a NullPointerException.
		try (InputStream istream = classLoader.getResourceAsStream("resources/bscan_spi/bscan_mimas_a7_xc7a50tfgg484.bit")) {
		ByteArrayOutputStream bostream = new ByteArrayOutputStream();
		
		// Copies one byte per read until -1 signals end of stream.
		int reads = istream.read();

		while (reads != -1) {
			bostream.write(reads);
			reads = istream.read();
		}

		BScanData = bostream.toByteArray();
		}
		// Only the first 512 bytes are searched. copyOfRange pads a shorter file with zeros, and
		// if the sync word is not found, indexOf gives -1 and the next copyOfRange throws.
		byte[] SyncWord = {(byte) 0xAA, (byte) 0x99, 0x55, 0x66 };		
		byte[] header = Arrays.copyOfRange(BScanData, 0, 512);
		
		// ISO-8859-1 maps each byte to one char, so string indices equal byte offsets
		String headerStr = new String(header, StandardCharsets.ISO_8859_1);
		String SyncWordStr = new String(SyncWord, StandardCharsets.ISO_8859_1);
		
		int ConfigStreamOffset = headerStr.indexOf(SyncWordStr);
		// Drops everything before the sync word. For example, a match at offset 120 keeps bytes
		// 120 to the end, so the FPGA receives a stream that starts with the sync word.
		BScanData = Arrays.copyOfRange(BScanData, ConfigStreamOffset, BScanData.length);
	}

}
