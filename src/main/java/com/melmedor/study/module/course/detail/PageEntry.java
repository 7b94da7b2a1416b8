/*
 * Holds one tab's title, a type string that DetailPagerAdapter compares with "introduce" to pick
 * the page class, and the fragment that adapter creates for the tab on first use and then reuses.
 */
package com.melmedor.study.module.course.detail;

import com.melmedor.study.base.SBaseFragment;

/**
 * 页签实体数据
 */
public class PageEntry {
    private String title;
    private String type;
    private SBaseFragment fragment;

    public PageEntry(String title, String type) {
        this.title = title;
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public SBaseFragment getFragment() {
        return fragment;
    }

    public void setFragment(SBaseFragment fragment) {
        this.fragment = fragment;
    }
}
