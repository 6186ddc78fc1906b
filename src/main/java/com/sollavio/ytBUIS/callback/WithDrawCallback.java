/*
 * Exactly one of two outcomes, each delivered with a message string.
 */
package com.sollavio.ytBUIS.callback;

/**
 * 提现结果
 */
public interface WithDrawCallback {
    void onSuccess(String msg);

    void onFail(String msg);
}
