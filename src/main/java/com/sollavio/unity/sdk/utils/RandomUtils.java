/*
 * Random helpers and group-id lookup. pickPlatform splits 0–99 into percentage bands taken from
 * two stored ratios and returns a platform label. getGroupId and getGameGroupId read the stored
 * "indefia_random" value.
 */
package com.sollavio.unity.sdk.utils;

import android.content.Context;

import com.sollavio.unity.sdk.GameApplication;

import java.util.Random;

public class RandomUtils {

    /**
     * 生成0至99随机数
     */
    public static int getNum() {
        Random random = new Random();
        return random.nextInt(100);
    }

    /**
     * 生成1至4随机数
     */
    public static int getNumIdent() {
        Random random = new Random();
        // nextInt(4) gives 0–3, so the +1 yields 1–4.
        return random.nextInt(4)+1;
    }

    /**
     * 根据后台配置的比例选择广告平台：“CSJ”、“KS”或“YLH”
     */
    public static String pickPlatform() {
        String flag;

        // The ratios act as percentages. Example: csj 30 and ks 50 give 0–29 CSJ, 30–79 KS and
        // 80–99 YLH. With both unset (0) every call returns YLH, and a stored ratio that is not an
        // integer throws NumberFormatException.
        int random = getNum();
        int csjRatio = Integer.parseInt(SharedPreferencesUtils.getString(GameApplication.getInstance(), "csj_play_ratio", "0"));
        int ksRatio = Integer.parseInt(SharedPreferencesUtils.getString(GameApplication.getInstance(), "ks_play_ratio", "0"));

        if (random < csjRatio) {
            flag = "CSJ";
        } else if (random < csjRatio + ksRatio) {
            flag = "KS";
        } else {
            flag = "YLH";
        }

        LogUtils.log(csjRatio+"--"+ksRatio+"plafrom="+random+flag);

        return flag;
    }

    public static int isPlayerIndent() {
        return getNumIdent();
    }

    public static int getGroupId(Context context) {
        int group_id;

        // A stored 0, or a missing value, maps to group 1; getGameGroupId returns the raw value, 0
        // included.
        if (SharedPreferencesUtils.getInt(context,"indefia_random",0) == 0) {
            group_id = 1;
        } else {
            group_id = SharedPreferencesUtils.getInt(context,"indefia_random",0);
        }
        return group_id;
    }

    public static int getGameGroupId(Context context) {

        return SharedPreferencesUtils.getInt(context,"indefia_random",0);
    }

}
