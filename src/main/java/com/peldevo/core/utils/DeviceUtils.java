/*
 * Reads device, app and system facts from a Context, the Build fields or the default TimeZone, and
 * runs a few device actions: opening this app's settings page, clipboard copy and read, and
 * vibration. The static methods share no state. Reads that need a permission turn a
 * SecurityException into empty text, and package-info reads turn a missing package into 0 or empty
 * text.
 */
package com.peldevo.core.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.TimeZone;

//设备信息有关类
public class DeviceUtils {

    //获取IMEI号，无权限时返回空
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Only a SecurityException becomes empty text; anything else the telephony service
            // returns is passed through unchanged.
            return tm.getDeviceId();
        } catch (SecurityException e) {
            return "";
        }
    }

    //获取IMSI号，无权限时返回空
    public static String getIMSI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm.getSubscriberId();
        } catch (SecurityException e) {
            return "";
        }
    }

    //获取Mac地址，无权限时返回空
    public static String getMacAddress(Context context) {
        try {
            // The WifiManager is taken from the application context rather than from the caller's
            // context, which may be an Activity.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wm.getConnectionInfo().getMacAddress();
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getAndroidId(Context context) {
        // No fallback is applied here, so a missing setting reaches the caller as null.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int getVersionCode(Context context) {
        try {
            // Looks up this app's own package with flags 0; a NameNotFoundException maps to
            // version code 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static float getFontScale(Context context) {
        // The user's text size multiplier, for example 1.0 at the default size and higher when
        // text is enlarged.
        return context.getResources().getConfiguration().fontScale;
    }

    //电量，0到1
    public static float getBatteryLevel(Context context) {
        // With a null receiver nothing is registered; the call only returns the last sticky
        // battery-changed intent.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // The float cast avoids integer division: level 42 with scale 100 gives 0.42, not 0.
        return level / (float) scale;
    }

    public static String getCurrentTimeZone() {
        // The name is given in the default locale, so its text varies with the device language.
        return TimeZone.getDefault().getDisplayName();
    }

    public static String getCurrentTimeZoneID() {
        return TimeZone.getDefault().getID();
    }

    public static boolean isDebug(Context context) {
        // Tests the debuggable bit of the application flags; isRelease is simply its negation.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isRelease(Context context) {
        return !isDebug(context);
    }

    //屏幕尺寸为large及以上视为平板
    public static boolean isTablet() {
        // The mask keeps only the size bits; sizes are ordered small, normal, large, xlarge, so
        // the comparison accepts large and xlarge. System resources are used, so no Context is
        // needed.
        int size = Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    //根据Build信息判断是否模拟器
    public static boolean isEmulator(Context context) {
        // A single match among fingerprint, model, manufacturer, hardware and product makes the
        // result true; all checks are case-sensitive text tests.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu")
                || Build.PRODUCT.startsWith("sdk");
    }

    //打开应用详情页面
    public static void openAppDetailSettingIntent(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Uri.fromParts yields package: followed by this app's name, which selects the app whose
        // details page opens.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    //复制到剪切板
    public static void copyToClip(Context context, String content) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the current primary clip with one plain-text item labelled text.
        cm.setPrimaryClip(ClipData.newPlainText("text", content));
    }

    //获取剪切板内容，没有内容时返回空
    public static String getClipContent(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        // Only the first item is read; coerceToText turns non-text items such as URIs into text,
        // so a string results even for them.
        return clip.getItemAt(0).coerceToText(context).toString();
    }

    //手机振动
    public static void mobileVibrate(Context context, int durationMS) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Duration in milliseconds, widened from int to the long the platform call takes.
        vibrator.vibrate(durationMS);
    }
}
