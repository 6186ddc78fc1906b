/*
 * Runs the app's start-up sequence: an optional privacy dialog, a phone-state permission request,
 * collection of device identifiers and a JSON login post. After the post it either goes straight
 * to the launch activity or hands the container to SplashAdLoader. Control flows from onCreate to
 * toSplashDialog, getInfo, GetOAID, getDeviceId, then getImei or initUserInfo, and the network
 * callback calls toADSplash. Server results are cached in SharedPreferences, and a stored
 * user_info_id decides whether later launches send that id instead of zeroed balances. toMain
 * leaves for the launch activity, either directly or through the listener registered with
 * SplashAdLoader.
 */
package com.sollavio.unity.sdk.splash;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.bytedance.hume.readapk.HumeSDK;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.umeng.analytics.MobclickAgent;
import com.sollavio.sdk.R;
import com.sollavio.unity.sdk.GameApplication;
import com.sollavio.unity.sdk.ads2.SplashAdLoader;
import com.sollavio.unity.sdk.network.HttpClient;
import com.sollavio.unity.sdk.splash.dialog.PrivacyDialog;
import com.sollavio.unity.sdk.utils.DecodeUtils;
import com.sollavio.unity.sdk.utils.DevicesInfo;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.unity.sdk.utils.RandomUtils;
import com.sollavio.unity.sdk.utils.SharedPreferencesUtils;
import com.sollavio.unity.sdk.utils.TToast;
import com.sollavio.unity.sdk.utils.UnityNative;
import com.sollavio.ytBUIS.YTBusiSdk;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashGame002Activity extends Activity implements SplashToMainInf {

    // 开屏容器
    private FrameLayout mSplashContainer;
    PrivacyDialog dialogSplash; //隐私协议弹窗

    /**
     * Created in onCreate before the start-up chain runs; initUserInfo relies on it being set.
     */
    private HttpClient okhttpManager = null;

    //设备IMEI号码
    private void getImei(Context context) {
        // The device ID is read only from Android M up to, but not including, Q. On Q and later,
        // and below M, an empty string is sent instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Falls back to Settings.Secure.ANDROID_ID when getDeviceId returns null.
                String imei_id = telephonyManager.getDeviceId() != null ? telephonyManager.getDeviceId() : Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                initUserInfo(imei_id);
            } else {
                initUserInfo("");
            }
        } else {
            initUserInfo("");
        }
    }


    /**
     * Builds the login payload from device identifiers and stored state and posts it. On success
     * it caches the returned fields before choosing between the ad path and toMain.
     */
    private void initUserInfo(String imei_id) {
        JSONObject userData = new JSONObject();
        try {
            userData.put("user_uuid", UnityNative.getUdid(this));
            userData.put("imei_id", imei_id);
            userData.put("oaid", DevicesInfo.getOaid());
            SharedPreferencesUtils.saveString(this, "oa_id", DevicesInfo.getOaid());
            userData.put("mac", DevicesInfo.getMac(this));
            userData.put("android_id", DevicesInfo.androidID(this));
            userData.put("sdk_type", "1");
            userData.put("group_id", RandomUtils.getGroupId(this));
            String channel;
            // A non-empty result from HumeSDK.getChannel becomes user_source and channel_id; otherwise the
            // channel from DecodeUtils is used for both.
            if (!(TextUtils.isEmpty(HumeSDK.getChannel(this)))) {
                userData.put("user_source", HumeSDK.getChannel(this));
                channel = HumeSDK.getChannel(this);
            } else {
                userData.put("user_source", DecodeUtils.getChannel(this));
                channel = DecodeUtils.getChannel(this);
            }

            // Saved from whichever source supplied it, so channel_id always matches the
            // user_source sent in this request.
            SharedPreferencesUtils.saveString(this, "channel_id", channel);

            userData.put("model_number", Build.MODEL);
            // No stored user_info_id means a first login, so zero balances are sent. Otherwise
            // only the stored id is added.
            if (SharedPreferencesUtils.getString(this, "user_info_id", "").equals("")) {
                userData.put("gold_amount", 0);
                userData.put("red_package_amount", 0);
                userData.put("piggy_bank_amount", 0);
            } else {
                userData.put("user_info_id", SharedPreferencesUtils.getString(this, "user_info_id", ""));
            }
        } catch (JSONException e) {
            // A JSONException here is only printed; the post below still runs with whatever fields
            // were added before it.
            e.printStackTrace();
        }
        okhttpManager.postJson("https://transfer.api-host.example/transfer/api", DecodeUtils.setJSonUserObject(this, DecodeUtils.REDLOGIN, userData), new HttpClient.HttpCallback() {
            @Override
            public void onError(String msg) {
                // A network failure only shows a toast; the activity stays open and nothing
                // retries.
                super.onError(msg);
                TToast.show(SplashGame002Activity.this, msg);
            }

            @Override
            public void onSuccess(String msg) {
                try {
                    JSONObject output = new JSONObject(msg);
                    // Code "0" is the only success case. The whole data object is cached under
                    // user_info_data and then key by key. A missing key throws, which stops the
                    // remaining saves and the navigation.
                    if (output.get("code").toString().equals("0")) {
                        SharedPreferencesUtils.saveString(SplashGame002Activity.this, "user_info_data", output.get("data").toString());
                        JSONObject jsonContent = new JSONObject(output.get("data").toString());
                        LogUtils.log("jsonContent.get(\"user_info_id\").toString()" + jsonContent.get("user_info_id").toString());
                        SharedPreferencesUtils.saveString(SplashGame002Activity.this, "wx_open_id", jsonContent.get("wx_open_id").toString());
                        SharedPreferencesUtils.saveString(SplashGame002Activity.this, "user_info_id", jsonContent.get("user_info_id").toString());
                        SharedPreferencesUtils.saveString(SplashGame002Activity.this, "is_new", jsonContent.get("is_new").toString());
                        SharedPreferencesUtils.saveString(SplashGame002Activity.this, "is_record", jsonContent.get("is_record").toString());
                        SharedPreferencesUtils.saveString(SplashGame002Activity.this, "is_pre_ad", jsonContent.get("is_pre_ad").toString());
                        SharedPreferencesUtils.saveString(SplashGame002Activity.this, "csj_play_ratio", jsonContent.get("csj_play_ratio").toString());
                        SharedPreferencesUtils.saveString(SplashGame002Activity.this, "ks_play_ratio", jsonContent.get("ks_play_ratio").toString());
                        SharedPreferencesUtils.saveString(SplashGame002Activity.this, "dj_ration", jsonContent.get("dj_ration").toString());
                        SharedPreferencesUtils.saveString(SplashGame002Activity.this, "is_group_play", jsonContent.get("is_group_play").toString());
                        SharedPreferencesUtils.saveString(SplashGame002Activity.this, "group_id", jsonContent.get("group_id").toString());
                        SharedPreferencesUtils.saveString(SplashGame002Activity.this, "ecpm_group", jsonContent.get("ecpm_group").toString());
                        MobclickAgent.onProfileSignIn(jsonContent.get("user_info_id").toString());
                        // 去开屏页面
                        toADSplash(jsonContent.get("is_first").toString(), jsonContent.get("is_open").toString(), jsonContent.get("group_id").toString());
                    } else {
                        // Any other code shows a toast and closes the splash.
                        TToast.show(SplashGame002Activity.this, "登录异常");
                        finish();
                    }
                } catch (JSONException e) {
                    // Parse errors are printed and leave the activity on screen.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The dialog cannot be dismissed by touch or back key, so the user must either accept or
     * refuse.
     */
    private void showPrivacyDialog() {
        // 显示提示信息
        dialogSplash = new PrivacyDialog(this);
        dialogSplash.setListener(new PrivacyDialog.PrivacyDialogListener() {
            @Override
            public void toXieYi(int xieyitag) {
                Intent intent = new Intent(SplashGame002Activity.this, WebViewActivity.class);
                intent.putExtra("tag", xieyitag);//标志当前是用来显示什么界面的
                startActivity(intent);
            }

            @Override
            public void sureDialog() {
                // Uses the same test as toSplashDialog and checks it before permission is saved,
                // so initSdk runs on the first acceptance only.
                if (SharedPreferencesUtils.getString(SplashGame002Activity.this, "permission", "").equals("")
                        && DecodeUtils.getChannel(SplashGame002Activity.this).equals("app_game001")
                ) {
                    GameApplication.getInstance().initSdk(SplashGame002Activity.this);
                }
                // Saving permission before getInfo means later launches skip the dialog in
                // toSplashDialog.
                SharedPreferencesUtils.saveString(SplashGame002Activity.this, "permission", "yes");  //是否同意隐私协议。弹出相关协议后同意
                getInfo();
            }

            @Override
            public void notDialog() {
                SplashGame002Activity.this.finish();
                // Refusal finishes the activity and ends the process.
                System.exit(0);
            }
        });

        dialogSplash.setCancelable(false);
        dialogSplash.setCanceledOnTouchOutside(false);
        dialogSplash.show();
        dialogSplash.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // Consuming BACK keeps the dialog up; other keys pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }

            }
        });
    }

    /**
     * 第三个参数是群分组标号
     */
    private void toADSplash(String is_first, String is_open, String groupId) {
        // Event 121 is posted on every call, before the branch.
        YTBusiSdk.eventRidPost(SplashGame002Activity.this, "121", 0);
        LogUtils.log("is_first=" + is_first + "is_open=" + is_open + "group_id=" + groupId);
        // Goes straight to toMain only when is_first is "1", is_open is not "1", and is_open is
        // not "2" unless groupId is empty or not odd. For example, is_open "2" with groupId "4"
        // gives 4 % 2 = 0 and skips the ad, while "3" gives 1 and shows it. Java's remainder makes
        // "-3" give -1, which also skips the ad.
        if (is_first.equals("1") //一次登入
                && (!is_open.equals("1"))
                && (
                !is_open.equals("2") ||
                        TextUtils.isEmpty(groupId) ||
                        (Integer.parseInt(groupId) % 2 != 1)
        )
        ) {
            toMain();
        } else {
            // The listener is set before show, so it is already in place for any callback that
            // show triggers.
            SplashAdLoader.getInstance().setToMainListener(this);
            SplashAdLoader.getInstance().show(false, this, mSplashContainer);
        }
    }

    private void getInfo() {
        // Posts event 124 when no user_info_id is stored yet and 118 otherwise, then starts the
        // identifier and login chain.
        YTBusiSdk.eventRidPost(SplashGame002Activity.this, SharedPreferencesUtils.getString(SplashGame002Activity.this, "user_info_id", "").equals("") ? "124" : "118",
                0);
        GetOAID();
    }


    private void toSplashDialog() {
        // The dialog appears only while no permission value is stored and the DecodeUtils channel
        // is app_game001. Every other case goes straight to getInfo.
        if (SharedPreferencesUtils.getString(SplashGame002Activity.this, "permission", "").equals("")
                && DecodeUtils.getChannel(SplashGame002Activity.this).equals("app_game001")
        ) {
            showPrivacyDialog(); //在隐私协议里提交登录
        } else {
            getInfo();
        }
    }


    public void GetOAID() {
        getDeviceId(this);

    }

    public void getDeviceId(Context context) { //申请读取手机状态权限
        // A grant leads to getImei; a denial still logs in with an empty imei_id, so login
        // proceeds either way.
        XXPermissions.with(this).permission(new String[]{
                Manifest.permission.READ_PHONE_STATE
        }).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                getImei(context);
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                initUserInfo("");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must supply splash_container, which toADSplash later passes to the ad loader.
        setContentView(R.layout.splash_layout);
        okhttpManager = new HttpClient();
        mSplashContainer = findViewById(R.id.splash_container);
        // Must run after okhttpManager is created, because this chain ends in initUserInfo's post.
        toSplashDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Splash");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Splash");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSplashContainer != null) {
            // Clears any views added to the container during the ad path.
            mSplashContainer.removeAllViews();
        }
    }

    @Override
    public void toMain() {
        // Starts the package's own launch activity and then finishes, so the splash leaves the
        // back stack.
        startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
        finish();
    }

}
