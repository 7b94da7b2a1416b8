/*
 * Describes one class in progress. It is either filled from the studying list or built by hand
 * through setStudyEntity. It is then passed between screens as a Serializable extra. Every field
 * is an int or a String, so the whole object serializes with no extra work.
 */
package com.melmedor.study.module.study.entity;

import java.io.Serializable;

/**
 * A class the user is studying (user/class/list/studying), also built locally from a class pack to
 * open its study page; it travels in Intents as a Serializable extra.
 */
public class UserStudyingEntity implements Serializable {

    private int class_id;
    private String class_name;
    private String study_url;
    private String logo;
    /**
     * progress_bar is a plain int; this class fixes no scale or range for it.
     */
    private int progress_bar;
    private String last_study_title;
    private String end_time;

    public int getClass_id() {
        return class_id;
    }

    public void setClass_id(int class_id) {
        this.class_id = class_id;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getStudy_url() {
        return study_url;
    }

    public void setStudy_url(String study_url) {
        this.study_url = study_url;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getProgress_bar() {
        return progress_bar;
    }

    public void setProgress_bar(int progress_bar) {
        this.progress_bar = progress_bar;
    }

    public String getLast_study_title() {
        return last_study_title;
    }

    public void setLast_study_title(String last_study_title) {
        this.last_study_title = last_study_title;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    /**
     * Fills only the three values a study page needs: class_id, study_url and class_name. logo,
     * progress_bar, last_study_title and end_time keep whatever they held, which on a new instance
     * is null or 0.
     */
    public void setStudyEntity(int class_id, String study_url, String class_name) {
        this.class_id = class_id;
        this.study_url = study_url;
        this.class_name = class_name;
    }
}
