package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for youth Banner's ImageLoader: the app's subclass draws one banner item into the
 * ImageView the Banner made for it.
 */
public abstract class ImageLoader {
    /**
     * The real class also has createImageView to build the item view; this Banner always makes a
     * plain ImageView itself.
     */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
