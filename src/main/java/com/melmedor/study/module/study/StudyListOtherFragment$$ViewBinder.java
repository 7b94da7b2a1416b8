/*
 * Generated ButterKnife binder that assigns three StudyListOtherFragment fields by resource id and
 * sets them back to null in unbind. findRequiredView throws if an id is missing, and the binder
 * attaches no listeners.
 */
package com.melmedor.study.module.study;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.melmedor.study.R;

// Generated code from Butter Knife. Do not modify!
public class StudyListOtherFragment$$ViewBinder<T extends com.melmedor.study.module.study.StudyListOtherFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_not_course, "field 'rlNotCourse'");
    target.rlNotCourse = finder.castView(view, R.id.rl_not_course, "field 'rlNotCourse'");
    // The id recyclerView is written to the field mRecyclerView; the quoted name only appears in
    // the error text.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.rlNotCourse = null;
    target.mRecyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
