/*
 * Represents one attached board as an entry in the device list. A static native call lists the
 * attached boards, and GetAttachedDevices fills in descriptive fields for entries whose reported
 * name matches one exact string. Each instance wraps one DeviceInfo and an optional BorderPane. It
 * reports itself as a device rather than a feature, builds its info view through NarviDeviceInfo,
 * and hands out two feature objects: configuration and memory demo. The native library is loaded
 * by the static initializer, so it is in place before NarviGetAttachedDevices can run.
 */
package devices.narvi;

import devices.devicedb.DeviceFeatureInterface;
import devices.devicedb.DeviceInfo;
import devices.devicedb.DeviceInterface;
import devices.narvi.configuration.NarviConfiguration;
import devices.narvi.deviceinfo.NarviDeviceInfo;
import devices.narvi.memorydemo.NarviMemoryDemo;

import exception.IFCEException;

import ifce.devicelistView.DeviceListNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.scene.Parent;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;

public class Narvi implements DeviceInterface, DeviceListNode {
    
    private DeviceInfo deviceInfo;
    private BorderPane borderPane;
    
    static {
        // Runs once when the class is initialized; if the library cannot be found,
        // System.loadLibrary throws UnsatisfiedLinkError and the class fails to initialize.
        System.loadLibrary("libifcel");
    }
    
    private static native DeviceInfo [] NarviGetAttachedDevices();
    
    public static ArrayList<DeviceInfo> GetAttachedDevices() throws IFCEException {
        // Arrays.asList only gives a fixed-size view of the array, so it is copied into an
        // ArrayList to make the returned list resizable.
        ArrayList<DeviceInfo> attachedDevices = new ArrayList<>(Arrays.asList(NarviGetAttachedDevices()));
        // fill in the details of the module as reported by the native layer
        for (DeviceInfo Info : attachedDevices) {
            // Only an entry with exactly this name is renamed and filled in; every other entry is
            // returned as the native layer reported it.
            if (Info.getDeviceName().equals("Narvi Spartan 7 FPGA Module B")) {
                Info.setDeviceName("Narvi Spartan 7 FPGA Module");
                Info.setManufacturer("Sample Boards Inc.");
                Info.setHostInterface("USB");
                Info.setConfigMem("SPI Flash");
                Info.setFPGA("Xilinx Spartan 7");
                Info.setMemory("2GB DDR3");
            }
        }
        return attachedDevices;
    }
    
    /**
     * With this constructor borderPane stays null, and GetDeviceInfoViewPane passes that null on
     * to NarviDeviceInfo.
     */
    public Narvi(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
    
    public Narvi(DeviceInfo deviceInfo, BorderPane borderPane) {
        this.deviceInfo = deviceInfo;
        this.borderPane = borderPane;
    }
    
    @Override
    public boolean IsDevice() {
        return true;
    }
    
    @Override
    public boolean IsFeature() {
        return false;
    }
    
    @Override
    public String GetFeatureName() {
        return ""; //no Feature Name
    }
    
    @Override
    public DeviceInfo GetDeviceInfo() {
        return deviceInfo;
    }
    
    @Override
    public Parent GetDeviceInfoViewPane() throws Exception {
      return new NarviDeviceInfo(deviceInfo, borderPane).GetFeatureViewPane();
    }
    
    @Override
    public List<DeviceFeatureInterface> GetDeviceFeatures() {
        // A new list and new feature objects are built on every call; the features get the
        // one-argument constructors, so they hold no BorderPane.
        List<DeviceFeatureInterface> deviceFeatureList  = new ArrayList<>();
        
        deviceFeatureList.add(new NarviConfiguration(deviceInfo));
        deviceFeatureList.add(new NarviMemoryDemo(deviceInfo));
        
        return deviceFeatureList;
    }
    
    @Override
    public ImageView GetIv() {
        // A new ImageView is built on each call because a JavaFX node can have only one parent in
        // the scene graph.
        ImageView iv = new ImageView(new Image("devices/graphics/device.png"));
        return iv;
    }

    @Override
    public BorderPane getBorderPane() {
        return borderPane;
}
    
    
}
