/*
 * Static wrappers around Glide's with/load/into chain that differ only in source (resource id, URL
 * or bitmap bytes), the transformation applied and whether an error image is set. Crop and rounded
 * variants pass a CropTransformation or RoundedTransformation built from the same Context; the Gif
 * variants apply no transformation and only add crossFade. Nothing is held between calls; each
 * method starts a fresh request for the given ImageView.
 */
package com.melmedor.study.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melmedor.study.view.CropTransformation;
import com.melmedor.study.view.RoundedTransformation;

import java.io.ByteArrayOutputStream;

/**
 * 图片加载工具，封装了Glide的常用加载方式
 */
public class ImageLoader2 {

    /**
     * 设置本地资源
     */
    public static void displayResource(Context context, Integer resourceId, ImageView imageView) {
        // The resource id is loaded like any other model and passed through CropTransformation
        // before it reaches the view.
        Glide.with(context)
                .load(resourceId)
                .transform(new CropTransformation(context))
                .into(imageView);
    }

    /**
     * 设置图片url，带占位图
     *
     * @param url            图片的网络URL地址
     * @param placeholderRes Glide的缺省图片 placeholder
     * @param imageView      ImageView
     */
    public static void displayUrlWithPlaceholder(Context context, String url, int placeholderRes, ImageView imageView) {
        // placeholderRes goes through error() before the transformation is added, matching the other
        // placeholder variants.
        Glide.with(context)
                .load(url)
                .error(placeholderRes)
                .transform(new CropTransformation(context))
                .into(imageView);
    }

    /**
     * 用bitmap加载到imageview
     */
    public static void displayBitmap(Context context, Bitmap bitmap, int placeholderRes, ImageView imageView) {
        // The bitmap is re-encoded as PNG bytes so Glide can load it as a byte array with the
        // usual error image and crop; PNG is lossless, so the quality argument 100 has no effect,
        // and Glide decodes the bytes again.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        Glide.with(context)
                .load(byteArray)
                .error(placeholderRes)
                .transform(new CropTransformation(context))
                .into(imageView);
    }

    /**
     * 设置图片url
     *
     * @param url       图片的网络URL地址
     * @param imageView ImageView
     */
    public static void displayUrl(Context context, String url, ImageView imageView) {
        // Same crop as displayResource but from a URL and with no error image, so a failed load
        // leaves the view without a fallback.
        Glide.with(context)
                .load(url)
                .transform(new CropTransformation(context))
                .into(imageView);
    }

    /**
     * 设置图片本地资源, 并同时设置图片的圆角属性
     */
    public static void displayResourceRounded(Context context, Integer resourceId, ImageView imageView) {
        // Uses the RoundedTransformation constructor without a radius, so the corner size comes
        // from that class; the WithRadius variants pass it explicitly.
        Glide.with(context)
                .load(resourceId)
                .transform(new RoundedTransformation(context))
                .into(imageView);
    }

    /**
     * 设置图片URL地址, 并同时设置图片的圆角属性
     */
    public static void displayUrlRounded(Context context, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .transform(new RoundedTransformation(context))
                .into(imageView);
    }

    /**
     * @param radius Value for corner radius
     */
    public static void displayResourceWithRadius(Context context, Integer resourceId, int radius, ImageView imageView) {
        Glide.with(context)
                .load(resourceId)
                .transform(new RoundedTransformation(context, radius))
                .into(imageView);
    }

    /**
     * @param url       图片的网络URL地址
     * @param radius    Value for corner radius
     * @param imageView ImageView
     */
    public static void displayUrlWithRadius(Context context, String url, int radius, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .transform(new RoundedTransformation(context, radius))
                .into(imageView);
    }


    /**
     * @param radius         Value for corner radius
     * @param placeholderRes Glide的缺省图片 placeholder
     * @param imageView      ImageView
     */
    public static void displayUrlWithPlaceholderAndRadius(Context context, int placeholderRes, String url, int radius, ImageView imageView) {
        // Note the argument order: placeholderRes comes before url here and in
        // displayUrlWithPlaceholderRounded, but after it in displayUrlWithPlaceholder.
        Glide.with(context)
                .load(url)
                .error(placeholderRes)
                .transform(new RoundedTransformation(context, radius))
                .into(imageView);
    }


    /**
     * @param placeholderRes Glide的缺省图片 placeholder
     * @param imageView      ImageView
     */
    public static void displayUrlWithPlaceholderRounded(Context context, int placeholderRes, String url, ImageView imageView) {
        Glide.with(context)
                .load(url)
                .error(placeholderRes)
                .transform(new RoundedTransformation(context))
                .into(imageView);
    }

    public static void displayResourceGif(Context context, Integer resourceId, final ImageView imageView) {
        // Unlike the methods above, no transformation is added; crossFade only animates the image
        // in.
        Glide.with(context)
                .load(resourceId)
                .crossFade()
                .into(imageView);
    }

    public static void displayUrlGif(Context context, String url, final ImageView imageView) {
        Glide.with(context)
                .load(url)
                .crossFade()
                .into(imageView);
    }


    public static void displayUrlGifWithPlaceholder(Context context, String url, int placeholderRes, final ImageView imageView) {
        // The resource set through error() is shown only when the URL fails to load.
        Glide.with(context)
                .load(url)
                .error(placeholderRes)
                .crossFade()
                .into(imageView);
    }
}
