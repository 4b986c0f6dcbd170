package com.lannoria;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lannoria.annotation.RouteMeta;
import com.lannoria.basic.GameActivity;
import com.lannoria.channelcore.ChannelSDK;
import com.lannoria.channelcore.bean.ChannelOwn;
import com.lannoria.channelcore.login.LoginRet;
import com.lannoria.basic.SplashActivity;
import com.lannoria.game.GameEngine;
import com.lannoria.game.enginejni.EngineConfig;
import com.lannoria.www.zgsdk.LifeCycleManager;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.lannoria.stub.GuestLoginChannel;
import com.lannoria.stub.PlatformServer;
import com.lannoria.www.ibase.ICommonCallback;
import com.lannoria.www.config.ZGBaseConfig;
import com.lannoria.www.library_net.NetworkDeploy;

import java.util.function.BooleanSupplier;

/**
 * Starts the platform server stand-in on the configured port and waits for asynchronous answers.
 */
public final class TestSupport {

    public static final int PORT = 18731;

    private TestSupport() {
    }

    public static PlatformServer server() {
        try {
            return PlatformServer.start(PORT);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Points every host back at the stand-in, after a test that moved them.
     */
    public static void restoreHosts() {
        String local = "http://127.0.0.1:" + PORT;
        ZGBaseConfig.getBaseInfo().setHost(local);
        ZGBaseConfig.getBaseInfo().setReportHost(local);
        ZGBaseConfig.getBaseInfo().setUploadHost(local);
        NetworkDeploy.getInstance().doDomainList(local);
    }

    /**
     * Starts the app as a user does: the splash launched with the given intent, the agreement
     * accepted, then the game screen with the intent the splash started.
     */
    public static ActivityController<GameActivity> startGame(Intent launch) {
        return startGameScreen(launch(launch));
    }

    /**
     * Launches the splash with the given intent, accepts the agreement if asked, and returns the
     * intent the splash started the game screen with.
     */
    public static Intent launch(Intent launch) {
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        shadowOf(Looper.getMainLooper()).idle();
        if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()) {
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return started(GameActivity.class.getName());
    }

    /**
     * Starts the game screen alone, kept for closeGames.
     */
    public static ActivityController<GameActivity> startGameScreen(Intent intent) {
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        games.add(game);
        engines.add(EngineConfig.getGameEngine());
        return game;
    }

    private static final List<ActivityController<GameActivity>> games = new ArrayList<>();
    private static final List<GameEngine> engines = new ArrayList<>();

    /**
     * Destroys the game screens a test started and takes their engines off the lifecycle, so that
     * the next test's screen is the only one listening.
     */
    public static void closeGames() {
        // PhysicalButtons keeps only the newest screen's receiver, so only that screen is destroyed
        if (!games.isEmpty() && !games.get(games.size() - 1).get().isDestroyed()) {
            games.get(games.size() - 1).pause().stop().destroy();
        }
        for (GameEngine engine : engines) LifeCycleManager.getInstance().cancelActivityListener(engine);
        games.clear();
        engines.clear();
        ChannelSDK.getInstance().getChannelOwnList().removeIf(own -> own.getAdapter() instanceof CancellingChannel);
        UnityPlayer.messages.clear();
    }

    /**
     * A login channel of the tests whose user cancels every sign-in.
     */
    public static class CancellingChannel extends GuestLoginChannel {
        @Override
        public void login(Context context, JSONObject obj, ICommonCallback<LoginRet> callback) {
            callback.onFinished(7, new LoginRet("cancel"));
        }
    }

    /**
     * Puts a cancelling login channel named "Test_Cancel" first, so that it also answers the
     * sign-ins that name no channel; closeGames takes it away.
     */
    public static void addCancellingChannel() {
        ChannelSDK.getInstance().getChannelOwnList().add(0, new ChannelOwn(new RouteMeta(CancellingChannel.class, "Channel", "Test_Cancel", -1, 1, 1), new CancellingChannel()));
    }

    /**
     * The next started activity's intent with that action or class name, passing over others
     * (Play services may ask for its own screen at any time here).
     */
    public static Intent started(String actionOrClass) {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (actionOrClass.equals(intent.getAction())
                    || intent.getComponent() != null && actionOrClass.equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /**
     * The data of each message the engine received with this event code, oldest first.
     */
    public static List<String> events(int code) {
        List<String> found = new ArrayList<>();
        for (JSONObject json : callbacks("onEvent")) {
            if (json.optInt("code") == code) found.add(json.optString("data"));
        }
        return found;
    }

    /**
     * Each {"code","data"} that the engine received through the given method, oldest first.
     */
    public static List<JSONObject> callbacks(String method) {
        List<JSONObject> found = new ArrayList<>();
        synchronized (UnityPlayer.messages) {
            for (String m : UnityPlayer.messages) {
                if (!m.startsWith("LannoRiaSDK." + method + " ")) continue;
                try {
                    found.add(new JSONObject(m.substring(m.indexOf(' ') + 1)));
                } catch (JSONException ignored) {
                }
            }
        }
        return found;
    }

    /**
     * Runs the main looper until the condition holds (10 s at most).
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }
}
