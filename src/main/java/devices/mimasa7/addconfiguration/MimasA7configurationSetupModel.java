/*
 * Holds the list of Mimas A7 configuration setups as a JAXB root element, backed by a JavaFX
 * ObservableList so views bound to it see additions and removals. Add and remove are
 * package-private, so code outside this package gets the list but cannot use these two methods.
 */
package devices.mimasa7.addconfiguration;

import devices.mimasa7.configuration.MimasA7ConfigurationSetup;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "MimasA7configurationSetupModel")
public class MimasA7configurationSetupModel 
{
	private volatile static MimasA7configurationSetupModel setupModelIinstance = null;

	@XmlElementWrapper
	private ObservableList<MimasA7ConfigurationSetup> configSetupList = FXCollections.observableArrayList();

	public ObservableList<MimasA7ConfigurationSetup> GetConfigurationSetupList() 
	{ 
		return configSetupList;
	}

	void AddConfigurationSetup(MimasA7ConfigurationSetup confSetup) 
	{ 
		configSetupList.add(confSetup);
	}

	void RemoveConfigurationSetup(MimasA7ConfigurationSetup confSetup) 
	{ 
		// remove drops the first element equal to confSetup and leaves the list unchanged if none
		// matches.
		configSetupList.remove(confSetup);
	}
}
