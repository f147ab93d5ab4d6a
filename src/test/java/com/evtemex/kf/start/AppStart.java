/*
 * Runs the app under Robolectric as an interactive session driven by a script of steps. It prints
 * the stub server's base URL, launches the app through AppDriver and prints the screen text. It
 * then reads lines one at a time, echoes each step, hands it to the driver and prints the screen
 * again. The driver must be launched before any step is sent. The finally block stops it even when
 * reading or a step throws.
 */
package com.evtemex.kf.start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The start command (see README): the app under Robolectric against the stub back end, driven by steps
 * read from the file named by -Dsteps=FILE, or from standard input when it is "-" or unset.
 * Not a test: its name is outside surefire's patterns, so `mvn test` does not run it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void run() throws Exception {
        // The default "-" means standard input. Any other value is opened as a file, so a missing
        // file throws before the driver is made.
        String steps = System.getProperty("steps", "-");
        BufferedReader in = new BufferedReader(new InputStreamReader(
                "-".equals(steps) ? System.in : new FileInputStream(steps), StandardCharsets.UTF_8));
        AppDriver app = new AppDriver(System.out);
        try {
            System.out.println("stub server at " + app.server().getBaseUrl());
            app.launch();
            System.out.print(app.show());
            String line;
            while ((line = in.readLine()) != null) {
                // Blank lines and lines that start with # after trimming are skipped with no echo
                // and no screen print.
                if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line.trim());
                try {
                    // The raw line, untrimmed, goes to step(). A false result means the step was
                    // not recognised: the usage list is printed and the screen is not printed
                    // again.
                    if (!app.step(line)) {
                        System.out.println("(unknown step: click ID|\"text\", type ID text, page ID N, item ID N, row ID N VIEWID, longitem ID N, date YYYY-MM-DD, longpress MAP LAT,LNG, back, restart, wait [s], camera, show, shot FILE.png)");
                        continue;
                    }
                } catch (RuntimeException e) {
                    // A RuntimeException ends only this step and the loop goes on. The screen
                    // below is still printed, showing whatever state the failed step left.
                    System.out.println("(step failed: " + e + ")");
                    // Run with -Dtrace=true to add the stack trace to the output.
                    if (Boolean.getBoolean("trace")) {
                        e.printStackTrace(System.out);
                    }
                }
                System.out.print(app.show());
            }
        } finally {
            app.stop();
        }
    }
}
