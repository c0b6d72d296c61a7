package ifce;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javafx.scene.Node;
import javafx.scene.control.ListView;
import javafx.scene.input.MouseButton;
import javafx.stage.Stage;

import org.testfx.api.FxRobot;
import org.testfx.api.FxToolkit;
import org.testfx.util.WaitForAsyncUtils;

/**
 * Starts the program as a user does, on the boards that a test writes to the stand-in's board
 * file (IFCEL_BOARDS, set by the build), and drives its window.
 */
public class AppFixture extends FxRobot {

    public static final Path BOARDS = Paths.get(System.getenv("IFCEL_BOARDS"));
    public static final Path FLASH = Paths.get(System.getenv("IFCEL_FLASH_DIR"));
    public static final Path SETTINGS = Paths.get(System.getProperty("user.home"), ".vendorapp", "ifce");

    public Stage stage;

    public static void boards(String... lines) throws Exception {
        Files.write(BOARDS, Arrays.asList(lines));
    }

    public void startApp(String... boardLines) throws Exception {
        boards(boardLines);
        // Each test class starts with no settings, as on a new machine.
        if (Files.exists(SETTINGS.getParent())) {
            try (java.util.stream.Stream<Path> old = Files.walk(SETTINGS.getParent())) {
                old.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        Files.createDirectories(FLASH);
        stage = FxToolkit.registerPrimaryStage();
        FxToolkit.setupApplication(Ifce.class);
        WaitForAsyncUtils.waitForFxEvents();
    }

    /** Lets a view that was just shown be laid out before it is clicked. */
    @Override
    public org.testfx.api.FxRobotInterface clickOn(String query, MouseButton... buttons) {
        settle();
        return super.clickOn(query, buttons);
    }

    @Override
    public org.testfx.api.FxRobotInterface clickOn(Node node, MouseButton... buttons) {
        settle();
        return super.clickOn(node, buttons);
    }

    static void settle() {
        WaitForAsyncUtils.sleep(50, TimeUnit.MILLISECONDS);
        WaitForAsyncUtils.waitForFxEvents();
    }

    public <T extends Node> T node(String query) {
        return lookup(query).query();
    }

    public void waitFor(BooleanSupplier condition) throws Exception {
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> condition.getAsBoolean());
        WaitForAsyncUtils.waitForFxEvents();
    }

    /** The cards of the board list that is shown now. */
    @SuppressWarnings("unchecked")
    public ListView<devices.devicedb.DeviceInterface> cards() {
        return (ListView<devices.devicedb.DeviceInterface>) lookup("#deviceListPane").queryAs(javafx.scene.layout.AnchorPane.class)
                .getChildren().get(0);
    }

    /** Clicks Select on the card of the board with this serial, once the list is laid out. */
    public void select(String serial) throws Exception {
        for (int tries = 0; tries < 3 && !lookup("#lblSerialNum").tryQuery().isPresent(); tries++) {
            WaitForAsyncUtils.sleep(300, TimeUnit.MILLISECONDS);
            javafx.scene.Node cell = lookup(".list-cell").match((javafx.scene.control.ListCell<devices.devicedb.DeviceInterface> c) ->
                    c.getItem() != null && c.getItem().GetDeviceInfo().getSerialNumber().equals(serial)).query();
            clickOn(from(cell).lookup((javafx.scene.image.ImageView v) -> v.getFitWidth() == 150).queryAs(javafx.scene.image.ImageView.class));
            WaitForAsyncUtils.waitForFxEvents();
        }
    }
}
