/*
 * Wraps a single playlist URL. Despite its name, video_list holds one String, null when unset.
 */
package com.melmedor.study.module.study.entity;

/**
 * video_list is the URL of one chapter's m3u8 playlist, which the video cache downloads.
 */
public class VideoCacheEntity {

    private String video_list;

    public String getVideo_list() {
        return video_list;
    }

    public void setVideo_list(String video_list) {
        this.video_list = video_list;
    }
}
