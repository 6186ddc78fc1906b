/*
 * Application class that starts third-party SDKs when the process launches and serves as a
 * process-wide singleton. attachBaseContext and onCreate both store the system-created instance,
 * so getInstance returns it once attach has run. onCreate skips initSdk when no permission value
 * is saved and the channel is app_game001. Otherwise initSdk sets up WeChat, the ad SDKs, Umeng, a
 * persisted udid and group id, online-time reporting and Bugly. On Android P and later, each
 * non-main process gets its own WebView data directory suffix.
 */
package com.sollavio.unity.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.thirdparty.sdk.DebugSwitch;
import com.qq.e.comm.managers.GDTADManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.sollavio.unity.sdk.ad.init.AdSdkInitializer;
import com.sollavio.unity.sdk.b.onlinetime.OnlineStatics;
import com.sollavio.unity.sdk.b.onlinetime.OnlineTimeListener;
import com.sollavio.unity.sdk.b.onlinetime.TimeOverReporter;
import com.sollavio.unity.sdk.account.WechatApi;
import com.sollavio.unity.sdk.ksinit.KsSdkInitializer;
import com.sollavio.unity.sdk.utils.DecodeUtils;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.unity.sdk.utils.RandomUtils;
import com.sollavio.unity.sdk.utils.SharedPreferencesUtils;
import com.sollavio.ytBUIS.Constants;

import java.util.UUID;

public class GameApplication extends MultiDexApplication {

    /**
     * 懒汉模式单例，双重加锁
     */
    private static GameApplication sInstance;
    private static boolean sFirstRun = true;

    /**
     * A new instance is constructed only if this runs before attachBaseContext, and that instance
     * has no base Context.
     */
    public static GameApplication getInstance() {
        if (sInstance == null) {
            synchronized (GameApplication.class) {
                if (sInstance == null) {
                    sInstance = new GameApplication();
                }
            }
        }
        return sInstance;
    }

    /**
     * Reads udid from the USER_INFO prefs. If it is missing, a value of two random UUIDs joined by
     * -00- is built, 36+4+36 = 76 characters, and saved.
     */
    private void ensureUdid(Context context) {
        SharedPreferences gameInfo = context.getSharedPreferences(Constants.USER_INFO, Context.MODE_PRIVATE);
        String udid = gameInfo.getString("udid", null);

        if (TextUtils.isEmpty(udid)) {
            udid = UUID.randomUUID().toString()
                    + "-00-"
                    + UUID.randomUUID().toString();
            SharedPreferencesUtils.saveString(this, "udid", udid);
        }
    }

    /**
     * 保存分组id
     */
    private void saveRandomIdent(Context c) {
        // A group id is generated only while getGameGroupId reports 0, so an existing group is
        // never replaced.
        if (RandomUtils.getGameGroupId(c) == 0) {
            SharedPreferencesUtils.saveInt(c, "indefia_random", RandomUtils.getNumIdent());
        }
    }
    public void initSdk(final Context context){
        LogUtils.log("initData");
        WechatApi.getInstance().register(context);
        DebugSwitch.setEnabled(true);

        /*初始化广告*/
        AdSdkInitializer.initSdk(context);
        // Initializes the GDT ad manager with the YLHID constant right after the other ad SDKs.
        GDTADManager.getInstance().initWith(context, Constants.YLHID);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            // Stores the process name in the field for the main-process check below.
            processName = currentProcessName(context);  //拿进程名字
        }
        // The KS SDK starts only in the main process, whose name equals the package name. An
        // unmatched pid gives an empty name and skips it.
        if (processName.equals(context.getPackageName())) {
            KsSdkInitializer.init(context);       //只在主进程init
        }
        //友盟初始化
        UMConfigure.init(context, "YOUR_UMENG_APP_KEY",
                DecodeUtils.getChannel(context), UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        //统计session的过期时间
        MobclickAgent.setSessionContinueMillis(40 * 1000);
        // Turns on Umeng process-event handling here; GameActivity later passes false.
        UMConfigure.setProcessEvent(true);

        ensureUdid(context);
        saveRandomIdent(context);

        // init runs before setListener. Each reported duration is forwarded with the application
        // context to TimeOverReporter.
        OnlineStatics.getInstance().init(context);
        OnlineStatics.getInstance().setListener(new OnlineTimeListener() {
            @Override
            public void onOnlineDuration(long duration) {
                LogUtils.log("时间" + duration);
                TimeOverReporter.getInstance().reportOnlineTime(context.getApplicationContext(), duration);
            }
            @Override
            public void onForeground() {
            }
        });
        
        //Bugly崩溃上报
        CrashReport.initCrashReport(context.getApplicationContext(), Constants.BUGLY_APPID, false);

    }
    /**
     * Filled in by initSdk, and null until then.
     */
    public String processName = null;
    /**
     * Scans the running app processes for this process's pid. Returns an empty string if none
     * matches.
     */
    private String currentProcessName(Context context) {

        int pid = android.os.Process.myPid();
        String processName = "";

        ActivityManager activityManager = (ActivityManager) context.getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses()) {

            if (pid == process.pid) {

                processName = process.processName;

            }

        }

        return processName;
    }
    @Override
    public void attachBaseContext(Context context){
        super.attachBaseContext(context);
        // 系统创建的Application一有Context就是单例，getInstance不再新建未attach的实例
        sInstance = this;
        // Runs after super.attachBaseContext and before onCreate, so classes in secondary dex
        // files load before any SDK init.
        MultiDex.install(context);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;

        // Startup SDK init is skipped only when no permission value is saved and the channel is
        // app_game001.
        if (SharedPreferencesUtils.getString(GameApplication.this, "permission", "").equals("")
                && DecodeUtils.getChannel(this).equals("app_game001")) {//合规化特殊处理
        }else {
            initSdk(GameApplication.this);
        }

        // 非主进程为WebView设置独立的数据目录
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Application.getProcessName needs API 28, hence the P guard.
            String processName = getProcessName();
            if (!getPackageName().equals(processName)) {
                // On P and later, WebView refuses to share one data directory across processes, so
                // each non-main process uses its own name as a suffix.
                WebView.setDataDirectorySuffix(processName);
            }

        }


    }
}
