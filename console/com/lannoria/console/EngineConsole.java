package com.lannoria.console;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.lannoria.basic.GameActivity;
import com.lannoria.basic.SplashActivity;
import com.lannoria.game.enginejni.JNIDefine;
import com.lannoria.platform.LannoRiaPlatformUnity;
import com.lannoria.stub.PlatformServer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Plays the engine's part: starts the platform server stand-in and the app under Robolectric
 * (Application, splash, agreement accepted, GameActivity), then reads commands from a file (or
 * stdin) and prints every return value and every message the engine receives ("< ...").
 * A second argument is the data URI of the launch intent (a push message that opens the app).
 * Commands: "CODE DATA" an action through LannoRiaPlatformUnity.action; "pay JSON" an order through
 * JNIDefine.onOrange; "pause"; "resume"; "wait MS" runs the main looper for MS milliseconds;
 * "open URI" launches the splash again with that data, which reaches the running game screen.
 */
@RunWith(RobolectricTestRunner.class)
public class EngineConsole {

    public static void main(String[] args) {
        if (args.length > 0) System.setProperty("engine.input", args[0]);
        if (args.length > 1) System.setProperty("engine.launch", args[1]);
        Result result = new JUnitCore().run(Request.method(EngineConsole.class, "run"));
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Starts the platform server stand-in, on the port of the "host" setting, before Robolectric
     * creates the Application, so that the app start's requests reach it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        String config = new String(Files.readAllBytes(Paths.get("src/main/assets/build_app.properties")), StandardCharsets.UTF_8);
        PlatformServer.start(URI.create(new JSONObject(config).getString("host")).getPort());
    }

    @Test
    public void run() throws Exception {
        String launch = System.getProperty("engine.launch");
        Robolectric.buildActivity(SplashActivity.class, new Intent().setData(launch == null ? null : Uri.parse(launch))).setup();
        idle(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, gameIntent()).setup();
        System.out.println("> game screen started");
        String input = System.getProperty("engine.input");
        try (BufferedReader reader = new BufferedReader(input == null ? new InputStreamReader(System.in) : new FileReader(input))) {
            for (String line; (line = reader.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                System.out.println("> " + line);
                String[] parts = line.split(" ", 2);
                String data = parts.length > 1 ? parts[1] : "";
                switch (parts[0]) {
                    case "wait":
                        idle(Long.parseLong(data));
                        break;
                    case "pay":
                        JNIDefine.onOrange(data);
                        break;
                    case "pause":
                        game.pause();
                        break;
                    case "resume":
                        game.resume();
                        break;
                    case "open":
                        // GameActivity is singleTask: the splash's intent reaches the running screen
                        Robolectric.buildActivity(SplashActivity.class, new Intent().setData(Uri.parse(data))).setup();
                        idle(0);
                        game.newIntent(gameIntent());
                        break;
                    default:
                        System.out.println("= " + LannoRiaPlatformUnity.action(Integer.parseInt(parts[0]), data));
                        break;
                }
                idle(0);
            }
        }
    }

    /**
     * The next game screen intent the splash started; other started screens are passed over.
     */
    private static Intent gameIntent() {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next.getComponent() == null || !GameActivity.class.getName().equals(next.getComponent().getClassName()));
        return next;
    }

    /**
     * Runs the main looper for ms milliseconds of the system clock, which moves only here.
     */
    private static void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }
}
