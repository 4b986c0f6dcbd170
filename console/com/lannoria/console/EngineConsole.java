package com.lannoria.console;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lannoria.stub.PlatformServer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the engine's part: starts the platform server stand-in and the app under Robolectric, then
 * reads commands from a file (or stdin) and prints what the engine would receive.
 * Commands: "wait MS" runs the main looper for MS milliseconds.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineConsole {

    public static void main(String[] args) {
        if (args.length > 0) System.setProperty("engine.input", args[0]);
        Result result = new JUnitCore().run(Request.method(EngineConsole.class, "run"));
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        PlatformServer.start(18731);
        System.out.println("> app started");
        String input = System.getProperty("engine.input");
        try (BufferedReader reader = new BufferedReader(input == null ? new InputStreamReader(System.in) : new FileReader(input))) {
            for (String line; (line = reader.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                System.out.println("> " + line);
                String[] parts = line.split(" ", 2);
                if (parts[0].equals("wait")) {
                    long end = System.currentTimeMillis() + Long.parseLong(parts[1]);
                    while (System.currentTimeMillis() < end) {
                        shadowOf(Looper.getMainLooper()).idle();
                        Thread.sleep(20);
                    }
                }
            }
        }
    }
}
