/*
 * Declares two methods, one taking a result string and one taking an error string.
 */
package com.sollavio.ytBUIS.ytinf;

public interface WxDrawCallBackInf {
    public void withDrawSuccess(String ret);
    public void withDrawFail(String err);
}
