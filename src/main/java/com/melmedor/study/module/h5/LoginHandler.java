/*
 * Handles any non-null URI with a non-empty host by starting MainActivity from the owning
 * CommonWebActivity and reporting it as handled. Null or hostless URIs return false. The handler's
 * key is login.
 */
package com.melmedor.study.module.h5;

import android.net.Uri;
import android.text.TextUtils;

import com.melmedor.study.MainActivity;

public class LoginHandler extends UrlHandler {
    private CommonWebActivity activity;

    public LoginHandler(CommonWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleUri(Uri uri) {
        if (uri != null && !TextUtils.isEmpty(uri.getHost())) {
            if (activity != null) {
                MainActivity.start(activity);

            }

            return true;

        }
        return false;
    }

    @Override
    public String getName() {
        return "login";
    }
}
