/*
 * Keeps one shared, lazily created manager (double-checked locking) that shows a loading dialog.
 * Any previous dialog is closed before a new one is made, so repeated shows never stack dialogs.
 * isShowing is false if no dialog was ever created.
 */
package com.sollavio.unity.sdk.ads;

import android.content.Context;

import com.sollavio.unity.sdk.utils.Loadingdialog;

/**
 * Keeps at most one loading dialog referenced, replaced on each show.
 */
public class LoadingManager {

    private static LoadingManager instance;

    public static LoadingManager getInstance() {

        if (instance == null) {

            synchronized (LoadingManager.class) {

                if (instance == null) {

                    instance = new LoadingManager();
                }
            }
        }

        return instance;
    }

    Loadingdialog dialog;

    /**
     * The old dialog must be closed before its reference is overwritten, since afterwards nothing
     * could reach it to close it.
     */
    public void show(Context context) {
        if (dialog != null) {
            dialog.dimissLoadingDailog();
        }
        dialog = new Loadingdialog(context);

        dialog.show();

    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Keeps the reference; the next show replaces it.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dimissLoadingDailog();
        }
    }

}
