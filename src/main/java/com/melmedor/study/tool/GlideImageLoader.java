/*
 * Adapter that lets the banner library draw carousel items: a BlogCarouselEntity's img URL goes to
 * ImageLoader2.displayUrlGif, and any other path object leaves the ImageView untouched.
 */
package com.melmedor.study.tool;

import android.content.Context;
import android.widget.ImageView;

import com.melmedor.study.module.find.entity.BlogCarouselEntity;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        if (path instanceof BlogCarouselEntity) {
            BlogCarouselEntity carouselEntity = (BlogCarouselEntity) path;
            ImageLoader2.displayUrlGif(context, carouselEntity.getImg(), imageView);
        }

    }
}
