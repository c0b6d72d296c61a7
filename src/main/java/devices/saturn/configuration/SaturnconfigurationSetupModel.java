package devices.saturn.configuration;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The SaturnconfigurationSetupModel Class hosts a set of configuration Setups
 * and the methods responsible for adding and removing a Setup from the
 * Configuration Setups list.
 */
@XmlRootElement(name = "saturnconfigurationSetupModel")
public class SaturnconfigurationSetupModel {

    private static volatile SaturnconfigurationSetupModel setupModelIinstance = null;
    /**
     * Wraps all entries in one enclosing XML element when the model is marshalled.
     */
    @XmlElementWrapper
    private ObservableList<SaturnConfigurationSetup> configSetupList = FXCollections.observableArrayList();

    /** 
     * GetConfigurationSetupList
     * @return List of SaturnConfigurationSetup 
     */
    public ObservableList<SaturnConfigurationSetup> GetConfigurationSetupList() {
        // The live list is returned, so changes made through it reach every view bound to it.
        return this.configSetupList;
    }

    /**
     * This Method is responsible for Adding new ConfigurationSetups to the
     * ObservableConfigurationSetupList.
     *
     * @param confSetup ConfigurationSetup to be added
     */
    void AddConfigurationSetup(SaturnConfigurationSetup confSetup) {
        // Package-private, so only classes in this package add or remove setups. Duplicates are
        // accepted.
        configSetupList.add(confSetup);
    }

    /**
     * This Method is responsible for removing ConfigurationSetups from the
     * ObservableConfigurationSetupList.
     *
     * @param confSetup ConfigurationSetup to be removed
     */
    void RemoveConfigurationSetup(SaturnConfigurationSetup confSetup) {
        // Removes only the first match. SaturnConfigurationSetup does not override equals, so
        // matching is by identity.
        configSetupList.remove(confSetup);
    }
}
