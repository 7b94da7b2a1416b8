/*
 * Binds the coupon screen's empty-state ViewStub, RecyclerView and SwipeRefreshLayout into the
 * activity's fields by resource id; findRequiredView fails if one is missing from the layout.
 */
package com.melmedor.study.module.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.melmedor.study.R;

public class MineCouponActivity$$ViewBinder<T extends MineCouponActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.no_data, "field 'noData'");
    target.noData = finder.castView(view, R.id.no_data, "field 'noData'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clearing all three references lets the views be released once the activity unbinds in
    // onDestroy.
    target.noData = null;
    target.mRecyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
