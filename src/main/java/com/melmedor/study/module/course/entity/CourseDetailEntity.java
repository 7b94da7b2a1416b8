/*
 * fastjson bean for a course detail reply, mapped by property name. It holds top-level texts and a
 * renew flag, plus lists of class packs, core lines, plan chapters and renewal offers, each
 * element mapped to a nested static class. A list is null when the reply omits it, so check it
 * before iterating. The nested classes are static, so each can be created without a
 * CourseDetailEntity instance.
 */
package com.melmedor.study.module.course.entity;

import java.util.List;

/**
 * The detail of a course or class (classv4/detail): its class packs, plan, intro lines and renew offers.
 */
public class CourseDetailEntity {

    private String course_title;
    private String course_subtitle;
    private String share_url;
    /**
     * Reads false when the key is missing.
     */
    private boolean renew;
    /**
     * Null, not empty, when the reply has no class_pack.
     */
    private List<CourseClassPackBean> class_pack;
    /**
     * Plain strings, one per intro line.
     */
    private List<String> course_core;
    private List<CourseClassPlanBean> course_plan;
    private List<RenewDetail> renew_detail;

    public String getCourse_title() {
        return course_title;
    }

    public void setCourse_title(String course_title) {
        this.course_title = course_title;
    }

    public String getCourse_subtitle() {
        return course_subtitle;
    }

    public void setCourse_subtitle(String course_subtitle) {
        this.course_subtitle = course_subtitle;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public boolean isRenew() {
        return renew;
    }

    public void setRenew(boolean renew) {
        this.renew = renew;
    }

    public List<CourseClassPackBean> getClass_pack() {
        return class_pack;
    }

    public void setClass_pack(List<CourseClassPackBean> class_pack) {
        this.class_pack = class_pack;
    }

    public List<String> getCourse_core() {
        return course_core;
    }

    public void setCourse_core(List<String> course_core) {
        this.course_core = course_core;
    }

    public List<CourseClassPlanBean> getCourse_plan() {
        return course_plan;
    }

    public void setCourse_plan(List<CourseClassPlanBean> course_plan) {
        this.course_plan = course_plan;
    }

    public List<RenewDetail> getRenew_detail() {
        return renew_detail;
    }

    public void setRenew_detail(List<RenewDetail> renew_detail) {
        this.renew_detail = renew_detail;
    }

    /**
     * One class pack a user can sign up for; class_price is whole yuan, remain_number -1 means no limit.
     */
    public static class CourseClassPackBean {

        /**
         * The int fields read 0 when the reply lacks them, so a missing remain_number reads as 0,
         * not the -1 that means no limit.
         */
        private int class_id;
        private String title;
        private String study_url;
        /**
         * free, is_coupon and is_paid are held as ints, not booleans, and each reads 0 when
         * absent.
         */
        private int free;
        /**
         * Whole yuan as an int, so 199 means 199 yuan; unlike ClassRenewalEntity.price, it is not
         * text.
         */
        private int class_price;
        private int is_coupon;
        /**
         * -1 means no limit, so checks for remaining places must treat -1 apart from 0.
         */
        private int remain_number;
        private int is_paid;

        public int getClass_id() {
            return class_id;
        }

        public void setClass_id(int class_id) {
            this.class_id = class_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getStudy_url() {
            return study_url;
        }

        public void setStudy_url(String study_url) {
            this.study_url = study_url;
        }

        public int getFree() {
            return free;
        }

        public void setFree(int free) {
            this.free = free;
        }

        public int getClass_price() {
            return class_price;
        }

        public void setClass_price(int class_price) {
            this.class_price = class_price;
        }

        public int getIs_coupon() {
            return is_coupon;
        }

        public void setIs_coupon(int is_coupon) {
            this.is_coupon = is_coupon;
        }

        public int getRemain_number() {
            return remain_number;
        }

        public void setRemain_number(int remain_number) {
            this.remain_number = remain_number;
        }

        public int getIs_paid() {
            return is_paid;
        }

        public void setIs_paid(int is_paid) {
            this.is_paid = is_paid;
        }
    }

    /**
     * One chapter of the catalog with its lines.
     */
    public static class CourseClassPlanBean {

        private String title;
        /**
         * The chapter's lines in reply order; null when absent.
         */
        private List<String> content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<String> getContent() {
            return content;
        }

        public void setContent(List<String> content) {
            this.content = content;
        }
    }

    /**
     * A renewal offer: time in days and its price.
     */
    public static class RenewDetail {

        /**
         * Length of the offer in days, so 30 is a thirty-day renewal.
         */
        private int time;
        /**
         * Text, like ClassRenewalEntity.price, so it is shown as is or parsed before any
         * arithmetic.
         */
        private String price;

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
