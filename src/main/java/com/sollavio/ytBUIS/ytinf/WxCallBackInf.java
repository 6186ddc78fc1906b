/*
 * Declares two methods, one taking an openId string and one taking an error string.
 */
package com.sollavio.ytBUIS.ytinf;

public interface WxCallBackInf {
    public void onWxBindSuccess(String openId);
    public void onWxBindError(String err);

}
