/*
 * Drives a started GameActivity through Robolectric shadows to check device behaviour: vibration
 * length, shake detection, resolution and orientation events, audio focus and calls, and the
 * cancel path of the account switch. Before each test, setUp starts a server and a fresh game
 * screen, and after each test, tearDown closes every game. Engine actions go in through
 * LannoRiaPlatformUnity.action. Results are read back by numeric event id through
 * TestSupport.events, and the main looper is moved forward wherever work is posted to it.
 */
package com.lannoria;

import static com.lannoria.TestSupport.callbacks;
import static com.lannoria.TestSupport.events;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import android.view.Surface;

import com.lannoria.basic.GameActivity;
import com.lannoria.game.enginejni.JNIDefine;
import com.lannoria.game.enginejni.impl.ChannelEX;
import com.lannoria.platform.LannoRiaPlatformUnity;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class DeviceRulesTest {

    /**
     * Holds the game screen for the current test; the audio test replaces it partway through.
     */
    private ActivityController<GameActivity> game;

    @Before
    public void setUp() {
        TestSupport.server();
        game = TestSupport.startGame(null);
    }

    @After
    public void tearDown() {
        TestSupport.closeGames();
    }

    @Test
    public void vibrateFallsBackTo500Ms() {
        Vibrator vibrator = (Vibrator) game.get().getSystemService(Context.VIBRATOR_SERVICE);
        // A numeric argument sets the vibration length in milliseconds; an argument that is not a
        // number falls back to 500.
        LannoRiaPlatformUnity.action(JNIDefine.VIBRATE, "30");
        assertEquals(30, shadowOf(vibrator).getMilliseconds());
        LannoRiaPlatformUnity.action(JNIDefine.VIBRATE, "long");
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void shakeIsReportedAsEvent141() throws Exception {
        SensorManager sm = (SensorManager) game.get().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadow = shadowOf(sm);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // Registers a shadow accelerometer so that OPEN_SHAKE has a sensor to listen to.
        shadow.addSensor(accelerometer);
        LannoRiaPlatformUnity.action(JNIDefine.OPEN_SHAKE, "");
        // A reading of 30 on x, with gravity on z, sent to the listeners gives one event 141 with
        // ret 1; CLOSE_SHAKE then leaves no listener registered.
        shadow.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{30f, 0f, 9.8f}).build());
        assertEquals(1, new JSONObject(events(141).get(0)).getInt("ret"));
        LannoRiaPlatformUnity.action(JNIDefine.CLOSE_SHAKE, "");
        assertTrue(shadow.getListeners().isEmpty());
    }

    @Test
    public void rotationAloneIsNoResolutionChange() {
        int resolutions = events(157).size();
        ShadowDisplay display = shadowOf(game.get().getWindowManager().getDefaultDisplay());
        // Rotating the display and flipping the orientation produces one event 2031, while the
        // count of event 157 stays the same.
        display.setRotation(Surface.ROTATION_90);
        Configuration turned = new Configuration(game.get().getResources().getConfiguration());
        turned.orientation = turned.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        game.configurationChange(turned);
        // Lets the work that the change posted to the main looper run before anything is counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, events(2031).size());
        assertEquals(resolutions, events(157).size());
        android.graphics.Point real = new android.graphics.Point();
        game.get().getWindowManager().getDefaultDisplay().getRealSize(real);
        // Halving the real width and going through pause and resume adds exactly one event 157.
        display.setRealWidth(real.x / 2);
        game.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(resolutions + 1, events(157).size());

        // the game screen handles every configuration change itself, so it is not rebuilt
        Configuration narrower = new Configuration(game.get().getResources().getConfiguration());
        narrower.smallestScreenWidthDp /= 2;
        GameActivity screen = game.get();
        game.configurationChange(narrower);
        assertSame(screen, game.get());
    }

    @Test
    public void audioFocusIsRetriedAndItsLossReported() throws Exception {
        AudioManager am = (AudioManager) game.get().getSystemService(Context.AUDIO_SERVICE);
        // While the mode is in-call, resuming gains no audio focus, so no event 2044 is added.
        game.pause();
        am.setMode(AudioManager.MODE_IN_CALL);
        int granted = events(2044).size();
        game.resume();
        assertEquals(granted, events(2044).size());
        // Back in normal mode, the retry within 500 ms adds one event.
        am.setMode(AudioManager.MODE_NORMAL);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(granted + 1, events(2044).size());
        // A focus loss delivered to the listener of the last focus request is reported with
        // audioState 2.
        shadowOf(am).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertEquals(2, new JSONObject(events(2044).get(events(2044).size() - 1)).getInt("audioState"));

        // with the phone permission, calls are followed until the game screen is destroyed
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        game.pause().stop().destroy();
        game = TestSupport.startGame(null);
        TelephonyManager tm = (TelephonyManager) game.get().getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call is also reported with audioState 2.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(Looper.getMainLooper()).idle();
        int heard = events(2044).size();
        assertEquals(2, new JSONObject(events(2044).get(heard - 1)).getInt("audioState"));
        game.pause().stop().destroy();
        // After destroy nothing follows calls any more, so going off-hook adds no event.
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(heard, events(2044).size());
    }

    @Test
    public void switchCancelIsDroppedOnTheOldRouteOnly() throws Exception {
        // Login through the cancelling channel gives no onLoginBack callback; the switch request
        // after it reports SWITCH_ACCOUNT_CANCELED as event 131.
        TestSupport.addCancellingChannel();
        ChannelEX.login(game.get(), false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(callbacks("onLoginBack").isEmpty());
        LannoRiaPlatformUnity.action(JNIDefine.NEW_SWITCH_ACCOUNT, "{}");
        TestSupport.await(() -> !events(131).isEmpty());
        assertEquals(ChannelEX.SWITCH_ACCOUNT_CANCELED, new JSONObject(events(131).get(0)).getInt("code"));
    }
}
