/*
 * Static facade that hands device, clipboard, vibration, settings and photo requests to
 * DeviceUtils and PhotoUtils, passing along the activity stored by init. init must run first: it
 * saves the activity in both static fields and starts FlySdk. Until then, every call that takes a
 * context receives null. Methods that take no context, such as getModel or getSdkVersion, do not
 * depend on init.
 */
package com.peldevo.core;

import android.app.Activity;
import android.content.Context;

import com.peldevo.core.sdk.FlySdk;
import com.peldevo.core.utils.DeviceUtils;
import com.peldevo.core.utils.PhotoUtils;

/*
===========================================================================
在安卓平台，可以通过FlyNative的静态方法调用设备相关的安卓方法，
例如：FlyNative.getSdkVersion()
使用前需先调用init方法完成初始化。
===========================================================================
*/

public class FlyNative {
    private static String TAG = "FlyNative";
    /**
     * After init this holds the same object as mActivity, and the static reference stays until
     * init is called again.
     */
    private static Context mContext;
    private static Activity mActivity;

    //初始化sdk
    public static void init(Activity activity){
        mActivity = activity;
        mContext = activity;
        // Starts the SDK with fixed arguments (isDev true, isDebug false and a fixed channel
        // string), which FlySdk passes to LogUtils before setting up PathUtils.
        FlySdk.initialize(activity, true,false, "restaurant-debug");
    }

    //获取IMEI号
    public static String getIMEI() {
        return DeviceUtils.getIMEI(mContext);
    }

    //获取IMSI号
    public static String getIMSI() {
        return DeviceUtils.getIMSI(mContext);
    }

    //获取Mac地址
    public static String getMacAddress() {
        return DeviceUtils.getMacAddress(mContext);
    }

    //获取AndroidId
    public static String getAndroidId() {
        return DeviceUtils.getAndroidId(mContext);
    }

    public static String getPackageName(){
        // Passes the activity field rather than mContext; both refer to the same object after
        // init.
        return DeviceUtils.getPackageName(mActivity);
    }

    public static String getModel() {
        return DeviceUtils.getModel();
    }

    public static String getManufacturer() {
        return DeviceUtils.getManufacturer();
    }

    public static String getSystemVersion() {
        return DeviceUtils.getSystemVersion();
    }

    public static int getSdkVersion() {
        return DeviceUtils.getSdkVersion();
    }

    public static int getVersionCode( ) {
        return DeviceUtils.getVersionCode(mContext);
    }

    public static float getFontScale() {
        return DeviceUtils.getFontScale(mContext);
    }

    public static float getBatteryLevel() {
        return DeviceUtils.getBatteryLevel(mContext);
    }

    public static String getCurrentTimeZone() {
        return DeviceUtils.getCurrentTimeZone();
    }

    public static String getCurrentTimeZoneID() {
        return DeviceUtils.getCurrentTimeZoneID();
    }

    public static String getVersionName(){
        return DeviceUtils.getVersionName(mContext);
    }

    public static boolean isDebug(){
        return DeviceUtils.isDebug(mContext);
    }

    public static boolean isRelease(){
        return DeviceUtils.isRelease(mContext);
    }

    public static boolean isTablet(){
        return DeviceUtils.isTablet();
    }
    public static boolean isEmulator(){
        return DeviceUtils.isEmulator(mActivity);
    }

    //打开应用详情页面
    public static void openAppDetailSettingIntent() {
        DeviceUtils.openAppDetailSettingIntent(mActivity);
    }

    //复制到剪切板
    public static void copyToClip(String content) {
        DeviceUtils.copyToClip(mActivity, content);
    }

    //获取剪切板内容
    public static String getClipContent() {
        return DeviceUtils.getClipContent(mActivity);
    }

    //手机振动
    public static void mobileVibrate(int durationMS) {
        // The duration in milliseconds is passed straight through without any range check.
        DeviceUtils.mobileVibrate(mContext,durationMS);
    }

    //保存图片到相册
    public static boolean saveImageToAlbum(String albumName, String base64Img) {
        // The image arrives as a Base64 string, and the boolean from PhotoUtils.savePhoto is
        // returned unchanged.
        return PhotoUtils.savePhoto(mContext,albumName,base64Img);
    }
}
