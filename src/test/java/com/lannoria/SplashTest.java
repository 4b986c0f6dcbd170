/*
 * Tests the privacy agreement of the splash and game screens, agreement actions 1127, 1136 and
 * 1803, and how PermissionUtils routes results. Accepting posts onAcceptPrivacyProtocol on
 * LiveEventBus, finishes the splash and starts GameActivity. The acceptance is remembered, so a
 * later splash skips the dialog. setUp clears UnityPlayer.messages so that engine events counted
 * in a test start from none.
 */
package com.lannoria;

import static com.lannoria.TestSupport.events;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lannoria.basic.GameActivity;
import com.lannoria.basic.SplashActivity;
import com.lannoria.platform.LannoRiaPlatformUnity;
import com.lannoria.www.agreement.AgreementManager;
import com.lannoria.www.config.ZGBaseConfig;
import com.lannoria.www.utils.PermissionUtils;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void setUp() {
        TestSupport.server();
        UnityPlayer.messages.clear();
    }

    @After
    public void tearDown() {
        TestSupport.closeGames();
    }

    /**
     * Gives null when no AlertDialog is showing, so click throws if the dialog never came.
     */
    private static AlertDialog agreementDialog() {
        return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
    }

    /**
     * Idling the main looper runs what the click posts, such as starting the game, before the
     * asserts.
     */
    private static void click(int button) {
        agreementDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void acceptOpensTheGameAndIsRemembered() {
        List<Object> accepted = new ArrayList<>();
        LiveEventBus.get("onAcceptPrivacyProtocol").observeForever(accepted::add);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Idling lets the splash show its agreement dialog before the click.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(splash.get().findViewById(android.R.id.content));
        click(DialogInterface.BUTTON_POSITIVE);

        assertEquals(1, accepted.size());
        assertTrue(splash.get().isFinishing());
        Intent game = TestSupport.started(GameActivity.class.getName());
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        // The game intent carries both orientation extras, and action 1136 now answers 1.
        assertTrue(game.hasExtra("orientation") && game.hasExtra("login_orientation"));
        assertEquals("1", LannoRiaPlatformUnity.action(1136, ""));

        // A second splash finds the agreement accepted, finishes at once and starts the game again
        // without a dialog.
        ActivityController<SplashActivity> again = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again.get().isFinishing());
        assertNotNull(TestSupport.started(GameActivity.class.getName()));
    }

    @Test
    public void refuseKeepsTheSplash() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // Refusing keeps the splash open, starts nothing and leaves agreement state 0.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(splash.get().isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(0, AgreementManager.getInstance().getState(splash.get()));
    }

    @Test
    public void withdrawalSendsEvent2041AndThePageOpens() {
        TestSupport.startGame(null);
        // Text that is not JSON changes nothing and 1136 stays 1; state 0 is sent unchanged as
        // event 2041 and turns 1136 to 0, and repeating it sends no second event.
        LannoRiaPlatformUnity.action(1127, "not json");
        assertEquals("1", LannoRiaPlatformUnity.action(1136, ""));
        LannoRiaPlatformUnity.action(1127, "{\"state\":0}");
        assertEquals("{\"state\":0}", events(2041).get(0));
        assertEquals("0", LannoRiaPlatformUnity.action(1136, ""));
        LannoRiaPlatformUnity.action(1127, "{\"state\":0}");
        assertEquals(1, events(2041).size());

        // Action 1803 opens the privacy protocol Url of the base config with ACTION_VIEW.
        LannoRiaPlatformUnity.action(1803, "");
        Intent page = TestSupport.started(Intent.ACTION_VIEW);
        assertEquals(Uri.parse(ZGBaseConfig.getBaseInfo().getLannoriaPrivacyProtocolUrl()), page.getData());
    }

    @Test
    public void oirPackageTakesTheGameScreensOwnAgreement() {
        List<Object> accepted = new ArrayList<>();
        LiveEventBus.get("onAcceptPrivacyProtocol").observeForever(accepted::add);
        // With package type OIR, starting the game screen alone yields one accept event and 1136
        // answers 1; finally resets the type on the shared config.
        ZGBaseConfig.getBaseInfo().setPackageType("OIR");
        try {
            TestSupport.startGameScreen(null);
            assertEquals(1, accepted.size());
            assertEquals("1", LannoRiaPlatformUnity.action(1136, ""));
        } finally {
            ZGBaseConfig.getBaseInfo().setPackageType("");
        }
    }

    @Test
    public void permissionResultsReachTheirCallbacks() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        PermissionUtils.requestPermissions(activity, new PermissionUtils.PermissionCallbacks() {
            @Override
            public void onPermissionsGranted(String[] perms) {
                granted.addAll(java.util.Arrays.asList(perms));
            }

            @Override
            public void onPermissionsDenied(String[] perms) {
                denied.addAll(java.util.Arrays.asList(perms));
            }
        }, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;
        // A result for another request code, code + 1, reaches neither callback; the matching one
        // splits the permissions by their grant results.
        activity.onRequestPermissionsResult(code + 1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(granted.isEmpty() && denied.isEmpty());
        activity.onRequestPermissionsResult(code, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(java.util.Collections.singletonList(Manifest.permission.CAMERA), granted);
        assertEquals(java.util.Collections.singletonList(Manifest.permission.RECORD_AUDIO), denied);
    }
}
