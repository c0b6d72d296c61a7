package resources.fonts;

import javafx.scene.text.Font;

import java.io.IOException;
import java.io.InputStream;

public class IfceFonts{
    public void LoadFonts(){
        try (InputStream in = getClass().getResourceAsStream("/fonts/Roboto-Regular.ttf")) {
            Font.loadFont(in, 14);
        } catch (IOException e) {
            // the font has already been read; a failure while closing the stream is not relevant here
        }
    }
}
