/*
 * Lets YLHRewardExpressVideo tell its caller whether a rewarded ad load succeeded or failed.
 */
package com.sollavio.unity.sdk.tencentad.cache.reward;

public interface YlhCallBackInf {
    void getAdSuccess();

    void getError();

    void getEcpm(int ecpm);
}
