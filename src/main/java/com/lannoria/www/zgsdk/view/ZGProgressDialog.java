package com.lannoria.www.zgsdk.view;

import android.app.ProgressDialog;
import android.content.Context;

import com.lannoria.www.gamecore.R;

/**
 * The SDK's waiting dialog, shown while a request that the user waits for runs.
 */
public class ZGProgressDialog extends ProgressDialog {

    public enum TextStyle {CommonLoading}

    public ZGProgressDialog(Context context, TextStyle style) {
        super(context);
        setMessage(context.getString(R.string.loading));
        setCancelable(false);
    }
}
