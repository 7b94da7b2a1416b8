package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for Umeng share: an image to share (here from a drawable resource).
 */
public class UMImage {
    private final int resId;

    public UMImage(Context context, int resId) {
        // Context is unused, and unlike Umeng's UMImage no URL, file or bitmap constructor exists.
        this.resId = resId;
    }
}
