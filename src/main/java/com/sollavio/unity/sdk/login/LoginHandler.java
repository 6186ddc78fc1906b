/*
 * Runs the app's login. It may first show a privacy consent dialog, then requests phone-state
 * permission, gathers device identifiers and posts them to a login endpoint. The server's per-user
 * settings are stored in shared preferences before the LoginInfoInf is called back. Control flows
 * from toSplashDialog on the UI thread to showPrivacyDialog or getLoginInfo, then through the
 * permission result to getImei or straight to LoginInfo, and finally to the HTTP callback. The
 * "permission" preference records consent, and "user_info_id" tells a returning user from a new
 * one.
 */
package com.sollavio.unity.sdk.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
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
import com.sollavio.unity.sdk.net.OkhttpManager;
import com.sollavio.unity.sdk.splash.WebViewActivity;
import com.sollavio.unity.sdk.splash.dialog.AlertDialogSplash;
import com.sollavio.unity.sdk.utils.DecodeUtils;
import com.sollavio.unity.sdk.utils.DevicesInfo;
import com.sollavio.unity.sdk.utils.RandomUtils;
import com.sollavio.unity.sdk.utils.SharedPreferencesUtils;
import com.sollavio.unity.sdk.utils.UnityNative;
import com.sollavio.ytBUIS.YTBusiSdk;
import com.sollavio.ytBUIS.ytinf.LoginInfoInf;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginHandler {
    /**
     * Set by getLoginInfo and read later in LoginInfo's HTTP callback. Each call overwrites it, so
     * the latest caller's callback receives the result.
     */
    private LoginInfoInf mLoginInfoInf;

    private static LoginHandler instance;

    /**
     * Same lazy singleton pattern as the splash class: the second null check inside the lock
     * prevents duplicate instances.
     */
    public static LoginHandler getInstance() {
        if (instance == null) {
            synchronized (LoginHandler.class) {
                if (instance == null) {
                    instance = new LoginHandler();
                }
            }
        }
        return instance;

    }
    /**
     * Replaced on each showPrivacyDialog call.
     */
    AlertDialogSplash dialogSplash;
    /**
     * The work is posted to the UI thread because the dialog must be created there. The consent
     * dialog appears only when no "permission" value is stored and the channel is "app_game001";
     * every other case goes straight to login.
     */
    public void toSplashDialog(Activity activity,LoginInfoInf mLoginInfoInf,String indefa){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(SharedPreferencesUtils.getString(activity,"permission","").equals("")) {
                    if(DecodeUtils.getChannel(activity).equals("app_game001")){
                        showPrivacyDialog(activity,mLoginInfoInf);
                    }else{
                        getLoginInfo(activity,mLoginInfoInf);
                    }
                }else{
                    getLoginInfo(activity,mLoginInfoInf);
                }
            }
        });
    }

    private void showPrivacyDialog(Activity activity, LoginInfoInf mLoginInfoInf) {
        dialogSplash = new AlertDialogSplash(activity);
        dialogSplash.setPerssion(new AlertDialogSplash.PerssionOnClickListenser() {
            @Override
            public void toXieYi(int type) {
                // Opens the web view page, passing the clicked agreement type as the "tag" extra.
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("tag",type);
                activity.startActivity(intent);
            }

            @Override
            public void sureDialog() {
                // The empty-preference check must run before "yes" is saved, so
                // GameApplication.initData runs only on the first consent on that channel.
                if(SharedPreferencesUtils.getString(activity,"permission","").equals("")){
                    if(DecodeUtils.getChannel(activity).equals("app_game001")){
                        GameApplication.getInstance().initData(activity);
                    }
                }
                SharedPreferencesUtils.saveString(activity,"permission","yes");
                getLoginInfo(activity,mLoginInfoInf);
            }

            @Override
            public void notDialog() {
                // Declining finishes the activity and then ends the whole process.
                activity.finish();
                System.exit(0);
            }
        });
        // The dialog is not cancelable and the back key is consumed, so only its buttons can close
        // it.
        dialogSplash.setCancelable(false);
        dialogSplash.setCanceledOnTouchOutside(false);
        dialogSplash.show();
        dialogSplash.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    public void getLoginInfo(Activity context, LoginInfoInf mLoginInfoInf) {
        this.mLoginInfoInf = mLoginInfoInf;
        // Posts event "124" when no user id is stored (first login) and "118" otherwise.
        if (SharedPreferencesUtils.getString(context, "user_info_id", "").equals("")) {
            YTBusiSdk.eventRidPost(context, "124", 0);
        } else {
            YTBusiSdk.eventRidPost(context, "118", 0);
        }
        // Login goes ahead whatever the user decides. Any grant, full or partial, leads to
        // getImei, and both denial branches log in with an empty IMEI.
        XXPermissions.with(context)
                .permission(Manifest.permission.READ_PHONE_STATE)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            getImei(context);
                        } else {
                            getImei(context);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            LoginInfo(context, "");
                        } else {
                            LoginInfo(context, "");
                        }
                    }
                });
    }

    private void getImei(Activity context) {
        String IMEI_id = "";
        // From Android Q on, an empty IMEI is sent without asking the telephony service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            LoginInfo(context, IMEI_id);
        } else {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // On M through P, a null device id falls back to ANDROID_ID. Below M, a null id stays
            // as the empty string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (telephonyManager.getDeviceId() != null) {
                    IMEI_id = telephonyManager.getDeviceId();
                } else {
                    IMEI_id = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                }
                LoginInfo(context, IMEI_id);
            } else {
                // 23以下无需运行时授权，已授权同样读取IMEI
                if (telephonyManager.getDeviceId() != null) {
                    IMEI_id = telephonyManager.getDeviceId();
                }
                LoginInfo(context, IMEI_id);
            }
        }
    }

    /**
     * Builds the login payload from the device ids, a group id and the phone model. New users (no
     * stored user_info_id) send zero gold, red-package and piggy-bank amounts, while returning
     * users send their stored id instead.
     */
    public void LoginInfo(Activity activity, String mImeiId) {
        JSONObject json = new JSONObject();
        try {
            json.put("user_uuid", UnityNative.getUdid(activity));
            json.put("imei_id", mImeiId);
            json.put("oaid", DevicesInfo.getOaid());
            SharedPreferencesUtils.saveString(activity, "oa_id", DevicesInfo.getOaid());
            json.put("mac", DevicesInfo.getMac(activity));
            json.put("android_id", DevicesInfo.androidID(activity));
            json.put("sdk_type", "1");
            json.put("group_id", RandomUtils.getGroupId(activity));
            // The source channel prefers a non-empty HumeSDK channel and otherwise falls back to
            // DecodeUtils.getChannel. Whichever is chosen is also saved as "channel_id".
            if (!TextUtils.isEmpty(HumeSDK.getChannel(activity))) {
                json.put("user_source", HumeSDK.getChannel(activity));
                SharedPreferencesUtils.saveString(activity, "channel_id", HumeSDK.getChannel(activity));
            } else {
                json.put("user_source", DecodeUtils.getChannel(activity));
                SharedPreferencesUtils.saveString(activity, "channel_id", DecodeUtils.getChannel(activity));
            }
            json.put("model_number", Build.MODEL);
            if (SharedPreferencesUtils.getString(activity, "user_info_id", "").equals("")) {
                json.put("gold_amount", 0);
                json.put("red_package_amount", 0);
                json.put("piggy_bank_amount", 0);
            } else {
                json.put("user_info_id", SharedPreferencesUtils.getString(activity, "user_info_id", ""));
            }
        } catch (JSONException e) {
            // A JSON error is only printed, and the request is still sent with the fields put
            // before the failure.
            e.printStackTrace();

        }
        OkhttpManager okhttpManager = new OkhttpManager();
        // The payload is wrapped by DecodeUtils.setJSonUserObject with the REDLOGIN type before
        // posting.
        okhttpManager.postNew("http://203.0.113.10:9100/transfer/api", DecodeUtils.setJSonUserObject(activity,DecodeUtils.REDLOGIN,json), new OkhttpManager.HttpCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject jsondata = new JSONObject(data);
                    // Success is a "code" whose string form is "0", so both the number 0 and the
                    // text "0" match.
                    if (jsondata.get("code").toString().equals("0")) {
                        SharedPreferencesUtils.saveString(activity, "user_info_data", jsondata.get("data").toString());
                        // Each field is read with get, so a missing key throws JSONException and
                        // leads to loginFail. Values saved before that key stay stored.
                        JSONObject jsonContent = new JSONObject(jsondata.get("data").toString());
                        SharedPreferencesUtils.saveString(activity, "wx_open_id", jsonContent.get("wx_open_id").toString());
                        SharedPreferencesUtils.saveString(activity, "user_info_id", jsonContent.get("user_info_id").toString());
                        SharedPreferencesUtils.saveString(activity, "is_new", jsonContent.get("is_new").toString());
                        SharedPreferencesUtils.saveString(activity, "is_record", jsonContent.get("is_record").toString());
                        SharedPreferencesUtils.saveString(activity, "is_pre_ad", jsonContent.get("is_pre_ad").toString());
                        SharedPreferencesUtils.saveString(activity, "csj_play_ratio", jsonContent.get("csj_play_ratio").toString());
                        SharedPreferencesUtils.saveString(activity, "ks_play_ratio", jsonContent.get("ks_play_ratio").toString());
                        SharedPreferencesUtils.saveString(activity, "dj_ration", jsonContent.get("dj_ration").toString());
                        SharedPreferencesUtils.saveString(activity, "is_group_play", jsonContent.get("is_group_play").toString());
                        SharedPreferencesUtils.saveString(activity, "group_id", jsonContent.get("group_id").toString());
                        SharedPreferencesUtils.saveString(activity, "ecpm_group", jsonContent.get("ecpm_group").toString());
                        // Signs the user in to analytics, then passes the user id, is_first,
                        // is_open and group_id to loginSuccess.
                        MobclickAgent.onProfileSignIn(jsonContent.get("user_info_id").toString());
                        mLoginInfoInf.loginSuccess(jsonContent.get("user_info_id").toString(), jsonContent.get("is_first").toString(), jsonContent.get("is_open").toString(), jsonContent.get("group_id").toString());
                    } else {
                        mLoginInfoInf.loginFail("登录异常");
                    }
                } catch (JSONException e) {
                    mLoginInfoInf.loginFail("登录异常");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                // A network error gives the same loginFail message as a server or parse failure.
                super.onError(msg);
                mLoginInfoInf.loginFail("登录异常");
            }
        });

    }

}
