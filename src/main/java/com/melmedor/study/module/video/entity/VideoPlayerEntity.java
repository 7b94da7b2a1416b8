/*
 * Holds five strings, each with a plain getter and setter; being Serializable, one object can be
 * passed whole wherever a Serializable value is taken.
 */
package com.melmedor.study.module.video.entity;

import java.io.Serializable;

/**
 * The video an H5 appVideo link asks to play, filled from the link's query parameters.
 */
public class VideoPlayerEntity implements Serializable {

    /**
     * Every field starts as null and stays so until its setter runs; nothing here checks, trims or
     * validates a value.
     */
    private String chapter_id;
    private String video_id;
    private String class_id;
    private String video_url;
    private String cookie;

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    /**
     * Returns the URL exactly as set, or null if it was never set.
     */
    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }
}
