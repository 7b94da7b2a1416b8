/*
 * Wires CourseFragment's radio group, view pager and four tab radio buttons for ButterKnife. bind
 * finds each view by id in source, failing if the layout lacks one, and casts it into the matching
 * field; unbind sets all six fields back to null.
 */
package com.melmedor.study.module.course;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.melmedor.study.R;

public class CourseFragment$$ViewBinder<T extends CourseFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup passes a description naming its target field, so an error about a missing view
    // points to that field.
    view = finder.findRequiredView(source, R.id.radio_group_course, "field 'radioGroupCourse'");
    target.radioGroupCourse = finder.castView(view, R.id.radio_group_course, "field 'radioGroupCourse'");
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.rb_all_course, "field 'rbAllCourse'");
    target.rbAllCourse = finder.castView(view, R.id.rb_all_course, "field 'rbAllCourse'");
    view = finder.findRequiredView(source, R.id.rb_limited_time_free, "field 'rbLimitedTimeFree'");
    target.rbLimitedTimeFree = finder.castView(view, R.id.rb_limited_time_free, "field 'rbLimitedTimeFree'");
    view = finder.findRequiredView(source, R.id.rb_system_course, "field 'rbSystemCourse'");
    target.rbSystemCourse = finder.castView(view, R.id.rb_system_course, "field 'rbSystemCourse'");
    view = finder.findRequiredView(source, R.id.rb_special_skills, "field 'rbSpecialSkills'");
    target.rbSpecialSkills = finder.castView(view, R.id.rb_special_skills, "field 'rbSpecialSkills'");
  }

  /**
   * Only the fields are cleared here; the listeners that CourseFragment sets on these views stay
   * attached.
   */
  @Override public void unbind(T target) {
    target.radioGroupCourse = null;
    target.viewPager = null;
    target.rbAllCourse = null;
    target.rbLimitedTimeFree = null;
    target.rbSystemCourse = null;
    target.rbSpecialSkills = null;
  }
}
