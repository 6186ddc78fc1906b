/*
 * Robolectric tests for FlyNative's argument-free device calls, run against the activity
 * GameBridge.start returns. Most tests plant values in shadows of system services, Build, Settings
 * or the sticky battery broadcast, then check that the calls report them back.
 */
package com.peldevo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.sollavio.little.cook.GameBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class FlyNativeTest {

    private Activity activity;

    @Before
    public void startGame() {
        // Runs before every test, so each test works on a fresh activity.
        activity = GameBridge.start();
    }

    @Test
    public void gettersAnswerTheDevicesOwnValues() {
        // Planted on the activity's TelephonyManager shadow; getIMEI and getIMSI must read these
        // two ids back below.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
        shadowOf(activity.getSystemService(TelephonyManager.class)).setSubscriberId("460001234567890");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("0a:1b:2c:3d:4e:5f");
        // The MAC address is planted on the application context's WifiManager, the instance
        // reached through getApplicationContext.
        shadowOf(activity.getApplicationContext().getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        ShadowBuild.setModel("Test Model");
        ShadowBuild.setManufacturer("Test Maker");
        ShadowBuild.setVersionRelease("15");
        RuntimeEnvironment.setFontScale(1.3f);
        // A sticky broadcast with level 42 of scale 100, so the expected battery level is 42 / 100
        // = 0.42.
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100));
        TimeZone zone = TimeZone.getDefault();
        // The JVM default zone is swapped and restored in finally, so a failing assertion cannot
        // leave later tests on a changed zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            assertEquals("Asia/Shanghai", FlyNative.getCurrentTimeZoneID());
            // The expected name comes from the same zone rather than a literal, because display
            // names depend on the default locale.
            assertEquals(TimeZone.getTimeZone("Asia/Shanghai").getDisplayName(), FlyNative.getCurrentTimeZone());
        } finally {
            TimeZone.setDefault(zone);
        }
        assertEquals("860000000000001", FlyNative.getIMEI());
        assertEquals("460001234567890", FlyNative.getIMSI());
        assertEquals("0a:1b:2c:3d:4e:5f", FlyNative.getMacAddress());
        assertEquals("a1b2c3d4e5f60718", FlyNative.getAndroidId());
        assertEquals("com.sollavio.little.cook", FlyNative.getPackageName());
        assertEquals("Test Model", FlyNative.getModel());
        assertEquals("Test Maker", FlyNative.getManufacturer());
        assertEquals("15", FlyNative.getSystemVersion());
        // SDK_INT is not planted; 35 is the API level this test runs at.
        assertEquals(35, FlyNative.getSdkVersion());
        assertEquals(1, FlyNative.getVersionCode());
        assertEquals("1.0.0", FlyNative.getVersionName());
        assertEquals(1.3f, FlyNative.getFontScale(), 0.001f);
        assertEquals(0.42f, FlyNative.getBatteryLevel(), 0.001f);
        assertFalse(FlyNative.isTablet());
        // Neither the planted model and manufacturer nor the remaining Build values match any
        // emulator marker.
        assertFalse(FlyNative.isEmulator());
        // Sets the debuggable bit on the live ApplicationInfo, which the debug check reads again
        // on each call.
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertTrue(FlyNative.isDebug());
        assertFalse(FlyNative.isRelease());
        // Clearing with AND NOT drops only the debuggable bit and leaves the other flags as they
        // were.
        activity.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        assertTrue(FlyNative.isRelease());
        // The xlarge size qualifier is at or above large, so the tablet check now passes.
        RuntimeEnvironment.setQualifiers("xlarge");
        assertTrue(FlyNative.isTablet());
        ShadowBuild.setFingerprint("generic/sdk_phone/generic:15/test/1:userdebug/test-keys");
        assertTrue(FlyNative.isEmulator());
    }

    @Test
    public void idsTheAppMayNotReadAnswerEmpty() {
        // With these permissions withdrawn the shadows throw SecurityException on these reads, and
        // empty text is the expected answer.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        shadowOf(activity.getApplicationContext().getSystemService(WifiManager.class)).setAccessWifiStatePermission(false);
        assertEquals("", FlyNative.getIMEI());
        assertEquals("", FlyNative.getIMSI());
        assertEquals("", FlyNative.getMacAddress());
    }

    @Test
    public void openAppDetailSettingIntentOpensThisPackagesDetails() {
        FlyNative.openAppDetailSettingIntent();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        // Uri.fromParts with scheme package and no fragment renders as package: followed by the
        // package name.
        assertEquals("package:com.sollavio.little.cook", started.getDataString());
    }

    @Test
    public void copyToClipThenGetClipContentGivesTheTextBack() {
        // Non-ASCII text checks that the content survives the clipboard round trip unchanged.
        FlyNative.copyToClip("厨房 42");
        assertEquals("厨房 42", FlyNative.getClipContent());
    }

    @Test
    public void mobileVibrateVibratesForThatLong() {
        FlyNative.mobileVibrate(300);
        // The vibrator shadow records the duration of the last request.
        assertEquals(300, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void saveImageToAlbumSavesTheImageIntoThatAlbum() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 3 by 2 PNG, base64 encoded below, gives a real image whose width of 3 is checked once
        // it is read back.
        Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        assertTrue(FlyNative.saveImageToAlbum("Cook", Base64.encodeToString(png.toByteArray(), Base64.DEFAULT)));
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Cook").listFiles();
        assertEquals(1, saved.length);
        assertEquals(3, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
    }

    @Test
    public void saveImageToAlbumAnswersFalseForBadBase64() {
        assertFalse(FlyNative.saveImageToAlbum("Cook", "not base64!"));
        // The album folder must not exist afterwards, so rejection has to happen before any
        // directory is created.
        assertFalse(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Cook").exists());
    }
}
