package com.melmedor.datarequest.neworkWrapper;

/**
 * Single-method callback; response is a raw ResponseWrapper, so callers cast getData() themselves.
 */
public interface ResponseCallback {
    /**
     * 数据请求回调接口
     * @param response 封装的返回数据
     */
    void onResponse(ResponseWrapper response);
}
