/*
 * init checks a cached flag, and only when it is absent connects to the Play install referrer
 * service; the setup callback reads the referrer, reports it and stores it under the flag's key,
 * then ends the connection. Because the flag is written only after a successful read, an
 * unavailable service or a failed read leaves it unset and the next init tries again.
 */
package com.lannoria.googleplay;

import android.content.Context;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.lannoria.fecore.ibase.BaseFunctionExtAdapter;
import com.lannoria.www.report.ReportConstant;
import com.lannoria.www.report.ReportManager;
import com.melrevo.log.ZGLog;
import com.melrevo.utils.KVCacheUtils;

import org.json.JSONObject;

/**
 * Reads the Play Store's install referrer once per install and reports it as a launch parameter.
 */
public class ReferredHelper extends BaseFunctionExtAdapter {

    /**
     * Key whose cached value, the reported referrer string, marks the report as done.
     */
    private static final String KEY_REPORTED = "install_referrer_reported";

    @Override
    public void init(Context context, JSONObject param) {
        if (KVCacheUtils.getInstance().get(KEY_REPORTED) != null) return;
        InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
        client.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                try {
                    if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                        String referrer = client.getInstallReferrer().getInstallReferrer();
                        ReportManager.getInstance().eventReport(ReportConstant.DATE_COLLECT_SET, ReportConstant.LAUNCH_PARAMS, referrer);
                        KVCacheUtils.getInstance().put(KEY_REPORTED, referrer);
                    } else {
                        ZGLog.d(TAG, "install referrer unavailable: " + responseCode);
                    }
                } catch (Exception e) {
                    ZGLog.e(TAG, "install referrer failed", e);
                } finally {
                    // Runs on success, on an error code and on an exception, so each connection is
                    // closed after its one read.
                    client.endConnection();
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }
}
