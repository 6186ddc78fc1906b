package com.bumptech.glide;

import android.content.Context;

/** Stand-in for Glide's RequestManager (not the real library): only asBitmap(). */
public class RequestManager {
    RequestManager(Context context) {
    }

    public RequestBuilder asBitmap() {
        return new RequestBuilder();
    }
}
