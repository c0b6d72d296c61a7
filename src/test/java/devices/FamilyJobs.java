/*
 * Drives one family's board through the running program with lookups and clicks made through
 * AppFixture. Results are checked in files the fixture keeps: settings XML under
 * AppFixture.SETTINGS, and per-serial flash and progb files under AppFixture.FLASH. The fixture
 * and the temporary dir are static, so each ordered step works on the window, setups and files the
 * earlier steps left. Order 5 creates the "First design" setup and leaves the setups view open for
 * Order 6; Order 10 leaves the Block RAM to File pair and tgt.bin that Order 11 reuses. Subclasses
 * pass pkg, cls and serial, fill in details and demoBitstream, and may override flashTarget and
 * the exerciser steps.
 */
package devices;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import bitstream.BitStream;

import com.numato.xblite.XBLite;
import com.numato.xblite.XBLiteBoardInfo;

import ifce.AppFixture;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.stage.Window;

import javax.xml.bind.JAXBContext;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * The board jobs that every family offers, driven through the program's window from the board
 * list, each family through its own classes. A family's test class starts the program on one
 * board of its family and runs these steps in order.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
public abstract class FamilyJobs {

    /**
     * Static so that one started program serves every step, even though JUnit by default builds a
     * new instance for each test method.
     */
    protected static AppFixture app = new AppFixture();

    /** Bitstreams and files that the steps share. */
    @TempDir
    protected static Path dir;

    /** Package name, class prefix, serial and board-file line of the family under test. */
    protected final String pkg, cls, serial;

    /**
     * pkg and cls become parts of reflective class names and settings file names, as in addSetups
     * and setupsFile; serial picks the board in the list and names its flash and progb files.
     */
    protected FamilyJobs(String pkg, String cls, String serial) {
        this.pkg = pkg;
        this.cls = cls;
        this.serial = serial;
    }

    /** Display name, manufacturer, host interface, VID/PID, FPGA and configuration memory. */
    protected abstract List<String> details();

    @Test
    @Order(1)
    void selectShowsTheBoardsDetails() throws Exception {
        app.select(serial);
        // The six labels are read in the order that details() lists them, so a subclass's list
        // must keep that order.
        assertEquals(details(), List.of(text("#lblDeviceName"), text("#lblManufacturer"), text("#lblHostInterface"),
                text("#lblVIDPID"), text("#lblFPGADevice"), text("#lblConfigMemory")));
        assertEquals(serial, text("#lblSerialNum"));
    }

    @Test
    @Order(2)
    void renameKeepsTheNameBySerialAndEscapeCancels() throws Exception {
        app.clickOn("#imgEditDeviceName");
        app.lookup("#txtDeviceName").queryAs(TextField.class).clear();
        app.write("Bench board").type(KeyCode.ENTER);
        assertEquals("Bench board", text("#lblDeviceName"));
        // The new name must reach DeviceNameSerialMapping.xml together with the serial of this
        // board.
        String saved = Files.readString(AppFixture.SETTINGS.resolve("DeviceNameSerialMapping.xml"));
        assertTrue(saved.contains("Bench board") && saved.contains(serial), saved);
        app.clickOn("#imgEditDeviceName");
        // After " 2" is typed, Escape must discard the edit: the label keeps "Bench board" and the
        // field is hidden again.
        app.write(" 2");
        pressEscape();
        assertEquals("Bench board", text("#lblDeviceName"));
        assertFalse(app.lookup("#txtDeviceName").query().isVisible());
    }

    @Test
    @Order(3)
    void identifyPulsesProgB() throws Exception {
        Path progb = AppFixture.FLASH.resolve(serial + ".progb");
        // Deleting first means the wait below can only pass on a file written by this click.
        Files.deleteIfExists(progb);
        app.clickOn("#btnIdentifyDevice");
        app.waitFor(() -> progb.toFile().exists() && read(progb).equals("1\n0\n"));
    }

    /**
     * Any exception, a missing file included, reads as "", so wait conditions and contains checks
     * treat it as a file without the text.
     */
    static String read(Path p) {
        try {
            return Files.readString(p);
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    @Order(4)
    void programDeviceWithNoSetupsOpensTheAddViewAndBackReturns() throws Exception {
        Files.deleteIfExists(setupsFile());
        app.clickOn("Program Device");
        assertTrue(app.lookup("#btnAddConfigSetup").tryQuery().isPresent());
        assertFalse(app.lookup("#listConfigurationSetup").tryQuery().isPresent());
        app.clickOn("#backtoDevoceInfo");
        assertEquals(serial, text("#lblSerialNum"));

        // An empty setups file must also lead to the add view; it is deleted again at the end so
        // that Order 5 starts with no setups.
        Files.writeString(setupsFile(), "");
        app.clickOn("Program Device");
        assertTrue(app.lookup("#btnAddConfigSetup").tryQuery().isPresent(), "an unreadable setups file counts as none");
        app.clickOn("#backtoDevoceInfo");
        Files.delete(setupsFile());
    }

    @Test
    @Order(5)
    void setupsAreListedSelectedRenamedCommentedDeletedAndKept() throws Exception {
        // design.bit gets the 8-byte header from bitstream, other.bin holds just 1,2,3, and
        // gone.bit is never written. Rows 0, 1 and 2 are therefore a good bit file, a bin whose
        // data differ from STREAM, and a setup whose file is missing.
        File bit = bitstream(dir, "design.bit", STREAM);
        File bin = bitstream(dir, "other.bin", (byte) 1, (byte) 2, (byte) 3);
        addSetups(bit, bin, dir.resolve("gone.bit").toFile());
        app.clickOn("Program Device");
        assertEquals(3, setups().getItems().size());

        chooseSetup(2);
        assertTrue(app.lookup("#btnRun").query().isDisabled(), "a setup whose file is missing can't run");
        flashTarget();
        app.clickOn("#verifyNow");
        waitStatus("Verify failed!");
        assertFalse(app.lookup("#btnAddConfigSetup").query().isDisabled() || app.lookup("#backtoDevoceInfo").query().isDisabled(),
                "input is taken again after a step that can't read its file");
        chooseSetup(0);
        assertFalse(app.lookup("#btnRun").query().isDisabled());

        // Renames the selected setup, design.bit; later steps find it with indexOf rather than by
        // a fixed index.
        app.clickOn("#imgEditConfigurationName");
        app.lookup("#txtConfigurationName").queryAs(TextField.class).clear();
        app.write("First design").type(KeyCode.ENTER);
        app.waitFor(() -> read(setupsFile()).contains("First design"));

        chooseSetup(indexOf("First design"));
        // In the row, the icon 10 high opens the comment popup, which popup() takes as the newest
        // window; the comment label is the one with a minimum width of 650.
        app.clickOn(icon(row(indexOf("First design")), 10));
        Window comments = popup();
        Label comment = app.from(comments.getScene().getRoot()).lookup(".label").match((Label l) -> l.getMinWidth() == 650).queryAs(Label.class);
        app.clickOn(comment);
        app.write("blinks the LEDs").type(KeyCode.ENTER);
        // savedSetup reads the file again on each poll until the comment shows up inside that
        // setup's piece.
        app.waitFor(() -> savedSetup("First design").contains("<comments>blinks the LEDs</comments>"));
        assertEquals(indexOf("First design"), setups().getSelectionModel().getSelectedIndex(), "the commented setup stays selected");
        // The image view beside the comment label, found under the label's grandparent, clears the
        // comment; the saved setup must then lose the text.
        app.clickOn(in(comment.getParent().getParent(), ImageView.class, v -> true));
        app.waitFor(() -> !savedSetup("First design").contains("blinks the LEDs"));
        assertEquals(indexOf("First design"), setups().getSelectionModel().getSelectedIndex(), "the cleared setup stays selected");
        app.clickOn("#btnRun");
        waitStatus("Configuration completed!");
        // copyOf cuts or pads the flash contents to STREAM's 10 bytes, so only the programmed
        // prefix is compared.
        assertArrayEquals(STREAM, Arrays.copyOf(flash(), STREAM.length), "Run programs the commented setup");

        chooseSetup(indexOf("gone.bit"));
        // The icon 15 high removes the row; both the list and the saved file must drop gone.bit.
        app.clickOn(icon(row(indexOf("gone.bit")), 15));
        app.waitFor(() -> setups().getItems().size() == 2 && !read(setupsFile()).contains("gone.bit"));

        // added.bin is added through the file behind the program's back; Refresh must reload it,
        // giving 3 rows again.
        addSetups(dir.resolve("added.bin").toFile());
        app.clickOn("#refresh");
        assertEquals(3, setups().getItems().size());

        // Leaving and reopening Program Device must keep the 3 rows and the new name. The step
        // ends in the setups view, where Order 6 begins.
        app.clickOn("#backtoDevoceInfo");
        app.clickOn("Program Device");
        assertEquals(3, setups().getItems().size());
        assertTrue(read(setupsFile()).contains("First design"));
    }

    /** The saved setup element that holds this configuration name. */
    protected String savedSetup(String configName) {
        // The file is cut at each closing configSetupList tag, and the first piece that holds the
        // name is returned. Matching ">name<" needs the whole element text, so "First design" does
        // not match "First design 2". Returns "" when no piece matches.
        for (String setup : read(setupsFile()).split("</configSetupList>")) {
            if (setup.contains(">" + configName + "<")) {
                return setup;
            }
        }
        return "";
    }

    protected int indexOf(String configName) {
        // Looks for a node matching the name inside each filled row from 0 up and returns the
        // first index that has one; fails the test when none does.
        for (int i = 0; i < setups().getItems().size(); i++) {
            if (app.from(row(i)).lookup(configName).tryQuery().isPresent()) {
                return i;
            }
        }
        throw new AssertionError(configName + " is not listed");
    }

    /** Families that also configure the FPGA directly choose their flash here. */
    protected void flashTarget() {
    }

    /** SRAM target: Run configures the FPGA directly; Erase now and Verify now stay off. */
    protected void sramRunConfiguresTheFpga() throws Exception {
        // Not a test itself: a subclass's ordered test calls it. It starts from the device info
        // view, where Order 6 ends, and returns there.
        app.clickOn("Program Device");
        chooseSetup(indexOf("First design"));
        app.clickOn("#SRAM");
        app.clickOn("#btnRun");
        waitStatus("Configuration completed!");
        assertTrue(app.lookup("#eraseNow").query().isDisabled() && app.lookup("#verifyNow").query().isDisabled());
        app.clickOn("#backtoDevoceInfo");
    }

    /**
     * The design that Order 5 writes as design.bit and that Run must put at the start of the
     * flash; its first eight bytes are those of BitStreamTest's STREAM.
     */
    static final byte[] STREAM = { (byte) 0xAA, (byte) 0x99, 0x55, 0x66, 0x30, (byte) 0xA1, 0x00, 0x07, 0x20, 0x00 };

    @Test
    @Order(6)
    void runProgramsVerifyNowChecksAndEraseNowErases() throws Exception {
        // Order 5 left the setups view open, so this step selects a setup without clicking Program
        // Device.
        chooseSetup(indexOf("First design"));
        flashTarget();
        app.clickOn("#btnRun");
        waitStatus("Configuration completed!");
        assertArrayEquals(STREAM, Arrays.copyOf(flash(), STREAM.length));
        // The icon 20 high in the row shows the done state; an image that is null or failed to
        // load fails the check.
        javafx.scene.image.Image done = icon(row(indexOf("First design")), 20).getImage();
        assertTrue(done != null && !done.isError(), "the row shows its done icon");

        app.clickOn("#verifyNow");
        waitStatus("Verify completed!");
        // Verify compares the flash with the selected setup: other.bin's 1,2,3 differ from it, so
        // it fails.
        chooseSetup(indexOf("other.bin"));
        app.clickOn("#verifyNow");
        waitStatus("Verify failed!");

        app.clickOn("#eraseNow");
        waitStatus("Erase completed!");
        // Erased flash reads 0xFF, which a Java byte holds as -1.
        assertEquals(-1, flash()[0]);
        chooseSetup(indexOf("First design"));
        app.clickOn("#verifyNow");
        waitStatus("Verify failed!");

        app.clickOn("#backtoDevoceInfo");
        assertEquals(serial, text("#lblSerialNum"));
    }

    protected static void start(String boardLine) throws Exception {
        app.startApp(boardLine);
    }

    protected String text(String id) {
        return app.lookup(id).queryAs(Label.class).getText();
    }

    /**
     * Returns to the board list with #homebtn and selects the board again, for steps that begin
     * elsewhere.
     */
    protected void openInfo() throws Exception {
        app.clickOn("#homebtn");
        app.select(serial);
    }

    /**
     * The board's flash contents as the fixture keeps them, in a file named after the serial.
     */
    protected byte[] flash() throws Exception {
        return Files.readAllBytes(AppFixture.FLASH.resolve(serial + ".flash"));
    }

    protected Path setupsFile() {
        return AppFixture.SETTINGS.resolve(cls + "ConfigurationSetups.xml");
    }

    /** Adds one setup per bitstream to the setups file, written as the program saves it. */
    @SuppressWarnings("unchecked")
    protected void addSetups(File... bitstreams) throws Exception {
        // For Neso, pkg "neso" and cls "Neso" give
        // devices.neso.configuration.NesoconfigurationSetupModel and
        // devices.neso.configuration.NesoConfigurationSetup.
        Class<?> model = Class.forName("devices." + pkg + ".configuration." + cls + "configurationSetupModel");
        Class<?> setup = Class.forName("devices." + pkg + ".configuration." + cls + "ConfigurationSetup");
        JAXBContext context = JAXBContext.newInstance(model);
        // An existing file is read back first, so new setups are appended after the saved ones
        // instead of replacing them.
        Object m = Files.exists(setupsFile()) ? context.createUnmarshaller().unmarshal(setupsFile().toFile())
                : model.getConstructor().newInstance();
        for (File f : bitstreams) {
            ((List<Object>) model.getMethod("GetConfigurationSetupList").invoke(m))
                    .add(setup.getConstructor(BitStream.class).newInstance(new BitStream(f)));
        }
        // Creates SETTINGS if it is missing, since the marshaller writes into it.
        Files.createDirectories(AppFixture.SETTINGS);
        context.createMarshaller().marshal(m, setupsFile().toFile());
    }

    protected static File bitstream(Path dir, String name, byte... stream) throws Exception {
        // Only .bit names get this 8-byte header; any other name is written as the given bytes, so
        // design.bit with the 10-byte STREAM becomes an 18-byte file.
        byte[] header = { 0x00, 0x09, 0x0F, (byte) 0xF0, (byte) 0xC3, (byte) 0xA9, 0x61, 0x00 };
        byte[] data = name.endsWith(".bit") ? Arrays.copyOf(header, header.length + stream.length) : stream;
        if (name.endsWith(".bit")) {
            System.arraycopy(stream, 0, data, header.length, stream.length);
        }
        Files.createDirectories(dir);
        return Files.write(dir.resolve(name), data).toFile();
    }

    @SuppressWarnings("unchecked")
    protected ListView<Object> setups() {
        return app.lookup("#listConfigurationSetup").queryAs(ListView.class);
    }

    protected ListCell<?> row(int index) {
        // A ListView keeps empty and reused cells, so the cell must belong to this list, sit at
        // the index and hold an item.
        return app.lookup(".list-cell").match((ListCell<?> c) -> c.getListView() == setups() && c.getIndex() == index
                && c.getItem() != null).queryAs(ListCell.class);
    }

    protected void chooseSetup(int index) {
        // Selecting goes through the row's radio button rather than a click on the cell.
        app.clickOn(app.from(row(index)).lookup(".radio-button").queryAs(RadioButton.class));
    }

    protected String status() {
        return text("#configurationStatus");
    }

    /**
     * On timeout the status is compared once more, so the failure reports the expected and the
     * actual text.
     */
    protected void waitStatus(String expected) throws Exception {
        try {
            app.waitFor(() -> expected.equals(status()));
        } catch (java.util.concurrent.TimeoutException e) {
            assertEquals(expected, status());
        }
    }

    // ---- Memory exerciser ----

    protected TextArea log() {
        return app.lookup("#txtLog").queryAs(TextArea.class);
    }

    protected List<TextField> fields(String pane) {
        // Read again on each call, since choosing a source or target changes which fields a pane
        // holds (see the field count checked in memoryExerciser).
        return new ArrayList<>(app.from(app.lookup(pane).queryAs(Node.class)).lookup(".text-field").queryAllAs(TextField.class));
    }

    @SuppressWarnings("unchecked")
    protected void choose(String combo, String value) {
        ComboBox<String> box = app.lookup(combo).queryAs(ComboBox.class);
        // Selection runs through interact so that the control is changed on the FX thread.
        app.interact(() -> box.getSelectionModel().select(value));
    }

    protected void type(TextField field, String text) {
        // Sets the whole text at once rather than typing keys, so the field sees a single change
        // to the final value.
        app.interact(() -> field.setText(text));
    }

    protected boolean copyEnabled() {
        return !app.lookup("#btnCopy").queryAs(Button.class).isDisabled();
    }

    protected void copy(String expectedLog) throws Exception {
        // The count taken before the click makes the wait need a new log line, since an earlier
        // copy's message would otherwise satisfy it at once; Copy must also be enabled again.
        int before = count(log().getText(), expectedLog);
        assertTrue(copyEnabled());
        app.clickOn("#btnCopy");
        app.waitFor(() -> count(log().getText(), expectedLog) > before && copyEnabled());
    }

    protected static int count(String text, String part) {
        int n = 0;
        // Searching again from i + 1 counts overlapping hits: count("aaa", "aa") is 2.
        for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1)) {
            n++;
        }
        return n;
    }

    protected XBLite memory() {
        // The last character of the serial is replaced by B, so NESO8A becomes NESO8B.
        return new XBLite(new XBLiteBoardInfo("", serial.substring(0, serial.length() - 1) + "B"));
    }

    protected Path memoryParameters() {
        return AppFixture.SETTINGS.resolve(cls + "MemDemoParameters.xml");
    }

    /** Points the exerciser's source and target files at these, as the file choosers save them. */
    protected void saveMemoryFiles(File src, File tgt) throws Exception {
        Class<?> params = Class.forName("devices." + pkg + ".memorydemo." + cls + "MemoryDemoParameters");
        // A new parameters object leaves every other field as its constructor sets it; only the
        // two file names are set.
        Object p = params.getConstructor().newInstance();
        params.getMethod("setSrcFileName", String.class).invoke(p, src.getAbsolutePath());
        params.getMethod("setTgtFileName", String.class).invoke(p, tgt.getAbsolutePath());
        JAXBContext.newInstance(params).createMarshaller().marshal(p, memoryParameters().toFile());
    }

    /** The memory-demo bitstream that auto-configure writes to the flash; null: none is written. */
    protected abstract String demoBitstream();

    /** Every source to every target with verify on, as a user runs the exerciser. */
    @Test
    @Order(10)
    protected void memoryExerciser() throws Exception {
        // A .bin name, so the 16 characters are written without a header.
        File src = bitstream(dir, "src.bin", "0123456789ABCDEF".getBytes());
        File tgt = dir.resolve("tgt.bin").toFile();
        saveMemoryFiles(src, tgt);
        openInfo();
        app.clickOn("Memoryexerciser");
        choose("#comboTgt", "File");
        choose("#comboSrc", "Data Pattern");
        // ZZ is not hex, so this pattern must neither enable Copy nor be saved.
        type(fields("#parameterPaneSrc").get(0), "00,ZZ");
        assertFalse(copyEnabled(), "a pattern that doesn't parse keeps Copy disabled");
        assertFalse(read(memoryParameters()).contains("ZZ"), "a pattern that doesn't parse is not saved");
        choose("#comboSrc", "File");
        // Offsets are read as hex: F, that is 15, is accepted as the file's last byte, while 20
        // lies past the 16-byte file.
        type(fields("#parameterPaneSrc").get(0), "20");
        assertFalse(copyEnabled(), "an offset past the file's end keeps Copy disabled");
        type(fields("#parameterPaneSrc").get(0), "F");
        assertTrue(copyEnabled());
        choose("#comboSrc", "Data Pattern");
        assertEquals(1, fields("#parameterPaneSrc").size(), "the pattern field shows again");
        String ok = "Verification completed successfully...";
        // Each target gets Random Data, a pattern and a file source, then both memories as
        // sources. File comes last, so Block RAM to File is the final pair, which autoConfigure
        // relies on.
        for (String target : new String[] { "DDR SDRAM", "Block RAM", "File" }) {
            choose("#comboTgt", target);
            choose("#comboSrc", "Random Data");
            type(fields("#parameterPaneSrc").get(0), "0");
            assertFalse(copyEnabled(), "a zero length keeps Copy disabled");
            // 10 is hex too, a length of 16 bytes; this is why the final check compares 16 bytes
            // of tgt.bin.
            type(fields("#parameterPaneSrc").get(0), "10");
            if (!target.equals("File")) {
                // Memory targets take an address in the target pane's first field; File takes
                // none.
                type(fields("#parameterPaneTgt").get(0), target.equals("DDR SDRAM") ? "100" : "C0000100");
            }
            copy(ok);
            if (target.equals("DDR SDRAM")) {
                // With verify unchecked, the copy must log Write Successful in place of the
                // verification line.
                CheckBox verify = in(app.lookup("#parameterPaneTgt").query(), CheckBox.class, c -> true);
                app.clickOn(verify);
                copy("Write Successful");
                app.clickOn(verify);
                // The listener records the log at the moment Copy is enabled again, so the check
                // shows that the verification line is logged before input is handed back.
                StringBuilder logAtUnlock = new StringBuilder();
                app.interact(() -> app.lookup("#btnCopy").queryAs(Button.class).disableProperty().addListener((o, was, off) -> {
                    if (!off && logAtUnlock.length() == 0) {
                        logAtUnlock.append(log().getText().trim());
                    }
                }));
                copy(ok);
                assertTrue(logAtUnlock.toString().endsWith(ok), "with verify checked again, the copy ends with its verification");
            }

            choose("#comboSrc", "Data Pattern");
            type(fields("#parameterPaneSrc").get(0), "");
            assertFalse(copyEnabled(), "an empty pattern keeps Copy disabled");
            type(fields("#parameterPaneSrc").get(0), "A5,C3");
            copy(ok);
            if (target.equals("DDR SDRAM")) {
                // A5,C3 must land as those two bytes at DDR address 0x100 and at the start of
                // tgt.bin.
                assertArrayEquals(new byte[] { (byte) 0xA5, (byte) 0xC3 }, memory().Read(0x100, 2));
            } else if (target.equals("File")) {
                assertArrayEquals(new byte[] { (byte) 0xA5, (byte) 0xC3 }, Arrays.copyOf(Files.readAllBytes(tgt.toPath()), 2));
            }

            choose("#comboSrc", "File");
            type(fields("#parameterPaneSrc").get(0), "0");
            copy(ok);
            if (target.equals("DDR SDRAM")) {
                assertArrayEquals("01".getBytes(), memory().Read(0x100, 2));
                // Offset 4 with 8 in the target pane's second field: bytes 4 to 11 of the file,
                // 456789AB, go to 0x100, and the 8 bytes read from 0x108 before the copy must stay
                // as they were.
                type(fields("#parameterPaneSrc").get(0), "4");
                type(fields("#parameterPaneTgt").get(1), "8");
                byte[] after = memory().Read(0x108, 8);
                copy(ok);
                assertArrayEquals("456789AB".getBytes(), memory().Read(0x100, 8), "the bytes at the offset land at the address");
                assertArrayEquals(after, memory().Read(0x108, 8), "no more bytes are written than the length asks for");
            } else if (target.equals("Block RAM")) {
                assertArrayEquals("01".getBytes(), memory().Read(0xC0000100, 2));
            } else {
                assertArrayEquals("0123456789ABCDEF".getBytes(), Files.readAllBytes(tgt.toPath()));
            }

            // Each memory is used as a source at the address written above; a negative length must
            // keep Copy off.
            for (String[] mem : new String[][] { { "DDR SDRAM", "100" }, { "Block RAM", "C0000100" } }) {
                choose("#comboSrc", mem[0]);
                List<TextField> f = fields("#parameterPaneSrc");
                type(f.get(0), mem[1]);
                type(f.get(1), "-10");
                assertFalse(copyEnabled(), "a negative length keeps Copy disabled");
                type(f.get(1), "10");
                copy(ok);
            }
        }
        // The last pair run was Block RAM to File, so tgt.bin must hold the 16 bytes at
        // 0xC0000100.
        assertArrayEquals(memory().Read(0xC0000100, 16), Files.readAllBytes(tgt.toPath()));
        app.clickOn("#btnClrLog");
        assertEquals("", log().getText());
    }

    /**
     * With the demo design not loaded, Copy programs the data/config bitstream, connects again
     * and completes the copy (here Block RAM to File, the last pair the exerciser ran).
     */
    @Test
    @Order(11)
    protected void autoConfigure() throws Exception {
        // Reuses the Block RAM to File pair and the tgt.bin that Order 10 left; the flash and
        // tgt.bin are deleted so that this copy has to write both.
        String bitstream = demoBitstream();
        Files.deleteIfExists(AppFixture.FLASH.resolve(serial + ".flash"));
        File tgt = dir.resolve("tgt.bin").toFile();
        Files.delete(tgt.toPath());
        // Sixteen known bytes in Block RAM make the copied file recognisable.
        memory().Write(0xC0000100, "auto-configured!".getBytes());
        // The property is cleared in finally, so later steps run without it.
        System.setProperty("XBLITE_DESIGN_LOADED", "false");
        try {
            // Connect lines logged so far; the check below needs at least two new ones, the first
            // connect and the connect again after programming.
            int tries = count(log().getText(), "Connecting to device...");
            // Fired through runLater so this thread keeps polling while the copy runs.
            Platform.runLater(app.lookup("#btnCopy").queryAs(Button.class)::fire);
            long end = System.currentTimeMillis() + 30000;
            while (!(log().getText().trim().endsWith("Verification completed successfully...") && copyEnabled())) {
                assertTrue(System.currentTimeMillis() < end, "the copy ends");
                // Each poll posts a task to the FX thread; if the task doesn't run within 2 s, the
                // window is blocked and the test fails.
                CompletableFuture<Boolean> answered = new CompletableFuture<>();
                Platform.runLater(() -> answered.complete(true));
                assertTrue(answered.completeOnTimeout(false, 2, TimeUnit.SECONDS).join(), "the window answers while the board reboots");
                Thread.sleep(100);
            }
            assertTrue(count(log().getText(), "Connecting to device...") > tries + 1);
            assertTrue(log().getText().contains("Attempting to download Memory Demo bitstream..."));
            assertArrayEquals("auto-configured!".getBytes(), Files.readAllBytes(tgt.toPath()));
            if (bitstream != null) {
                // The flash must hold exactly what BitStream keeps of the demo file under
                // data/config; for a .bin name that is the whole file, as BitStreamTest shows.
                assertArrayEquals(new BitStream(new File("data/config/" + bitstream)).GetData(), flash());
            }
        } finally {
            System.clearProperty("XBLITE_DESIGN_LOADED");
        }
    }

    protected static void pressEscape() {
        app.type(KeyCode.ESCAPE);
    }

    protected static Window popup() {
        // The last entry of Window.getWindows is taken as the popup just opened.
        return Window.getWindows().get(Window.getWindows().size() - 1);
    }

    protected static <T extends Node> T in(Node parent, Class<T> type, java.util.function.Predicate<T> test) {
        // Returns the first node under parent that has the type and passes test; the lookup fails
        // when none does.
        return app.from(parent).lookup((T n) -> type.isInstance(n) && test.test(n)).queryAs(type);
    }

    protected static ImageView icon(Node parent, double fitHeight) {
        // Row icons are told apart only by fit height: 10 opens comments, 15 removes the row, 20
        // shows the done state.
        return in(parent, ImageView.class, v -> v.getFitHeight() == fitHeight);
    }
}
