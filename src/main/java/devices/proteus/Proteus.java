/*
 * Proteus board entry that serves both as a device-list node and as the device itself. The static
 * method asks the native library for attached devices and fills in fixed board details for the
 * Proteus module. Each instance offers an information pane plus configuration and memory demo
 * features, all built from the same DeviceInfo. The optional BorderPane is handed on to the
 * information pane.
 */
package devices.proteus;

import devices.devicedb.DeviceFeatureInterface;
import devices.devicedb.DeviceInfo;
import devices.devicedb.DeviceInterface;
import devices.proteus.configuration.ProteusConfiguration;
import devices.proteus.deviceinfo.ProteusDeviceInfo;
import devices.proteus.memorydemo.ProteusMemoryDemo;

import exception.IFCEException;

import ifce.devicelistView.DeviceListNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.scene.Parent;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;

public class Proteus implements DeviceInterface, DeviceListNode
{

     private DeviceInfo deviceInfo;
     /**
      * Stays null when built with the one-argument constructor; getBorderPane then returns null.
      */
     private BorderPane borderPane;
    
    public Proteus(DeviceInfo deviceInfo)
    {
        this.deviceInfo = deviceInfo;
    }

    public Proteus(DeviceInfo deviceInfo, BorderPane borderPane){
    	this.deviceInfo = deviceInfo;
    	this.borderPane = borderPane;
    	
    }

    static 
    {
      // Runs once when the class is first initialised; if the native library cannot be loaded, the
      // class fails to initialise and none of its methods can be used.
      System.loadLibrary("libifcel");
    }

    /**
     * Implemented in the native library loaded above; returns an array of device descriptors.
     */
    private native static DeviceInfo[]ProteusGetAttachedDevices();

    // Fills in the fixed board details for every attached Proteus module
    public static ArrayList<DeviceInfo> GetAttachedDevices() throws IFCEException 
    {
        // Copied into a new ArrayList because Arrays.asList is fixed-size; a null array from the
        // native side would throw NullPointerException here.
        ArrayList<DeviceInfo> attachedDevices = new ArrayList<DeviceInfo>(Arrays.asList(ProteusGetAttachedDevices()));
        for(DeviceInfo Info : attachedDevices)
        {
            // Only entries whose name matches the module name get board details; all others are
            // returned unchanged. A null name would throw here.
            if(Info.getDeviceName().equals("Proteus Kintex 7 FPGA Module"))
            {
                Info.setDeviceName("Proteus Kintex 7 FPGA Module");
                Info.setManufacturer("Sample Devices Inc.");
                Info.setHostInterface("USB");
                Info.setConfigMem("SPI Flash");
                Info.setFPGA("Xilinx Kintex 7");
                Info.setMemory("4GB DDR3");
            }
        }
        return attachedDevices;
     }

    @Override
    public boolean IsDevice() 
    {
        return true;
    }

    @Override
    public boolean IsFeature() 
    {
        return false;
    }

    @Override
    public String GetFeatureName() 
    {
        return "";
    }

    @Override
    public DeviceInfo GetDeviceInfo() 
    {
        return deviceInfo;
    }
    
    @Override
    public Parent GetDeviceInfoViewPane() throws Exception 
    {
        // A new info feature, and so a freshly loaded pane, is built on each call.
        return new ProteusDeviceInfo(deviceInfo, borderPane).GetFeatureViewPane();
    }

    @Override
    public List<DeviceFeatureInterface> GetDeviceFeatures()
    {
        // Configuration comes before the memory demo in the returned list; both share this
        // device's info.
        List<DeviceFeatureInterface> deviceFeatureList = new  ArrayList<DeviceFeatureInterface>();
        deviceFeatureList.add(new ProteusConfiguration(deviceInfo));

        deviceFeatureList.add(new ProteusMemoryDemo(deviceInfo));
       
        return deviceFeatureList;
    }

    @Override
    public ImageView GetIv() 
    {
        ImageView iv;
        // The icon is loaded from the classpath on each call.
        iv = new ImageView(new Image("devices/graphics/device.png"));
        return iv;
    }

    @Override
    public BorderPane getBorderPane() {
        return borderPane;
    }
}
