/*
 * Represents one Saturn board in the device list. The static GetAttachedDevices asks the native
 * library for the attached boards and fills in descriptive fields for one recognised model name.
 * Each returned DeviceInfo can then be wrapped in a Saturn instance. That instance hands out its
 * info view pane and a fresh list of feature objects, all built from the same DeviceInfo, with the
 * info pane also using the BorderPane given at construction.
 */
package devices.saturn;

import devices.devicedb.DeviceFeatureInterface;
import devices.devicedb.DeviceInfo;
import devices.devicedb.DeviceInterface;
import devices.saturn.configuration.SaturnConfiguration;
import devices.saturn.deviceinfo.SaturnDeviceInfo;
import devices.saturn.memorydemo.SaturnMemoryDemo;

import exception.IFCEException;

import ifce.devicelistView.DeviceListNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.scene.Parent;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;

public class Saturn implements DeviceInterface, DeviceListNode {

    static {
        // Runs once when the class is initialised, so the native library is loaded before the
        // first native call; if it cannot be found, class initialisation fails with
        // UnsatisfiedLinkError.
        System.loadLibrary("libifcel");
    }

    // Enumerates the attached Saturn boards through the native library.
    private native static DeviceInfo[] SaturnGetAttachedDevices();

    public static ArrayList<DeviceInfo> GetAttachedDevices() throws IFCEException {

        // Copies the native array into a resizable ArrayList so callers can add or remove entries;
        // the DeviceInfo objects are not copied, so the setters below change them in place.
        ArrayList<DeviceInfo> attachedDevices = new ArrayList<>(Arrays.asList(SaturnGetAttachedDevices()));
        for (DeviceInfo Info : attachedDevices) {
            // Only an exact name match is rewritten: its name is shortened and the manufacturer,
            // host interface, configuration memory, FPGA and memory fields are filled in, while
            // every other device passes through unchanged.
            if (Info.getDeviceName().equals("Saturn Spartan 6 FPGA Module A")) {
                Info.setDeviceName("Saturn Spartan 6 FPGA Module");
                Info.setManufacturer("Acme Devices Ltd.");
                Info.setHostInterface("USB");
                Info.setConfigMem("SPI Flash");
                Info.setFPGA("Xilinx Spartan 6");
                Info.setMemory("512Mb LPDDR");
            }
        }
        return attachedDevices;
    }
    private DeviceInfo deviceInfo;
    private BorderPane borderPane;

    /**
     * Leaves borderPane null, so views opened from an instance built this way receive a null
     * BorderPane.
     */
    public Saturn(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public Saturn(DeviceInfo deviceInfo, BorderPane borderPane) {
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
        return "";
    }

    @Override
    public DeviceInfo GetDeviceInfo() {
        return deviceInfo;
    }

    @Override
    public Parent GetDeviceInfoViewPane() throws Exception {
        return (new SaturnDeviceInfo(deviceInfo, borderPane)).GetFeatureViewPane();
    }

    @Override
    public List<DeviceFeatureInterface> GetDeviceFeatures() {
        // New feature objects are created on every call, configuration first and memory demo
        // second, and the feature list shows them in that order.
        List<DeviceFeatureInterface> deviceFeatureList = new ArrayList<>();
        deviceFeatureList.add(new SaturnConfiguration(deviceInfo));
        deviceFeatureList.add(new SaturnMemoryDemo(deviceInfo));
        return deviceFeatureList;
    }

    @Override
    public ImageView GetIv() {
        // A new ImageView is built on every call because a JavaFX node can sit in only one parent
        // at a time.
        ImageView iv = new ImageView(new Image("devices/graphics/device.png"));
        return iv;
    }

    @Override
    public BorderPane getBorderPane() {
        return borderPane;
    }

}
