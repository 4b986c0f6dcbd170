package com.lannoria.game.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The loading dialog shown over the game screen until the game has started.
 */
public class LoadingHelper {

    private final Activity mActivity;
    private Dialog mDialog;

    public LoadingHelper(Activity activity) {
        mActivity = activity;
    }

    /**
     * isLandscape: the screen kept the orientation of the login screen, so the dialog fills it.
     */
    public void showLoadingDialog(boolean isLandscape) {
        if (mDialog != null && mDialog.isShowing()) return;
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.BLACK);
        layout.addView(new ProgressBar(mActivity));
        TextView text = new TextView(mActivity);
        text.setTextColor(Color.WHITE);
        text.setText("Loading...");
        layout.addView(text);
        mDialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mDialog.setContentView(layout);
        mDialog.setCancelable(false);
        if (!isLandscape) {
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        mDialog.show();
    }

    public void dismissLoadingDialog() {
        if (mDialog != null && mDialog.isShowing() && !mActivity.isFinishing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }
}
