/*
 * Five stages of a reward video, each reported through its own method with a text payload.
 */
package com.sollavio.ytBUIS.callback;

/**
 * 激励视频回调，参数为回传给游戏的 json 文本
 */
public interface RewardCallback {
    void onLoadFail(String msg);

    void onShow(String msg);

    void onClose(String msg);

    void onSkip(String msg);

    void onReward(String msg);
}
