/*
 * JavaFX entry point that loads the fonts, builds the window from Ifce.fxml and shows it as a
 * frameless 1366 by 760 window. Once the window is visible, it gives the shared IfceUtil instance
 * to the FXML controller and has the controller build the UI. The input disable and enable methods
 * forward to that controller, so they work only after start has finished.
 */
package ifce;

import ifce.ifceutil.IfceUtil;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.layout.BorderPane;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import resources.fonts.IfceFonts;

public class Ifce extends Application {
    private IfceUtil appInfo;
    
    private BorderPane root;
    
    private IfceController mainWindowController;
    
    @Override
    public void start(Stage stage) throws Exception {
        
        IfceFonts ifceFonts = new IfceFonts();
        ifceFonts.LoadFonts();
        
        FXMLLoader loader = new FXMLLoader(); 
        loader.setLocation(getClass().getResource("Ifce.fxml"));
        root = (BorderPane)loader.load();

        Scene scene = new Scene(root);
        scene.setFill(Color.TRANSPARENT);
        stage.setScene(scene);
        // A later initStyle call replaces an earlier one, so the stage ends up TRANSPARENT,
        // matching the transparent scene fill.
        stage.initStyle(StageStyle.UNDECORATED);
        stage.initStyle(StageStyle.TRANSPARENT);

        stage.setWidth(1366);
        stage.setHeight(760);       

        stage.show();
        
        // The controller exists only once loader.load() has run. InitializeUI is therefore called
        // after the stage is already shown.
        mainWindowController = (IfceController) loader.getController();
       

        /*  Initialize App info  */
        appInfo = IfceUtil.getInstance();
        // The application registers itself in the shared IfceUtil before the controller receives
        // it.
        appInfo.setApp(Ifce.this);
        mainWindowController.setAppInfo(appInfo);

        mainWindowController.InitializeUI();
       
        
    }

    public static void main(String[] args) {
        launch(args);
    }
    /**
     * The controller field is null until start has reached the controller lookup, so an earlier
     * call throws NullPointerException.
     */
    public void DisableUserInput(){
         mainWindowController.DisableUserInput();
    }
    public void EnableUserInput(){
         mainWindowController.EnableUserInput();
    }
}
