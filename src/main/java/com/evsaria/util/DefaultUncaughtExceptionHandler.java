/*
 * Installs a process-wide handler that runs when a thread dies from an uncaught throwable: it
 * shows the error in a modal dialog and then ends the program. The dialog text gathers the
 * message, the throwable, its direct cause, the thread and the full stack trace.
 */
package com.evsaria.util;

import com.evsaria.swing.MultilineLabel;

import java.io.PrintWriter;
import java.io.StringWriter;

import javax.swing.JOptionPane;

public class DefaultUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    public static final String DIALOG_TITLE = "Unto a dismal and a fatal end (Macbeth: III, v)";
    public static final String DIALOG_MESSAGE = "An unexpected error has occurred which will now cause this program to terminate.";
    
    public static void installOnSystem() {
        // Applies only to threads that have no handler of their own set.
        Thread.setDefaultUncaughtExceptionHandler(new DefaultUncaughtExceptionHandler());
    }
    
    public void uncaughtException(Thread thread, Throwable throwable) {
        StringBuilder errorMessage;
        
        errorMessage = new StringBuilder();
        
        errorMessage.append(DIALOG_MESSAGE).append(GreerUtils.ENDL);
        errorMessage.append("ERROR: ").append(throwable).append(GreerUtils.ENDL);
        if (throwable.getCause() != null) {
            errorMessage.append("CAUSE: ").append(throwable.getCause()).append(GreerUtils.ENDL);
        }
        
        errorMessage.append("ORIGIN: ").append(thread).append(GreerUtils.ENDL);
        errorMessage.append("DETAILS: ").append(GreerUtils.ENDL);
        
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        errorMessage.append(writer);

        JOptionPane.showMessageDialog(null, new MultilineLabel(errorMessage.toString(), true),
                DIALOG_TITLE, JOptionPane.ERROR_MESSAGE);
        // Runs only after the dialog is dismissed, since showMessageDialog blocks until then.
        System.exit(35);
    }
}
