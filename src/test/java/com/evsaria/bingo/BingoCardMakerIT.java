/*
 * Drives the program's real main window through its pages as a user would, then checks page
 * changes, validation messages, image loading, output settings, dialogs and the card files written
 * to disk. Each test opens a fresh window with open() or through main, then sets private widgets
 * found by reflection and presses buttons through the Gui helpers, which run every component call
 * on the event thread. A press that opens a modal dialog goes through clickLater and is followed
 * by a wait for that dialog, because a blocking click would never return. The maker, imageCount
 * and the temporary folder belong to one test, and closeWindows disposes every window afterwards.
 */
package com.evsaria.bingo;

import static com.evsaria.bingo.BingoCardMaker.*;
import static com.evsaria.bingo.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import com.evsaria.swing.ColourPreviewPanel;
import com.evsaria.swing.MessageArea;
import com.evsaria.swing.about.GenericGPLAboutBox;
import com.evsaria.swing.image.ImageUtils;
import com.evsaria.swing.image.ScalingImage;
import com.evsaria.util.DefaultUncaughtExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The program's jobs, driven through its real window; run by Failsafe against the packaged jar. */
class BingoCardMakerIT {
    /**
     * Fill colours for generated images, picked by the index within one images() call modulo nine,
     * so the tenth image of a call (index 9) is red again like the first.
     */
    private static final Color[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE, Color.CYAN, Color.MAGENTA,
        Color.ORANGE, Color.PINK, Color.GRAY, Color.DARK_GRAY};

    /**
     * A fresh folder per test that holds the generated source images and, when it is the
     * destination, the written cards.
     */
    @TempDir
    File dir;

    /**
     * Set by open() or by the main-window lookup in the start test; every helper that finds a
     * widget reads it, so open() must come first.
     */
    private BingoCardMaker maker;
    /**
     * Keeps file names unique across several images() calls on one test instance: images(2) then
     * images(1) write square0, square1 and then square2, so a later add never overwrites an
     * earlier file.
     */
    private int imageCount;

    @AfterEach
    void closeWindows() {
        // Disposes every window, including dialogs that a failing test left open, so the next test
        // cannot find a stale window or dialog by its title.
        disposeAll();
    }

    /**
     * The window is built and shown on the event thread, as Swing requires, and edt() hands the
     * instance back to the test thread.
     */
    private void open() {
        maker = edt(() -> {
            BingoCardMaker m = new BingoCardMaker();
            m.setVisible(true);
            return m;
        });
    }

    /**
     * Returns the index of the first visible child of the page panel, so 0 is the first page; -1
     * means no child is visible.
     */
    private int page() {
        JPanel cards = field(maker, "swingCardPanel");
        return edt(() -> {
            Component[] pages = cards.getComponents();
            for (int i = 0; i < pages.length; i++) {
                if (pages[i].isVisible()) {
                    return i;
                }
            }
            return -1;
        });
    }

    /**
     * Each press goes through click(), which waits for the handler, so the page has changed before
     * the next press or assertion.
     */
    private void next(int times) {
        for (int i = 0; i < times; i++) {
            click(button(maker, BUTTON_NEXT));
        }
    }

    private void previous(int times) {
        for (int i = 0; i < times; i++) {
            click(button(maker, BUTTON_PREVIOUS));
        }
    }

    /** Presses Next expecting verifyData() to refuse; returns the Error dialog's message. */
    private String nextRefused() {
        // The press is only queued because the error dialog is modal and would hold the event
        // thread; dialog() then polls for it by title.
        clickLater(button(maker, BUTTON_NEXT));
        JDialog error = dialog(ERROR_TITLE);
        String text = (String) message(error);
        // Closing the dialog frees the event thread, without which later clicks would block.
        pressOk(error);
        return text;
    }

    /**
     * The name must match a private field of the maker exactly; a wrong name fails as an
     * AssertionError from field().
     */
    private void set(String spinner, int value) {
        JSpinner s = field(maker, spinner);
        run(() -> s.setValue(value));
    }

    private void setText(String textField, String value) {
        JTextField t = field(maker, textField);
        run(() -> t.setText(value));
    }

    private void tick(String checkBox, boolean selected) {
        JCheckBox c = field(maker, checkBox);
        run(() -> c.setSelected(selected));
    }

    private String messages(String messageArea) {
        MessageArea area = field(maker, messageArea);
        return edt(() -> area.getTextArea().getText());
    }

    /**
     * Writes count solid-colour 40x30 PNG files into the temporary folder and returns them in
     * creation order.
     */
    private File[] images(int count) throws IOException {
        File[] files = new File[count];
        for (int i = 0; i < count; i++) {
            files[i] = png(dir, "square" + (imageCount++) + ".png", 40, 30, COLOURS[i % COLOURS.length]);
        }
        return files;
    }

    /** Add, then the files picked in the chooser; waits for ImageLoader to finish. */
    private JFileChooser addImages(File... files) {
        JButton add = button(maker, BUTTON_ADD);
        // Queued because the file chooser dialog is modal; inDialog then waits for a showing
        // dialog that contains a JFileChooser.
        clickLater(add);
        JFileChooser chooser = inDialog(JFileChooser.class);
        run(() -> {
            // Selecting and approving in one event-thread task acts like the user picking these
            // files and pressing the approve button.
            chooser.setSelectedFiles(files);
            chooser.approveSelection();
        });
        // This helper treats Add being enabled again as the end of loading, so the list and the
        // count are final before the caller reads them.
        waitUntil("images loaded", add::isEnabled);
        return chooser;
    }

    private List<File> listedFiles() {
        // The model is read on the event thread; each entry is cast to ScalingImage and its source
        // file is compared with the files the test created.
        DefaultListModel<?> model = maker.getCardSquareImages();
        return edt(() -> {
            List<File> files = new ArrayList<>();
            for (Object image : model.toArray()) {
                files.add(((ScalingImage) image).getImageFile());
            }
            return files;
        });
    }

    private String countLabel() {
        // The label holds the loaded image count as text, such as "3".
        JLabel label = field(maker, "loadedImagesCountLabel");
        return edt(label::getText);
    }

    private void selectFormat(String identifier) {
        JComboBox<?> format = field(maker, "cardOutputFormat");
        run(() -> {
            for (int i = 0; i < format.getItemCount(); i++) {
                // Matches the first writer whose upper-cased name contains the identifier, so
                // "PNG" finds a PNG writer whatever the case of its name; fail() inside run()
                // reaches the test unchanged because edt() rethrows Errors as they are.
                if (((String) format.getItemAt(i)).toUpperCase().contains(identifier)) {
                    format.setSelectedIndex(i);
                    return;
                }
            }
            fail("no " + identifier + " writer");
        });
    }

    /** Presses Create on the last page; waits for CardCreator to finish. */
    private void create() {
        JButton create = button(maker, BUTTON_CREATE_CARDS);
        // A plain click works here because no modal dialog opens; the wait then takes Create being
        // enabled again as the sign that card creation is over.
        click(create);
        waitUntil("cards created", create::isEnabled);
    }

    /**
     * buttonKey picks the colour dialog's OK or Cancel by Look and Feel key, so one helper covers
     * both accepting and discarding a colour.
     */
    private void pickColour(String buttonText, Color colour, String buttonKey) {
        clickLater(button(maker, buttonText));
        JColorChooser chooser = inDialog(JColorChooser.class);
        // The chooser's window is needed because the OK and Cancel buttons sit in the dialog
        // around the chooser, not inside the chooser component.
        Window window = edt(() -> SwingUtilities.getWindowAncestor(chooser));
        run(() -> chooser.setColor(colour));
        click(uiButton(window, buttonKey));
        // Waiting for the close makes sure the choice has reached the colour scheme before the
        // caller asserts on it.
        waitClosed(window);
    }

    @Test
    void startOpensTheDesignPageWithTheTitleAndIcon() {
        // main installs a default uncaught exception handler, and the finally block removes it
        // again so it cannot affect later tests in the same JVM.
        BingoCardMaker.main(new String[0]);
        try {
            // window() polls until the main window is showing, because main may show it later on
            // the event thread.
            maker = (BingoCardMaker) window("main window", w -> w instanceof BingoCardMaker);
            assertInstanceOf(DefaultUncaughtExceptionHandler.class, Thread.getDefaultUncaughtExceptionHandler());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(null);
        }
        assertEquals("BingoCardMaker", edt(maker::getTitle));
        List<Image> icons = edt(maker::getIconImages);
        // Exactly one icon is expected, 32 pixels wide.
        assertEquals(1, icons.size());
        assertEquals(32, icons.get(0).getWidth(null));
        // The program starts on page 0, where Previous is disabled and Next is enabled.
        assertEquals(0, page());
        assertFalse(edt(button(maker, BUTTON_PREVIOUS)::isEnabled));
        assertTrue(edt(button(maker, BUTTON_NEXT)::isEnabled));
    }

    @Test
    void nextAndPreviousWalkThePagesAndLeavingTheFilePageChecksTheData() throws IOException {
        open();
        JButton nextButton = button(maker, BUTTON_NEXT);
        JButton previousButton = button(maker, BUTTON_PREVIOUS);
        // Three presses reach page 3, the destination page, and Previous is enabled on every page
        // after the first.
        for (int p = 1; p <= 3; p++) {
            next(1);
            assertEquals(p, page());
            assertTrue(edt(previousButton::isEnabled));
        }

        // With no images and no destination, leaving page 3 reports both problems at once but not
        // the output format, whose default passes.
        String errors = nextRefused();
        assertTrue(errors.contains(ERROR_IMAGE_COUNT) && errors.contains(ERROR_DEST_DIR), errors);
        assertFalse(errors.contains(ERROR_FORMAT), errors);
        assertEquals(3, page());

        set("bingoCardGridSize", 2);
        // A 2x2 grid with the free space on needs 2*2-1 = 3 images; only 2 are loaded next, so the
        // image count error stays.
        previous(2);
        addImages(images(2));
        next(2);
        // An existing plain file is not a folder, so the destination error stays as well.
        setText("bingoCardDestDir", Files.createFile(dir.toPath().resolve("plain-file")).toString());
        errors = nextRefused();
        assertTrue(errors.contains(ERROR_IMAGE_COUNT) && errors.contains(ERROR_DEST_DIR), errors);
        assertEquals(3, page());

        previous(2);
        // The third image makes 3 = 2*2-1, and with a real folder as the destination Next reaches
        // page 4.
        addImages(images(1));
        next(2);
        setText("bingoCardDestDir", dir.getPath());
        next(1);
        assertEquals(4, page());
        // Next is disabled on the last page, page 4.
        assertFalse(edt(nextButton::isEnabled));

        // Walking back from page 4 to page 0 re-enables Next on each page and leaves Previous
        // disabled on page 0.
        for (int p = 3; p >= 0; p--) {
            previous(1);
            assertEquals(p, page());
            assertTrue(edt(nextButton::isEnabled));
        }
        assertFalse(edt(previousButton::isEnabled));
    }

    @Test
    void verifyDataNeedsGridSquaredImagesLessOneForAFreeSpace() throws IOException {
        open();
        set("bingoCardGridSize", 3);
        // The destination is set first, so the image count is the only thing that can be refused.
        setText("bingoCardDestDir", dir.getPath());
        next(1);
        // A 3x3 grid with the free space needs 3*3-1 = 8 images, and 7 are one short.
        addImages(images(7));
        next(2);
        String errors = nextRefused();
        assertTrue(errors.contains(ERROR_IMAGE_COUNT), errors);
        assertFalse(errors.contains(ERROR_DEST_DIR), errors);

        previous(2);
        // The eighth image passes the check, so three presses from page 1 reach page 4.
        addImages(images(1));
        next(3);
        assertEquals(4, page());

        previous(1);
        // Without the free space all 9 squares need an image, so the same 8 images are refused
        // again and the page stays at 3.
        tick("createFreeSpace", false);
        assertTrue(nextRefused().contains(ERROR_IMAGE_COUNT));
        assertEquals(3, page());
    }

    @Test
    void designChoicesShapeThePreviewAndTheCards() throws IOException {
        open();
        set("bingoCardGridSize", 2);
        set("bingoSquareSpacing", 7);
        // Free space is off, so the 2x2 grid holds four images.
        tick("createFreeSpace", false);
        setText("bingoCardTitle", "Zoo Night");
        set("bingoCardTitleSize", 40);
        set("bingoCardCopies", 2);
        ColourPreviewPanel scheme = field(maker, "bingoCardColourScheme");

        // OK applies red to the text colour.
        pickColour(BUTTON_TEXT_COLOUR, Color.RED, "ColorChooser.okText");
        // Cancel discards blue, so the background keeps its default white.
        pickColour(BUTTON_BG_COLOUR, Color.BLUE, "ColorChooser.cancelText");
        assertEquals(Color.WHITE, edt(scheme::getBgColour));
        pickColour(BUTTON_BG_COLOUR, Color.YELLOW, "ColorChooser.okText");
        assertEquals(Color.RED, edt(scheme::getTextColour));
        assertEquals(Color.YELLOW, edt(scheme::getBgColour));

        next(1);
        addImages(images(4));
        next(1);
        // PNG output keeps the pixels read back below exact.
        selectFormat("PNG");
        next(1);
        setText("bingoCardDestDir", dir.getPath());
        next(1);
        create();

        // Two copies give two numbered files and no third.
        assertTrue(new File(dir, "Bingo Card 1.png").isFile());
        assertTrue(new File(dir, "Bingo Card 2.png").isFile());
        assertFalse(new File(dir, "Bingo Card 3.png").exists());
        BufferedImage card = ImageIO.read(new File(dir, "Bingo Card 1.png"));
        assertEquals(1023, card.getWidth());
        // The top-left pixel shows the chosen yellow background.
        assertEquals(Color.YELLOW.getRGB(), card.getRGB(0, 0));
        // Scans the top 40 rows for one strongly red pixel; the loose thresholds also accept the
        // blended edge pixels of the title letters.
        boolean redTitle = false;
        for (int x = 0; x < card.getWidth() && !redTitle; x++) {
            for (int y = 0; y < 40 && !redTitle; y++) {
                Color c = new Color(card.getRGB(x, y));
                redTitle = c.getRed() > 200 && c.getGreen() < 80 && c.getBlue() < 80;
            }
        }
        assertTrue(redTitle, "title drawn in the text colour");

        // The next card from the same settings, as CardCreator makes it.
        BingoCard next = edt(() -> BingoCard.makeCard(maker, false));
        // makeCard returns the card as a component, with the title label at NORTH of its
        // BorderLayout and the square grid at CENTER.
        JLabel title = (JLabel) ((BorderLayout) next.getLayout()).getLayoutComponent(BorderLayout.NORTH);
        assertEquals("Zoo Night", title.getText());
        // The title font takes the chosen size, 40.
        assertEquals(40, title.getFont().getSize());
        JPanel squares = (JPanel) ((BorderLayout) next.getLayout()).getLayoutComponent(BorderLayout.CENTER);
        GridLayout grid = (GridLayout) squares.getLayout();
        assertEquals(2, grid.getRows());
        // The square spacing of 7 becomes the grid's horizontal gap.
        assertEquals(7, grid.getHgap());
        // Four images fill the 2x2 grid, which leaves no square for a free space.
        assertEquals(4, all(squares, ScalingImage.class).size(), "no free space");
    }

    @Test
    void addImagesLoadsTheReadableOnesNewestFirstAndReportsTheRest() throws IOException {
        open();
        // Page 1 holds the image list.
        next(1);
        File[] good = images(3);
        // The file has a .png name but text content, so it cannot be read as an image.
        File bad = Files.writeString(dir.toPath().resolve("notes.png"), "not an image").toFile();

        // Files are picked in the order good0, bad, good1, good2.
        JFileChooser chooser = addImages(good[0], bad, good[1], good[2]);
        String filter = edt(() -> chooser.getFileFilter().getDescription());
        // The chooser's filter describes the supported image types, PNG among them.
        assertTrue(filter.startsWith("Supported Images (") && filter.contains("*.png"), filter);
        // Loaded images are listed newest first, so the three readable ones come back reversed:
        // good2, good1, good0.
        assertEquals(List.of(good[2], good[1], good[0]), listedFiles());
        assertEquals("3", countLabel());
        String text = messages("imageLoadingMessageArea");
        // The unreadable file is reported first as an error, and the summary counts 3 of 4 loaded
        // with one error.
        assertTrue(text.startsWith("Error: " + String.format(ERROR_IMAGE, bad.getAbsolutePath())), text);
        assertTrue(text.contains("3/4 image(s) loaded successfully.") && text.contains("1 error(s) and 0 warning(s)"), text);

        // Adding good1 again moves it to the top instead of adding a second entry: the count stays
        // 3 and a duplicate warning is shown.
        addImages(good[1]);
        assertEquals(List.of(good[1], good[2], good[0]), listedFiles());
        assertEquals("3", countLabel());
        text = messages("imageLoadingMessageArea");
        assertTrue(text.startsWith("Warning: " + String.format(WARNING_IMAGE, good[1].getAbsolutePath())), text);
        assertTrue(text.contains("1/1 image(s) loaded successfully.") && text.contains("0 error(s) and 1 warning(s)"), text);
    }

    @Test
    void removeSelectedAndRemoveAllFollowTheCount() throws IOException {
        open();
        next(1);
        File[] files = images(4);
        // The four files load as [f3, f2, f1, f0], newest first.
        addImages(files);
        JList<?> list = field(maker, "bingoSquareImages");
        // Selecting indices 0 and 2 picks f3 and f1, so removing them leaves [f2, f0] and a count
        // of 2.
        run(() -> list.setSelectedIndices(new int[] {0, 2}));
        click(button(maker, BUTTON_REMOVE_SELECTED));
        assertEquals(List.of(files[2], files[0]), listedFiles());
        assertEquals("2", countLabel());

        // Remove All empties the list and sets the count to 0.
        click(button(maker, BUTTON_REMOVE_ALL));
        assertEquals(List.of(), listedFiles());
        assertEquals("0", countLabel());
    }

    @Test
    void outputFormatSwitchesCompressionAndSuffixes() {
        open();
        // Two presses reach page 2, the output format page.
        next(2);
        JComboBox<?> format = field(maker, "cardOutputFormat");
        JComboBox<?> compression = field(maker, "cardOutputCompression");
        JComboBox<?> suffix = field(maker, "bingoCardFileSuffix");
        // The format list has one entry per available image writer.
        assertEquals(ImageUtils.getImageWriterSPIs().size(), (int) edt(format::getItemCount));
        // JPEG is the default, with compression enabled and a quality of 0.8.
        assertTrue(((String) edt(format::getSelectedItem)).toUpperCase().contains("JPEG"));
        assertTrue(edt(compression::isEnabled));
        assertEquals("JPEG", edt(maker::getCardOutputCompression));
        assertEquals(0.8f, (float) edt(maker::getCardOutputQuality));
        assertEquals(Set.of("jpg", "jpeg"), items(suffix));

        // A format without compression disables the compression box, shows the N/A label, and
        // reports a null compression type and a quality of -1.
        selectFormat("PNG");
        assertFalse(edt(compression::isEnabled));
        assertEquals(LABEL_OUTPUT_TYPE_NA, edt(compression::getSelectedItem));
        assertNull(edt(maker::getCardOutputCompression));
        assertEquals(-1.0f, (float) edt(maker::getCardOutputQuality));
        assertEquals(Set.of("png"), items(suffix));

        // Details opens a modal dialog titled with the format's name, whose HTML message lists the
        // writer's facts.
        clickLater(button(maker, BUTTON_DETAILS));
        JDialog details = dialog((String) edt(format::getSelectedItem));
        String facts = (String) message(details);
        assertTrue(facts.contains("<B>Lossless:</B> yes") && facts.contains("png"), facts);
        pressOk(details);

        // Going back to JPEG re-enables compression and restores the quality of 0.8.
        selectFormat("JPEG");
        assertTrue(edt(compression::isEnabled));
        assertEquals(0.8f, (float) edt(maker::getCardOutputQuality));
    }

    /**
     * Collects a combo box's items on the event thread into a set, so the assertions ignore their
     * order.
     */
    private static Set<Object> items(JComboBox<?> box) {
        return edt(() -> {
            Set<Object> items = new HashSet<>();
            for (int i = 0; i < box.getItemCount(); i++) {
                items.add(box.getItemAt(i));
            }
            return items;
        });
    }

    @Test
    void browseFillsTheDestinationFolder() {
        open();
        // Page 3 holds the destination field.
        next(3);
        // Browse opens a modal chooser limited to folders.
        clickLater(button(maker, BUTTON_BROWSE));
        JFileChooser chooser = inDialog(JFileChooser.class);
        assertEquals(JFileChooser.DIRECTORIES_ONLY, (int) edt(chooser::getFileSelectionMode));
        run(() -> {
            chooser.setSelectedFile(dir);
            chooser.approveSelection();
        });
        JTextField destination = field(maker, "bingoCardDestDir");
        // The field is filled after the chooser closes, so the test polls on the event thread
        // instead of reading the field once.
        waitUntil("destination filled", () -> dir.getAbsolutePath().equals(destination.getText()));
    }

    @Test
    void previewFilenamesPadsEveryNumberToTheWidestOne() {
        open();
        set("bingoCardCopies", 10);
        // Ten copies numbered from 95 run from 95 to 104; 104 has three digits, so every number is
        // zero-padded to three and 95 becomes 095.
        next(3);
        setText("bingoCardFilePrefix", "Party");
        set("bingoCardFileNumbering", 95);
        JComboBox<?> suffixCase = field(maker, "bingoCardFileSuffixCase");
        // Upper case applies to the suffix, so each expected name is, for example, "Party 095."
        // followed by the selected suffix in upper case.
        run(() -> suffixCase.setSelectedItem(LABEL_FILE_UPPERCASE));
        String suffix = ((String) edt(((JComboBox<?>) field(maker, "bingoCardFileSuffix"))::getSelectedItem)).toUpperCase();

        clickLater(button(maker, BUTTON_PREVIEW_FILENAMES));
        JDialog preview = dialog(LABEL_FILE_PREVIEW);
        // The dialog shows the names as a JList, whose model is copied on the event thread.
        JList<?> names = one(preview, JList.class, l -> true);
        List<Object> shown = edt(() -> {
            List<Object> items = new ArrayList<>();
            for (int i = 0; i < names.getModel().getSize(); i++) {
                items.add(names.getModel().getElementAt(i));
            }
            return items;
        });
        List<String> expected = new ArrayList<>();
        for (int n = 95; n <= 104; n++) {
            expected.add(String.format("Party %03d.%s", n, suffix));
        }
        assertEquals(expected, shown);
        pressOk(preview);
    }

    @Test
    void previewShowsOneCardReportsTheSizeAndDeletesItsFile() throws IOException {
        open();
        next(1);
        // 24 images, as in the card-size test below, where they fill 25 squares together with the
        // free space.
        addImages(images(24));
        next(2);
        // A fresh subfolder lets the test check at the end that it is empty again.
        File out = Files.createDirectory(dir.toPath().resolve("cards")).toFile();
        setText("bingoCardDestDir", out.getPath());
        next(1);
        // click() waits for the button's handler, and the preview dialog is then found by polling
        // for its title.
        click(button(maker, BUTTON_PREVIEW_CARDS));

        JDialog preview = dialog(LABEL_CREATION_PREVIEW);
        // While the preview dialog shows, the preview card exists as a file in the destination
        // folder.
        assertTrue(new File(out, FILE_NAME_PREVIEW).isFile());
        // The card image is told apart from other labels by an icon wider than 100 pixels; its
        // width is 1020.
        JLabel card = one(preview, JLabel.class, l -> l.getIcon() != null && l.getIcon().getIconWidth() > 100);
        assertEquals(1020, (int) edt(() -> card.getIcon().getIconWidth()));
        pressOk(preview);

        // After the dialog closes, a size estimate for one card and for all 20 copies appears in
        // the message area, and the preview file is removed, which leaves the folder empty.
        waitUntil("size estimate", () -> messages("creationMessageArea").contains("Together, all 20 cards will be about"));
        assertTrue(messages("creationMessageArea").contains("Each card will be about"));
        waitUntil("preview file deleted", () -> out.list().length == 0);
    }

    @Test
    void createWritesAShuffledCardPerNameAndHonoursReplace() throws IOException {
        open();
        set("bingoCardGridSize", 3);
        // A 3x3 grid without the free space needs exactly the 9 images loaded below, and three
        // copies are made.
        tick("createFreeSpace", false);
        set("bingoCardCopies", 3);
        next(1);
        addImages(images(9));
        next(1);
        selectFormat("PNG");
        next(1);
        File out = Files.createDirectory(dir.toPath().resolve("cards")).toFile();
        setText("bingoCardDestDir", out.getPath());
        // Replacing is off, and a text file already holds the name of the second card.
        tick("replaceFiles", false);
        File second = Files.writeString(out.toPath().resolve("Bingo Card 2.png"), "old").toFile();
        next(1);

        create();
        // The old file is kept unchanged and reported as an error, so only 2 of the 3 cards are
        // written.
        assertEquals("old", Files.readString(second.toPath()));
        String text = messages("creationMessageArea");
        assertTrue(text.contains("Error: " + String.format(ERROR_REPLACE, second.getAbsolutePath())), text);
        assertTrue(text.contains("2/3 bingo card(s) were created successfully.") && text.contains("1 error(s) and 0 warning(s)"), text);

        previous(1);
        // With replacing on, all three names exist by now, so each card overwrites an old file
        // with a warning: 3 of 3 written and 3 warnings.
        tick("replaceFiles", true);
        next(1);
        create();
        text = messages("creationMessageArea");
        assertTrue(text.contains("Warning: " + String.format(WARNING_REPLACE, second.getAbsolutePath())), text);
        assertTrue(text.contains("3/3 bingo card(s) were created successfully.") && text.contains("0 error(s) and 3 warning(s)"), text);

        // The folder holds only the three card files.
        assertEquals(Set.of("Bingo Card 1.png", "Bingo Card 2.png", "Bingo Card 3.png"), Set.of(out.list()));
        Set<String> layouts = new HashSet<>();
        for (String name : out.list()) {
            BufferedImage card = ImageIO.read(new File(out, name));
            assertEquals(1024, card.getWidth(), name);
            // Each card's full pixel array is kept as a string, so more than one distinct string
            // shows that the cards are not all laid out alike.
            layouts.add(Arrays.toString(card.getRGB(0, 0, card.getWidth(), card.getHeight(), null, 0, card.getWidth())));
        }
        assertTrue(layouts.size() > 1, "cards are shuffled");
    }

    @Test
    void advancedOptionsCheckboxHidesAndShowsTheirRows() {
        open();
        // The checkbox is found by its label and shares Next's container, so it stays on screen on
        // every page.
        JCheckBox box = one(maker, JCheckBox.class, c -> LABEL_ADVANCED_OPTIONS.equals(c.getText()));
        assertSame(edt(button(maker, BUTTON_NEXT)::getParent), edt(box::getParent));
        assertTrue(edt(box::isSelected));
        set("bingoSquareSpacing", 9);
        // A non-default spacing of 9 was set just above to check that hiding the rows keeps the
        // value; each row is the container holding its widget, plus the compression options panel.
        List<JComponent> rows = List.of(
            (JComponent) ((JSpinner) field(maker, "bingoSquareSpacing")).getParent(),
            (JComponent) ((JSpinner) field(maker, "bingoCardFileNumbering")).getParent(),
            (JComponent) ((JComboBox<?>) field(maker, "bingoCardFileSuffix")).getParent(),
            field(maker, "outputCompressionOptions"));

        // Unticking hides the rows; the loop checks on pages 0 to 3 (no press for page 0) that the
        // checkbox itself stays showing.
        click(box);
        for (int p = 0; p < 4; p++) {
            next(p == 0 ? 0 : 1);
            assertTrue(edt(box::isShowing), "checkbox on page " + p);
        }
        for (JComponent row : rows) {
            assertFalse(edt(row::isVisible));
        }
        // Ticking again shows every row, and the spacing is still 9.
        click(box);
        for (JComponent row : rows) {
            assertTrue(edt(row::isVisible));
        }
        assertEquals(9, (int) edt(maker::getCardSquareSpacing));
    }

    @Test
    void aboutShowsThePackageFactsBuildDetailsLicenceAndLinks() throws Exception {
        open();
        clickLater(button(maker, BUTTON_ABOUT));
        // The dialog is found by its title, and its HTML text is read from the editor pane.
        JDialog about = dialog("About BingoCardMaker");
        BCMPackageInfo info = field(maker, "pkgInfo");
        JEditorPane message = one(about, JEditorPane.class, p -> true);
        String html = edt(message::getText);
        // project.version must be supplied as a system property to the test run; the text must
        // also hold the current year, the author, the 32-pixel icon's URL and the home page.
        assertTrue(html.contains("BingoCardMaker " + System.getProperty("project.version")), html);
        assertTrue(html.contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))), html);
        assertTrue(html.contains(info.getAuthor()), html);
        URL icon = info.getIconURL(32);
        assertNotNull(icon);
        assertTrue(html.contains(icon.toString()), html);
        assertTrue(html.contains(BCMPackageInfo.DEFAULT_PKG_HOME_PAGE), html);

        // The Environment table has one row per system property.
        clickLater(button(about, GenericGPLAboutBox.BUTTON_ENVIRONMENT));
        JDialog environment = dialog(GenericGPLAboutBox.TITLE_ENVIRONMENT_INFO);
        JTable properties = one(environment, JTable.class, t -> true);
        assertEquals(System.getProperties().size(), (int) edt(properties::getRowCount));
        pressOk(environment);

        // Column 0 of the build details table must include Build-Jdk and Build-Time.
        clickLater(button(about, GenericGPLAboutBox.BUTTON_BUILD));
        JDialog build = dialog(GenericGPLAboutBox.TITLE_BUILD_DETAILS);
        JTable facts = one(build, JTable.class, t -> true);
        Set<Object> keys = edt(() -> {
            Set<Object> k = new HashSet<>();
            for (int r = 0; r < facts.getRowCount(); r++) {
                k.add(facts.getValueAt(r, 0));
            }
            return k;
        });
        assertTrue(keys.containsAll(Set.of("Build-Jdk", "Build-Time")), keys.toString());
        pressOk(build);

        // View GPL shows the text of GPL version 3, and that dialog closes with its own Close
        // button.
        clickLater(button(about, GenericGPLAboutBox.BUTTON_VIEW_GPL));
        JDialog licence = dialog(GenericGPLAboutBox.TITLE_GPL);
        JEditorPane gpl = one(licence, JEditorPane.class, p -> true);
        String gplText = edt(gpl::getText);
        assertTrue(gplText.contains("GNU GENERAL PUBLIC LICENSE") && gplText.contains("Version 3, 29 June 2007"));
        click(button(licence, GenericGPLAboutBox.BUTTON_CLOSE));
        waitClosed(licence);

        URL home = new URL(BCMPackageInfo.DEFAULT_PKG_HOME_PAGE);
        // The link activation is queued on the event thread because it opens a modal dialog; the
        // test expects the browser launch to fail and an error dialog to show the URL in a text
        // field.
        SwingUtilities.invokeLater(() ->
            message.fireHyperlinkUpdate(new HyperlinkEvent(message, HyperlinkEvent.EventType.ACTIVATED, home)));
        JDialog launchError = dialog("Error Launching Default Browser");
        assertEquals(home.toString(), edt(one(launchError, JTextField.class, t -> true)::getText));
        click(button(launchError, "Close"));
        waitClosed(launchError);
        click(button(about, GenericGPLAboutBox.BUTTON_CLOSE));
        waitClosed(about);
    }

    @Test
    void cardSizeIsTrimmedSoEverySquareHasTheSameSize() throws IOException {
        open();
        next(1);
        // 24 images plus the free space fill a 5x5 grid of 25 squares.
        addImages(images(24));
        // With true, makeCard gives a card 1020 pixels wide and a height above 763 and at most
        // 768.
        BingoCard card = edt(() -> BingoCard.makeCard(maker, true));
        assertEquals(1020, card.getWidth());
        assertTrue(card.getHeight() > 763 && card.getHeight() <= 768);
        run(() -> {
            // The card is packed in a window that is never shown, so its layout gives the squares
            // real sizes.
            JWindow packer = new JWindow();
            packer.setContentPane(card);
            packer.pack();
            JPanel squares = (JPanel) ((BorderLayout) card.getLayout()).getLayoutComponent(BorderLayout.CENTER);
            Set<String> sizes = new HashSet<>();
            for (Component square : squares.getComponents()) {
                sizes.add(square.getWidth() + "x" + square.getHeight());
            }
            assertEquals(25, squares.getComponentCount());
            // All squares share one size, 200 pixels wide; a row height of (H-20)/5 for a panel H
            // pixels high means the four row gaps total 20 pixels, so H = 740 gives 144-pixel
            // rows.
            assertEquals(1, sizes.size(), sizes.toString());
            assertTrue(sizes.contains("200x" + (squares.getHeight() - 20) / 5), sizes.toString());
            packer.dispose();
        });
    }
}
