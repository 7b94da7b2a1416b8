/*
 * Generated ButterKnife binder that assigns three StudyFragment view fields by resource id and
 * attaches a debounced click listener to the to_login view, which calls onViewClicked.
 * findRequiredView throws if an id is missing from the layout. unbind nulls the three fields but
 * leaves the click listener on its view.
 */
package com.melmedor.study.module.study;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmedor.study.R;

// Generated code from Butter Knife. Do not modify!
public class StudyFragment$$ViewBinder<T extends com.melmedor.study.module.study.StudyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.radio_group_study, "field 'radioGroupStudy'");
    target.radioGroupStudy = finder.castView(view, R.id.radio_group_study, "field 'radioGroupStudy'");
    view = finder.findRequiredView(source, R.id.rl_no_login, "field 'rlNoLogin'");
    target.rlNoLogin = finder.castView(view, R.id.rl_no_login, "field 'rlNoLogin'");
    // This view is not stored in any field; only its listener keeps a reference to the target.
    view = finder.findRequiredView(source, R.id.to_login, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View clickedView
      ) {
        target.onViewClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.viewPager = null;
    target.radioGroupStudy = null;
    target.rlNoLogin = null;
  }
}
