/*
 * Three standalone helpers: screen width in dp, QR code rendering with the ZXing writer, and
 * drawing an off-screen view into a bitmap. The QR path encodes into a width by height module
 * matrix and copies each cell into one ARGB pixel; the layout path measures at the exact screen
 * width with free height, lays out, then draws.
 */
package com.sollavio.unity.sdk.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

public class Util {

    /**
     * 屏幕宽度（dp），广告尺寸按 dp 传入
     */
    public static int getAndroiodScreenProperty(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Truncates: 1080 px at density 2.75 gives 392.7, returned as 392.
        return (int) (dm.widthPixels / dm.density);
    }

    /**
     * 生成二维码图片
     *
     * @param errorCorrection 容错级别 L/M/Q/H
     * @param margin          白边宽度
     */
    public static Bitmap createQRCodeBitmap(String content, int width, int height, String characterSet,
                                            String errorCorrection, String margin, int colorBlack, int colorWhite) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, characterSet);
        hints.put(EncodeHintType.ERROR_CORRECTION, errorCorrection);
        // The margin goes in as text, which the writer parses as a whole number.
        hints.put(EncodeHintType.MARGIN, margin);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Row-major layout: pixel (x, y) sits at index y * width + x, e.g. (2, 1) in a 4-wide
            // image is index 6.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? colorBlack : colorWhite;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            e.printStackTrace();
            // An encoding failure prints the stack trace and returns null, so callers must check
            // for null.
            return null;
        }
    }

    /**
     * 把没有显示在界面上的布局按屏幕宽度测量、布局并绘制成图片
     */
    public static Bitmap createUnShowBitmapFromLayout(Activity activity, View view) {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Layout must come before draw so the view and its children have bounds.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
