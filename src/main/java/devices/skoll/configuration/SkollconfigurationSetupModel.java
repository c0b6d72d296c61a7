/*
 * Holds the saved Skoll configuration setups as a JAXB root element, so the whole list can be read
 * from or written to one XML file. The list is a JavaFX observable list, so views holding the
 * reference returned by the getter see every add and remove.
 */
package devices.skoll.configuration;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "skollconfigurationSetupModel")
public class SkollconfigurationSetupModel
{

    private static volatile SkollconfigurationSetupModel setupModelIinstance = null;

    /**
     * The wrapper annotation puts all setup entries inside one enclosing element named after this
     * field.
     */
    @XmlElementWrapper
    private ObservableList<SkollConfigurationSetup> configSetupList = FXCollections.observableArrayList();

    /**
     * Returns the live list itself, so callers changing it change the model directly.
     */
    public ObservableList<SkollConfigurationSetup> GetConfigurationSetupList()
    {

        return configSetupList;
    }

    void AddConfigurationSetup(SkollConfigurationSetup confSetup)
    {

        configSetupList.add(confSetup);
    }

    void RemoveConfigurationSetup(SkollConfigurationSetup confSetup)
    {

        configSetupList.remove(confSetup);
    }
}
