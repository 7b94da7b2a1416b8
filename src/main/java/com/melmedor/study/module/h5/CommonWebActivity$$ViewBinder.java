/*
 * Binds CommonWebActivity's WebView and progress bar by resource id. bind looks each one up as a
 * required view and casts it into the target's field, and unbind sets both fields back to null.
 */
package com.melmedor.study.module.h5;

import android.view.View;

import butterknife.ButterKnife;

import com.melmedor.study.R;

public class CommonWebActivity$$ViewBinder<T extends CommonWebActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_web, "field 'commonWeb'");
    target.commonWeb = finder.castView(view, R.id.common_web, "field 'commonWeb'");
    view = finder.findRequiredView(source, R.id.web_progress, "field 'webProgress'");
    target.webProgress = finder.castView(view, R.id.web_progress, "field 'webProgress'");
  }

  @Override
  public void unbind(T target) {
    target.commonWeb = null;
    target.webProgress = null;
  }
}
