/*
 * Shared error codes and marker strings for responses; CODE_NONE (-1) means no error yet and is
 * the ResponseWrapper default.
 */
package com.melmedor.datarequest.neworkWrapper;

/**
 * 一些错误码
 */
public class NetworkCodes {

    public static final int CODE_NONE = -1;     //没有错误和异常
    public static final int CODE_ERROR = -2;
    public static final int CODE_TIMEOUT = 10000;

    //服务器没有返回错误信息 标志
    public static final String NO_MSG_FLAG = "HAS_NO_MSG";

    // 请求网络，或者解析数据出现异常的标志
    public static final String EXCEPTION_FLAG = "CATCH_A_EXCEPTION";
}
