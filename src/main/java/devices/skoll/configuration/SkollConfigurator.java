/*
 * Runs one flash-programming job through the native library as a Runnable. InitConfigurator opens
 * a native handle and stores it in the DeviceInfo. run then erases, programs and verifies as the
 * setup asks, closes the handle and reports Done or Failed through the callback on the JavaFX
 * thread. Without a setup, run only erases a fixed region. InitConfigurator must be called before
 * run, and the callback must be set before run if a report is wanted.
 */
package devices.skoll.configuration;

import bitstream.BitStream;

import devices.devicedb.DeviceInfo;

import exception.IFCEException;

import java.io.IOException;

import javafx.application.Platform;

public class SkollConfigurator implements Runnable {

    private DeviceInfo SkollInfo;
    SkollConfigurationSetup SkollConfigSetup;
    private BitStream BitStream;
    private Callback ProgressCallBack;
    private Boolean auto = false;

    static {
        System.loadLibrary("libifcel");
    }

    private native long SkollInitConfigurator(DeviceInfo deviceInfo);

    private native void SkollAssertProgB(long handle, boolean assertLevel);

    private native int SkollBulkErase(long handle);

    private native int SkollSectorErase(long handle, int size);

    private native int SkollProgramFlash(long handle, byte[] data, int length);

    private native int SkollVerifyFlash(long handle, byte[] data, int length);

    private native int SkollDeInitConfigurator(long handle);

    public SkollConfigurator(DeviceInfo SkollInfo) {
        this.SkollInfo = SkollInfo;
        this.SkollConfigSetup = null;
        this.ProgressCallBack = null;
    }

    public SkollConfigurator(DeviceInfo SkollInfo, SkollConfigurationSetup SkollConfigSetup) {
        this.SkollInfo = SkollInfo;
        this.SkollConfigSetup = SkollConfigSetup;
        BitStream = SkollConfigSetup.getBitStream();
        this.ProgressCallBack = null;
    }

    public SkollConfigurator(DeviceInfo SkollInfo, SkollConfigurationSetup SkollConfigSetup, Boolean auto) {
        this.SkollInfo = SkollInfo;
        this.SkollConfigSetup = SkollConfigSetup;
        BitStream = SkollConfigSetup.getBitStream();
        this.auto = auto;
        this.ProgressCallBack = null;
    }

    public void InitConfigurator() throws IFCEException {
        SkollInfo.setFTHandle(SkollInitConfigurator(SkollInfo));
    }

    public void setBitStream(BitStream bitStream) {
        this.BitStream = bitStream;
    }

    public void setProgressCallback(Callback ProgressCallBack) {
        this.ProgressCallBack = ProgressCallBack;
    }

    public void AssertProgB(boolean Assert) {
        SkollAssertProgB(SkollInfo.getFTHandle(), Assert);
    }

    @Override
    public void run() {
        try {
            byte[] bitStreamData = null;
            int status;
            if (BitStream != null) {
                bitStreamData = BitStream.GetData();
            }
            // Status 1 means success throughout; starting at 1 lets program and verify run when
            // erase is switched off.
            status = 1;
            if (SkollConfigSetup == null) {
                // Without a setup, 0x1000000 bytes are erased, which is 16 MiB.
                status = SkollSectorErase(SkollInfo.getFTHandle(), 0x1000000);
            } else {
                if (SkollConfigSetup.isErase()) {
                    // With a setup, bitStreamData must be non-null for any enabled step; otherwise
                    // the NullPointerException is caught below and reported as Failed.
                    status = SkollSectorErase(SkollInfo.getFTHandle(), bitStreamData.length);
                }
                if (SkollConfigSetup.isProgram() && (status == 1)) {
                    status = SkollProgramFlash(SkollInfo.getFTHandle(), bitStreamData, bitStreamData.length);
                }
                if (SkollConfigSetup.isVerify() && (status == 1)) {
                    status = SkollVerifyFlash(SkollInfo.getFTHandle(), bitStreamData, bitStreamData.length);
                }
            }
            // The handle is closed and zeroed in DeviceInfo on both the success and the failure
            // path, so a later run needs a new InitConfigurator.
            SkollDeInitConfigurator(SkollInfo.getFTHandle());
            SkollInfo.setFTHandle(0l);
            if (status == 1) {
                // Codes 4 and 5 match the Done and Failed states in
                // SkollConfigurationSetup.setAction; progress is always passed as 0 here.
                ProgressCallback(4, 0);
            } else {
                ProgressCallback(5, 0);
            }
        } catch (IOException | RuntimeException e1) {
            e1.printStackTrace();
            SkollDeInitConfigurator(SkollInfo.getFTHandle());
            SkollInfo.setFTHandle(0l);
            ProgressCallback(5, 0);
        }
    }

    private void ProgressCallback(final int Action, final int Progress) {
        // In normal mode the final code goes to iAmDone, and in auto mode it goes to prog_update
        // instead; with no callback set, nothing is reported. runLater moves the call onto the
        // JavaFX application thread, because run may execute on another thread.
        if ((ProgressCallBack != null) & !auto) {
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

    public void DeInitConfigurator() {
        // Unlike run, this leaves the stored handle in DeviceInfo unchanged.
        SkollDeInitConfigurator(SkollInfo.getFTHandle());
    }

    public static interface Callback {

        public void prog_update(int CurrentAction, double Progress);

        public void iAmDone(int FinalAction, int Status);

    }

}
