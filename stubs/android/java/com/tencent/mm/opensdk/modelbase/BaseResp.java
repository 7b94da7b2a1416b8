package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat open SDK: the answer WeChat hands back to the app's entry activities,
 * delivered through IWXAPI.handleIntent to IWXAPIEventHandler.onResp.
 */
public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;

    public abstract int getType();
}
