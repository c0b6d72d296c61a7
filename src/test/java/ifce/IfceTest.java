/*
 * Drives the whole program through its window as a user would, over one AppFixture started once
 * with a Saturn and a Neso board. Changing the boards means rewriting the board file, then waiting
 * for the list or clicking Refresh. The tests share one live program, so each leaves the search
 * text, view mode, board file and window state for the next. The last test closes the program, so
 * the tests cannot run alone or in another order.
 */
package ifce;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.MouseButton;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.testfx.util.WaitForAsyncUtils;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class IfceTest {

    /**
     * Static, so every test method uses the same started program even though JUnit makes a new
     * instance per test.
     */
    static AppFixture app = new AppFixture();

    @BeforeAll
    static void start() throws Exception {
        // Two boards, so the first test expects exactly these two cards, in this order.
        app.startApp("saturn SAT1A 11 0x1003", "neso NESO2A 12");
    }

    static List<String> names() {
        // Read on the JavaFX thread, which replaces the cards when a board is plugged or unplugged.
        return WaitForAsyncUtils.waitForAsyncFx(5000,
                () -> app.cards().getItems().stream().map(d -> d.GetDeviceInfo().getDeviceName()).collect(Collectors.toList()));
    }

    @Test
    @Order(1)
    void showsOneCardPerBoardWithItsDetails() {
        // Here the cards follow the line order of the board file.
        assertEquals(List.of("Saturn Spartan 6 FPGA Module", "Neso Artix 7 FPGA Module"), names());
        // The lookup matches the whole detail text, so the separator and memory wording must match
        // exactly.
        assertTrue(app.lookup("Serial Number: SAT1A | Memory: 512Mb LPDDR").tryQuery().isPresent());
    }

    @Test
    @Order(2)
    void searchNarrowsTheCardsCaseInsensitive() {
        app.clickOn("#txtSearch").write("NESO");
        assertEquals(List.of("Neso Artix 7 FPGA Module"), names());
        TextField search = app.node("#txtSearch");
        // Clears the field on the FX thread without typing; the field keeps its focus, so the next
        // write still lands in it.
        app.interact(() -> search.setText(""));
        assertEquals(2, names().size());
        app.write("SA");
        assertEquals(List.of("Saturn Spartan 6 FPGA Module"), names());
        // Backspace leaves "S", which both "Saturn" and "Neso" contain, so both cards come back.
        app.type(KeyCode.BACK_SPACE);
        assertEquals(2, names().size(), "a shorter search widens the list again");
        // Clears the search so later tests start from the full list.
        app.interact(() -> search.setText(""));
    }

    @Test
    @Order(3)
    void compactAndComfortableViewsSwitchWithTheirIcons() {
        ImageView compact = app.node("#listView");
        ImageView comfortable = app.node("#detailedView");
        app.clickOn(compact);
        assertTrue(enabled(compact) && !enabled(comfortable));
        // The 160-wide card images mark the comfortable layout: absent in compact, present again
        // after switching back.
        assertFalse(app.lookup(n -> n instanceof ImageView && ((ImageView) n).getFitWidth() == 160).tryQuery().isPresent());
        app.clickOn(comfortable);
        assertTrue(enabled(comfortable) && !enabled(compact));
        assertTrue(app.lookup(n -> n instanceof ImageView && ((ImageView) n).getFitWidth() == 160).tryQuery().isPresent());
    }

    /** The Enabled icons are the coloured ones. */
    static boolean enabled(ImageView icon) {
        // Samples the top-left pixel: grey has saturation near 0, so any saturation above 0.2
        // counts as the coloured, enabled icon.
        return icon.getImage().getPixelReader().getColor(0, 0).getSaturation() > 0.2;
    }

    @Test
    @Order(4)
    void refreshRereadsTheBoards() throws Exception {
        // Adds Styx to the file; only the Refresh click below makes this test expect three cards.
        AppFixture.boards("saturn SAT1A 11 0x1003", "neso NESO2A 12", "styx STYX3A 13");
        app.clickOn("#imgRefresh");
        assertEquals(3, names().size());
    }

    @Test
    @Order(5)
    void plugAndUnplugUpdateTheListWithoutRefresh() throws Exception {
        // No click here: each file change must show up on its own, and waitFor polls for up to 20
        // seconds.
        AppFixture.boards("saturn SAT1A 11 0x1003", "neso NESO2A 12", "styx STYX3A 13", "proteus PROT4 14");
        app.waitFor(() -> names().contains("Proteus Kintex 7 FPGA Module"));
        AppFixture.boards("saturn SAT1A 11 0x1003");
        app.waitFor(() -> names().size() == 1);
        // An empty file leaves one placeholder card named No Device Found, not an empty list.
        AppFixture.boards();
        app.waitFor(() -> names().equals(List.of("No Device Found")));
        // Restores the two starting boards that the next test expects.
        AppFixture.boards("saturn SAT1A 11 0x1003", "neso NESO2A 12");
        app.waitFor(() -> names().size() == 2);
    }

    @Test
    @Order(6)
    void selectOpensTheBoardsInfoViewAndHomeReturnsToTheList() throws Exception {
        // select clicks the card's Select image up to three times until the info view's serial
        // label appears.
        app.select("NESO2A");
        Label serial = app.node("#lblSerialNum");
        assertEquals("NESO2A", serial.getText());
        app.clickOn("#homebtn");
        // The serial label exists only in the info view, so its absence shows the list is back.
        assertFalse(app.lookup("#lblSerialNum").tryQuery().isPresent());
        assertEquals(2, names().size());
        app.clickOn("#txtSearch").write("sat");
        assertEquals(List.of("Saturn Spartan 6 FPGA Module"), names());
        app.clickOn("#listView");
        assertTrue(enabled(app.node("#listView")) && !enabled(app.node("#detailedView")));
        // Adds Skoll, so the refresh must show three cards.
        AppFixture.boards("saturn SAT1A 11 0x1003", "neso NESO2A 12", "skoll SKOL5A 15");
        app.clickOn("#imgRefresh");
        assertEquals(3, names().size());
    }

    @Test
    @Order(7)
    void titleBarDragsAndMinimiseIconifies() {
        double x = app.stage.getX();
        app.drag("#anchorPaneTitleBar", MouseButton.PRIMARY).moveBy(60, 0).release(MouseButton.PRIMARY);
        // Dragging the title bar 60 pixels to the right must change the window's x position.
        assertNotEquals(x, app.stage.getX());
        app.clickOn("#minButton");
        assertTrue(app.stage.isIconified());
        // Restores the window so the close button can be reached in the last test.
        app.interact(() -> app.stage.setIconified(false));
    }

    @Test
    @Order(8)
    void closeStopsTheUsbListenerAndEndsTheProgram() throws Exception {
        // After Platform.exit no FX event can be waited for: press and release without waiting.
        app.moveTo("#closeBtn");
        app.robotContext().getBaseRobot().pressMouse(MouseButton.PRIMARY);
        app.robotContext().getBaseRobot().releaseMouse(MouseButton.PRIMARY);
        // Passes once the JavaFX Application Thread has ended and no thread is inside
        // InitUSBDeviceChangeListener, and fails if that takes longer than 20 seconds.
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().equals("JavaFX Application Thread") || Arrays.stream(t.getStackTrace())
                        .anyMatch(f -> f.getMethodName().equals("InitUSBDeviceChangeListener"))));
    }
}
