/*
 * Binds the activity's recycler view field for ButterKnife: bind finds the view by id in source,
 * failing if the layout lacks it, and casts it into mRecyclerView; unbind sets the field back to
 * null.
 */
package com.melmedor.study.module.course;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.melmedor.study.R;

public class CourseCouponActivity$$ViewBinder<T extends CourseCouponActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
