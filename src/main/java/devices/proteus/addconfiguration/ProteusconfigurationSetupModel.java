/*
 * JAXB root holding the saved list of Proteus configuration setups in an observable list, so
 * listeners registered on it are told of additions and removals. Adding and removing are
 * package-private, so only classes in this package can change the list through them.
 */
package devices.proteus.addconfiguration;

import devices.proteus.configuration.ProteusConfigurationSetup;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="proteusconfigurationSetupModel")
public class ProteusconfigurationSetupModel 
{ 
    private static volatile ProteusconfigurationSetupModel setupModelIinstance = null;
    /**
     * Written inside a wrapper element; the annotation makes JAXB bind this private field
     * directly.
     */
    @XmlElementWrapper
    private ObservableList<ProteusConfigurationSetup> configSetupList = FXCollections.observableArrayList();
    
    public ObservableList<ProteusConfigurationSetup> GetConfigurationSetupList()
    {
        return configSetupList;
    }
    
    void AddConfigurationSetup(ProteusConfigurationSetup confSetup)
    {
        configSetupList.add(confSetup);
    }
    
    void RemoveConfigurationSetup(ProteusConfigurationSetup confSetup)
    {
        // Removes the first element equal to confSetup; if there is none, the list is unchanged.
        configSetupList.remove(confSetup);
    }
}
