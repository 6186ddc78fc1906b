package com.bumptech.glide;

import android.content.Context;

/** Stand-in for Glide's entry point (not the real library): Glide.with(context) starts a request chain. */
public final class Glide {

    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
