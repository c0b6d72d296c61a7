/*
 * Keeps a JAXB root list of DeviceName entries keyed by serial: adding either updates the entry
 * whose serial matches or appends a new one, and each lookup scans the list from the start.
 */
package devices.devicedb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class DeviceNameModel 
{
	@XmlElementWrapper
	private List<DeviceName> MappingList = new ArrayList<DeviceName>();

	public DeviceNameModel() { }
	
	public void addDeviceNameSerialMapping(String Name, String Serial, String namep)
	{
		// Serial acts as the key here: a matching entry keeps its serial and only its name and
		// Namep change, so this method never adds a second entry with the same serial.
		DeviceName mappingEntry = getMappingEntryBySerial(Serial);
		if (mappingEntry != null)
		{
			mappingEntry.setDeviceName(Name);
			mappingEntry.setDeviceNamep(namep);
		}
		else
		{
			MappingList.add(new DeviceName(Name, Serial, namep));
		}
	}

	public void updateDeviceNameSerialMapping(String Name, String Serial)
	{
		// TODO Update mapping by Serial number
	}

	public void removeDeviceNameSerialMapping(String Serial)
	{
		// TODO Remove mapping by Serial number
	}

	private DeviceName getMappingEntryBySerial(String Serial)
	{
		// A linear scan in insertion order; the first match wins and null means no entry has this
		// serial.
		for (DeviceName deviceName : MappingList)
		{
			if (deviceName.getDeviceSerial().equals(Serial))
			{
				return deviceName;
			}
		}
		return null;
	}

	/**
	 * Returns null both when no entry has the serial and when the matching entry's name is itself
	 * null.
	 */
	public String getDeviceNameBySerial(String Serial)
	{
		DeviceName mappingEntry = getMappingEntryBySerial(Serial);
		if (mappingEntry != null)
			return mappingEntry.getDeviceName();
		else
			return null;
	}
}
