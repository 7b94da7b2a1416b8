package com.melmedor.study.module.h5;

import android.net.Uri;

/**
 * webview跳转时拦截url的基类
 */
public abstract class UrlHandler {
    /**
     * 处理url跳转
     * @param uri 待处理的uri
     * @return true 被处理,  false 不处理
     */
    public abstract boolean handleUri(Uri uri);

    /**
     * 处理的uri的标识
     * @return 返回标识名称
     */
    public abstract String getName();

}
