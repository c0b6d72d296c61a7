/*
 * Keeps one shared, observable list of attached boards for the user interface, plus a persisted
 * map from serial numbers to user-chosen names. The constructor loads that map from an XML file
 * under the user's home folder. EnumerateDevices rebuilds the list from scratch by asking each
 * board class for its attached devices. UpdatedeviceList patches the list when the USB change
 * detector reports an arrival (status 1) or a removal (status 2). USBDeviceChanged is the
 * detector's entry point and notifies the registered Callback after each update. When no board is
 * found, the list holds a single NoDevice placeholder instead of being left empty.
 */
package devices.devicedb;

import devices.mimasa7.MimasA7;
import devices.narvi.Narvi;
import devices.neso.Neso;
import devices.nodevice.NoDevice;
import devices.proteus.Proteus;
import devices.saturn.Saturn;
import devices.skoll.Skoll;
import devices.styx.Styx;

import exception.IFCEException;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.layout.BorderPane;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

/**
 *	Singleton that aggregates all the enumerated boards into
 *	an observable list used by the user interface of IFCE.
 *	The list is updated when a USB device change is detected,
 *	and user-given device names are persisted by serial number.
 */

public class DeviceDB implements USBDeviceChangeDetector.Callback{
	//singleton
	private static volatile DeviceDB deviceDBIinstance = null;
	//List of device support by IFCE
	private ObservableList<DeviceInterface> deviceList = FXCollections.observableArrayList();
	
	/**
	 * Created and started only by InitDeviceChangeDetector and null until then.
	 */
	USBDeviceChangeDetector usbDeviceChangeDetector;
	Thread usbDeviceChangeDetectorThread;

	//callback for deviceDB Change
	private Callback DeviceDBChangeCallBack = null;

	/**
	 * Loaded in the constructor and written back to disk on every change made through
	 * addDeviceNameSerialMapping; it is not null after construction because each failure path
	 * falls back to an empty DeviceNameModel.
	 */
	private DeviceNameModel deviceNameMapper;

	/**
	 * Static and handed to every board object created afterwards. getInstance enumerates on first
	 * creation, so this must be assigned before that, either directly or through setBorderPane on
	 * a getInstances result. Otherwise the first boards receive null.
	 */
	public static BorderPane borderPane;

	/**
	 * Callback to Inform DeviceDBChanged
	 */
	public interface Callback{
		/**
		 * Fired from USBDeviceChanged after UpdatedeviceList finishes; EnumerateDevices does not
		 * fire it.
		 */
		void DeviceDBChanged();
	}

	//Constructors
	private DeviceDB(){
		// The settings folder sits under the user's home.
		// The mapping file below is read from the same place.
		File settingsDir = new File(System.getProperty("user.home")+ "/.vendorapp/ifce/");
		// The mkdirs result is not checked and only a SecurityException is caught and logged, so
		// construction continues either way and a later save may fail and only be logged.
		if (!settingsDir.exists()) {
			try{
				settingsDir.mkdirs();
			}
			catch(SecurityException se){
				IFCEException.LogStackTrace(se);
			}        
		}

		File DeviceNameMapppingsFile = new File(System.getProperty("user.home")+ "/.vendorapp/ifce/DeviceNameSerialMapping.xml");


		// Any failure to read or parse the file leaves an empty mapping, and the next save
		// overwrites the file with that smaller map.
		if(DeviceNameMapppingsFile.exists()) {
			try {
				JAXBContext context = JAXBContext.newInstance(DeviceNameModel.class);
				Unmarshaller unmarshaller = context.createUnmarshaller();
				deviceNameMapper = (DeviceNameModel) unmarshaller.unmarshal(DeviceNameMapppingsFile);
			} catch (Exception e) {
				 IFCEException.LogStackTrace(e);
				 deviceNameMapper = new DeviceNameModel();
			}
		}
		else {
			deviceNameMapper = new DeviceNameModel();
		}
	}
	/**
	 * Updates the live DeviceInfo, giving it NewName as its name field and DeviceName as its
	 * observable label. It then records the pair under the device's serial number and rewrites the
	 * file at once, so the name survives restarts.
	 */
	public void addDeviceNameSerialMapping(DeviceInfo devInfo, String NewName, String DeviceName) {
		devInfo.setDeviceName(NewName, DeviceName);
		deviceNameMapper.addDeviceNameSerialMapping(NewName, devInfo.getSerialNumber(), DeviceName);
		saveNameMappings();
	}

	/**
	 * Marshals the full model on each call rather than appending; errors are only logged, so the
	 * in-memory map and the file can differ after a failed write.
	 */
	private void saveNameMappings() {
		try {

			JAXBContext context = JAXBContext.newInstance(DeviceNameModel.class);
			Marshaller marshaller = context.createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
	
			marshaller.marshal(deviceNameMapper, new File(System.getProperty("user.home")+"/.vendorapp/ifce/DeviceNameSerialMapping.xml"));
			  
		  } catch (Exception e) {
			IFCEException.LogStackTrace(e);
		}
	}
	/**
	 * Looks up the name saved for this serial number and falls back to the name the DeviceInfo
	 * already carries, so it returns null only when neither exists.
	 */
	public String getPersistedName(DeviceInfo devInfo ) {
		String name= deviceNameMapper.getDeviceNameBySerial(devInfo.getSerialNumber());
		if(name == null) {
			return devInfo.getDeviceName();
		}else {
			return  name;
		}
	}
	public void setDeviceDBChangeCallBack(Callback DeviceDBChangeCallBack) {
		this.DeviceDBChangeCallBack = DeviceDBChangeCallBack;
	}
	public ObservableList<DeviceInterface> getDeviceList() {
		return deviceList;
	}

	public void setBorderPane(BorderPane borderPane) {
		DeviceDB.borderPane = borderPane;
	}

	//Enumeration Call
	public   void EnumerateDevices(){
		// Starts from an empty list. If anything below throws, the list keeps only what was added
		// before the failure and the error is just logged.
		deviceList.clear();

		try {

			//Enumerating Saturn

			List<DeviceInfo> saturnDevices = Saturn.GetAttachedDevices();
			//Enumerating Neso

			List<DeviceInfo> nesoDevices = Neso.GetAttachedDevices();

			//Enumerating Skoll

			List<DeviceInfo> skollDevices = Skoll.GetAttachedDevices();

			//Enumerating Styx
			List<DeviceInfo> styxDevices = Styx.GetAttachedDevices();

			//Enumerating Mimas A7
			List<DeviceInfo> mimasa7Devices = MimasA7.GetAttachedDevices();

			//Enumerating Narvi
			List<DeviceInfo> narviDevices = Narvi.GetAttachedDevices();

		
			//Enumerating Proteus
			List<DeviceInfo> proteusDevices = Proteus.GetAttachedDevices();


			
			//In Case No device found add a dummy

			if(saturnDevices.size() == 0 & nesoDevices.size() == 0 & skollDevices.size() == 0 
					& styxDevices.size() == 0 & mimasa7Devices.size() == 0 & narviDevices.size() == 0
					 & proteusDevices.size() == 0) {
				// Placeholder used when none of the seven board classes reports a device; its name
				// comes from the persisted map or stays as given, and its observable label is set
				// to an empty string.
				DeviceInfo deviceInfo = new DeviceInfo("No Device Found");
				String persistedName = getPersistedName(deviceInfo ); 
				deviceInfo.setDeviceName(persistedName, "");
				deviceList.add(new NoDevice(deviceInfo ));
			}

			//Adding Saturn devices to device list

			if(saturnDevices.size() != 0) {

				// Boards are appended in a fixed class order (Saturn, Neso, Skoll, Styx, MimasA7,
				// Narvi, Proteus), which becomes the list order. setDeviceName keeps the persisted
				// or reported name in the name field and puts the fixed model label into the
				// observable property.
				for (DeviceInfo deviceInfo : saturnDevices) {
					String persistedName = getPersistedName(deviceInfo ); 
					if(persistedName != null) {
						deviceInfo.setDeviceName(persistedName, "Saturn Spartan 6 FPGA Module");
					}
					deviceList.add(new Saturn(deviceInfo, borderPane));
				}

			}

			//Adding Neso devices to device list

			if (nesoDevices.size() != 0) {
				for (DeviceInfo deviceInfo : nesoDevices) {
					String persistedName = getPersistedName(deviceInfo ); 
					if(persistedName != null) {
						deviceInfo.setDeviceName(persistedName, "Neso Artix 7 FPGA Module");
					}
					deviceList.add(new Neso(deviceInfo, borderPane));
				}

			}

			// Adding Skoll Devices to device list


			if (skollDevices.size() != 0) {
				for (DeviceInfo deviceInfo : skollDevices) {
					String persistedName = getPersistedName(deviceInfo ); 
					if(persistedName != null) {
						deviceInfo.setDeviceName(persistedName, "Skoll Kintex 7 FPGA Module");
					}
					deviceList.add(new Skoll(deviceInfo, borderPane));
				}

			}

			// Adding Styx devices to Device List

			if (styxDevices.size() != 0) {
				for (DeviceInfo deviceInfo : styxDevices) {
					String persistedName = getPersistedName(deviceInfo ); 
					if(persistedName != null) {
						deviceInfo.setDeviceName(persistedName, "Styx Zynq FPGA Module");
					}
					deviceList.add(new Styx(deviceInfo, borderPane));
				}

			}

			// Adding Mimas A7 Devices to Device List

			if (mimasa7Devices.size() != 0) {
				for (DeviceInfo deviceInfo : mimasa7Devices) {
					String persistedName = getPersistedName(deviceInfo ); 
					if(persistedName != null) {
						deviceInfo.setDeviceName(persistedName, "Mimas Artix 7 FPGA Module");
					}
					deviceList.add(new MimasA7(deviceInfo, borderPane));
				}

			}

			// Adding Narvi Devices to Device List

			if (narviDevices.size() != 0) {
				for (DeviceInfo deviceInfo : narviDevices) {
					String persistedName = getPersistedName(deviceInfo ); 
					if(persistedName != null) {
						deviceInfo.setDeviceName(persistedName, "Narvi Spartan 7 FPGA Module");
					}
					deviceList.add(new Narvi(deviceInfo, borderPane));
				}

			}

		

			

			
			// Addding Proteus Devices to Device List

			if (proteusDevices.size() != 0) {
				for (DeviceInfo deviceInfo : proteusDevices) {
					String persistedName = getPersistedName(deviceInfo ); 
					if(persistedName != null) {
						deviceInfo.setDeviceName(persistedName, "Proteus Kintex 7 FPGA Module");
					}
					deviceList.add(new Proteus(deviceInfo, borderPane));
				}

			}
		} catch (Exception e) {
			IFCEException.LogStackTrace(e);
		}
	}

	/**
	 * Update The Device List when USB Add or Remove Change Detected
	 */
	public void UpdatedeviceList(int ChangeStatus) {
		// Every board class is queried again on each call, whatever the status; values other than
		// 1 or 2 leave the list unchanged.
		try {

			//Enumerating Saturn

			List<DeviceInfo> saturnDevices = Saturn.GetAttachedDevices();

			//Enumerating Neso

			List<DeviceInfo> nesoDevices = Neso.GetAttachedDevices();

			
			//Enumerating Styx

			List<DeviceInfo> styxDevices = Styx.GetAttachedDevices();

			
			//Enumerating Skoll

			List<DeviceInfo> skollDevices = Skoll.GetAttachedDevices();

			
			//Enumerating Mimas A7

			List<DeviceInfo> mimasa7Devices = MimasA7.GetAttachedDevices();

			
			//Enumerating Narvi

			List<DeviceInfo> narviDevices = Narvi.GetAttachedDevices();

			
			//Enumerating Proteus

			List<DeviceInfo> proteusDevices = Proteus.GetAttachedDevices();

			//Arrival of Boards
			if (ChangeStatus ==  1 ) {
				// Marks a board whose location ID is already in the list; it is cleared after each
				// match so it cannot carry over to the next board.
				boolean deviceInCurrentList = false;
				//Case where no device is attached: add a dummy

				if(saturnDevices.size() == 0 & nesoDevices.size() == 0 & skollDevices.size() == 0 
						& styxDevices.size() == 0 & mimasa7Devices.size() == 0 & narviDevices.size() == 0
						 & proteusDevices.size()== 0) {
					deviceList.clear();
					DeviceInfo deviceInfo = new DeviceInfo("No Device Found");
					String persistedName = getPersistedName(deviceInfo ); 
					deviceInfo.setDeviceName(persistedName, "");
					deviceList.add(new NoDevice(deviceInfo));
					deviceInCurrentList = false;

				}

				//Case where a new device is attached or added

				else{

					// The arrival path rebuilds the list completely, so every board object,
					// including ones already shown, is replaced by a new instance. Because the
					// list was just cleared, the inner loops below only find boards added earlier
					// in this same pass. In effect they drop any further device that reports a
					// location ID already used.
					deviceList.clear();

					//Adding Saturn devices to device list

					for (DeviceInfo deviceInfosaturn : saturnDevices) {
						for (DeviceInterface deviceint : deviceList) {
							if(deviceInfosaturn.getLocationID() == deviceint.GetDeviceInfo().getLocationID()){
								deviceInCurrentList = true;
								break;
							}
						}
						//check for a already present device in deviceList

						if(deviceInCurrentList) {
							// Reset before skipping so the next board starts unflagged; without it
							// every later board of every class would be skipped as well.
							deviceInCurrentList = false;
							continue;
						}
						else {
							String persistedName = getPersistedName(deviceInfosaturn ); 
							if(persistedName != null) {
								deviceInfosaturn.setDeviceName(persistedName, "Saturn Spartan 6 FPGA Module");
							}
							deviceList.add(new Saturn(deviceInfosaturn, borderPane));
						}

					}

					// Same check by location ID, now run against the Saturn boards already added
					// in this pass.
					for (DeviceInfo deviceInfoneso : nesoDevices) {
						for (DeviceInterface deviceint : deviceList) {
							if(deviceInfoneso.getLocationID() == deviceint.GetDeviceInfo().getLocationID()){
								deviceInCurrentList = true;
								break;
							}
						}
						if(deviceInCurrentList) {
							deviceInCurrentList = false;
							continue;
						}
						else{
							String persistedName = getPersistedName(deviceInfoneso ); 
							if(persistedName != null) {
								deviceInfoneso.setDeviceName(persistedName, "Neso Artix 7 FPGA Module");
							}
							deviceList.add(new Neso(deviceInfoneso, borderPane));
						}

					}

					for (DeviceInfo deviceInfoskoll : skollDevices) {
						for (DeviceInterface deviceint : deviceList) {
							if(deviceInfoskoll.getLocationID() == deviceint.GetDeviceInfo().getLocationID()){
								deviceInCurrentList = true;
								break;
							}
						}
						//check in currentDevice List
						if(deviceInCurrentList) {
							deviceInCurrentList = false;
							continue;
						}
						else{
							String persistedName = getPersistedName(deviceInfoskoll ); 
							if(persistedName != null) {
								deviceInfoskoll.setDeviceName(persistedName, "Skoll Kintex 7 FPGA Module");
							}
							deviceList.add(new Skoll(deviceInfoskoll, borderPane));
						}

					}

					for (DeviceInfo deviceInfostyx : styxDevices) {
						for (DeviceInterface deviceint : deviceList) {
							if(deviceInfostyx.getLocationID() == deviceint.GetDeviceInfo().getLocationID()){
								deviceInCurrentList = true;
								break;
							}
						}
						//check in currentDevice List

						if(deviceInCurrentList) {
							deviceInCurrentList = false;
							continue;
						}
						else{
							String persistedName = getPersistedName(deviceInfostyx ); 
							if(persistedName != null) {
								deviceInfostyx.setDeviceName(persistedName, "Styx Zynq FPGA Module");
							}
							deviceList.add(new Styx(deviceInfostyx, borderPane));
						}

					}


					for (DeviceInfo deviceInfomimasa7 : mimasa7Devices) {

						for (DeviceInterface deviceint : deviceList) {
							if(deviceInfomimasa7.getLocationID() == deviceint.GetDeviceInfo().getLocationID()){
								deviceInCurrentList = true;
								break;
							}
						}
						//check in currentList

						if(deviceInCurrentList) {
							deviceInCurrentList = false;
							continue;
						}

						else{
							String persistedName = getPersistedName(deviceInfomimasa7 ); 
							if(persistedName != null) {
								deviceInfomimasa7.setDeviceName(persistedName, "Mimas Artix 7 FPGA Module");
							}
							deviceList.add(new MimasA7(deviceInfomimasa7, borderPane));
						}

					}

					for (DeviceInfo deviceInfonarvi : narviDevices) {
						for (DeviceInterface deviceint : deviceList) {
							if(deviceInfonarvi.getLocationID() == deviceint.GetDeviceInfo().getLocationID()){
								deviceInCurrentList = true;
								break;
							}
						}
						//check on current list

						if(deviceInCurrentList) {
							deviceInCurrentList = false;
							continue;
						}

						else{
							String persistedName = getPersistedName(deviceInfonarvi ); 
							if(persistedName != null) {
								deviceInfonarvi.setDeviceName(persistedName, "Narvi Spartan 7 FPGA Module");
							}
							deviceList.add(new Narvi(deviceInfonarvi, borderPane));
						}

					}



					// Proteus boards are checked against all six earlier classes, so a Proteus
					// sharing a location ID with any earlier board is left out.
					for (DeviceInfo deviceInfoproteus : proteusDevices) {
						for (DeviceInterface deviceint : deviceList) {
							if(deviceInfoproteus.getLocationID() == deviceint.GetDeviceInfo().getLocationID()){
								deviceInCurrentList = true;
								break;
							}
						}
						//check on current list

						if(deviceInCurrentList) {
							deviceInCurrentList = false;
							continue;
						}

						else{
							String persistedName = getPersistedName(deviceInfoproteus ); 
							if(persistedName != null) {
								deviceInfoproteus.setDeviceName(persistedName, "Proteus Kintex 7 FPGA Module");
							}
							deviceList.add(new Proteus(deviceInfoproteus, borderPane));
						}
					}
				}

			}

			//Removal of Boards from Application

			else if(ChangeStatus ==  2 ){

				// The removal path keeps the existing board objects and only deletes those whose
				// location ID no longer appears in any fresh enumeration; the flag is set back to
				// true for each entry before the search.
				boolean deviceNotInNewList = true;
				//List Iterator

				Iterator<DeviceInterface> i = deviceList.iterator();

				//CASE 1 When no board is attached anymore: only a dummy remains

				if(saturnDevices.size() == 0 & nesoDevices.size() == 0 & skollDevices.size() == 0 
						& styxDevices.size() == 0 & mimasa7Devices.size() == 0 & narviDevices.size() == 0 
						& proteusDevices.size() == 0) {
					// With nothing attached, the list collapses to the placeholder and the
					// iterator created above is never used.
					deviceList.clear();
					DeviceInfo deviceInfo = new DeviceInfo("No Device Found");
					String persistedName = getPersistedName(deviceInfo ); 
					deviceInfo.setDeviceName(persistedName, "");
					deviceList.add(new NoDevice(deviceInfo)); 

				}

				//CASE 2 Remove boards that are no longer attached

				else {
					// Worked case: the list holds boards at locations 5 and 9 and only 9 is still
					// reported. Entry 5 finds no match in any of the seven lists, keeps the flag
					// true and is removed, while entry 9 clears the flag and stays.
					while (i.hasNext()) { 

						DeviceInterface item = i.next();
						deviceNotInNewList = true;

						for (DeviceInfo deviceInfosaturn : saturnDevices) {
							if(deviceInfosaturn.getLocationID() == item.GetDeviceInfo().getLocationID()){
								deviceNotInNewList = false;
								break;
							}
						}
						for (DeviceInfo deviceInfoneso : nesoDevices) {
							if(deviceInfoneso.getLocationID() == item.GetDeviceInfo().getLocationID()){
								deviceNotInNewList = false;
								break;
							}
						}
						for (DeviceInfo deviceInfoskoll : skollDevices) {
							if(deviceInfoskoll.getLocationID() == item.GetDeviceInfo().getLocationID()){
								deviceNotInNewList = false;
								break;
							}
						}
						for (DeviceInfo deviceInfostyx : styxDevices) {
							if(deviceInfostyx.getLocationID() == item.GetDeviceInfo().getLocationID()){
								deviceNotInNewList = false;
								break;
							}
						}
						for (DeviceInfo deviceInfomimasa7 : mimasa7Devices) {
							if(deviceInfomimasa7.getLocationID() == item.GetDeviceInfo().getLocationID()){
								deviceNotInNewList = false;
								break;
							}
						}
						for (DeviceInfo deviceInfonarvi : narviDevices) {
							if(deviceInfonarvi.getLocationID() == item.GetDeviceInfo().getLocationID()){
								deviceNotInNewList = false;
								break;
							}
						}

				
						for (DeviceInfo deviceInfoproteus : proteusDevices) {
							if(deviceInfoproteus.getLocationID() == item.GetDeviceInfo().getLocationID()){
								deviceNotInNewList = false;
								break;
							}
						}
						//Remove the board from the list

						if(deviceNotInNewList){
				
							// Removing through the iterator lets the list shrink while it is being
							// walked without a ConcurrentModificationException.
							i.remove();
						}                          
					}
				}

			}
		} catch (Exception e) {
			IFCEException.LogStackTrace(e);
		}
	}

	/**
	 * Double-checked lazy creation on the volatile field. Any caller that sees null on the first
	 * check also runs a full enumeration, so the list it gets back is already populated.
	 */
	public static DeviceDB getInstance(){
		if(deviceDBIinstance ==null){
			synchronized(DeviceDB.class){
				if(deviceDBIinstance ==null){
					deviceDBIinstance = new DeviceDB();
				}
			}
			deviceDBIinstance.EnumerateDevices();
		}
		return deviceDBIinstance;
	}

	/**
	 * Same creation as getInstance but leaves the list empty until EnumerateDevices is called,
	 * which lets setBorderPane run first.
	 */
	public static DeviceDB getInstances(){
		if(deviceDBIinstance ==null){
			synchronized(DeviceDB.class){
				if(deviceDBIinstance ==null){
					deviceDBIinstance = new DeviceDB();
				}
			}
		}
		return deviceDBIinstance;
	}

	/**
	 * Registers this object as the detector's callback before starting its thread. Each call
	 * creates and starts a new detector and thread and replaces the references to the previous
	 * ones.
	 */
	public void InitDeviceChangeDetector() {
		usbDeviceChangeDetector = new USBDeviceChangeDetector();
		usbDeviceChangeDetector.setUSBDeviceChangeCallBack(this);
		usbDeviceChangeDetectorThread = new Thread(usbDeviceChangeDetector);
		usbDeviceChangeDetectorThread.start();
	}

	/**
	 * Requires InitDeviceChangeDetector to have run first; otherwise the detector field is null
	 * and this throws a NullPointerException. It neither joins nor clears the thread.
	 */
	public void DeInitDeviceChangeDetector() {
		usbDeviceChangeDetector.DeInitUSBDeviceChangeListener();
	}

	@Override
	public void USBDeviceChanged(int ChangeStatus) {
		// Goes through the static singleton field, which is this same object once created. The
		// list is updated before the callback fires, so listeners see the new contents.
		deviceDBIinstance.UpdatedeviceList(ChangeStatus);
		if(DeviceDBChangeCallBack != null) DeviceDBChangeCallBack.DeviceDBChanged();
	}
}
