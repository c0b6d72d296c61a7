/*
 * Runs flash programming for one board on a worker thread through native calls. InitConfigurator
 * must run first: it opens a native handle and stores it in the shared DeviceInfo, and AssertProgB
 * and run both read it from there. run erases, programs and verifies as the setup directs,
 * stopping at the first step that does not return 0x01. It then closes the handle, resets it to 0,
 * and reports code 4 on success or 5 on failure. The report goes through Callback and is posted to
 * the JavaFX thread.
 */
package devices.styx.configuration;

import bitstream.BitStream;

import devices.devicedb.DeviceInfo;

import exception.IFCEException;

import java.io.IOException;

import javafx.application.Platform;

public class StyxConfigurator implements Runnable {

    /**
     * run reports only the final code, with progress 0. iAmDone receives it when auto is false and
     * prog_update when auto is true.
     */
    public interface Callback {

        void iAmDone(int action, int progress);

        void prog_update(int action, double Progress);
    }

    static {
        System.loadLibrary("libifcel");
    }

    private native long StyxInitConfigurator(DeviceInfo StyxInfo);

    private native void StyxAssertProgB(long FtHandle, boolean assertState);

    private native int StyxBulkErase(long FtHandle);

    private native int StyxSectorErase(long FtHandle, int BinSize);

    private native int StyxProgramFlash(long FtHandle, byte[] BinData, int length);

    private native int StyxVerifyFlash(long FtHandle, byte[] BinData, int length);

    private native int StyxDeInitConfigurator(long FtHandle);

    private DeviceInfo StyxInfo;
    StyxConfigurationSetup StyxConfigSetup;
    private BitStream BitStream;
    private Callback ProgressCallBack;
    private Boolean auto = false;

    /**
     * Leaves the setup and bitstream null, so run takes the branch that only erases a fixed-size
     * region.
     */
    public StyxConfigurator(DeviceInfo StyxInfo) {
        this.StyxInfo = StyxInfo;
        StyxConfigSetup = null;
        ProgressCallBack = null;
    }

    /**
     * The setup must not be null, because its bitstream is read here.
     */
    public StyxConfigurator(DeviceInfo StyxInfo, StyxConfigurationSetup StyxConfigSetup) {
        this.StyxInfo = StyxInfo;
        this.StyxConfigSetup = StyxConfigSetup;
        this.BitStream = StyxConfigSetup.getBitStream();
        this.ProgressCallBack = null;
    }

    public StyxConfigurator(DeviceInfo StyxInfo, StyxConfigurationSetup StyxConfigSetup, Boolean auto) {
        this.StyxInfo = StyxInfo;
        this.StyxConfigSetup = StyxConfigSetup;
        this.BitStream = StyxConfigSetup.getBitStream();
        this.auto = auto;
        this.ProgressCallBack = null;
    }

    /**
     * The handle is kept in DeviceInfo rather than here, so any configurator built on the same
     * DeviceInfo uses it.
     */
    public void InitConfigurator() throws IFCEException {
        StyxInfo.setFTHandle(StyxInitConfigurator(StyxInfo));
    }

    public void setBitStream(BitStream bitStream) {
        this.BitStream = bitStream;
    }

    public void setProgressCallback(Callback ProgressCallBack) {
        this.ProgressCallBack = ProgressCallBack;
    }

    public void AssertProgB(boolean Assert) {
        StyxAssertProgB(StyxInfo.getFTHandle(), Assert);
    }

    @Override
    public void run() {
        try {
            byte[] bitStreamData = null;
            if (BitStream != null) {
                bitStreamData = BitStream.GetData();
            }

            // Starts at the success code, so when erase is disabled the program and verify steps
            // still run.
            int status = 0x01;
            if (StyxConfigSetup == null) {
                // Without a setup there is no bitstream length, so a fixed size is erased instead.
                status = StyxSectorErase(StyxInfo.getFTHandle(), 0x01000000);
            } else {

                if (StyxConfigSetup.isErase()) {
                    // The erase size matches the bitstream length; a null BitStream leaves
                    // bitStreamData null, which throws here and ends in the catch block.
                    status = StyxSectorErase(StyxInfo.getFTHandle(), bitStreamData.length);
                }

                // Each later step runs only if it is enabled and every earlier step returned 0x01.
                if (StyxConfigSetup.isProgram() && (status == 0x01)) {
                    status = StyxProgramFlash(StyxInfo.getFTHandle(), bitStreamData, bitStreamData.length);
                }

                if (StyxConfigSetup.isVerify() && (status == 0x01)) {
                    status = StyxVerifyFlash(StyxInfo.getFTHandle(), bitStreamData, bitStreamData.length);
                }
            }

            // Runs on both the success and failure paths. The handle is closed and reset to 0
            // before the result is reported.
            StyxDeInitConfigurator(StyxInfo.getFTHandle());
            StyxInfo.setFTHandle(0);
            if (status == 0x01) {
                ProgressCallback(4, 0);

            } else {
                ProgressCallback(5, 0);
            }
        } catch (IOException | RuntimeException e1) {
            e1.printStackTrace();
            StyxDeInitConfigurator(StyxInfo.getFTHandle());
            StyxInfo.setFTHandle(0);
            ProgressCallback(5, 0);
        }
    }

    private void ProgressCallback(int Action, int Progress) {
        // The auto flag decides which callback method is used; with no callback set, nothing is
        // reported. runLater moves the call onto the JavaFX Application Thread so that it can
        // touch the UI.
        if (ProgressCallBack != null & !auto) {
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    ProgressCallBack.iAmDone(Action, Progress);
                }
            });
        } else if (ProgressCallBack != null & auto) {
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    ProgressCallBack.prog_update(Action, Progress);
                }

            });
        }
    }

    /**
     * Closes the handle but, unlike run, leaves the value stored in DeviceInfo unchanged.
     */
    public void DeInitConfigurator() {
        StyxDeInitConfigurator(StyxInfo.getFTHandle());
    }
}
