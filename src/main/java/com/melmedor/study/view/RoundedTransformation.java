/*
 * Glide transformation that center-crops the source to the target size and draws the result into a
 * new bitmap with rounded corners. The radius is fixed in pixels at construction, transform does
 * the crop, paint and cleanup for each image, and getId puts the radius into Glide's cache key.
 */
package com.melmedor.study.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.melmedor.util.DensityUtil;

/**
 * Glide 变换：居中裁剪后加圆角，圆角半径以 dp 计，默认 4dp
 */
public class RoundedTransformation extends BitmapTransformation {

    private static final int DEFAULT_RADIUS_DP = 4;

    /** Corner radius in pixels. */
    private final int radius;

    public RoundedTransformation(Context context) {
        this(context, DEFAULT_RADIUS_DP);
    }

    /**
     * @param radius corner radius in dp
     */
    public RoundedTransformation(Context context, int radius) {
        super(context);
        // Converted once using the system density and rounded, e.g. 4dp at density 2.0 gives
        // (int)(8 + 0.5) = 8 px.
        this.radius = DensityUtil.dpToPx(radius);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Passing null as the reuse bitmap lets centerCrop allocate its own; it hands back
        // toTransform itself when no cropping is needed, which the cleanup below checks for.
        Bitmap cropped = TransformationUtils.centerCrop(null, toTransform, outWidth, outHeight);
        int width = cropped.getWidth();
        int height = cropped.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        new Canvas(result).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // Glide releases toTransform itself; the intermediate crop goes back to the pool.
        if (cropped != toTransform && !pool.put(cropped)) {
            cropped.recycle();
        }
        return result;
    }

    @Override
    public String getId() {
        return "com.melmedor.study.view.RoundedTransformation(radius=" + radius + ")";
    }
}
