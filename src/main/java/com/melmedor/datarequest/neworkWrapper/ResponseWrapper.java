/*
 * Mutable holder for one request's outcome: an error code, message, typed payload, request tag,
 * HTTP-style status code and a from-cache flag, each set and read through plain accessors.
 * ResponseCallback.onResponse hands it over, and callers such as MainActivity's login read
 * getCode, getMsg and getData from it.
 */
package com.melmedor.datarequest.neworkWrapper;

/**
 * 服务器返回来的数据
 */
public class ResponseWrapper<T> {

    private int code = NetworkCodes.CODE_NONE; //错误码 ： -1表示还没有错误
    private String msg;  //错误信息
    private T data;    //请求返回的数据 T为任何数据类型，由调用者决定
    private String tag;  //请求的tag
    /**
     * Separate from code: nothing here links the two, so each starts at its own default, 0 here
     * and -1 for code.
     */
    private int statusCode;
    private boolean fromCache = false;   //此次响应是否来自缓存


    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }
}
