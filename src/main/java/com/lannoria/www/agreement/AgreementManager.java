/*
 * Keeps the privacy choice as an int in private shared preferences and tells one listener the
 * outcome. agreementInvoke accepts at once when 1 is stored; otherwise it shows a dialog. Accept
 * stores 1 and calls accept. Refuse stores nothing, so the next call asks again. setListener must
 * come before agreementInvoke, which uses the listener without a null check.
 */
package com.lannoria.www.agreement;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.lannoria.www.config.ZGBaseConfig;
import com.lannoria.www.gamecore.R;

/**
 * The privacy agreement: asked once with the app's own dialog, the choice kept for later starts.
 */
public class AgreementManager {

    private static final String SP_NAME = "zg_agreement";
    /**
     * A missing key reads as 0, so a fresh install counts as not accepted.
     */
    private static final String KEY_STATE = "privacy_state";

    /**
     * Only one listener; a later setListener replaces the earlier one.
     */
    private IAgreementListener listener;

    private AgreementManager() {
    }

    private static class InnerClass {
        private static final AgreementManager ins = new AgreementManager();
    }

    public static AgreementManager getInstance() {
        return InnerClass.ins;
    }

    public void setListener(IAgreementListener listener) {
        this.listener = listener;
    }

    /**
     * Accepts at once when the user accepted before; otherwise asks.
     */
    public void agreementInvoke(Activity activity) {
        if (getState(activity) == 1) {
            listener.accept();
            return;
        }
        String url = ZGBaseConfig.getBaseInfo().getLannoriaPrivacyProtocolUrl();
        // The dialog cannot be cancelled, so the user must press one of the two buttons.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.privacy_agreement_title)
                .setMessage(activity.getString(R.string.privacy_agreement_message, url))
                .setCancelable(false)
                .setPositiveButton(R.string.privacy_agreement_accept, (dialog, which) -> {
                    // The state is stored before accept runs, so a listener that reads getState
                    // already sees 1.
                    setState(activity, 1);
                    listener.accept();
                })
                .setNegativeButton(R.string.privacy_agreement_refuse, (dialog, which) -> listener.refuse())
                .show();
    }

    /**
     * 1 accepted, 0 not (or withdrawn).
     */
    public int getState(Context context) {
        return prefs(context).getInt(KEY_STATE, 0);
    }

    /**
     * Keeps the state; taking back an accepted agreement tells the listener.
     */
    public void setState(Context context, int state) {
        // The old value is read before the write, because afterwards it is gone. For example, 1→0
        // calls cancellation, while 0→0 and 1→1 do not.
        boolean withdrawn = state == 0 && getState(context) == 1;
        prefs(context).edit().putInt(KEY_STATE, state).apply();
        if (withdrawn && listener != null) listener.cancellation();
    }

    private SharedPreferences prefs(Context context) {
        // The application context gives the same preferences file whichever activity calls.
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
