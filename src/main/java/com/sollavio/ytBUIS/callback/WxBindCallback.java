/*
 * Exactly one of two outcomes, each delivered with a message string.
 */
package com.sollavio.ytBUIS.callback;

/**
 * 微信绑定结果
 */
public interface WxBindCallback {
    void onSuccess(String msg);

    void onFail(String msg);
}
