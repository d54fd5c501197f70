/*
 * Runs each Swing call from the test thread on the event thread and waits for it. On that base it
 * walks component trees, finds showing windows and dialogs by title, and polls a condition until a
 * 60-second deadline. click waits for the handler, while clickLater only queues it for buttons
 * that open a modal dialog, after which dialog or inDialog polls for the new window.
 */
package com.evsaria.bingo;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/** Drives real Swing windows from a test thread: everything touching components runs on the EDT. */
public final class Gui {
    /**
     * The deadline for every wait here; ExitIT doubles it for the child JVM.
     */
    public static final long TIMEOUT_MS = 60_000;

    private Gui() {
    }

    public static <T> T edt(Callable<T> task) {
        // On the event thread the task runs directly, because invokeAndWait may not be called from
        // that thread.
        if (SwingUtilities.isEventDispatchThread()) {
            try {
                return task.call();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Throwable> error = new AtomicReference<>();
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    result.set(task.call());
                } catch (Throwable t) {
                    error.set(t);
                }
            });
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Errors such as failed assertions are rethrown unchanged, so the test reports them as
        // they are; any other throwable is wrapped in an AssertionError.
        if (error.get() instanceof Error) {
            throw (Error) error.get();
        }
        if (error.get() != null) {
            throw new AssertionError(error.get());
        }
        return result.get();
    }

    public static void run(Runnable task) {
        edt(() -> {
            task.run();
            return null;
        });
    }

    /** For actions that open a modal dialog: the EDT stays busy until it closes. */
    public static void clickLater(AbstractButton button) {
        // invokeAndWait would not return until the modal dialog closed, so the press is only
        // queued.
        SwingUtilities.invokeLater(button::doClick);
    }

    public static void click(AbstractButton button) {
        run(button::doClick);
    }

    /** Polls the condition on the EDT until it holds; the short pause only paces the polling. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        // The condition is checked on the event thread each round, and the deadline only after a
        // false result, so a condition that already holds returns at once.
        while (!edt(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static <T extends Component> List<T> all(Component root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    /**
     * Depth-first, parent before children and the root included; one() picks its match in this
     * order.
     */
    private static <T extends Component> void collect(Component c, Class<T> type, List<T> found) {
        if (type.isInstance(c)) {
            found.add(type.cast(c));
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                collect(child, type, found);
            }
        }
    }

    /**
     * The tree walk runs on the event thread, and no match fails with an AssertionError naming the
     * type.
     */
    public static <T extends Component> T one(Component root, Class<T> type, Predicate<T> test) {
        return edt(() -> all(root, type).stream().filter(test).findFirst()
                .orElseThrow(() -> new AssertionError("no " + type.getSimpleName() + " found")));
    }

    public static JButton button(Component root, String text) {
        return one(root, JButton.class, b -> text.equals(b.getText()));
    }

    /** A button of a JOptionPane or chooser, named by its Look and Feel key, e.g. "OptionPane.okButtonText". */
    public static JButton uiButton(Component root, String key) {
        // The text is looked up in UIManager, so the match follows whatever text the current Look
        // and Feel and locale give the button.
        return button(root, UIManager.getString(key));
    }

    /** The message of the JOptionPane shown in the dialog. */
    public static Object message(JDialog dialog) {
        return edt(() -> one(dialog, JOptionPane.class, p -> true).getMessage());
    }

    /** Presses a message dialog's OK button and waits for the dialog to close. */
    public static void pressOk(JDialog dialog) {
        click(uiButton(dialog, "OptionPane.okButtonText"));
        waitClosed(dialog);
    }

    public static Window window(String what, Predicate<Window> test) {
        AtomicReference<Window> found = new AtomicReference<>();
        waitUntil(what, () -> {
            for (Window w : Window.getWindows()) {
                // Only showing windows count, so disposed or hidden windows from earlier steps are
                // skipped.
                if (w.isShowing() && test.test(w)) {
                    found.set(w);
                    return true;
                }
            }
            return false;
        });
        return found.get();
    }

    public static JDialog dialog(String title) {
        return (JDialog) window("dialog \"" + title + "\"",
                w -> w instanceof JDialog && title.equals(((Dialog) w).getTitle()));
    }

    /** A showing dialog holding a component of the given type, such as a file or colour chooser. */
    public static <T extends Component> T inDialog(Class<T> type) {
        // Looks for the component type anywhere inside a showing JDialog and returns the first one
        // found there.
        Window w = window(type.getSimpleName(), d -> d instanceof JDialog && !all(d, type).isEmpty());
        return edt(() -> all(w, type).get(0));
    }

    public static void waitClosed(Window w) {
        waitUntil("window to close", () -> !w.isShowing());
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            // getDeclaredField searches only the owner's own class, not its superclasses.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static File png(File dir, String name, int width, int height, Color colour) throws IOException {
        // TYPE_INT_RGB with one filled rectangle gives a solid image without alpha.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(colour);
        g.fillRect(0, 0, width, height);
        g.dispose();
        File file = new File(dir, name);
        ImageIO.write(image, "png", file);
        return file;
    }

    public static void disposeAll() {
        run(() -> {
            // Disposes every window this JVM has created, hidden ones included.
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }
}
