/*
 * Stores the app's internal files directory as an absolute path in a static field and logs it
 * through LogUtils.
 */
package com.peldevo.core.utils;

import android.app.Activity;
import android.content.Context;

//路径有关类
public class PathUtils {

    private static String TAG = "PathUtils";
    private static String rootPath;

    //记录应用的文件目录
    public static void init(Activity activity, Context context) {
        rootPath = context.getFilesDir().getAbsolutePath();
        LogUtils.d(TAG, "rootPath: " + rootPath);
    }
}
