/*
 * Success delivers four values, all as strings, including isFirst; failure delivers one message.
 */
package com.sollavio.ytBUIS.callback;

/**
 * 登录结果：用户ID、是否首次登录、开屏规则、用户分组
 */
public interface LoginCallback {
    void onSuccess(String userId, String isFirst, String isOpen, String groupId);

    void onFailure(String msg);
}
