/*
 * Holds the list of Styx configuration setups that JAXB reads from and writes to XML. The wrapped
 * observable list is what gets filled on unmarshalling. Only code in this package can add or
 * remove setups.
 */
package devices.styx.configuration;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "styxconfigurationSetupModel")
public class StyxconfigurationSetupModel {

    private static volatile StyxconfigurationSetupModel setupModelIinstance = null;

    @XmlElementWrapper
    private ObservableList<StyxConfigurationSetup> configSetupList = FXCollections.observableArrayList();

    public ObservableList<StyxConfigurationSetup> GetConfigurationSetupList() {
        return configSetupList;
    }

    void AddConfigurationSetup(StyxConfigurationSetup confSetup) {
        configSetupList.add(confSetup);
    }

    void RemoveConfigurationSetup(StyxConfigurationSetup confSetup) {
        configSetupList.remove(confSetup);
    }
}
