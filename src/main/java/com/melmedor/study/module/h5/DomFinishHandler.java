/*
 * Calls the DomFinishListener, if one is set, for a URI with a non-empty host and reports the URI
 * as handled. Null or hostless URIs return false without notifying. The handler's key is
 * domFinish.
 */
package com.melmedor.study.module.h5;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 处理domFinish跳转，uri带有host时通知监听者
 */
public class DomFinishHandler extends UrlHandler {

    public interface DomFinishListener {
        void onDomFinished();
    }

    private DomFinishListener listener;

    public DomFinishHandler(DomFinishListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean handleUri(Uri uri) {
        if (uri != null && !TextUtils.isEmpty(uri.getHost())) {
            if (listener != null) {
                listener.onDomFinished();
            }
            return true;
        }
        return false;
    }

    @Override
    public String getName() {
        return "domFinish";
    }

}
