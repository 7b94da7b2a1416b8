/*
 * Pairs a page title with a course category and caches the list fragment built for it; the pager
 * adapter fills the fragment slot on its first request for the tab.
 */
package com.melmedor.study.module.course;

import com.melmedor.study.base.SBaseFragment;

public class CourseTab {

    private String title;
    private String category;
    /**
     * Null until the pager first builds it.
     */
    private SBaseFragment fragment;

    public CourseTab(String title, String category) {
        this.title = title;
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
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
