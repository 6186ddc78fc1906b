/*
 * Static entry points a game calls to show ads, log in, keep saved records, ask for withdrawals
 * and report events, each one handing the work to a singleton or a player class. Ad calls pick a
 * network in one of three ways: with RandomUtils.getNum, with RandomUtils.pickPlatform, or from
 * stored preferences such as ecpm_group. Every ad call reaches its manager from a runnable on the
 * activity's UI thread, posted either here or inside the player class. Saved strings live in
 * SharedPreferencesUtils under fixed keys such as user_info_id, permission and is_record, so
 * values written elsewhere decide which branch runs here. The class keeps no state of its own.
 */
package com.sollavio.ytBUIS;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.sollavio.unity.sdk.GameApplication;
import com.sollavio.unity.sdk.ads.SplashAd;
import com.sollavio.unity.sdk.ads2.SplashAdController;
import com.sollavio.unity.sdk.b.config.WithdrawConfigFetcher;
import com.sollavio.unity.sdk.account.WechatAccount;
import com.sollavio.unity.sdk.account.WechatApi;
import com.sollavio.unity.sdk.account.WithdrawService;
import com.sollavio.unity.sdk.login.LoginManager;
import com.sollavio.unity.sdk.message.AdEventBuilder;
import com.sollavio.unity.sdk.report.EventReporter;
import com.sollavio.unity.sdk.report.LevelReporter;
import com.sollavio.unity.sdk.report.MoneyListFetcher;
import com.sollavio.unity.sdk.splash.SplashToMainInf;
import com.sollavio.unity.sdk.splash.WebViewActivity;
import com.sollavio.unity.sdk.utils.DecodeUtils;
import com.sollavio.unity.sdk.utils.LogUtils;
import com.sollavio.unity.sdk.utils.RandomUtils;
import com.sollavio.unity.sdk.utils.SharedPreferencesUtils;
import com.sollavio.unity.sdk.utils.TToast;
import com.sollavio.unity.sdk.view.SplashContainer;
import com.sollavio.ytBUIS.ads.CsjAdPlayer;
import com.sollavio.ytBUIS.ads.KsAdPlayer;
import com.sollavio.ytBUIS.ads.YlhAdPlayer;
import com.sollavio.ytBUIS.callback.LoginCallback;
import com.sollavio.ytBUIS.callback.RewardCallback;
import com.sollavio.ytBUIS.callback.SplashAdCallback;
import com.sollavio.ytBUIS.callback.WithDrawCallback;
import com.sollavio.ytBUIS.callback.WxBindCallback;

public class YTBusiSdk {

    /**
     * Attaches the splash view and calls SplashAdController with false as its first argument, all
     * inside the posted runnable so the view work runs on the UI thread; splashAdInf is handed on
     * unchanged.
     */
    public static void playSplash(Activity activity, SplashAdCallback splashAdInf) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SplashAdController.getInstance().show(false, activity,
                        SplashContainer.getInstance().attachSplashView(activity), splashAdInf);

            }
        });
    }

    /**
     * 开屏广告
     */
    public static void playSplashCook(Activity activity, SplashToMainInf splashToMainInf) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int num = RandomUtils.getNum();
                // Values 0 through 49 pick SplashAd. Any other value, including a negative one,
                // goes to the Kuaishou splash. Both branches attach the splash view themselves.
                if (num < 50 && num >= 0) {
                    SplashAd.getInstance().show(SplashContainer.getInstance().attachSplashView(activity), activity, splashToMainInf);
                } else {
                    // Fully qualified because this splash2 SplashAdController has the same simple
                    // name as the imported ads2 one.
                    com.sollavio.unity.sdk.splash2.SplashAdController.getInstance().loadSplash(activity, splashToMainInf, SplashContainer.getInstance().attachSplashView(activity));
                }
            }
        });

    }

    /**
     * 播放插屏
     */
    public static void playInsertScreen(Activity activity) {
        // The try only covers posting the runnable, since YlhAdPlayer posts the real call to the
        // UI thread; an exception thrown later inside that runnable is outside this catch.
        try {
            YlhAdPlayer.showInsertScreen(activity, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭引流入口
     */
    public static void playNativeExpressClose(Activity activity) {
        // Clears both choices playNativeExpress can make, because that method picks one at random
        // and returns nothing to say which one it showed.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                YlhAdPlayer.hideBanner(activity);
                KsAdPlayer.hideNativeExpress(activity);
            }
        });
    }

    /**
     * 引流入口
     */
    public static void playNativeExpress(Activity activity) {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int num = RandomUtils.getNum();
                    // Uses the same 0 to 49 split as playSplashCook: 49 shows the YlhAdPlayer
                    // banner, while 50 shows the KsAdPlayer feed with an empty user id.
                    if (num < 50 && num >= 0){
                        YlhAdPlayer.showBanner(activity);
                    }else{
                       KsAdPlayer.showNativeExpress(activity, "");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * An empty or "[]" ecpm_group selects the KsAdPlayer list built from dj_ration; any other
     * stored value selects the fixed YlhAdPlayer list. No result is returned to the caller; a list
     * that cannot be built is answered with callback.onLoadFail.
     */
    public static void playfromRewardVideo(Activity activity, String userId, String extra, RewardCallback callback) {
        try {
            // Read through the passed activity, while dj_ration below is read through
            // GameApplication's context.
            String ecpmGroup = SharedPreferencesUtils.getString(activity, "ecpm_group", "");
            if (ecpmGroup.equals("[]") || TextUtils.isEmpty(ecpmGroup)) {
                String dj_ration = SharedPreferencesUtils.getString(GameApplication.getInstance(), "dj_ration", "");
                LogUtils.log("dj_ration"+dj_ration);
                // dj_ration is a comma list, e.g. "30,20,10" becomes {30, 20, 10}. An empty value
                // splits to one empty entry, and that entry or any non-numeric one makes parseInt
                // throw. The catch below then tells the callback that no video loads.
                String[] split = dj_ration.split(",");
                int[] ints = new int[split.length];
                for (int i = 0; i < split.length; i++) {
                    ints[i] = Integer.parseInt(split[i]);
                }
                // Constants.getKSRewardPosId turns the ratio array into the AdBean list that
                // KsAdPlayer then tries entry by entry.
                KsAdPlayer.showRewardVideo(activity, userId, extra, Constants.getKSRewardPosId(ints), callback);
            } else {
                // The ratio array is fixed here rather than read from a preference;
                // Constants.getYLHRewardPosId maps it to AdYLHBean entries.
                YlhAdPlayer.showRewardVideo(activity, userId, extra, Constants.getYLHRewardPosId(new int[]{80,60,40, 30, 20, 15, 5}), callback);
            }
        } catch (Exception e) {
            // Only exceptions raised before a player posts its work are caught here, and they
            // reach the callback as the reward load error; a failure inside the posted runnable is
            // handled by the player's own listener instead.
            e.printStackTrace();
            callback.onLoadFail(AdEventBuilder.getInstance().buildError("reward", "系统繁忙，请稍后再试！"));
        }

    }

    //************自定义渠道开始*******//

    /*奖励视频*/
    public static void playFromVideo(Activity activity, String userId, String extra, RewardCallback callback) {
        // Goes straight to CsjAdPlayer, with no stored-setting check and no fallback to the other
        // networks.
        CsjAdPlayer.showRewardVideo(activity, userId, extra, callback);
    }

    //************自定义渠道结束*******//
    //******************自定义*******************//
    /**
     * 调插屏聚合
     */
    public static void loadAllVideoAd(Activity activity) {
        // Starts a preload on all three networks in one call; each player posts its own load to
        // the UI thread, so this method returns before any load finishes.
        LogUtils.log("loadAllVideo===>");
        //加载广点通
        YlhAdPlayer.loadAd(activity);
        //加载穿山甲
        CsjAdPlayer.loadFullScreen(activity);
        //加载快手
        KsAdPlayer.loadAd(activity);
    }

    /**
     * 调banner聚合
     */
    public static void playBanner(Activity activity) {
        // Always shows the YlhAdPlayer banner, unlike playNativeExpress, which may pick the
        // KsAdPlayer feed.
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    YlhAdPlayer.showBanner(activity);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 调激励聚合
     */
    public static void playFullScreen(Activity activity, String userId) {
        try {
            // "CSJ" and "KS" pick those players, and any other name falls through to YlhAdPlayer;
            // a null name would throw in equals and only be printed by the catch.
            String player = RandomUtils.pickPlatform();
            if (player.equals("CSJ")) {
                CsjAdPlayer.showFullScreen(activity, userId);
            } else if (player.equals("KS")) {
                KsAdPlayer.showFullScreen(activity, userId);
            } else {
                YlhAdPlayer.showFullScreen(activity, userId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录
     */
    public static void LoginInfo(Activity activity, LoginCallback callback) {
        LoginManager.getInstance().login(activity, callback);
    }


    //获取用户信息
    public static String getUserInfo() {
        LogUtils.log("user_info=" + WechatAccount.getInstance().getUserInfo());
        return WechatAccount.getInstance().getUserInfo();
    }

    public static String getUserInfoId() {
        LogUtils.log("user_info_id=" + SharedPreferencesUtils.getString(GameApplication.getInstance(), "user_info_id", ""));
        // Returns the empty string when no user_info_id has been saved; isNewUser reads the same
        // key.
        return SharedPreferencesUtils.getString(GameApplication.getInstance(), "user_info_id", "");
    }

    //获取用户记录
    public static String getRecord(Activity activity, String rewardName) {
        LogUtils.log("get=" + SharedPreferencesUtils.getString(activity, rewardName, ""));
        // rewardName is itself the preference key, so each name holds its own record, and a name
        // that was never saved gives the empty string.
        return SharedPreferencesUtils.getString(activity, rewardName, "");
    }

    //存入用户记录
    public static void saveRecord(Activity activity, String chapter, String rewardName) {
        LogUtils.log("save=" + chapter);
        // The chapter is the stored value and rewardName is the key, which is the pairing
        // getRecord reads back.
        SharedPreferencesUtils.saveString(activity, rewardName, chapter);
    }


    //判断新旧用户
    public static boolean isNewUser(Activity activity) {
        String permission = SharedPreferencesUtils.getString(activity, "permission", "");
        String user_info_id = SharedPreferencesUtils.getString(activity, "user_info_id", "");
        // A user counts as new only when both keys are empty; a saved id with no permission, for
        // example, gives false.
        return TextUtils.isEmpty(permission) && TextUtils.isEmpty(user_info_id);
    }


    /**
     * 判断微信是否已经绑定
     */
    public static boolean isWXBind() {
        return WechatAccount.getInstance().isBound();
    }


    /**
     * 获取当前用户绑定的微信信息
     */
    public static void getWxBind(WxBindCallback wxBindCallback) {
        // Starts a WechatApi login and hands wxBindCallback to it; nothing is returned directly.
        WechatApi.getInstance().login(wxBindCallback);
    }

    //微信分享
    public static void getWxShared(Activity activity, String imageUrl) {
        // CUPCAKE is API level 3, so this check passes on every level from 3 up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            WechatApi.getInstance().shareImage(activity, imageUrl);
        }
    }

    /**
     * 提现
     */
    public static void getGameWithDraw(String withDrawId, String type, WithDrawCallback callback) {
        // "friends", "withdraw" and "clock" map to three DecodeUtils constants; any other type
        // does nothing, so the callback is never called from here, and a null type throws at
        // equals.
        if (type.equals("friends")) {
            WithdrawService.getInstance().withdraw(withDrawId, DecodeUtils.FRIEND_WITH_DRAW, callback);
        } else if (type.equals("withdraw")) {
            WithdrawService.getInstance().withdraw(withDrawId, DecodeUtils.WITH_DRAW, callback);
        } else if (type.equals("clock")) {
            WithdrawService.getInstance().withdraw(withDrawId, DecodeUtils.DAKA_WITH_DRAW, callback);
        }
    }

    /**
     * 返回渠道信息
     */
    public static String getChannelApp(Activity activity) {
        LogUtils.log("------channel-----" + DecodeUtils.getChannel(activity));
        // getChannel is called twice, once for the log and once for the returned value.
        return DecodeUtils.getChannel(activity);
    }

    //活动上报--等级上报
    public static void levelPost(String levelName) {
        LevelReporter.getInstance().reportUserLevel(levelName);
    }

    //活动上报--金额--等级上报
    public static void levelInfoPost(String levelName, String pocket, String check) {
        LevelReporter.getInstance().reportUserLevelAndAmounts(levelName, pocket, check);
        // Every level-and-amount report also starts a withdraw-config fetch through
        // WithdrawConfigFetcher.
        WithdrawConfigFetcher.getInstance().fetchWithdrawConfigs();
    }

    //提现记录列表
    public static void recordMoneyList(){
        MoneyListFetcher.getInstance().fetchMoneyList();
    }

    /**
     * @param event    上报的id
     */
    public static void eventRidPost(Activity activity, String event) {
        // Sends the event id both to EventReporter and to MobclickAgent.onEvent, with no is_record
        // check, unlike the overload that takes a count.
        EventReporter.getInstance().reportAppEvent(event);
        MobclickAgent.onEvent(activity,event);
    }

    public static void eventRidPost(Activity activity, String event, long count) {
        // The count report runs only when is_record is stored as "1"; with the default "0",
        // nothing is reported here.
        if (SharedPreferencesUtils.getString(activity, "is_record", "0").equals("1")) {
            EventReporter.getInstance().reportEvent(activity, event, count);
        }
        // These three event ids also refresh the withdraw configs, whether or not is_record
        // allowed the report above.
        if (event.equals("1011") || event.equals("1012") || event.equals("1013")) {
            WithdrawConfigFetcher.getInstance().fetchWithdrawConfigs();
        }
    }


    /**
     * 打开webview
     */
    public static void startWebView(Activity activity, int type) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        // type travels as an int extra under "tag", so WebViewActivity must read it back with the
        // same key.
        intent.putExtra("tag", type);
        activity.startActivity(intent);
    }


    /**
     * Toast 提示
     */
    public static void showToat(Activity activity, String msg) {
        TToast.show(activity, msg);
    }

    // 引导页
    public static void toSplashDialog(Activity activity, LoginCallback callback, String userId) {
        // Uses LoginManager's loginOnUiThread variant that takes userId, not the login call used
        // by LoginInfo.
        LoginManager.getInstance().loginOnUiThread(activity, callback, userId);
    }

}
