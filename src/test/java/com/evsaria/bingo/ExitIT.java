/*
 * Runs each job that ends the program in a child JVM started with ExitDriver, since exiting inside
 * the test JVM would stop the test run. runDriver returns the child's combined output and checks
 * its exit status against the expected one.
 */
package com.evsaria.bingo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evsaria.util.DefaultUncaughtExceptionHandler;

import java.io.File;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** Jobs that end the JVM, each run in a child JVM through ExitDriver. */
class ExitIT {
    private static String runDriver(String mode, int expectedStatus) throws Exception {
        // Starts the same java binary as the running JVM, using surefire.test.class.path when it
        // is set and java.class.path otherwise.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        Process child = new ProcessBuilder(java, "-cp", classPath, ExitDriver.class.getName(), mode)
            .redirectErrorStream(true).start();
        child.getOutputStream().close();
        // Reads until the child closes its output, normally when it exits; stderr is merged in, so
        // stack traces are captured too.
        String output = new String(child.getInputStream().readAllBytes(), Charset.defaultCharset());
        assertTrue(child.waitFor(Gui.TIMEOUT_MS * 2, TimeUnit.MILLISECONDS), output);
        assertEquals(expectedStatus, child.exitValue(), output);
        return output;
    }

    @Test
    void exitAsksFirstAndNoKeepsTheWindow() throws Exception {
        String output = runDriver("exit", 0);
        String asked = "asked: " + BingoCardMaker.EXIT_CONFIRM;
        // The order proves the flow: asked, kept open after No, then asked again when the window
        // closes.
        assertTrue(output.contains(String.format("%s%nkept open: true%n%s", asked, asked)), output);
    }

    @Test
    void anUncaughtExceptionIsShownThenEndsTheProgramWith35() throws Exception {
        String output = runDriver("crash", 35);
        assertTrue(output.contains(DefaultUncaughtExceptionHandler.DIALOG_MESSAGE), output);
        assertTrue(output.contains("java.lang.IllegalStateException: induced by ExitDriver"), output);
        assertTrue(output.contains("at " + ExitDriver.class.getName() + ".lambda$"), "stack trace shown: " + output);
    }
}
