/*
 * Handles the user-comment action by running the Play in-app review flow and reporting how it
 * ended. isSupport accepts only GUIDE_USER_COMMENT. doAction first asks Play for review info, then
 * launches the flow on the activity. Every outcome goes through finish, so each action gives one
 * report event and one callback.
 */
package com.lannoria.gpext;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.lannoria.fecore.ibase.BaseFunctionExtAdapter;
import com.lannoria.game.enginejni.JNIDefine;
import com.lannoria.www.ibase.ICommonCallback;
import com.lannoria.www.report.ReportConstant;
import com.lannoria.www.report.ReportManager;
import com.lannoria.www.utils.ZGJsonBuilder;

import org.json.JSONObject;

/**
 * Google's in-app review ("Google_comment"): asks the user to rate the game, and reports that the
 * review flow ran (Play never tells whether a review was written).
 */
public class ThirdPartySdk extends BaseFunctionExtAdapter {

    @Override
    public boolean isSupport(int action) {
        return action == JNIDefine.GUIDE_USER_COMMENT;
    }

    @Override
    public void doAction(Context context, int action, JSONObject param, ICommonCallback<JSONObject> callback) {
        ReviewManager manager = ReviewManagerFactory.create(context);
        manager.requestReviewFlow().addOnCompleteListener(request -> {
            // The flow can launch only on an Activity, so a failed request or a non-Activity
            // context ends with code 0; a successful request on a non-Activity context has no
            // exception and sends the message "null".
            if (!request.isSuccessful() || !(context instanceof Activity)) {
                finish(0, String.valueOf(request.getException()), callback);
                return;
            }
            // The completion listener fires whether the flow succeeded or failed, and both cases
            // give code 1.
            manager.launchReviewFlow((Activity) context, request.getResult())
                    .addOnCompleteListener(flow -> finish(1, "review flow done", callback));
        });
    }

    private void finish(int ret, String msg, ICommonCallback<JSONObject> callback) {
        // The report value is the code, the SDK delimiter and the message, e.g. "1", the
        // delimiter, then "review flow done".
        ReportManager.getInstance().eventReport(ReportConstant.OTHER_EVENT_REPORT, ReportConstant.GOOGLE_COMMENT_RESULT, ret + ReportConstant.SDK_DELIMITER + msg);
        callback.onFinished(ret, new ZGJsonBuilder().addRet(ret).addMsg(msg).build());
    }
}
