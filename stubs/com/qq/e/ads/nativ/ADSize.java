package com.qq.e.ads.nativ;

/**
 * Stand-in for the GDT ad SDK's ADSize (not the real SDK): the asked ad size in pixels; the
 * stand-in's view takes a positive height as its own.
 */
public class ADSize {
    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
