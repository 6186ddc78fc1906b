package com.tencent.mm.opensdk.modelbase;

/** Stand-in for the WeChat OpenSDK's BaseResp (not the real SDK): WeChat's answer to a request. */
public class BaseResp {

    /** The answer codes callers check; ERR_OK means done. */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
        int ERR_UNSUPPORT = -5;
    }

    public int errCode;
    public String transaction;
    private final int type;

    /** @param type ConstantsAPI.COMMAND_SENDAUTH or COMMAND_SENDMESSAGE_TO_WX */
    public BaseResp(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
