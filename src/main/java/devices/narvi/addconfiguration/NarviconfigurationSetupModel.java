/*
 * JAXB root element holding the list of configuration setups. The add-configuration controller
 * unmarshals this list from the settings file and marshals it back. The list is an ObservableList,
 * so views can show it directly and update as entries are added or removed.
 */
package devices.narvi.addconfiguration;

import devices.narvi.configuration.NarviConfigurationSetup;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "narviconfigurationSetupModel")
public class NarviconfigurationSetupModel {
    
    private static volatile NarviconfigurationSetupModel setupModelIinstance = null;
    
    /**
     * Annotating the private field makes JAXB bind the list through the field and wrap its entries
     * in an enclosing element.
     */
    @XmlElementWrapper
    private ObservableList<NarviConfigurationSetup> configSetupList = FXCollections.observableArrayList();
    
    public ObservableList<NarviConfigurationSetup> GetConfigurationSetupList() {
        return configSetupList;
    }
    
    void  AddConfigurationSetup(NarviConfigurationSetup confSetup){
        configSetupList.add(confSetup);
    }
    
    void RemoveConfigurationSetup(NarviConfigurationSetup confSetup){
        configSetupList.remove(confSetup);
    }
    
}
