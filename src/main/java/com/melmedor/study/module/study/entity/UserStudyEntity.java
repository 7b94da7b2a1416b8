/*
 * Holds the class name, logo and time fields that both study list entries share. Subclasses add
 * their own fields on top.
 */
package com.melmedor.study.module.study.entity;

/**
 * Common part of the renewable and the finished classes of the study tab.
 */
public class UserStudyEntity {

    private String class_name;
    private String logo;
    /**
     * time is text as received and is not parsed here.
     */
    private String time;

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
