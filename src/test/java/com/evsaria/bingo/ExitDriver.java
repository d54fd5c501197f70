package com.evsaria.bingo;

import static com.evsaria.bingo.Gui.*;

import com.evsaria.swing.MultilineLabel;
import com.evsaria.swing.SwingUtils;
import com.evsaria.util.DefaultUncaughtExceptionHandler;

import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Runs in a child JVM started by ExitIT: starts the program through its main, then either answers
 * the exit confirmation ("exit") or raises an uncaught exception ("crash"). It prints what it saw;
 * the program itself ends the JVM.
 */
public class ExitDriver {
    public static void main(String[] args) {
        try {
            drive(args[0]);
        } catch (Throwable t) {
            t.printStackTrace(System.out);
            System.exit(98);
        }
        // Reached only while the program has not ended the JVM itself.
        try {
            Thread.sleep(Gui.TIMEOUT_MS);
        } catch (InterruptedException e) {
            // fall through
        }
        System.exit(99);
    }

    private static void drive(String mode) {
        BingoCardMaker.main(new String[0]);
        BingoCardMaker maker = (BingoCardMaker) window("main window", w -> w instanceof BingoCardMaker);

        if ("exit".equals(mode)) {
            clickLater(button(maker, BingoCardMaker.BUTTON_EXIT));
            answer("OptionPane.noButtonText");
            System.out.println("kept open: " + edt(maker::isShowing));
            SwingUtilities.invokeLater(() ->
                maker.dispatchEvent(new WindowEvent(maker, WindowEvent.WINDOW_CLOSING)));
            answer("OptionPane.yesButtonText");
        } else {
            SwingUtilities.invokeLater(() -> {
                throw new IllegalStateException("induced by ExitDriver");
            });
            JDialog error = dialog(DefaultUncaughtExceptionHandler.DIALOG_TITLE);
            System.out.println(edt(() -> one(error, MultilineLabel.class, l -> true).getText()));
            clickLater(uiButton(error, "OptionPane.okButtonText"));
        }
    }

    private static void answer(String buttonKey) {
        JDialog confirm = dialog(SwingUtils.CONFIRM_TITLE);
        System.out.println("asked: " + message(confirm));
        clickLater(uiButton(confirm, buttonKey));
        waitClosed(confirm);
    }
}
