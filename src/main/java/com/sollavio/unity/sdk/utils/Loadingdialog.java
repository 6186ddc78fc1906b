/*
 * A dialog holding just a ProgressBar that the back key cannot cancel; dimissLoadingDailog
 * dismisses it only while it is showing.
 */
package com.sollavio.unity.sdk.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 广告加载中的转圈弹窗
 */
public class Loadingdialog extends Dialog {

    public Loadingdialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }

    public void dimissLoadingDailog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
