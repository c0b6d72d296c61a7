/*
 * Wraps the list of configuration setups as a JAXB root element, so the controller can load or
 * save the whole list in one call.
 */
package devices.skoll.addconfiguration;

import devices.skoll.configuration.SkollConfigurationSetup;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "skollconfigurationSetupModel")
public class SkollconfigurationSetupModel {

    private static volatile SkollconfigurationSetupModel setupModelIinstance = null;
    @XmlElementWrapper
    private ObservableList<SkollConfigurationSetup> configSetupList = FXCollections.observableArrayList();

    public ObservableList<SkollConfigurationSetup> GetConfigurationSetupList() {
        return configSetupList;
    }

    void AddConfigurationSetup(SkollConfigurationSetup confSetup) {
        configSetupList.add(confSetup);
    }

    void RemoveConfigurationSetup(SkollConfigurationSetup confSetup) {
        // Removal uses equals, which SkollConfigurationSetup does not override, so only that same
        // instance is removed; if it is absent, the list is unchanged.
        configSetupList.remove(confSetup);
    }
}
