/*
 * Holds the saved Neso configuration setups as a JAXB root element, so the whole list can be read
 * from or written to XML in one step. The list is a JavaFX observable list, so views bound to it
 * see each add and remove.
 */
package devices.neso.configuration;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "nesoconfigurationSetupModel")
public class NesoconfigurationSetupModel {

    private volatile static NesoconfigurationSetupModel setupModelIinstance = null;
  
    @XmlElementWrapper
    private ObservableList<NesoConfigurationSetup> configSetupList = FXCollections.observableArrayList();

    public ObservableList<NesoConfigurationSetup> GetConfigurationSetupList() {
        return this.configSetupList;
    }


    /**
     * The list accepts duplicates, and remove drops only the first element equal to the argument.
     */
    void AddConfigurationSetup(NesoConfigurationSetup confSetup) {
        this.configSetupList.add(confSetup);
    }

    void RemoveConfigurationSetup(NesoConfigurationSetup confSetup) {
        this.configSetupList.remove(confSetup);
    }
}
