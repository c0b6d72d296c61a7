/*
 * A JAXB root that holds the saved configuration setups in a JavaFX observable list, so views
 * bound to the list see additions and removals. Unmarshalling a saved file fills configSetupList
 * through its wrapper element; add and remove are visible only inside this package.
 */
package devices.narvi.configuration;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "narviconfigurationSetupModel")

public class NarviconfigurationSetupModel 
{
    private static volatile NarviconfigurationSetupModel setupModelIinstance = null;
    @XmlElementWrapper
    private ObservableList<NarviConfigurationSetup> configSetupList;

    public NarviconfigurationSetupModel() {
        this.configSetupList = FXCollections.observableArrayList();
    }

   

    public ObservableList<NarviConfigurationSetup> GetConfigurationSetupList() {
        return configSetupList;
    }

    void AddConfigurationSetup(NarviConfigurationSetup confSetup) {
        configSetupList.add(confSetup);
    }

    void RemoveConfigurationSetup(NarviConfigurationSetup confSetup) 
    {
        configSetupList.remove(confSetup);
    }   
}
