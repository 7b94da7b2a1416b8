/*
 * Sends text, web-link and image shares through the Umeng share SDK and copies text to the
 * clipboard. Each share method first maps its channel code through getSharePlatform and returns
 * quietly when the code is unknown, the Activity is null or the content is missing; otherwise it
 * builds a ShareAction for that platform, attaches the listener if one is given and calls share.
 */
package com.melmedor.study.tool;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.melmedor.util.StringUtils;
import com.melmedor.util.ToastUtil;
import com.melmedor.study.module.course.entity.ShareEntity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareUtil {

    public static void shareText(Activity context, String shareText, int channel, UMShareListener listener) {
        if (TextUtils.isEmpty(shareText) || context == null || getSharePlatform(channel) == null) {
            return;
        }
        ShareAction shareAction = new ShareAction(context).setPlatform(getSharePlatform(channel)).withText(shareText);
        if (listener != null) {
            shareAction.setCallback(listener);
        }
        shareAction.share();
    }

    /**
     * 分享WebHref
     *
     * @param context 当前上下文
     * @param channel 渠道，通过 {@link #getSharePlatform(int)} 获取实体
     * @param img     略缩图
     */
    public static void shareEntity(Activity context, ShareEntity shareEntity,
                                   int channel, UMImage img, UMShareListener listener) {
        // The link must pass StringUtils.isValidUrl; the title and thumbnail are passed on
        // unchecked.
        if (shareEntity == null || !StringUtils.isValidUrl(shareEntity.getShareUrl()) || context == null
                || getSharePlatform(channel) == null) {
            return;
        }
        UMWeb webHref = new UMWeb(shareEntity.getShareUrl());
        webHref.setTitle(shareEntity.getShareTitle());
        webHref.setThumb(img);
        String desc = shareEntity.getShareContent();
        // An empty description is replaced by a single space rather than left empty.
        webHref.setDescription(TextUtils.isEmpty(desc) ? " " : desc);
        ShareAction shareAction = new ShareAction(context).setPlatform(getSharePlatform(channel))
                .withMedia(webHref);
        if (listener != null) {
            shareAction.setCallback(listener);
        }
        shareAction.share();
    }

    public static void shareImage(Activity context, int channel, UMImage img, UMShareListener listener) {
        if (context == null || getSharePlatform(channel) == null || img == null) {
            return;
        }
        ShareAction shareAction = new ShareAction(context).setPlatform(getSharePlatform(channel)).withMedia(img);
        if (listener != null) {
            shareAction.setCallback(listener);
        }
        shareAction.share();
    }

    /**
     * 保存到剪切板
     */
    public static void copyToClipboard(String content, Context context) {
        if (!TextUtils.isEmpty(content) && context != null) {
            // Uses the plain-text setText of android.content.ClipboardManager; the toast appears
            // only after the text is set, and nothing happens for empty content or a null Context.
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(content);
            ToastUtil.show("复制成功");
        }
    }

    /**
     * Channel codes accepted by the share methods; getSharePlatform turns each into its
     * SHARE_MEDIA value.
     */
    public static final int SHARE_WEIXIN = 1;
    public static final int SHARE_WEIXIN_CIRCLE = 2;
    public static final int SHARE_SINA = 3;
    public static final int SHARE_QQ = 4;

    private static SHARE_MEDIA getSharePlatform(int channel) {
        switch (channel) {
            case SHARE_WEIXIN:
                return SHARE_MEDIA.WEIXIN;
            case SHARE_WEIXIN_CIRCLE:
                return SHARE_MEDIA.WEIXIN_CIRCLE;
            case SHARE_SINA:
                return SHARE_MEDIA.SINA;
            case SHARE_QQ:
                return SHARE_MEDIA.QQ;
            // Any other code gives null, which each share method treats as a reason to do nothing.
            default:
                return null;
        }
    }
}
