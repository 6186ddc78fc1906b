package com.sollavio.unity.sdk.model;

/**
 * 微信 access_token 接口的返回，出错时带 errcode
 */
public class WeiXinBean {
    private String errcode;

    public String getErrcode() {
        return errcode;
    }
}
