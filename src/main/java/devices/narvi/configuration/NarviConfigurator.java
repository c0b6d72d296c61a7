/*
 * Drives configuration of the board's FPGA and its attached flash through native methods bound
 * from a library that is loaded when the class initializes. InitConfigurator must run first,
 * because it opens the device and stores the returned handle in the DeviceInfo, and later calls
 * read the handle from there. run is meant for a worker thread. It takes one path chosen by the
 * setup: a direct FPGA load, or loading the bscan_spi image into the FPGA and then erasing,
 * programming and verifying flash. It then releases the handle and reports the outcome to the
 * callback on the JavaFX application thread.
 */
package devices.narvi.configuration;

import bitstream.BitStream;

import devices.devicedb.DeviceInfo;

import exception.IFCEException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javafx.application.Platform;

public class NarviConfigurator implements Runnable 
{
    static {
        // Runs once, before any native method can be called; if the library cannot be found, class
        // initialization fails with an UnsatisfiedLinkError.
        System.loadLibrary("libifcel");
    }
    
    private DeviceInfo NarviInfo;
    NarviConfigurationSetup NarviConfigSetup;
    private BitStream  BitStream;
    /**
     * The bscan_spi image with its file header stripped; LoadBScanBitstream refills it each time a
     * flash path runs.
     */
    private byte []BScanData;
    
    /**
     * Opens the device described by NarviInfo and returns the handle that the other handle-taking
     * native calls expect as their first argument.
     */
    private native long NarviInitConfigurator(DeviceInfo NarviInfo,boolean pullPROGB);
    private native void NarviAssertProgB(long FTHandle, boolean PullPROGB);
    private native int NarviProgFPGA(long FTHandle, byte[] data, int length);
    
    private native int NarviBulkErase(long FTHandle);
    private native int NarviGetFlashJEDEC();
    private native int NarviSectorErase(long FTHandle, int Size);
    private native int NarviProgramFlash(long FTHandle, byte[] data, int length);
    private native int NarviVerifyFlash(long FTHandle, byte[] data, int length);
    
    private native int NarviDeInitConfigurator(long FTHandle, boolean pullPROGB);
    private Callback ProgressCallBack;
    /**
     * Chooses which callback method gets results: false sends them to iAmDone, true sends them to
     * prog_update.
     */
    private Boolean auto = false;

   /**
    * With no setup and no bitstream, run takes the no-setup branch, which needs only the bscan_spi
    * image.
    */
   public NarviConfigurator(DeviceInfo NarviInfo) 
   {
        this.NarviInfo = NarviInfo;
        this.NarviConfigSetup = null;
        this.ProgressCallBack = null;
        this.BScanData = null;
    }
   /**
    * The bitstream is captured from the setup here; setBitStream can replace it before run.
    */
   public NarviConfigurator(DeviceInfo NarviInfo, NarviConfigurationSetup NarviConfigSetup) {
        this.NarviInfo = NarviInfo;
        this.NarviConfigSetup = NarviConfigSetup;
        this.BitStream = NarviConfigSetup.getBitStream();
        this.ProgressCallBack = null;
        this.BScanData = null;
    }
   public NarviConfigurator(DeviceInfo NarviInfo, NarviConfigurationSetup NarviConfigSetup,Boolean auto) 
   {
        this.NarviInfo = NarviInfo;
        this.NarviConfigSetup = NarviConfigSetup;
        this.BitStream = NarviConfigSetup.getBitStream();
        this.auto=auto;
        this.ProgressCallBack = null;
        this.BScanData = null;
    }
     
    /**
     * Must be called before run or AssertProgB, since both read the handle this stores.
     */
    public void InitConfigurator() throws IFCEException 
    {
        NarviInfo.setFTHandle(NarviInitConfigurator(NarviInfo, false));
    }

    public void setBitStream(BitStream bitStream) 
    {
        this.BitStream = bitStream;
    }

    /**
     * This class sends action 4 for success and 5 for failure, with a progress of 0 in every call
     * it makes.
     */
    public interface Callback {
        public void iAmDone(int Action,int Progress);
        public void prog_update(int action, double Progress);
    }
    public void setProgressCallback(Callback ProgressCallBack)
    {
         this.ProgressCallBack = ProgressCallBack;
    }
    
    public void AssertProgB(boolean Assert)
   {
       NarviAssertProgB(NarviInfo.getFTHandle(),Assert);
   }
    
    @Override
    public void run() 
    {
        try {
            byte[] bitStreamData = null;
            if (BitStream != null) {
                bitStreamData = BitStream.GetData();
            }
            // Set once any flash step runs and passed to the release call; the direct FPGA load
            // and the no-setup path leave it false.
            boolean PulsePROGB = false;
            // 1 means success. Starting at 1 means a setup that selects neither FPGA nor flash, or
            // flash with no erase, program or verify, reports success without touching the device.
            int status = 1;
            if (NarviConfigSetup != null) {
                if (NarviConfigSetup.isProgramFPGA()) 
                {
                    // If no bitstream was set, bitStreamData is null and the resulting
                    // NullPointerException ends in the catch block, which reports failure.
                    status = NarviProgFPGA(NarviInfo.getFTHandle(), bitStreamData, bitStreamData.length);
                    // A native return of 0 is folded into 1, so both count as success here; any
                    // other value skips every later step and ends as action 5.
                    if (status == 0)
                        status = 1;
                    
                } 
                else if (NarviConfigSetup.isProgramFlash() )
                {
                    if (NarviConfigSetup.isErase() ||
                        NarviConfigSetup.isProgram() ||
                        NarviConfigSetup.isVerify() ) 
                    {
                        // The bscan_spi image is loaded into the FPGA and the flash ID read must
                        // succeed before erase, program or verify run.
                        LoadBScanBitstream();
                        status = NarviProgFPGA(NarviInfo.getFTHandle(), BScanData, BScanData.length);
                        if (status == 0)
                            status = 1;
                        if (status == 1)
                            status = NarviGetFlashJEDEC();
                        if (status == 0)
                            status = 1;
                        if (status == 1)
                        {
                            if (NarviConfigSetup.isErase())
                            {
                                // The erase size comes from the bitstream length, so only the span
                                // about to be written is cleared.
                                status =  NarviSectorErase(NarviInfo.getFTHandle(), bitStreamData.length);
                                PulsePROGB = true;
                            }
                            // Each later step runs only if the one before left status at exactly
                            // 1. These results are not folded from 0, so a return of 0 here counts
                            // as failure.
                            if(NarviConfigSetup.isProgram() && status == 1)
                            {
                                status = NarviProgramFlash(NarviInfo.getFTHandle(), bitStreamData, bitStreamData.length);
                                PulsePROGB = true;
                            }
                            if(NarviConfigSetup.isVerify() && status == 1)
                            {
                                status = NarviVerifyFlash(NarviInfo.getFTHandle(), bitStreamData, bitStreamData.length);
                                PulsePROGB = true;
                            }
                        }
                    }
                }
            } 
            else 
            {
                // With no setup, the same image load and ID read run, then an erase with the fixed
                // argument 0x01000000 rather than a bitstream length.
                LoadBScanBitstream();
                status = NarviProgFPGA(NarviInfo.getFTHandle(), BScanData, BScanData.length);
                if (status == 0)
                    status = 1;
                if (status == 1)
                    status = NarviGetFlashJEDEC();
                if (status == 0)
                    status = 1;
                if (status == 1)
                    status =  NarviSectorErase(NarviInfo.getFTHandle(), 0x01000000);
            }

            // The handle is released and reset to 0 on every path, so later calls cannot reuse it.
            NarviDeInitConfigurator(NarviInfo.getFTHandle(), PulsePROGB);
            NarviInfo.setFTHandle(0);

            // Maps the final status to the callback action: 1 gives 4, and any other value gives
            // 5.
            if(status == 1){
                ProgressCallback(4,0);
            }
            else{
                ProgressCallback(5,0);
            }
        } catch (IOException | RuntimeException e) {
            // Reached by an IOException from reading the resource or by any RuntimeException. The
            // handle is still released, without pulsing, and failure is reported.
            e.printStackTrace();
            NarviDeInitConfigurator(NarviInfo.getFTHandle(), false);
            NarviInfo.setFTHandle(0);
            ProgressCallback(5,0);
        }

    }
        /**
         * Posts through Platform.runLater so the callback always runs on the JavaFX application
         * thread. Nothing is sent when no callback is set.
         */
        private void ProgressCallback(int Action,int Progress)
    {
        if((( ProgressCallBack != null) & (!auto))){
            Platform.runLater(new Runnable() {
               @Override
               public void run() {
                    
                    ProgressCallBack.iAmDone(Action,Progress);
                }
            });
        }
        else if(ProgressCallBack != null & auto)          
        {
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    
                    ProgressCallBack.prog_update(Action,Progress);
                }
            });
        }
        
    }       
        /**
         * Releases without pulsing. Unlike run, it leaves the stored handle value in DeviceInfo as
         * it is.
         */
        public void DeInitConfigurator()
    {
        NarviDeInitConfigurator(NarviInfo.getFTHandle(), false);
    }
        private void LoadBScanBitstream() throws IOException
    {
        ClassLoader classLoader ;
        classLoader = ClassLoader.getSystemClassLoader ();
        ByteArrayOutputStream bostream = new ByteArrayOutputStream();
        // The resource is looked up through the system class loader and copied one byte at a time.
        // A missing resource yields a null stream and a NullPointerException.
        try (InputStream istream = classLoader.getResourceAsStream("resources/bscan_spi/bscan_narvi_s7_xc7s50csga324.bit"))
        {
            int reads = istream.read();
            while (reads != -1)
            {
                bostream.write(reads);
                reads = istream.read();
            }
        }
        BScanData = bostream.toByteArray();
        // Drop the .bit file header so the data starts at the configuration sync word
        byte[] syncWord = {(byte)0xAA,(byte)0x99,0x55,0x66};
        // Only the first 512 bytes are searched. If the data is shorter, copyOfRange pads it with
        // zeros.
        byte[] header = Arrays.copyOfRange(BScanData, 0, 512);
        // ISO-8859-1 maps each byte to exactly one char, so a string index equals a byte offset.
        // For example, a sync word at byte 100 gives 100, and the kept data starts with 0xAA.
        String headerStr = new String(header, StandardCharsets.ISO_8859_1);
        String syncWordStr = new String(syncWord, StandardCharsets.ISO_8859_1);
        int configStreamOffset = headerStr.indexOf(syncWordStr);
        // If the sync word is absent, indexOf returns -1 and copyOfRange throws, which run treats
        // as a failure.
        BScanData = Arrays.copyOfRange(BScanData, configStreamOffset, BScanData.length);
    }

       
   
}
