/*
 * Holds the list of configuration setups that the add-configuration controller appends to and then
 * saves as the root element of the settings XML.
 */
package devices.neso.addconfiguration;

import devices.neso.configuration.NesoConfigurationSetup;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "nesoconfigurationSetupModel")
public class NesoconfigurationSetupModel
{
	private static volatile NesoconfigurationSetupModel setupModelIinstance = null;
	/**
	 * The annotation makes JAXB map this field and wrap all entries in one enclosing element.
	 */
	@XmlElementWrapper
	private ObservableList<NesoConfigurationSetup> configSetupList = FXCollections.observableArrayList();
	
	public ObservableList<NesoConfigurationSetup> GetConfigurationSetupList()
	{
		return configSetupList;
	}
	
	/**
	 * Package-private, so only classes in this package can change the list; duplicates are
	 * allowed, and remove drops the first equal entry.
	 */
	void AddConfigurationSetup(NesoConfigurationSetup confSetup)
	{
		configSetupList.add(confSetup);
	}
	
	void RemoveConfigurationSetup(NesoConfigurationSetup confSetup)
	{
		configSetupList.remove(confSetup);
	}
}
