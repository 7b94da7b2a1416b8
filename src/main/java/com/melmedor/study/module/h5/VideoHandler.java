/*
 * Turns a URI's query parameters into a VideoPlayerEntity and opens VideoPlayerActivity with it.
 * Each handleUri call builds a new entity, fills the recognised fields through setVideoField, then
 * starts the player and reports the URI as handled. The handler's key is appVideo.
 */
package com.melmedor.study.module.h5;

import android.net.Uri;
import android.text.TextUtils;

import com.melmedor.study.base.SBaseActivity;
import com.melmedor.study.module.video.VideoPlayerActivity;
import com.melmedor.study.module.video.entity.VideoPlayerEntity;

import java.util.Set;

public class VideoHandler extends UrlHandler {
    private SBaseActivity activity;
    private VideoPlayerEntity videoEntity;

    public VideoHandler(SBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleUri(Uri uri) {
        if (uri != null) {
            // A URI with no query parameters still starts the player, with an empty entity. When a
            // name repeats, getQueryParameter returns its first value.
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            if (queryParameterNames != null) {
                videoEntity = new VideoPlayerEntity();
                for (String queryParameterName : queryParameterNames) {
                    setVideoField(queryParameterName, uri.getQueryParameter(queryParameterName));
                }

                VideoPlayerActivity.start(activity, videoEntity);
                return true;
            }
        }
        return false;
    }

    private void setVideoField(String key, String value) {
        if (TextUtils.isEmpty(key) || videoEntity == null) {
            return;
        }
        // Only these five names are copied, and they are matched case-sensitively; any other
        // parameter, such as Video_id, is ignored.
        if (key.equals("chapter_id")) {
            videoEntity.setChapter_id(value);
        } else if (key.equals("video_id")) {
            videoEntity.setVideo_id(value);
        } else if (key.equals("class_id")) {
            videoEntity.setClass_id(value);
        } else if (key.equals("video_url")) {
            videoEntity.setVideo_url(value);
        } else if (key.equals("cookie")) {
            videoEntity.setCookie(value);
        }
    }

    @Override
    public String getName() {
        return "appVideo";
    }
}
