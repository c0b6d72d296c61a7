/*
 * Represents one attached Skoll board as a node in the device list. A static query asks the native
 * library for the attached boards and fills in descriptive fields for the known module. Each
 * instance wraps one DeviceInfo and hands it to the device-information view and to the two feature
 * objects listed beneath it. The BorderPane, when given, is passed only to the information view so
 * it can swap the main area's center.
 */
package devices.skoll;

import devices.devicedb.DeviceFeatureInterface;
import devices.devicedb.DeviceInfo;
import devices.devicedb.DeviceInterface;
import devices.skoll.configuration.SkollConfiguration;
import devices.skoll.deviceinfo.SkollDeviceInfo;
import devices.skoll.memorydemo.SkollMemoryDemo;

import exception.IFCEException;

import ifce.devicelistView.DeviceListNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.scene.Parent;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;

public class Skoll implements DeviceInterface, DeviceListNode {

    private DeviceInfo deviceInfo;
    private BorderPane borderPane;

    static {
        // Runs once when the class initializes, so the native methods below are bound before any
        // call; if the library cannot be found, class initialization fails with
        // UnsatisfiedLinkError.
        System.loadLibrary("libifcel");
    }

    private static native DeviceInfo[] SkollGetAttachedDevices();

    public static ArrayList<DeviceInfo> GetAttachedDevices() throws IFCEException {
        // The native array is copied into a mutable ArrayList, so callers can add or remove
        // entries.
        ArrayList<DeviceInfo> AttachedDevices = new ArrayList<>(Arrays.asList(SkollGetAttachedDevices()));
        for (DeviceInfo Info : AttachedDevices) {
            // Only boards reporting this exact name get the descriptive fields below; every other
            // entry is returned as the native layer filled it.
            if (Info.getDeviceName().equals("Skoll Kintex 7 FPGA Module A")) {
                Info.setDeviceName("Skoll Kintex 7 FPGA Module");
                Info.setManufacturer("Acme Electronics Co.");
                Info.setHostInterface("USB");
                Info.setConfigMem("SPI Flash");
                Info.setFPGA("Xilinx Kintex 7");
                Info.setMemory("2GB DDR3");
            }
        }
        return AttachedDevices;
    }

    public Skoll(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public Skoll(DeviceInfo deviceInfo, BorderPane borderPane) {
        this.deviceInfo = deviceInfo;
        this.borderPane = borderPane;
    }

    @Override
    public DeviceInfo GetDeviceInfo() {
        return deviceInfo;
    }

    @Override
    public Parent GetDeviceInfoViewPane() throws Exception {
        SkollDeviceInfo devinfo = new SkollDeviceInfo(deviceInfo, borderPane);
        return devinfo.GetFeatureViewPane();
    }

    @Override
    public List<DeviceFeatureInterface> GetDeviceFeatures() {
        // Both features are built from deviceInfo alone, so their BorderPane stays null; only the
        // pane from GetDeviceInfoViewPane receives it.
        List<DeviceFeatureInterface> DeviceFeatureList = new ArrayList<>();
        DeviceFeatureList.add(new SkollConfiguration(deviceInfo));
        DeviceFeatureList.add(new SkollMemoryDemo(deviceInfo));
        return DeviceFeatureList;
    }

    @Override
    public ImageView GetIv() {
        // A new ImageView is made on each call, since a JavaFX node can sit in only one parent at
        // a time.
        ImageView iv = new ImageView(new Image("devices/graphics/device.png"));
        return iv;
    }

    @Override
    public boolean IsDevice() {
        // Marks this node as a device rather than a feature, which is why GetFeatureName returns
        // an empty name.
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
    public BorderPane getBorderPane() {
        return borderPane;
    }

}
