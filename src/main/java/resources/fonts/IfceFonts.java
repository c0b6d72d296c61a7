package resources.fonts;

import javafx.scene.text.Font;

public class IfceFonts{
    public void LoadFonts(){
        Font.loadFont(getClass().getResourceAsStream("/fonts/Roboto-Regular.ttf"), 14);
    }
}
