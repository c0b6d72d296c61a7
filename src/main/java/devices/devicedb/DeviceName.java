/*
 * Holds one device mapping entry of a serial, a name and a Namep string, exposed to JAXB through
 * its annotated getters so each entry is written as three XML elements.
 */
package devices.devicedb;

import javax.xml.bind.annotation.XmlElement;

public class DeviceName 
{
	private String Serial;
	private String Name;
	private String Namep;

	/**
	 * The no-argument constructor lets JAXB create instances when unmarshalling.
	 */
	public DeviceName() { }
	
	public DeviceName(String Name, String Serial, String namep)
	{
		this.Serial = Serial;
		this.Name = Name;
		this.Namep = namep;
	}

	@XmlElement
	public String getDeviceSerial()
	{
		return Serial;
	}

	public void setDeviceSerial(String Serial)
	{
		this.Serial = Serial;
	}

	@XmlElement
	public String getDeviceName()
	{
		return Name;
	}

	public void setDeviceName(String name)
	{
		Name = name;
	}

	@XmlElement
	public String getDeviceNamep()
	{
		return Namep;
	}

	public void setDeviceNamep(String namep)
	{
		Namep = namep;
	}

	/**
	 * Replaces all three fields at once, with no lookup or check against other entries.
	 */
	public void setDeviceNameSerialMapping(String Name, String Serial, String namep)
	{
		this.Name = Name;
		this.Serial = Serial;
		this.Namep = namep;
	}
}
