/*
 * Logs the player in by posting device identifiers to the transfer endpoint, then caches the
 * server's reply in shared preferences. loginOnUiThread is the entry point: on the UI thread it
 * shows the privacy dialog first when no consent is stored and the channel is app_game001, and
 * otherwise goes straight to login. login asks for the phone-state permission and then reaches
 * requestLogin, with the device id or with an empty one when permission is denied. requestLogin
 * answers through the callback field that login stores, so it must follow a login call.
 */
package com.sollavio.unity.sdk.login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.bytedance.hume.readapk.HumeSDK;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.umeng.analytics.MobclickAgent;
import com.sollavio.unity.sdk.GameApplication;
import com.sollavio.unity.sdk.network.HttpClient;
import com.sollavio.unity.sdk.splash.WebViewActivity;
import com.sollavio.unity.sdk.splash.dialog.PrivacyDialog;
import com.sollavio.unity.sdk.utils.DecodeUtils;
import com.sollavio.unity.sdk.utils.DevicesInfo;
import com.sollavio.unity.sdk.utils.RandomUtils;
import com.sollavio.unity.sdk.utils.SharedPreferencesUtils;
import com.sollavio.unity.sdk.utils.UnityNative;
import com.sollavio.ytBUIS.YTBusiSdk;
import com.sollavio.ytBUIS.callback.LoginCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {

    private static LoginManager instance;

    /**
     * Lazily creates the single shared instance; the second null check inside the lock stops a
     * thread that waited on the lock from building a second instance.
     */
    public static LoginManager getInstance() {

        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Set by login and read by requestLogin's network callbacks when the reply arrives; a later
     * login call replaces it, so a reply to an earlier request goes to the newest callback.
     */
    private LoginCallback callback;

    /**
     * A device id is read only on API levels M through P (23 to 28): the telephony id when it is
     * present, else ANDROID_ID. Below M, or on Q and later, the id sent is empty.
     */
    private void loginWithDeviceId(Activity activity) {
        String imei_id = "";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Activity.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                imei_id = tm.getDeviceId() != null ? tm.getDeviceId() : Settings.Secure.getString(activity.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                requestLogin(activity, imei_id);
                return;
            }
        }
        requestLogin(activity, imei_id);
    }

    PrivacyDialog privacyDialog;

    /**
     * Cancel, outside touch and the back key are all blocked, so the player can only accept or
     * refuse.
     */
    private void showPrivacyDialog(Activity activity, LoginCallback callback) {
        privacyDialog = new PrivacyDialog(activity);
        privacyDialog.setListener(new PrivacyDialog.PrivacyDialogListener() {
            @Override
            public void notDialog() {
                // Refusing closes the activity and ends the whole process, so no login is
                // attempted.
                activity.finish();
                System.exit(0);
            }

            @Override
            public void sureDialog() {
                // GameApplication.initSdk runs only when no consent flag is stored yet and the
                // channel is app_game001; the flag saved next also makes loginOnUiThread skip the
                // dialog from then on.
                if (SharedPreferencesUtils.getString(activity, "permission", "").equals("")) {
                    if (DecodeUtils.getChannel(activity).equals("app_game001")) {
                        GameApplication.getInstance().initSdk(activity);
                    }
                }
                SharedPreferencesUtils.saveString(activity, "permission", "yes");
                login(activity, callback);
            }

            @Override
            public void toXieYi(int tag) {
                // The tag the dialog reports is passed unchanged to WebViewActivity as the extra
                // named tag.
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("tag", tag);
                activity.startActivity(intent);
            }
        });
        privacyDialog.setCancelable(false);
        privacyDialog.setCanceledOnTouchOutside(false);
        privacyDialog.show();
        privacyDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                //监听返回键
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;//对建进行拦截，不关闭
                }
                return false;
            }
        });
    }

    /**
     * Stores the callback, posts a login event, then asks for READ_PHONE_STATE. Grant and denial
     * both lead to requestLogin, so the login goes ahead either way, only with or without a device
     * id.
     */
    public void login(Activity activity, LoginCallback callback) {
        this.callback = callback;
        // The event id depends on whether a user_info_id is cached: no cached id sends 124, and a
        // cached one sends 118.
        YTBusiSdk.eventRidPost(activity, SharedPreferencesUtils.getString(activity, "user_info_id", "").equals("") ? "124" : "118", 0L);
        XXPermissions.with(activity)
                .permission(new String[]{"android.permission.READ_PHONE_STATE"})
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean isAll) {
                        loginWithDeviceId(activity);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean quick) {
                        requestLogin(activity, "");
                    }
                });
    }

    /**
     * Consent state picks the path. With the permission flag empty and channel app_game001, the
     * privacy dialog comes first and its accept calls login; every other case calls login
     * directly.
     */
    public void loginOnUiThread(Activity activity, LoginCallback callback, String imei_id) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (SharedPreferencesUtils.getString(activity, "permission", "").equals("")) {
                    if (DecodeUtils.getChannel(activity).equals("app_game001")) {
                        showPrivacyDialog(activity, callback);
                    } else {
                        login(activity, callback);
                    }
                } else {
                    login(activity, callback);
                }
            }
        });
    }

    /**
     * Builds the login JSON, wraps it with DecodeUtils.setJSonUserObject under REDLOGIN and posts
     * it. The reply arrives on the main thread because HttpClient reposts it there.
     */
    public void requestLogin(Activity activity, String imei_id) {

        JSONObject json = new JSONObject();
        try {

            json.put("user_uuid", UnityNative.getUdid(activity));
            json.put("imei_id", imei_id);
            json.put("oaid", DevicesInfo.getOaid());
            SharedPreferencesUtils.saveString(activity, "oa_id", DevicesInfo.getOaid());
            json.put("mac", DevicesInfo.getMac(activity));
            json.put("android_id", DevicesInfo.androidID(activity));
            json.put("sdk_type", "1");
            json.put("group_id", RandomUtils.getGroupId(activity));
            // HumeSDK.getChannel(activity) takes priority as the user source; the DecodeUtils channel is used
            // only when it returns null or empty.
            String channel = "";
            if (!TextUtils.isEmpty(HumeSDK.getChannel(activity))) {
                json.put("user_source", HumeSDK.getChannel(activity));
                channel = HumeSDK.getChannel(activity);
            } else {
                json.put("user_source", DecodeUtils.getChannel(activity));
                channel = DecodeUtils.getChannel(activity);
            }
            SharedPreferencesUtils.saveString(activity, "channel_id", channel);
            json.put("model_number", android.os.Build.MODEL);
            // A first login (no cached user_info_id) sends zero gold, red package and piggy bank
            // amounts; a returning login sends the cached id and no amounts.
            if (SharedPreferencesUtils.getString(activity, "user_info_id", "").equals("")) {
                json.put("gold_amount", 0);
                json.put("red_package_amount", 0);
                json.put("piggy_bank_amount", 0);
            } else {
                json.put("user_info_id", SharedPreferencesUtils.getString(activity, "user_info_id", ""));
            }


        } catch (JSONException e) {
            // A failed put is only logged. The request is still sent with whatever fields were
            // added before the failure.
            e.printStackTrace();
        }
        new HttpClient().postJson("https://transfer.game.example/transfer/api", DecodeUtils.setJSonUserObject(activity, DecodeUtils.REDLOGIN, json), new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String res) {
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    // code is compared as text, so a numeric 0 and a string "0" both count as
                    // success; any other value reports the fixed failure message.
                    if (jsonObject.get("code").toString().equals("0")) {
                        // Each key is read with get, which throws for a missing key, and values
                        // saved before that key stay stored. For example, if data has no
                        // ecpm_group, the eleven earlier values are already saved when onFailure
                        // fires.
                        SharedPreferencesUtils.saveString(activity, "user_info_data", jsonObject.get("data").toString());
                        JSONObject job = new JSONObject(jsonObject.get("data").toString());
                        SharedPreferencesUtils.saveString(activity, "wx_open_id", job.get("wx_open_id").toString());
                        SharedPreferencesUtils.saveString(activity, "user_info_id", job.get("user_info_id").toString());
                        SharedPreferencesUtils.saveString(activity, "is_new", job.get("is_new").toString());
                        SharedPreferencesUtils.saveString(activity, "is_record", job.get("is_record").toString());
                        SharedPreferencesUtils.saveString(activity, "is_pre_ad", job.get("is_pre_ad").toString());
                        SharedPreferencesUtils.saveString(activity, "csj_play_ratio", job.get("csj_play_ratio").toString());
                        SharedPreferencesUtils.saveString(activity, "ks_play_ratio", job.get("ks_play_ratio").toString());
                        SharedPreferencesUtils.saveString(activity, "dj_ration", job.get("dj_ration").toString());
                        SharedPreferencesUtils.saveString(activity, "is_group_play", job.get("is_group_play").toString());
                        SharedPreferencesUtils.saveString(activity, "group_id", job.get("group_id").toString());
                        SharedPreferencesUtils.saveString(activity, "ecpm_group", job.get("ecpm_group").toString());
                        // The user id is also signed in to MobclickAgent as the profile before the
                        // caller is told of success.
                        MobclickAgent.onProfileSignIn(job.get("user_info_id").toString());
                        // is_first and is_open are read only here. If either is missing, every
                        // field is already cached and the analytics sign-in is done, yet the
                        // caller gets onFailure.
                        callback.onSuccess(job.get("user_info_id").toString(), job.get("is_first").toString(), job.get("is_open").toString(), job.get("group_id").toString());
                    } else {
                        callback.onFailure("登录异常");
                    }

                } catch (JSONException e) {
                    callback.onFailure("登录异常");
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(String e) {
                // Timeouts arrive here too, through HttpCallback's default onTimeOut.
                super.onError(e);
                callback.onFailure("登录异常");
            }
        });
    }
}
