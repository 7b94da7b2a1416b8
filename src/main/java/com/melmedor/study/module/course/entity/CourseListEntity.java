/*
 * Holds one entry of the course list as plain fields with getters and setters and no logic of its
 * own. Fields never set keep Java defaults: null for the strings and 0 for the ints. So a missing
 * top_category reads as 0, which is none of the three listed categories.
 */
package com.melmedor.study.module.course.entity;

/**
 * One course of course/list. type "course" opens the detail by course_id, any other type by class_id.
 * top_category: 1 limited free, 2 system course, 3 special skills.
 */
public class CourseListEntity {

    private String type;
    /**
     * course_id is text while class_id is an int, so an unset course_id is null and an unset
     * class_id is 0.
     */
    private String course_id;
    private int class_id;
    private int top_category;
    private String logo;
    private String name;
    private String sub_title;
    private int studentCount;
    /**
     * free is an int flag whose values this class does not fix.
     */
    private int free;
    /**
     * price stays text, so no parsing, arithmetic or rounding of it happens here.
     */
    private String price;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public int getClass_id() {
        return class_id;
    }

    public void setClass_id(int class_id) {
        this.class_id = class_id;
    }

    public int getTop_category() {
        return top_category;
    }

    public void setTop_category(int top_category) {
        this.top_category = top_category;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public int getStudentCount() {
        return studentCount;
    }

    public void setStudentCount(int studentCount) {
        this.studentCount = studentCount;
    }

    public int getFree() {
        return free;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
