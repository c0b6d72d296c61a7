/*
 * JAXB root holding the observable list of Proteus programming setups. Views can bind to the list,
 * while adding and removing entries is limited to this package.
 */
package devices.proteus.configuration;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="proteusconfigurationSetupModel")

public class ProteusconfigurationSetupModel {
	private static volatile ProteusconfigurationSetupModel setupModelIinstance = null;

	@XmlElementWrapper
	private ObservableList<ProteusConfigurationSetup> configSetupList = FXCollections.observableArrayList();
	
	public ProteusconfigurationSetupModel(){
	}
	
	
	public ObservableList<ProteusConfigurationSetup> GetConfigurationSetupList()
	{
		return configSetupList;
	}

	void AddConfigurationSetup(ProteusConfigurationSetup confSetup)
	{
		configSetupList.add(confSetup);
	}
	
	/**
	 * Removes the first element equal to confSetup; ProteusConfigurationSetup does not override
	 * equals, so only that same instance is removed.
	 */
	void RemoveConfigurationSetup(ProteusConfigurationSetup confSetup)
	{
		configSetupList.remove(confSetup);
	}

	

}
