package com.tencent.mm.opensdk.constants;

/**
 * Stand-in for the WeChat open SDK: the command types that tell responses apart
 * (BaseResp.getType()).
 */
public interface ConstantsAPI {
    int COMMAND_SENDAUTH = 1;
    int COMMAND_PAY_BY_WX = 5;
}
