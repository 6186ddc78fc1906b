package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;

/** Stand-in for the WeChat OpenSDK's WXImageObject (not the real SDK): an image to share. */
public class WXImageObject implements WXMediaMessage.IMediaObject {

    private final Bitmap bitmap;

    public WXImageObject(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The image, for the stand-in WeChat to look at. */
    public Bitmap getBitmap() {
        return bitmap;
    }
}
