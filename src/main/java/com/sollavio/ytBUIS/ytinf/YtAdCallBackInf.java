/*
 * Declares five void methods that implementers define for ad events, each taking a single string.
 */
package com.sollavio.ytBUIS.ytinf;

public interface YtAdCallBackInf {
    public void ytAdShow(String ret);
    public void ytAdColse(String err);

    public void ytAdSkiped(String rec);

    public void ytAdError(String err);

    public void ytAdVerify(String reward);

}
