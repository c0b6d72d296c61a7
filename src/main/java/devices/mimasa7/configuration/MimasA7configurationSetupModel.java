/*
 * Serves as the JAXB root element holding the observable list of configuration setups, written
 * inside a wrapper element. Add and remove act directly on that list, and the getter hands out the
 * same list, so UI controls bound to it see each change.
 */
package devices.mimasa7.configuration;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "MimasA7configurationSetupModel")
public class MimasA7configurationSetupModel {
	private volatile static  MimasA7configurationSetupModel setupModelIinstance = null;
	@XmlElementWrapper
	private ObservableList<MimasA7ConfigurationSetup> configSetupList;
	
	public MimasA7configurationSetupModel(){
		this.configSetupList = FXCollections.observableArrayList();
	}
	
	public ObservableList<MimasA7ConfigurationSetup> GetConfigurationSetupList() {
		return this.configSetupList;
	}
	
	public void AddConfigurationSetup(MimasA7ConfigurationSetup confSetup) {
		this.configSetupList.add(confSetup);
	}
	
	public void RemoveConfigurationSetup(MimasA7ConfigurationSetup confSetup) {
		this.configSetupList.remove(confSetup);
	}	

}
