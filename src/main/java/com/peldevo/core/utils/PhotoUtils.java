/*
 * Decodes base64 text to a bitmap, writes it as a PNG into a named folder under the shared
 * Pictures directory, and asks the media scanner to index the new file.
 */
package com.peldevo.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

//图片有关类
public class PhotoUtils {

    //把base64图片保存到系统相册的albumName目录，不是图片时返回false
    public static boolean savePhoto(Context context, String albumName, String base64Img) {
        Bitmap bitmap;
        try {
            byte[] bytes = Base64.decode(base64Img, Base64.DEFAULT);
            // decodeByteArray gives null for bytes that are not an image; malformed base64 instead
            // makes decode throw IllegalArgumentException.
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return false;
        }
        if (bitmap == null) {
            return false;
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName);
        dir.mkdirs();
        // Named by the current millisecond time, so saves made in different milliseconds do not
        // overwrite each other.
        File file = new File(dir, System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
        //通知相册刷新
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        return true;
    }
}
