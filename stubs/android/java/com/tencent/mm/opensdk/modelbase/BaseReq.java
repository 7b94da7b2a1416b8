package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat open SDK: a request the app sends to WeChat through IWXAPI.sendReq.
 */
public abstract class BaseReq {
    public abstract int getType();
}
