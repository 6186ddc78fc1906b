package com.bumptech.glide;

/** Stand-in for Glide's RequestBuilder for bitmaps (not the real library): load(url).submit(w, h). */
public class RequestBuilder {
    private String url;

    RequestBuilder() {
    }

    public RequestBuilder load(String url) {
        this.url = url;
        return this;
    }

    public FutureTarget submit(int width, int height) {
        return new FutureTarget(url, width, height);
    }
}
