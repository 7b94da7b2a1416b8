/*
 * Holds the user's profile fields with getters and setters and no validation or range checks.
 */
package com.melmedor.study.module.mine.entity;

/**
 * The profile of user/base. sex: 1 man, 2 woman, 0 secret; work_year in years.
 */
public class UserBaseEntity {

    private String real_name;
    /**
     * An unset sex reads 0, which is the secret value, and an unset work_year reads 0 years.
     */
    private int sex;
    /**
     * birth_year is text, unlike work_year, so it is neither range-checked nor used in arithmetic
     * here.
     */
    private String birth_year;
    private String job;
    private int work_year;

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirth_year() {
        return birth_year;
    }

    public void setBirth_year(String birth_year) {
        this.birth_year = birth_year;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public int getWork_year() {
        return work_year;
    }

    public void setWork_year(int work_year) {
        this.work_year = work_year;
    }
}
