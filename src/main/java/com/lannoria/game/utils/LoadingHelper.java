/*
 * Builds the dialog in code each time it is shown and keeps one reference, so show and dismiss
 * pair up; the dialog cannot be cancelled by the user, so only dismissLoadingDialog removes it.
 */
package com.lannoria.game.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lannoria.www.gamecore.R;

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
     * Lays the spinner and its text side by side in landscape, one above the other otherwise.
     */
    public void showLoadingDialog(boolean isLandscape) {
        // A call while the dialog is already up is ignored, so repeated calls do not stack
        // dialogs.
        if (mDialog != null && mDialog.isShowing()) return;
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setOrientation(isLandscape ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.BLACK);
        layout.addView(new ProgressBar(mActivity));
        TextView text = new TextView(mActivity);
        text.setTextColor(Color.WHITE);
        text.setText(R.string.loading);
        layout.addView(text);
        mDialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        mDialog.setContentView(layout);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    public void dismissLoadingDialog() {
        // Dismissing is skipped while the activity is finishing; the reference is dropped in every
        // case, so the next show builds a new dialog.
        if (mDialog != null && mDialog.isShowing() && !mActivity.isFinishing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }
}
