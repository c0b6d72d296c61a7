/*
 * Lists the attached boards of this type and represents one of them as a device row in the device
 * list. The native library is loaded once at class initialization. GetAttachedDevices asks native
 * code for the connected boards and rewrites the display fields of entries with one particular
 * name. Each instance wraps one DeviceInfo: it builds the information view through StyxDeviceInfo
 * and offers two feature nodes, StyxConfiguration and StyxMemoryDemo.
 */
package devices.styx;

import devices.devicedb.DeviceFeatureInterface;
import devices.devicedb.DeviceInfo;
import devices.devicedb.DeviceInterface;
import devices.styx.configuration.StyxConfiguration;
import devices.styx.deviceinfo.StyxDeviceInfo;
import devices.styx.memorydemo.StyxMemoryDemo;

import exception.IFCEException;

import ifce.devicelistView.DeviceListNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.scene.Parent;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;

public class Styx implements DeviceInterface, DeviceListNode {

    static {
        // Runs once when the class is initialized, so the native enumeration method is bound
        // before GetAttachedDevices can call it; if the library is missing, class initialization
        // fails with UnsatisfiedLinkError.
        System.loadLibrary("libifcel");
    }

    private static native DeviceInfo[] StyxGetAttachedDevices();

    public static ArrayList<DeviceInfo> GetAttachedDevices() throws IFCEException {
        // The native array is copied into an ArrayList, so callers get a resizable list holding
        // the same DeviceInfo objects.
        ArrayList<DeviceInfo> AttachedDevices = new ArrayList<>(Arrays.asList(StyxGetAttachedDevices()));
        for (DeviceInfo Info : AttachedDevices) {
            // Only an exact name match is rewritten, and it is changed in place on the object in
            // the returned list; every other entry passes through unchanged.
            if (Info.getDeviceName().equals("Styx Zynq FPGA Module B")) {
                Info.setDeviceName("Styx Zynq FPGA Module");
                Info.setManufacturer("Example Devices Inc.");
                Info.setHostInterface("USB");
                Info.setConfigMem("SPI Flash");
                Info.setFPGA("Xilinx Zynq");
                Info.setMemory("2GB DDR3");
            }
        }
        return AttachedDevices;

    }
    /**
     * Styx Device Information object
     */
    private DeviceInfo deviceInfo;
    private BorderPane borderPane;

    /**
     * Stub constructor
     */
    public Styx(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * Use this constructor when the information view must swap the root pane's center; the
     * one-argument form leaves borderPane null.
     */
    public Styx(DeviceInfo deviceInfo, BorderPane borderPane) {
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

    /**
     * Returns the device information.
     *
     * @return Device information class
     */
    @Override
    public DeviceInfo GetDeviceInfo() {
        return deviceInfo;
    }

    @Override
    public Parent GetDeviceInfoViewPane() throws Exception {
        // A new StyxDeviceInfo is built on every call and receives the stored borderPane, which
        // may be null.
        StyxDeviceInfo DeviceInfo = new StyxDeviceInfo(deviceInfo, borderPane);
        return DeviceInfo.GetFeatureViewPane();
    }

    /**
     * Returns the list of features added for the device.
     *
     * @return List of features added
     */
    @Override
    public List<DeviceFeatureInterface> GetDeviceFeatures() {
        // Returns a fresh list in a fixed order, programming first and then the memory demo; both
        // are built without a borderPane.
        List<DeviceFeatureInterface> deviceFeatureList = new ArrayList<>();
        deviceFeatureList.add(new StyxConfiguration(deviceInfo));
        deviceFeatureList.add(new StyxMemoryDemo(deviceInfo));
        return deviceFeatureList;
    }

    @Override
    public ImageView GetIv() {
        // A new ImageView is made on each call because a JavaFX node can sit under only one parent
        // at a time.
        ImageView Iv = new ImageView(new Image("devices/graphics/device.png"));
        return Iv;
    }

    @Override
    public BorderPane getBorderPane() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

}
