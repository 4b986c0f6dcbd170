/*
 * Robolectric tests of application start-up and the network layer, checked against a local test
 * server through TestSupport. They cover the config read at start, the "ExitApp" broadcast, event
 * reports reaching the server, filtering by process name in InitApplication.onCreate, failover
 * from a dead host, and host updates. The @After hook restores the hosts because two tests change
 * them in shared static config.
 */
package com.lannoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.lannoria.stub.PlatformServer;
import com.lannoria.www.config.ZGBaseConfig;
import com.lannoria.www.library_net.NetworkDeploy;
import com.lannoria.www.library_net.NetworkManager;
import com.lannoria.www.report.ReportManager;
import com.lannoria.www.sdkcompose.InitApplication;
import com.lannoria.www.zgsdk.ZGActivityLifecycle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @After
    public void restoreHosts() {
        TestSupport.restoreHosts();
    }

    @Test
    public void startReadsConfigAndExitAppClosesEveryActivity() {
        // These values come from the config read when the test application started. The domain
        // list must contain the test server's local address so that requests reach it.
        assertEquals("10086", ZGBaseConfig.getBaseInfo().getAppId());
        assertEquals("1001.0", ZGBaseConfig.getChannel());
        assertTrue(NetworkDeploy.mDomainList.contains("127.0.0.1:" + TestSupport.PORT));

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // The broadcast is limited to this package. After the main looper runs, both activities
        // must be finishing, which shows that every open activity is finished, not just the top
        // one.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("ExitApp").setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.get().isFinishing());
        assertTrue(second.get().isFinishing());
        ZGActivityLifecycle.getInstance().killApp();
    }

    @Test
    public void reportCrossesTheStandIn() {
        PlatformServer server = TestSupport.server();
        ReportManager.getInstance().eventReport(39, 39003, "hello");
        // Reports are sent in the background, so the test polls with await. The report's code and
        // the game id arrive as fields of the same request.
        TestSupport.await(() -> server.find("report/event", "body", "hello") != null);
        assertEquals("39003", server.find("report/event", "body", "hello").get("code"));
        // A second report with code 5001 is also expected to arrive; the test waits for it without
        // checking its body.
        TestSupport.await(() -> server.find("report/event", "code", "5001") != null);
        assertEquals("10086", server.find("report/event", "body", "hello").get("gameId"));
    }

    @Test
    public void startDoesNothingOutsideTheAppsProcesses() {
        Application app = RuntimeEnvironment.getApplication();
        // Takes the receiver count before onCreate runs again under other process names.
        int receivers = shadowOf(app).getRegisteredReceivers().size();
        try {
            ShadowApplication.setProcessName("com.other.app");
            // Under a foreign process name onCreate registers nothing. Under the app's own ":push"
            // process it registers exactly one receiver.
            InitApplication.getInstance().onCreate(app);
            assertEquals(receivers, shadowOf(app).getRegisteredReceivers().size());
            ShadowApplication.setProcessName(app.getPackageName() + ":push");
            InitApplication.getInstance().onCreate(app);
            assertEquals(receivers + 1, shadowOf(app).getRegisteredReceivers().size());
        } finally {
            // Restored in finally so that a failed assertion cannot leave later tests running
            // under the wrong process name.
            ShadowApplication.setProcessName(app.getPackageName());
        }
    }

    @Test
    public void deadHostGivesWayToTheNext() {
        PlatformServer server = TestSupport.server();
        // Nothing listens on port 1 here, so the first host fails. The report still arriving shows
        // that the next host in the list is tried.
        ZGBaseConfig.getBaseInfo().setReportHost("http://127.0.0.1:1");
        NetworkDeploy.getInstance().doDomainList("http://127.0.0.1:1,http://127.0.0.1:" + TestSupport.PORT);
        ReportManager.getInstance().eventReport(39, 39003, "after-poll");
        TestSupport.await(() -> server.find("report/event", "body", "after-poll") != null);
    }

    @Test
    public void hostChangeUpdatesTheConfiguredHosts() {
        // A new API host name is mapped to sibling hosts: "api.sample.example" gives
        // "i.sample.example" for the main host and "report.sample.example" for reports. The update
        // is applied on the main thread, hence the idle.
        NetworkManager.getInstance().notifyUpdateUrl("api.sample.example");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("i.sample.example", ZGBaseConfig.getBaseInfo().getHost());
        assertEquals("report.sample.example", ZGBaseConfig.getBaseInfo().getReportHost());
        // A bare IP address is used as the main host unchanged, and the report host keeps its
        // earlier value.
        NetworkManager.getInstance().notifyUpdateUrl("127.0.0.2");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("127.0.0.2", ZGBaseConfig.getBaseInfo().getHost());
        assertEquals("report.sample.example", ZGBaseConfig.getBaseInfo().getReportHost());
        assertNotNull(ZGBaseConfig.getBaseInfo().getUploadHost());
        assertFalse(ZGBaseConfig.isOversea());
    }
}
