/*
 * Holds a pager tab's title and type, plus its fragment. The fragment is null until setFragment()
 * is called, which StudyPagerAdapter does the first time getItem() reaches the tab.
 */
package com.melmedor.study.module.study;

import com.melmedor.study.base.SBaseFragment;

public class StudyTab {

    private String type;
    private String title;
    private SBaseFragment fragment;

    public StudyTab(String title, String type) {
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
