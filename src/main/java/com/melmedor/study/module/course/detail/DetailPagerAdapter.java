/*
 * Supplies the pages of a ViewPager from a list of PageEntry objects, which give each tab its
 * title and type. getItem builds the fragment for an entry on its first request, an introduce page
 * for type "introduce" and a catalog page for any other type. It caches that fragment on the
 * entry, so later calls return the same instance.
 */
package com.melmedor.study.module.course.detail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.melmedor.study.base.SBaseFragment;

import java.util.List;

/**
 * 课程详情导航适配器
 */
public class DetailPagerAdapter extends FragmentPagerAdapter {
    private List<PageEntry> entries;

    public DetailPagerAdapter(FragmentManager fm, List<PageEntry> entries) {
        super(fm);
        this.entries = entries;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Fragment getItem(int position) {
        PageEntry pageEntry = getEntry(position);
        SBaseFragment fragment;
        if (pageEntry.getFragment() != null) {
            fragment = pageEntry.getFragment();
        } else if (pageEntry.getType().equals("introduce")) {
            fragment = CourseDetailsIntroduceFragment.newInstance();
            pageEntry.setFragment(fragment);
        } else {
            fragment = CourseDetailsCatalogFragment.newInstance();
            pageEntry.setFragment(fragment);
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getEntry(position).getTitle();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE
        return POSITION_NONE;
    }

    private PageEntry getEntry(int position) {
        return entries.get(position);
    }

}
