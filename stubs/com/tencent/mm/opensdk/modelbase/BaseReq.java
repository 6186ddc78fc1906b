package com.tencent.mm.opensdk.modelbase;

/** Stand-in for the WeChat OpenSDK's BaseReq (not the real SDK): a request sent to WeChat. */
public abstract class BaseReq {
    public String transaction;
}
