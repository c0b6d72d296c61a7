/*
 * JAXB root holding the observable list of configuration setups that the controller reads from and
 * writes to the settings XML. Entries are added and removed only through package-level methods.
 */
package devices.saturn.addconfiguration;

import devices.saturn.configuration.SaturnConfigurationSetup;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "saturnconfigurationSetupModel")
public class SaturnconfigurationSetupModel {

    private volatile static SaturnconfigurationSetupModel setupModelIinstance = null;

    @XmlElementWrapper
    private ObservableList<SaturnConfigurationSetup> configSetupList = FXCollections.observableArrayList();

    public ObservableList<SaturnConfigurationSetup> GetConfigurationSetupList() {
        return configSetupList;
    }

    void AddConfigurationSetup(SaturnConfigurationSetup confSetup) {
        configSetupList.add(confSetup);
    }

    void RemoveConfigurationSetup(SaturnConfigurationSetup confSetup) {
        // Matches with equals and drops only the first match; an absent entry leaves the list
        // unchanged.
        configSetupList.remove(confSetup);
    }

}
