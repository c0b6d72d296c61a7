/*
 * Holds a feature view pane, which must be an AnchorPane.
 */
package ifce.settings;

import javafx.scene.Parent;
import javafx.scene.layout.AnchorPane;

public class IfceSettings{
    private AnchorPane FeatureViewPane;

    public void SetFeatureViewPane(Parent Pane){
        // The cast throws ClassCastException for any other Parent subtype.
        FeatureViewPane = (AnchorPane) Pane;
    }
}
