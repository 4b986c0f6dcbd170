package com.lannoria;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lannoria.stub.PlatformServer;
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
