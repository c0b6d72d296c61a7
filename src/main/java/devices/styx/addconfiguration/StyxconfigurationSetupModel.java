package devices.styx.addconfiguration;

import devices.styx.configuration.StyxConfigurationSetup;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Root element of the saved setups file. JAXB fills configSetupList through the annotated field.
 */
@XmlRootElement(name = "styxconfigurationSetupModel")
public class StyxconfigurationSetupModel {

    /**
     * Instance
     */
    private static volatile StyxconfigurationSetupModel setupModelIinstance = null;

    /**
     * List of Configuration Setups
     */
    @XmlElementWrapper
    private ObservableList<StyxConfigurationSetup> configSetupList = FXCollections.observableArrayList();

    /**
     * Getter for Configuration setup List
     *
     * @return configuration setup list
     */
    public ObservableList<StyxConfigurationSetup> GetConfigurationSetupList() {
        // Returns the live list, so changes made through it show in bound views and are included
        // in the next save.
        return configSetupList;
    }

    /**
     * Add Configuration Setups
     *
     * @param confSetup - configuration setup
     */
    void AddConfigurationSetup(StyxConfigurationSetup confSetup) {
        // Duplicates are allowed. The setup class does not override equals, so remove drops the
        // first entry that is the same object.
        configSetupList.add(confSetup);
    }

    /**
     * Remove Configuration Setups
     *
     * @param confSetup - configuration setup
     */
    void RemoveConfigurationSetup(StyxConfigurationSetup confSetup) {
        configSetupList.remove(confSetup);
    }
}
