/*
 * Glide transformation that center-crops each image to the requested target size; it adds nothing
 * to CenterCrop except the Context constructor.
 */
package com.melmedor.study.view;

import android.content.Context;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * Glide 变换：按目标尺寸居中裁剪
 */
public class CropTransformation extends CenterCrop {

    public CropTransformation(Context context) {
        super(context);
    }
}
