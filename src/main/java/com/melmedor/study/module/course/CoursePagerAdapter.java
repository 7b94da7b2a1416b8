/*
 * Pages over a list of course tabs, one page per tab, titled by the tab. Each page's list fragment
 * is built from the tab's category on first request and cached on the tab, so later requests for
 * the same position reuse it.
 */
package com.melmedor.study.module.course;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.melmedor.study.base.SBaseFragment;

import java.util.List;

public class CoursePagerAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference; page count and titles follow this list.
     */
    private List<CourseTab> tabs;

    public CoursePagerAdapter(FragmentManager fm, List<CourseTab> tabs) {
        super(fm);
        this.tabs = tabs;
    }

    // 页数
    @Override
    public int getCount() {
        return tabs.size();
    }

    // 取出或创建该页的课程列表
    @Override
    public Fragment getItem(int position) {
        SBaseFragment fragment;
        CourseTab tab = getTab(position);
        // Reuses the fragment already cached on this tab instead of building a second one.
        if (tab.getFragment() != null) {
            fragment = tab.getFragment();
        } else {
            fragment = CourseListFragment.newInstance(tab.getCategory());
            tab.setFragment(fragment);
        }

        return fragment;
    }

    // 页标题
    @Override
    public CharSequence getPageTitle(int position) {
        return getTab(position).getTitle();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE：数据变化时重新创建页面
        return POSITION_NONE;
    }

    private CourseTab getTab(int position) {
        return tabs.get(position);
    }
}
