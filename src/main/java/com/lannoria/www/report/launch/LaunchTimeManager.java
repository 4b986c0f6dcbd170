/*
 * Measures launch milestones in milliseconds from a base time and reports each one as an event in
 * the START_APP_SET set. The base is first taken when the class loads and is reset by launch(), so
 * later calls measure from that moment. The SDK init reports carry "name<delimiter>elapsed", and
 * failures add a message after the elapsed time.
 */
package com.lannoria.www.report.launch;

import android.os.SystemClock;

import com.lannoria.www.report.ReportConstant;
import com.lannoria.www.report.ReportManager;

/**
 * Reports how long each launch step took since the application started.
 */
public class LaunchTimeManager {

    /**
     * Taken when the class first loads, so any milestone reported before launch() counts from that
     * point.
     */
    private static long launchTime = SystemClock.elapsedRealtime();

    private static String since() {
        return String.valueOf(SystemClock.elapsedRealtime() - launchTime);
    }

    public static void launch() {
        // Resetting before reporting makes the START_APP report itself about 0, and every later
        // milestone counts from here.
        launchTime = SystemClock.elapsedRealtime();
        ReportManager.getInstance().eventReport(ReportConstant.START_APP_SET, ReportConstant.START_APP, since());
    }

    public static void splash() {
        ReportManager.getInstance().eventReport(ReportConstant.START_APP_SET, ReportConstant.LOGIN_ACTIVITY, since());
    }

    public static void gameActivity() {
        ReportManager.getInstance().eventReport(ReportConstant.START_APP_SET, ReportConstant.GAME_ACTIVITY, since());
    }

    public static void initStart(String name) {
        ReportManager.getInstance().eventReport(ReportConstant.START_APP_SET, ReportConstant.SDK_INIT,
                name + ReportConstant.SDK_DELIMITER + since());
    }

    /**
     * Only state 1 counts as success. For example, name "A" failing after 120 ms with message "x"
     * gives "A", delimiter, "120", delimiter, "x".
     */
    public static void initEnd(String name, int state, String msg) {
        String body = name + ReportConstant.SDK_DELIMITER + since();
        if (state == 1) {
            ReportManager.getInstance().eventReport(ReportConstant.START_APP_SET, ReportConstant.SDK_INIT_SUCCESS, body);
        } else {
            // String.valueOf turns a null msg into "null", and delimiters inside it become spaces
            // so the body still splits into exactly three fields.
            ReportManager.getInstance().eventReport(ReportConstant.START_APP_SET, ReportConstant.SDK_INIT_FAILED,
                    body + ReportConstant.SDK_DELIMITER + String.valueOf(msg).replace(ReportConstant.SDK_DELIMITER, " "));
        }
    }
}
