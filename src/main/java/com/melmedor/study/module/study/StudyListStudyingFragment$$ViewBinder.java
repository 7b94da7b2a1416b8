/*
 * Binds StudyListStudyingFragment's annotated view fields to views found by id in the given
 * source, and routes clicks on tv_more_course to the fragment's onViewClicked(). bind() must run
 * before the fragment touches any of those fields. unbind() sets the five fields back to null but
 * leaves the click listener set in bind() in place.
 */
package com.melmedor.study.module.study;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmedor.study.R;

public class StudyListStudyingFragment$$ViewBinder<T extends StudyListStudyingFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView raises an error that names the field when the id is not in the source;
        // castView then checks the found view against the field's type. Each of the following
        // field lines repeats this pattern for its own id.
        target.llNotBuyCourse = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ll_not_buy_course, "field 'llNotBuyCourse'"), R.id.ll_not_buy_course, "field 'llNotBuyCourse'");
        target.mRecyclerView = (RecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'"), R.id.recyclerView, "field 'mRecyclerView'");
        target.swipeRefreshLayout = (SwipeRefreshLayout)finder.castView((View)finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'"), R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
        target.noDataRecyclerView = (RecyclerView)finder.castView((View)finder.findRequiredView(source, R.id.no_data_recyclerView, "field 'noDataRecyclerView'"), R.id.no_data_recyclerView, "field 'noDataRecyclerView'");
        target.scroll = (ScrollView)finder.castView((View)finder.findRequiredView(source, R.id.scroll, "field 'scroll'"), R.id.scroll, "field 'scroll'");
        ((View)finder.findRequiredView(source, R.id.tv_more_course, "method \'onViewClicked\'")).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.llNotBuyCourse = null;
        target.mRecyclerView = null;
        target.swipeRefreshLayout = null;
        target.noDataRecyclerView = null;
        target.scroll = null;
    }
}
