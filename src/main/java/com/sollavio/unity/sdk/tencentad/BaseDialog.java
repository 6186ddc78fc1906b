/*
 * Keeps at most one tracked Loadingdialog across the app. showDialog dismisses any existing dialog
 * before it creates and shows a new one for the given context, and isShowing and dimissDialog act
 * on that latest one.
 */
package com.sollavio.unity.sdk.tencentad;

import android.content.Context;

import com.sollavio.unity.sdk.utils.Loadingdialog;

public class BaseDialog {

    private static BaseDialog instance;
    Loadingdialog loadingdialog;

    public static BaseDialog getInstance() {
        if (instance == null) {
            synchronized (BaseDialog.class) {
                if (instance == null) {
                    instance = new BaseDialog();
                }
            }
        }
        return instance;

    }

    public void showDialog(Context mContext) {
        if (loadingdialog != null) {
            loadingdialog.dimissLoadingDailog();
        }
        loadingdialog = new Loadingdialog(mContext);
        loadingdialog.show();
    }

    /**
     * Returns false when no dialog has been created yet, so callers can ask before the first
     * showDialog.
     */
    public boolean isShowing() {
        if (loadingdialog != null && loadingdialog.isShowing()) {
            return true;
        } else {
            return false;
        }
    }

    public void dimissDialog() {
        if (loadingdialog != null) {
            loadingdialog.dimissLoadingDailog();
        }
    }
}
