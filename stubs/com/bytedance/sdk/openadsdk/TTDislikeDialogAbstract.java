package com.bytedance.sdk.openadsdk;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import stub.StandIn;

/**
 * Stand-in for the CSJ ad SDK's TTDislikeDialogAbstract (not the real SDK): a Dialog whose
 * onCreate sets the content view from getLayoutId() (with getLayoutParams() when not null).
 * startPersonalizePromptActivity only records "personalize prompt".
 */
public abstract class TTDislikeDialogAbstract extends Dialog {

    public TTDislikeDialogAbstract(Context context) {
        super(context);
    }

    public abstract int getLayoutId();

    public abstract int[] getTTDislikeListViewIds();

    public abstract ViewGroup.LayoutParams getLayoutParams();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View content = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            setContentView(content);
        } else {
            setContentView(content, params);
        }
    }

    public void startPersonalizePromptActivity() {
        StandIn.record(TTAdNative.WHO, "personalize prompt");
    }
}
