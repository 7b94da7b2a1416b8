/*
 * Supplies a ViewPager with one fragment per StudyTab, creating each tab's fragment on first
 * request and storing it on the tab. Tabs of type "studying" get a StudyListStudyingFragment;
 * every other type gets a StudyListOtherFragment built from that type. getItemPosition() always
 * returns POSITION_NONE, so after notifyDataSetChanged() the pager treats every page as changed.
 */
package com.melmedor.study.module.study;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import com.melmedor.study.base.SBaseFragment;

import java.util.List;

public class StudyPagerAdapter extends FragmentPagerAdapter {

    private List<StudyTab> tabs;

    public StudyPagerAdapter(FragmentManager fm, List<StudyTab> tabs) {
        super(fm);
        // The list reference is kept as passed in, so its size and order must match what the pager
        // was last notified of.
        this.tabs = tabs;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        SBaseFragment fragment;
        StudyTab studyTab = getTab(position);
        // A fragment already stored on the tab is reused, so the tab keeps one fragment instance
        // for as long as it holds it.
        if (studyTab.getFragment() != null) {
            fragment = studyTab.getFragment();
        } else if (studyTab.getType().equals("studying")) {
            fragment = StudyListStudyingFragment.newInstance();
            studyTab.setFragment(fragment);
        } else {
            fragment = StudyListOtherFragment.newInstance(studyTab.getType());
            studyTab.setFragment(fragment);
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        StudyTab studyTab = getTab(position);
        return studyTab.getTitle();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    private StudyTab getTab(int position) {
        return tabs.get(position);
    }
}
