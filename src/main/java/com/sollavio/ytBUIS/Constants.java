/*
 * Static configuration for the app and ad layer: app and ad position ids per network, codes for ad
 * type, load status, play status and media, and two holders for reward positions. The code groups
 * reuse values, so 1 means something different in each group and only the argument position tells
 * them apart. getKSRewardPosId and getYLHRewardPosId build one holder per requested tier, in the
 * order given.
 */
package com.sollavio.ytBUIS;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK 配置：应用与广告位 id、上报状态与媒体 id。
 * 各平台的 id 为占位值，接入时换成后台分配的值。
 */
public class Constants {

    public static final String TAG = "YTBusiSdk";
    public static final String APP_NAME = "Little Cook";
    /** 用户信息 SharedPreferences 文件名 */
    public static final String USER_INFO = "user_info";
    public static final String DOWNLOAD = "https://download-host.example/little-cook/index.html";

    public static final String APP_ID = "YOUR_APP_ID";
    public static final String PART_NO = "YOUR_PART_NO";
    public static final String BUGLY_APPID = "YOUR_BUGLY_APP_ID";

    /** 穿山甲 */
    public static final String CSJID = "YOUR_CSJ_APP_ID";
    public static final String SPLASH_rit = "YOUR_CSJ_SPLASH_ID";
    public static final String BANNER_rit100_B = "YOUR_CSJ_BANNER_ID";
    public static final String FULL_vertical_rit = "YOUR_CSJ_FULL_ID";
    public static final String REWARD_rit = "YOUR_CSJ_REWARD_ID";

    /** 优量汇（广点通） */
    public static final String YLHID = "YOUR_YLH_APP_ID";
    public static final String SMALLSPLASH = "YOUR_YLH_SPLASH_ID";
    public static final String YLH_SPLASH = "YOUR_YLH_SPLASH_ID";
    public static final String SMALLHENGFU = "YOUR_YLH_BANNER_ID";
    public static final String SMALLINSET = "YOUR_YLH_INSERT_ID";
    public static final String YLH_INSERT_VIDEO = "YOUR_YLH_FULL_ID";
    /**
     * getKSRewardPosId and getYLHRewardPosId append the tier number to this text, so tier 3 gives
     * this text ending in 3.
     */
    public static final String YLH_REWARD = "YOUR_YLH_REWARD_ID_";

    /** 快手 */
    public static final String KSID = "YOUR_KS_APP_ID";
    public static final long KS_SPLASH = 1000000001L;
    public static final long KS_FEED_BIG = 1000000002L;
    public static final long KS_FULL_SCREEN = 1000000003L;
    /**
     * Base for reward position ids: getKSRewardPosId adds the tier to it, so tier 3 gives
     * 1000001003.
     */
    public static final long KS_REWARD = 1000001000L;

    /** 广告类型 */
    public static final String OPEN_ID = "1";
    /**
     * BannerVideo sends this type code with LAUNCH_AD when it loads and with FAIL_AD when no ad
     * arrives.
     */
    public static final String BANNER_ID = "2";
    public static final String INSERT_ID = "3";
    public static final String REWAD_ID = "4";
    public static final String FULL_ID = "5";
    public static final String NATIVE_ID = "6";

    /** 拉取状态 */
    public static final String LAUNCH_AD = "1";
    public static final String FAIL_AD = "2";

    /** 播放状态 */
    public static final String AD_START_ID = "1";
    /**
     * BannerVideo reports AD_START_ID on exposure and this code on close.
     */
    public static final String AD_PALAYOK_ID = "2";
    public static final String AD_SKIP_ID = "3";

    /** 媒体 */
    public static final String MEDIA_SHANJA = "1";
    /**
     * The media code that BannerVideo passes with every report.
     */
    public static final String MEDIA_YOULH = "2";
    public static final String MEDIA_KAISH = "3";

    /** 快手或优量汇激励广告位，platform 为 1 时是快手 */
    public static class AdBean {
        /**
         * Numeric position id, boxed as Long and built from long arithmetic in getKSRewardPosId.
         */
        public Long adValue;
        public int adType;
        public String adGValue;
        public int platform;

        public AdBean(Long adValue, int adType, String adGValue, int platform) {
            this.adValue = adValue;
            this.adType = adType;
            this.adGValue = adGValue;
            this.platform = platform;
        }
    }

    /** 优量汇激励广告位 */
    public static class AdYLHBean {
        public String adValue;
        public int adType;

        public AdYLHBean(String adValue, int adType) {
            this.adValue = adValue;
            this.adType = adType;
        }
    }

    /** 按档位依次取快手激励广告位 */
    public static List<AdBean> getKSRewardPosId(int[] types) {
        // An empty tier array gives an empty list.
        List<AdBean> list = new ArrayList<>();
        for (int type : types) {
            // The long sum is autoboxed into adValue; the same tier also fills adGValue and
            // adType, and platform is fixed at 1.
            list.add(new AdBean(KS_REWARD + type, type, YLH_REWARD + type, 1));
        }
        return list;
    }

    /** 按档位依次取优量汇激励广告位 */
    public static List<AdYLHBean> getYLHRewardPosId(int[] types) {
        List<AdYLHBean> list = new ArrayList<>();
        for (int type : types) {
            // This is string concatenation, not addition: tier 12 appends the characters 12.
            list.add(new AdYLHBean(YLH_REWARD + type, type));
        }
        return list;
    }

    public static String getCSJ_postId() {
        return REWARD_rit;
    }
}
