/*
 * Mutable record of one attached board: its USB location, IDs, serial number, handle and
 * descriptive strings, plus a JavaFX string property that a view can bind to. The name is held
 * twice, in a plain field and in that property, and which setter is used decides whether the two
 * stay equal. Both constructors set TimeOut to 1000.
 */
package devices.devicedb;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.scene.layout.BorderPane;

/**
 * 
 * DeviceInfo is general structure that holds Basic information about any hardware 
 * attached to usb of the PC. DeviceInfo is also used to store serial number and name
 * mapping. User modified name is updated in the DeviceInfo.
 *
 */
public class DeviceInfo {
	private int LocationID; 		
	private int Vid;
	private int Pid;
	private String SerialNumber;
	private String DeviceName;
	private long FTHandle;
	private String HostInterface; 
	private int UsbPhyType;
	private String Manufacturer;
	private String FPGA;
	private String ConfigMem;
	private String Memory;
	private BorderPane borderPane;
	/**
	 * Observable label; only the constructors and the two-argument setDeviceName write it, so the
	 * one-argument setter leaves it unchanged.
	 */
	private StringProperty DeviceNameP = new SimpleStringProperty();
	private int TimeOut;
	
	public StringProperty getDeviceNameP() {
		return DeviceNameP;
	}
	/**
	 * @return the configMem
	 */
	public String getConfigMem() {
		return ConfigMem;
	}
	/**
	 * @param configMem the configMem to set
	 */
	public void setConfigMem(String configMem) {
		ConfigMem = configMem;
	}
	/**
	 * @return the memory
	 */
	public String getMemory() {
		return Memory;
	}
	/**
	 * @param memory the memory to set
	 */
	public void setMemory(String memory) {
		Memory = memory;
	}
	public BorderPane getBorderPane() {
		return borderPane;
	}

	public void setBorderPane(BorderPane borderPane) {
		this.borderPane = borderPane;
	}

	public String getFPGA() {
		return FPGA;
	}
	public void setFPGA(String fPGA) {
		FPGA = fPGA;
	}
	public String getManufacturer() {
		return Manufacturer;
	}
	public void setManufacturer(String manufacturer) {
		Manufacturer = manufacturer;
	}
	// Hardware Type HostInterface Status 
	public static final int HOST_INTERFACE_USB = 1;
	
	//USB PhysicalType
	public static final int USB_PHY_FT2232H = 1; 
	
	//Constructors
	public DeviceInfo(String DeviceName) {
		// Used for the placeholder entry; location ID, vendor and product IDs stay 0 and the
		// serial number stays null.
		this.DeviceName = DeviceName;
		this.DeviceNameP.setValue(DeviceName);
		TimeOut = 1000;
	}
	public DeviceInfo(int LocationID,int Vid, int Pid, String SerialNumber, String DeviceName){
		super();
		this.LocationID = LocationID;
		this.Vid =Vid;
		this.Pid = Pid;
		this.SerialNumber = SerialNumber;
		this.DeviceName = DeviceName;
		this.DeviceNameP.setValue(DeviceName);
		TimeOut = 1000;
	}
	
	public void setLocationID(int LocationID) {
		this.LocationID = LocationID;
	}
	
	public void setVid(int Vid) {
		this.Vid = Vid;
	}
	
	public void setPid(int Pid) {
		this.Pid = Pid;
	}
	
	public void setSerialNumber(String SerialNumber) {
		this.SerialNumber = SerialNumber;
	}
	
	public int getLocationID() {
		return LocationID;
	}
	
	public int getVid() {
		return Vid;
	}
	
	public int getPid() {
		return Pid;
	}
	
	public String getSerialNumber() {
		return SerialNumber;
	}
	
	public String getDeviceName() {
		return DeviceName;
	}
	
	public long getFTHandle() {
		return FTHandle;
	}
	
	/**
	 * FTHandle stays 0 until set here; nothing in this class opens or closes it.
	 */
	public void setFTHandle(long HANDLE) {
		FTHandle = HANDLE;
	}
	
	public void setDeviceName(String DeviceName) {
		this.DeviceName = DeviceName;
	}
	
	/**
	 * The name field and the displayed label are set independently. DeviceDB passes the persisted
	 * name first and a fixed model label, or an empty string for the placeholder, second, so the
	 * two usually differ.
	 */
	public void setDeviceName(String DeviceName, String Name) {
		this.DeviceName = DeviceName;
		DeviceNameP.setValue(Name);
	}
	
	public String getHostInterface() {
		return HostInterface;
	}
	
	public void setHostInterface(String HostInteerface) {
		this.HostInterface= HostInteerface;
	}
	
	public int getUsbPhyType() {
		return UsbPhyType;
	}
	
	public void setUsbPhyType(int UsbPhyType) {
		this.UsbPhyType = UsbPhyType ;
	}
	public int getTimeOut() {
		return TimeOut ;
	}
	public void setTimeOut(int TimeOut) {
		this.TimeOut =  TimeOut;
	}
}
