/*
 * Callback a splash flow calls to leave for the main screen.
 */
package com.sollavio.unity.sdk.splash;

public interface SplashToMainInf {

    //进入主页
    void toMain();
}
