/*
 * Runs one flash-programming pass on a background thread through native calls. InitConfigurator
 * opens the device and stores its handle in the DeviceInfo. run then reads the bit stream, erases,
 * programs and verifies as the setup asks, stops at the first step whose status is not 1, closes
 * the handle and reports action 4 or 5. Reports reach the Callback on the JavaFX thread: iAmDone
 * receives them normally and prog_update receives them when auto is set. InitConfigurator must be
 * called before run, because every native step uses the stored handle.
 */
package devices.neso.configuration;

import bitstream.BitStream;

import devices.devicedb.DeviceInfo;

import exception.IFCEException;

import java.io.IOException;

import javafx.application.Platform;

public class NesoConfigurator implements Runnable
{
	static
	{
		System.loadLibrary("libifcel");
	}

	private DeviceInfo NesoInfo;
	NesoConfigurationSetup NesoConfigSetup;
	private BitStream BitStream;
	private Callback ProgressCallBack;
	/**
	 * Chooses which callback method receives the final report.
	 */
	private Boolean auto = false;

	private native long NesoInitConfigurator(DeviceInfo deviceInfo);

	private native void NesoAssertProgB(long handle, boolean assertValue);

	private native int NesoBulkErase(long handle);

	private native int NesoSectorErase(long handle, int sectorSize);

	private native int NesoProgramFlash(long handle, byte[] data, int length);

	private native int NesoVerifyFlash(long handle, byte[] data, int length);

	private native int NesoDeInitConfigurator(long handle);

	/**
	 * With no setup and no bit stream, run takes the erase-only branch unless setBitStream is
	 * called first.
	 */
	public NesoConfigurator(DeviceInfo NesoInfo)
	{
		this.NesoInfo = NesoInfo;
		NesoConfigSetup = null;
		ProgressCallBack = null;
	}

	public NesoConfigurator(DeviceInfo NesoInfo, NesoConfigurationSetup NesoConfigSetup)
	{
		this.NesoInfo = NesoInfo;
		this.NesoConfigSetup = NesoConfigSetup;
		this.BitStream = NesoConfigSetup.getBitStream();
		ProgressCallBack = null;
	}

	public NesoConfigurator(DeviceInfo NesoInfo, NesoConfigurationSetup NesoConfigSetup, Boolean auto)
	{
		this.NesoInfo = NesoInfo;
		this.NesoConfigSetup = NesoConfigSetup;
		this.BitStream = NesoConfigSetup.getBitStream();
		this.auto = auto;
		ProgressCallBack = null;
	}

	public void InitConfigurator() throws IFCEException
	{
		// The handle is kept in the shared DeviceInfo, so run and AssertProgB read it from there.
		NesoInfo.setFTHandle(NesoInitConfigurator(NesoInfo));
	}

	public void setBitStream(BitStream bitStream)
	{
		BitStream = bitStream;
	}

	public void setProgressCallback(Callback ProgressCallBack)
	{
		this.ProgressCallBack = ProgressCallBack;
	}

	public void AssertProgB(boolean Assert)
	{
		NesoAssertProgB(NesoInfo.getFTHandle(), Assert);
	}

	@Override
	public void run()
	{
		try
		{
			byte[] bitStreamData = null;
			// With no bit stream the data stays null; if that null reaches the setup branch, the
			// exception it throws is caught below and the run is reported as failed.
			if (BitStream != null)
			{
				bitStreamData = BitStream.GetData();
			}

			// A status of 1 means the previous step succeeded
			int status = 1;

			if (NesoConfigSetup == null)
			{
				// Without a setup, only an erase runs, over a fixed size instead of the bit
				// stream's length.
				status = NesoSectorErase(NesoInfo.getFTHandle(), 0x1000000);
			}
			else
			{
				if (NesoConfigSetup.isErase())
				{
					// The erase covers exactly the bit stream's length; when erase is off, status
					// stays 1, so programming still runs.
					status = NesoSectorErase(NesoInfo.getFTHandle(), bitStreamData.length);
				}

				if (NesoConfigSetup.isProgram() && status == 1)
				{
					status = NesoProgramFlash(NesoInfo.getFTHandle(), bitStreamData, bitStreamData.length);
				}

				if (NesoConfigSetup.isVerify() && status == 1)
				{
					status = NesoVerifyFlash(NesoInfo.getFTHandle(), bitStreamData, bitStreamData.length);
				}
			}
			// The handle is closed and reset to 0 on both the success and the failure path, so the
			// DeviceInfo no longer holds a closed handle.
			NesoDeInitConfigurator(NesoInfo.getFTHandle());
			NesoInfo.setFTHandle(0);
			// Report action 4 (done) or 5 (failed)
			if (status == 1)
			{
				ProgressCallback(4, 0);
			}
			else
			{
				ProgressCallback(5, 0);
			}
		}
		catch (IOException | RuntimeException e)
		{
			// If reading the bit stream fails, the handle is released and the run reported as failed.
			e.printStackTrace();
			NesoDeInitConfigurator(NesoInfo.getFTHandle());
			NesoInfo.setFTHandle(0);
			ProgressCallback(5, 0);
		}
	}

	private void ProgressCallback(int Action, int Progress)
	{

		// With no callback set, the result is dropped; progress is always passed as 0 with codes 4
		// and 5.
		if ((ProgressCallBack != null) & !auto)
		{
			// run works off the JavaFX thread, so the callback is posted to that thread to update
			// the UI.
			Platform.runLater(new Runnable()
			{
				@Override
				public void run()
				{
					ProgressCallBack.iAmDone(Action, Progress);
				}
			});
		}
		else if (ProgressCallBack != null & auto)
		{
			Platform.runLater(new Runnable()
			{
				@Override
				public void run()
				{
					ProgressCallBack.prog_update(Action, Progress);
				}
			});
		}
	}

	public void DeInitConfigurator()
	{
		// Unlike run, this leaves the handle stored in the DeviceInfo unchanged.
		NesoDeInitConfigurator(NesoInfo.getFTHandle());
	}

	public interface Callback
	{
		public void iAmDone(int Action, int Progress);
		/**
		 * prog_update takes a double, so the int progress is widened when it is passed in.
		 */
		public void prog_update(int Action, double Progress);
	}
}
