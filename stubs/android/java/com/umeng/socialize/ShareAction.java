package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Stand-in for Umeng share's ShareAction: share() reports to the listener, on the main thread,
 * that the share started and then succeeded, as the platform would after the user shared.
 */
public class ShareAction {
    private SHARE_MEDIA platform;
    private Object media;
    private UMShareListener listener;
    private static volatile ShareAction lastShare;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        // Drops the text, which Umeng's real ShareAction sends along with the share.
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * For tests only: the last share() made, to see what the platform was handed.
     */
    public static ShareAction getTestLastShare() {
        return lastShare;
    }

    public void share() {
        lastShare = this;
        final UMShareListener callback = listener;
        final SHARE_MEDIA target = platform;
        // Without a callback nothing happens, though Umeng's share still opens the platform;
        // onError and onCancel are never reported here.
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(target);
                callback.onResult(target);
            }
        });
    }
}
