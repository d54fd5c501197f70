/*
 * Opens the library's about boxes as a calling program does and walks through their buttons and
 * secondary dialogs. Each window is found by its title through the statically imported dialog
 * helper, and buttons are found by their text constants. The licence text comes from a classpath
 * resource, and disposeAll runs after each test.
 */
package com.evsaria.swing.about;

import static com.evsaria.bingo.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import com.evsaria.swing.MultilineLabel;

import java.net.URL;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The library's about boxes, as a calling program uses them. */
class AboutBoxTest {
    private static final URL GPL = AboutBoxTest.class.getResource("/com/evsaria/bingo/COPYING");

    @AfterEach
    void closeWindows() {
        disposeAll();
    }

    private static JDialog show(GenericGPLAboutBox box) {
        // Made visible through invokeLater rather than run, so the test thread is not held while
        // the box is shown and can go on to look it up by title.
        SwingUtilities.invokeLater(() -> box.setVisible(true));
        return dialog(box.getTitle());
    }

    /**
     * Clicks the button without waiting, then returns the only table in the dialog that the click
     * opens.
     */
    private static JTable tableBehind(JDialog about, String buttonText, String title) {
        clickLater(button(about, buttonText));
        return one(dialog(title), JTable.class, t -> true);
    }

    @Test
    void plainAboutBoxShowsTheMessageEnvironmentAndLicence() {
        PlainGPLAboutBox box = edt(() -> new PlainGPLAboutBox(null, "Foo", "2.1", "2020", "Jane Doe", GPL));
        JDialog about = show(box);
        assertEquals("About Foo", about.getTitle());
        String message = edt(one(about, MultilineLabel.class, l -> true)::getText);
        // The first line is built from the name, version, year and author passed in, in that
        // order.
        assertTrue(message.startsWith("Foo 2.1 Copyright (C) 2020 Jane Doe"), message);
        assertTrue(message.contains("Foo comes with ABSOLUTELY NO WARRANTY"), message);
        // No build details are given, so the build button stays hidden.
        assertFalse(edt(button(about, GenericGPLAboutBox.BUTTON_BUILD)::isVisible));

        JTable environment = tableBehind(about, GenericGPLAboutBox.BUTTON_ENVIRONMENT,
            GenericGPLAboutBox.TITLE_ENVIRONMENT_INFO);
        // The environment table holds one row for each system property.
        assertEquals(System.getProperties().size(), (int) edt(environment::getRowCount));
        // Each secondary dialog is closed before the next button is clicked, so only one dialog
        // carries a given title at a time.
        pressOk(dialog(GenericGPLAboutBox.TITLE_ENVIRONMENT_INFO));

        clickLater(button(about, GenericGPLAboutBox.BUTTON_VIEW_GPL));
        JDialog licence = dialog(GenericGPLAboutBox.TITLE_GPL);
        assertTrue(edt(one(licence, JEditorPane.class, p -> true)::getText).contains("GNU GENERAL PUBLIC LICENSE"));
        // The licence dialog is closed and awaited before the about box, its owner, is closed.
        click(button(licence, GenericGPLAboutBox.BUTTON_CLOSE));
        waitClosed(licence);
        click(button(about, GenericGPLAboutBox.BUTTON_CLOSE));
        waitClosed(about);
    }

    @Test
    void libraryDetailsButtonAppearsOnlyForANonEmptyMap() {
        GenericGPLAboutBox box = edt(() -> new PlainGPLAboutBox(null, "Foo", "2.1", "2020", "Jane Doe", GPL));
        // The button exists as soon as the box is built, before it is ever shown.
        JButton libraries = button(box, GenericGPLAboutBox.BUTTON_LIBRARIES);
        run(() -> box.setLibraryDetails(null));
        // Neither null nor an empty map makes the libraries button visible.
        run(() -> box.setLibraryDetails(Map.of()));
        assertFalse(edt(libraries::isVisible));

        // A TreeMap sorts its keys, so row 0 is imageio; Map.of alone gives no fixed order.
        Map<String, String> details = new TreeMap<>(Map.of("imageio", "JDK 17", "swing", "JDK 17"));
        run(() -> box.setLibraryDetails(details));
        assertTrue(edt(libraries::isVisible));
        JDialog about = show(box);
        JTable table = tableBehind(about, GenericGPLAboutBox.BUTTON_LIBRARIES, GenericGPLAboutBox.TITLE_LIBRARY_DETAILS);
        assertEquals(2, (int) edt(table::getRowCount));
        assertEquals("imageio", edt(() -> table.getValueAt(0, 0)));
        assertEquals("JDK 17", edt(() -> table.getValueAt(0, 1)));
        pressOk(dialog(GenericGPLAboutBox.TITLE_LIBRARY_DETAILS));
    }
}
