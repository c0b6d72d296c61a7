package devices.saturn.configuration;

import bitstream.BitStream;

import devices.devicedb.DeviceInfo;

import exception.IFCEException;

import java.io.IOException;

import javafx.application.Platform;

/**
* The SaturnConfigurator Class represent the wrapper Java layer of the 
* Saturn configuration protocol C native implementation. This class 
* exposes the native C functions as native methods to be accessed and 
* used directly by Java Threads.
* 
* The wrapper also provides some callback features that return 
* information from the Native layer to the Java layer.
*/
public class SaturnConfigurator implements Runnable {

    static {
        // This runs once, when the class is first loaded. If the library cannot be found, an
        // UnsatisfiedLinkError is raised then and no native method here can be used.
        System.loadLibrary("libifcel");
    }
    private DeviceInfo SaturnInfo;
    SaturnConfigurationSetup SaturnConfigSetup;
    private BitStream BitStream;
    private Callback ProgressCallBack;
    private Boolean auto = false;

    /**
     * Class Callback
     */
    public interface Callback {

        /**
         * prog_update
         * @param Action
         * @param Progress 
         */
        public void prog_update(int Action, double Progress);

        /**
         * iAmDone
         * @param Action
         * @param Status
         */
        public void iAmDone(int Action, int Status);
    }

    /**
     * SaturnInitConfigurator
     * @param SaturnInfo
     * @return
     */
    private native long SaturnInitConfigurator(DeviceInfo SaturnInfo);

    /**
     * SaturnAssertProgB
     * @param FTHandle
     * @param assertion
     */
    private native void SaturnAssertProgB(long FTHandle, boolean assertion);

    /**
     * SaturnBulkErase
     * @param FTHandle
     * @return
     */
    private native int SaturnBulkErase(long FTHandle);

    /**
     * SaturnVerifyFlash
     * @param FTHandle
     * @param bitstreamData
     * @param bitstreamSize
     * @return
     */
    private native int SaturnVerifyFlash(long FTHandle, final byte[] bitstreamData, final int bitstreamSize);

    /**
     * SaturnSectorErase
     * @param FTHandle
     * @param bitstreamSize
     * @return
     */
    private native int SaturnSectorErase(long FTHandle, final int bitstreamSize);

    /**
     * SaturnProgramFlash
     * @param FTHandle
     * @param bitstreamData
     * @param bitstreamSize
     * @return
     */
    private native int SaturnProgramFlash(long FTHandle, final byte[] bitstreamData, final int bitstreamSize);

    /**
     * SaturnDeInitConfigurator
     * @param FTHandle
     * @return
     */
    private native int SaturnDeInitConfigurator(long FTHandle);

    /** 
     * SaturnConfigurator Constructor
     * @param SaturnInfo 
     */
    public SaturnConfigurator(DeviceInfo SaturnInfo) {
        this.SaturnInfo = SaturnInfo;
        this.SaturnConfigSetup = null;
        this.ProgressCallBack = null;
    }

    /** 
     * SaturnConfigurator Constructor
     * @param SaturnInfo
     * @param SaturnConfigSetup 
     */
    public SaturnConfigurator(DeviceInfo SaturnInfo, SaturnConfigurationSetup SaturnConfigSetup) {
        this.SaturnInfo = SaturnInfo;
        this.SaturnConfigSetup = SaturnConfigSetup;
        this.BitStream = this.SaturnConfigSetup.getBitStream();
        this.ProgressCallBack = null;
    }

    /**
     * SaturnConfigurator Constructor.
     * @param SaturnInfo
     * @param SaturnConfigSetup
     * @param auto
     */
    public SaturnConfigurator(DeviceInfo SaturnInfo, SaturnConfigurationSetup SaturnConfigSetup, Boolean auto) {
        this.SaturnInfo = SaturnInfo;
        this.SaturnConfigSetup = SaturnConfigSetup;
        this.BitStream = this.SaturnConfigSetup.getBitStream();
        this.auto = auto;
        this.ProgressCallBack = null;
    }

    /** 
     * InitConfigurator
     * @throws IFCEException 
     */
    public void InitConfigurator()
            throws IFCEException {
        // The native handle is kept on the DeviceInfo, not in this object, so run and AssertProgB
        // read it from there.
        SaturnInfo.setFTHandle(SaturnInitConfigurator(SaturnInfo));
    }

    /** 
     * setBitStream
     * @param bitStream 
     */
    public void setBitStream(final BitStream bitStream) {
        BitStream = bitStream;
    }

    /** 
     * setProgressCallback
     * @param ProgressCallBack 
     */
    public void setProgressCallback(Callback ProgressCallBack) {
        this.ProgressCallBack = ProgressCallBack;
    }

    /** 
     * AssertProgB
     * @param Assert 
     */
    public void AssertProgB(boolean Assert) {
        /*  should be called only after calling InitConfigurator and before DeInitConfigurator*/
        SaturnAssertProgB(SaturnInfo.getFTHandle(), Assert);
    }

    /** 
     * run
     * Runnable implementation
     */
    @Override
    public void run() {
        try {
            // Get the Actual Bitstream bytes array from the file
            byte[] bitStreamData = null;
            if (BitStream != null) {
                bitStreamData = BitStream.GetData();
            }

            // Status starts at 1, the success value. A disabled step therefore counts as passed,
            // and the next enabled step still runs.
            int status = 1;

            if (SaturnConfigSetup == null) {
                // Without a setup, only an erase is done, over a fixed size rather than the
                // bitstream length.
                status = SaturnSectorErase(SaturnInfo.getFTHandle(), 0x1000000);    // Erase 16 MB of the flash
            } else {
                if (SaturnConfigSetup.isErase()) {
                    // The erase size follows the length of the bitstream being written.
                    status = SaturnSectorErase(SaturnInfo.getFTHandle(), bitStreamData.length);
                }

                // Each later step runs only if every step before it returned 1. The first failure
                // skips the rest and becomes the reported status.
                if (SaturnConfigSetup.isProgram() && status == 1) {
                    status = SaturnProgramFlash(SaturnInfo.getFTHandle(), bitStreamData, bitStreamData.length);
                }

                if (SaturnConfigSetup.isVerify() && status == 1) {
                    status = SaturnVerifyFlash(SaturnInfo.getFTHandle(), bitStreamData, bitStreamData.length);
                }
            }

            // Close the Configurator
            SaturnDeInitConfigurator(SaturnInfo.getFTHandle());
            // The handle is zeroed after closing so the closed handle is not passed to later
            // native calls.
            SaturnInfo.setFTHandle(0L);
            // Reports 4 on success and 5 on failure, the codes SaturnConfigurationSetup.setAction
            // maps to Done and Failed.
            if (status == 1) {
                ProgressCallback(4, 0);
            } else {
                ProgressCallback(5, 0);
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            SaturnDeInitConfigurator(SaturnInfo.getFTHandle());
            SaturnInfo.setFTHandle(0L);
            ProgressCallback(5, 0);
        }
    }

    /** 
     * ProgressCallback
     * @param Action
     * @param Progress 
     */
    private void ProgressCallback(final int Action, final int Progress) {
        // run executes on a worker thread, so the callback is posted to the JavaFX application
        // thread. In auto mode prog_update receives the code; otherwise iAmDone does. With no
        // callback set, nothing is sent. From run, the second argument is always 0.
        if (((this.ProgressCallBack != null) & (!auto))) {
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    ProgressCallBack.iAmDone(Action, Progress);
                }
            });
        } else if (this.ProgressCallBack != null & this.auto) {
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    ProgressCallBack.prog_update(Action, Progress);
                }
            });
        }
    }

    /**
     * DeInitConfigurator.
     */
    public void DeInitConfigurator() {
        // Unlike run, this leaves the stored handle unchanged on the DeviceInfo.
        SaturnDeInitConfigurator(SaturnInfo.getFTHandle());
    }
}
