/*
 * Placeholder device-list entry labelled "No Device Found". It reports itself as a device rather
 * than a feature and carries the device info it was given. It offers no features, no info pane and
 * a blank icon.
 */
package devices.nodevice;

import devices.devicedb.DeviceFeatureInterface;
import devices.devicedb.DeviceInfo;
import devices.devicedb.DeviceInterface;

import ifce.devicelistView.DeviceListNode;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Parent;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;

public class NoDevice implements DeviceListNode, DeviceInterface
{
    private DeviceInfo deviceInfo;

    public NoDevice(DeviceInfo deviceInfo)
    {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public DeviceInfo GetDeviceInfo()
    {
        return deviceInfo;
    }
    @Override
    public Parent GetDeviceInfoViewPane() throws Exception 
    {
        // No info pane is built, so the result is null and callers must check for it before
        // placing it in a scene.
        return null;
    }
    @Override
    public List<DeviceFeatureInterface> GetDeviceFeatures() 
    {
        // A fresh empty list is made on each call, so a caller that adds to it does not affect
        // later calls.
        List<DeviceFeatureInterface> noDeviceFeatureInterface = new ArrayList<DeviceFeatureInterface>();
        return noDeviceFeatureInterface;
    }
    @Override
    public ImageView GetIv() 
    {
        // The ImageView has no image, so the list row shows no icon for this entry.
        return new ImageView();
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
        return "No Device Found";
    }

    @Override
    public BorderPane getBorderPane() 
    {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
