/*
 * Both onError overloads report only the message through UnityNative.OnEvent; the Throwable is not
 * passed on.
 */
package com.sollavio.unity.sdk.utils;

/**
 * 错误上报debug类
 * */
public class XSSDKDebug {
    public static void onError(String errorMsg){
        UnityNative.OnEvent(errorMsg);

    }

    public static void onError(String errorMsg,Throwable throwable){
        UnityNative.OnEvent(errorMsg);
    }
}
