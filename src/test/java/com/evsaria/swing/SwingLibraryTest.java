/*
 * Exercises the library's Swing helpers: hyperlink listeners on editor panes, an editor pane
 * styled as a label, and a message area. Each test builds its components inside the statically
 * imported run and edt helpers, reads their state back the same way, and polls with waitUntil
 * wherever the work finishes later. The after-each hook calls disposeAll, so no test leaves its
 * windows to the next.
 */
package com.evsaria.swing;

import static com.evsaria.bingo.Gui.*;
import static org.junit.jupiter.api.Assertions.*;

import com.evsaria.util.GreerUtils;

import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.AbstractDocument;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SwingLibraryTest {
    @TempDir
    File dir;

    @AfterEach
    void closeWindows() {
        disposeAll();
    }

    /**
     * Writes a minimal HTML file into the temporary folder and returns its file URL;
     * Files.writeString replaces any file already there under that name.
     */
    private URL page(String name, String body) throws IOException {
        return Files.writeString(dir.toPath().resolve(name), "<html><body>" + body + "</body></html>").toUri().toURL();
    }

    private static void activate(JEditorPane pane, URL url) {
        // Firing an ACTIVATED event directly reaches the pane's hyperlink listeners as a click on
        // a link would, with no mouse input.
        run(() -> pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, url)));
    }

    /** Swing loads HTML pages in the background and drops their errors; a synchronous load reports them. */
    private static void loadSynchronously(JEditorPane pane) {
        // A negative priority makes later page loads run on the calling thread, so the text read
        // right after activate already holds the result.
        run(() -> ((AbstractDocument) pane.getDocument()).setAsynchronousLoadPriority(-1));
    }

    @Test
    void hyperlinkFollowerLoadsLinksInThePaneOrShowsTheErrorPage() throws IOException {
        URL first = page("first.html", "Page one");
        URL second = page("second.html", "Page two");
        // This file is never written, so following a link to it must fail.
        URL missing = new File(dir, "missing.html").toURI().toURL();
        JEditorPane pane = edt(() -> new JEditorPane(first));
        AtomicBoolean secondLoaded = new AtomicBoolean();
        run(() -> {
            pane.addHyperlinkListener(new HyperlinkFollower());
            // compareAndSet from false latches the flag: once a page event names the second URL it
            // stays true, whatever pages load after it.
            pane.addPropertyChangeListener("page", e -> secondLoaded.compareAndSet(false, second.equals(e.getNewValue())));
        });

        activate(pane, second);
        // The first link is loaded in the background, so the test polls instead of reading the
        // text at once.
        waitUntil("second page loaded", secondLoaded::get);
        assertTrue(edt(pane::getText).contains("Page two"));

        // Loading is switched to synchronous only now, so the error page is in the pane by the
        // time getText runs.
        loadSynchronously(pane);
        activate(pane, missing);
        String error = edt(pane::getText);
        assertTrue(error.contains("I'm sorry Dave") && error.contains(missing.toString()), error);
        // The error page links back to the page shown before it, here the second one; the text is
        // lowered first so letter case in the markup does not matter.
        assertTrue(error.toLowerCase(Locale.ENGLISH).contains("href=\"" + second + "\""), error);

        // A pane built from a string has never loaded a page, so its error page has no earlier
        // page to link back to.
        JEditorPane fresh = edt(() -> new JEditorPane("text/html", "no page yet"));
        run(() -> fresh.addHyperlinkListener(new HyperlinkFollower()));
        loadSynchronously(fresh);
        activate(fresh, missing);
        String noBackLink = edt(fresh::getText);
        assertTrue(noBackLink.contains("I'm sorry Dave") && !noBackLink.contains("previous page"), noBackLink);
    }

    @Test
    void aLinkWithoutAResolvableAddressIsReportedByItsText() {
        JEditorPane follower = edt(() -> new JEditorPane("text/html", "no page yet"));
        JEditorPane launcher = edt(() -> new JEditorPane("text/html", "no page yet"));
        run(() -> {
            follower.addHyperlinkListener(new HyperlinkFollower());
            launcher.addHyperlinkListener(new HyperlinkLauncher());
        });
        // The event has a null URL and only a description, so the follower can only report the
        // link by that text.
        run(() -> follower.fireHyperlinkUpdate(new HyperlinkEvent(follower, HyperlinkEvent.EventType.ACTIVATED, null, "news:bingo")));
        String error = edt(follower::getText);
        assertTrue(error.contains("I'm sorry Dave") && error.contains("news:bingo"), error);

        // Queued without waiting, so the test thread stays free to find the error dialog that the
        // launcher opens.
        SwingUtilities.invokeLater(() ->
            launcher.fireHyperlinkUpdate(new HyperlinkEvent(launcher, HyperlinkEvent.EventType.ACTIVATED, null, "news:bingo")));
        JDialog launchError = dialog(HyperlinkLauncher.LaunchErrorDialog.ERROR_TITLE);
        assertEquals("news:bingo", edt(one(launchError, JTextField.class, t -> true)::getText));
    }

    @Test
    void editorPaneMimickingALabelHasNoInsets() {
        JEditorPane pane = edt(JEditorPane::new);
        run(() -> SwingUtils.makeJEditorPaneMimicJLabel(pane, false));
        assertEquals(new Insets(0, 0, 0, 0), edt(pane::getInsets));
    }

    @Test
    void messageAreaReplacesItsInitialTextThenAppends() {
        // Text appended before the area is laid out replaces nothing and stands alone, while a
        // packed area shows the default contents first.
        MessageArea unshown = edt(() -> new MessageArea(3, 20));
        run(() -> unshown.appendLine("before layout"));
        assertEquals("before layout", edt(unshown.getTextArea()::getText));

        MessageArea area = edt(() -> new MessageArea(3, 20));
        run(() -> {
            JFrame frame = new JFrame();
            frame.add(new JScrollPane(area.getTextArea()));
            frame.pack();
        });
        assertEquals(MessageArea.DEFAULT_INITIAL_CONTENTS, edt(area.getTextArea()::getText));

        // The first message replaces the default contents and is written as the label, a colon and
        // the text.
        run(() -> area.appendMessage("Error", "one"));
        assertEquals("Error: one", edt(area.getTextArea()::getText));
        run(() -> area.appendLine("two"));
        // Called from the test thread instead of through run, so the line arrives later and is
        // awaited by polling.
        area.appendLine("three");
        String expected = "Error: one" + GreerUtils.ENDL + "two" + GreerUtils.ENDL + "three";
        waitUntil("line from another thread", () -> expected.equals(area.getTextArea().getText()));

        // After reset the default contents return and the next line replaces them again, just as
        // the first message did.
        run(area::reset);
        assertEquals(MessageArea.DEFAULT_INITIAL_CONTENTS, edt(area.getTextArea()::getText));
        run(() -> area.appendLine("four"));
        assertEquals("four", edt(area.getTextArea()::getText));
    }
}
