package com.sollavio.unity.sdk.utils;

/**
 * 错误上报debug类
 * */
public class XSSDKDebug {
    public static void onError(String errosMsg){
        UnityNative.OnEvent(errosMsg);

    }

    public static void onError(String errosMsg,Throwable throwable){
        UnityNative.OnEvent(errosMsg);
    }
}
