/*
 * Saves the activity, initializes LogUtils with the given flags and channel, then initializes
 * PathUtils and logs completion; the log call comes last so that LogUtils is already set up.
 */
package com.peldevo.core.sdk;

import android.app.Activity;
import android.content.Context;

import com.peldevo.core.utils.LogUtils;
import com.peldevo.core.utils.PathUtils;

//sdk初始化有关类
public class FlySdk {

    private static String TAG = "FlySdk";
    private static Activity mActivity;
    private static Context mContext;

    //初始化SDK
    public static void initialize(Activity activity, boolean isDev,boolean isDebug,String channel) {
        mActivity = activity;
        mContext = activity;
        LogUtils.initialize(activity,isDev,isDebug,channel);
        PathUtils.init(mActivity,mContext);
        LogUtils.d(TAG,"sdk初始化完成.");
    }
}
