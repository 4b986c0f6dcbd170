/*
 * Asks the platform server for the account cancellation tip and shows it in a dialog with a single
 * OK button. The singleton keeps no state; each showNoticeDialog call makes one request and, when
 * the answer comes, shows one dialog.
 */
package com.lannoria.channelcore.account.cancelation;

import android.app.Activity;
import android.app.AlertDialog;

import com.lannoria.channelcore.R;
import com.lannoria.channelcore.service.RequestChannelId;
import com.lannoria.www.service.Api;
import com.lannoria.www.service.RequestApi;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The notice on how to cancel the account, with the text the server gives.
 */
public class ZenAccountCancelRegulationDialog {

    private ZenAccountCancelRegulationDialog() {
    }

    private static class InnerClass {
        private static final ZenAccountCancelRegulationDialog ins = new ZenAccountCancelRegulationDialog();
    }

    public static ZenAccountCancelRegulationDialog getInstance() {
        return InnerClass.ins;
    }

    public void showNoticeDialog(Activity activity) {
        RequestApi.getInstance().commonRequest(RequestApi.Api(RequestChannelId.GET_CANCELLATION_TIP, Api.ApiType.COMMON), new HashMap<>(), new RequestApi.RequestCallback() {
            @Override
            public void onFinished(JSONObject result) {
                JSONObject data = result.optJSONObject("data");
                // The tips text is shown only when ret is 1 and data is present; otherwise the
                // server's msg is shown, which is empty when the answer has none.
                show(activity, result.optInt("ret") == 1 && data != null ? data.optString("tips") : result.optString("msg"));
            }

            @Override
            public void onError(String msg) {
                // When the request fails, its error message becomes the dialog text.
                show(activity, msg);
            }
        });
    }

    private void show(Activity activity, String text) {
        // The answer comes later, so the activity may be closing by then; no dialog is built for a
        // finishing activity.
        if (activity.isFinishing()) return;
        new AlertDialog.Builder(activity).setTitle(R.string.account_cancellation_title).setMessage(text)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
