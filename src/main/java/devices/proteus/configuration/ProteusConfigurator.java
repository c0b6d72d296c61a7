/*
 * Drives the Proteus flash through native calls in libifcel. InitConfigurator opens a device
 * handle and stores it in DeviceInfo, and run, as a Runnable, erases, programs and verifies with
 * that stored handle. Each step runs only if the setup enables it and every earlier step returned
 * 1. Afterwards the handle is released and zeroed, and the result is posted on the JavaFX thread
 * as code 4 on success or 5 on failure.
 */
package devices.proteus.configuration;

import bitstream.BitStream;

import devices.devicedb.DeviceInfo;

import exception.IFCEException;

import java.io.IOException;

import javafx.application.Platform;

public class ProteusConfigurator implements Runnable{

	private DeviceInfo ProteusInfo;
	ProteusConfigurationSetup ProteusConfigSetup;
	private BitStream BitStream;
	private Callback ProgressCallBack;
	/**
	 * Chooses which callback method receives the final result: iAmDone when false, prog_update
	 * when true.
	 */
	private Boolean auto=false;
	
	public interface Callback {
		
		 public void prog_update(int action,double progress);
		 public void iAmDone(int action,int progress);

	}
	
	/**
	 * Loads the native library when the class is initialized, so the native methods below are
	 * linked before any instance exists.
	 */
	static 
	{
		System.loadLibrary("libifcel");
	}
	
	private native long ProteusInitConfigurator(DeviceInfo deviceInfo);
	private native void ProteusAssertProgB(long devAddr, boolean assertValue);
	private native int ProteusBulkErase(long devAddr);
	private native int ProteusSectorErase(long devAddr, int fileLength);
	private native int ProteusProgramFlash(long devAddr, byte[] bitStreamData, int fileLength);
	private native int ProteusVerifyFlash(long devAddr, byte[] bitStreamData, int fileLength);
	private native int ProteusDeInitConfigurator(long devAddr);
	
	
	public ProteusConfigurator(DeviceInfo ProteusInfo)
	{
		this.ProteusInfo = ProteusInfo;
		this.ProteusConfigSetup = null;
		this.ProgressCallBack=null;

	}
	public ProteusConfigurator(DeviceInfo ProteusInfo,
			ProteusConfigurationSetup ProteusConfigSetup) {
		this.ProteusInfo = ProteusInfo;
		this.ProteusConfigSetup=ProteusConfigSetup;
		this.BitStream=ProteusConfigSetup.getBitStream();
		this.ProgressCallBack=null;

	}
	public ProteusConfigurator(DeviceInfo ProteusInfo,
			ProteusConfigurationSetup setup, Boolean auto) {
		this.ProteusInfo = ProteusInfo;
		this.ProteusConfigSetup=setup;
		this.BitStream=setup.getBitStream();
		this.auto=auto;
		this.ProgressCallBack=null;
	}
	public void InitConfigurator() throws IFCEException
	{	
		ProteusInfo.setFTHandle(ProteusInitConfigurator(ProteusInfo));
	}
	public void setBitStream(BitStream bitStream){
		this.BitStream=bitStream;
	}
	
	public void setProgressCallback(Callback callback) {
		this.ProgressCallBack=callback;
	}
	public void AssertProgB(boolean Assert)
	{
		ProteusAssertProgB(ProteusInfo.getFTHandle(), Assert);
	}
	
	@Override
	public void run() {
		int ret;
		
		byte[] bitStreamData = null;
		try {
			if(this.BitStream!=null)
			{bitStreamData = this.BitStream.GetData();}

			
			// Starting at 1 lets the first enabled step run, and if no step is enabled the run is
			// reported as success. For example, with erase off and program on, programming still
			// runs.
			ret = 1;
			// With no setup, only a sector erase runs, with a fixed length of 0x1000000, so no
			// bitstream data is used.
			if(ProteusConfigSetup==null)
			{ret = ProteusSectorErase(ProteusInfo.getFTHandle(), 0x1000000);}
			else{
				if(ProteusConfigSetup.isErase()){
					// The erase is sized to the bitstream's byte count.
					ret = ProteusSectorErase(ProteusInfo.getFTHandle(), bitStreamData.length);
				}
				
				if(ProteusConfigSetup.isProgram() && (ret==1) ){
					ret=ProteusProgramFlash(ProteusInfo.getFTHandle(), bitStreamData, bitStreamData.length);
				}
				
				if(ProteusConfigSetup.isVerify() && (ret==1)){
					ret = ProteusVerifyFlash(ProteusInfo.getFTHandle(), bitStreamData, bitStreamData.length);
				}
			}
			
			
			
			
			// The handle is released and zeroed before reporting, whether the steps passed or
			// failed.
			ProteusDeInitConfigurator(ProteusInfo.getFTHandle());
			ProteusInfo.setFTHandle(0);
			
			if(ret == 1)
				ProgressCallback(4,0);
			else
				ProgressCallback(5,0);
			
			return ;
			
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			// The failure path also releases and zeroes the handle, so both paths leave DeviceInfo
			// holding handle 0.
			ProteusDeInitConfigurator(ProteusInfo.getFTHandle());
			ProteusInfo.setFTHandle(0);
			ProgressCallback(5,0);
		}
		
	}	
	private void ProgressCallback(final int Action,final int Progress) {
		// With no callback set, the result is dropped; the posted Runnable captures the final
		// Action and Progress parameters.
		if((ProgressCallBack!=null)&(!auto)){
			Platform.runLater(new Runnable() {
				@Override public void run() {
					ProgressCallBack.iAmDone(Action, Progress);
				}
			});
		}
		else if((ProgressCallBack!=null)&auto){
			Platform.runLater(new Runnable() {
				@Override public void run() {
					ProgressCallBack.prog_update(Action, Progress);
				}
			});
		}
	}

	public void DeInitConfigurator()
	{
		ProteusDeInitConfigurator(ProteusInfo.getFTHandle());
	}
	
	

}
