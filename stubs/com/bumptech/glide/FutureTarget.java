package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import stub.StandIn;

/**
 * Stand-in for Glide's FutureTarget (not the real library): get() downloads the image with OkHttp on the
 * calling thread, decodes it and scales it to the asked size; it throws when either step fails.
 */
public class FutureTarget {
    private final String url;
    private final int width;
    private final int height;

    FutureTarget(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public Bitmap get() throws IOException {
        StandIn.record("glide", "load " + url);
        if (url == null) {
            throw new IOException("no url to load");
        }
        Request request = new Request.Builder().url(url).get().build();
        byte[] bytes;
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            bytes = body.bytes();
        }
        Bitmap decoded = bytes.length == 0 ? null : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (decoded == null) {
            throw new IOException("not an image: " + url);
        }
        return Bitmap.createScaledBitmap(decoded, width, height, true);
    }
}
