/*
 * A controller whose initialize does nothing after the FXML is loaded.
 */
package ifce.settings;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.Initializable;

public class IfceSettingsController implements Initializable {
    @Override
    public void initialize(URL location, ResourceBundle resources) {
    }
}
