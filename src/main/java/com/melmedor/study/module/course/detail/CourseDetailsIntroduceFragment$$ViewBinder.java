/*
 * Connects CourseDetailsIntroduceFragment to its layout. bind finds three views by id in the
 * source, requiring each to exist, then casts them and assigns them to the fragment's
 * wvCourseDetails, webProgress and introduceBottomView fields in that order. unbind nulls all
 * three fields, and the fragment checks these fields for null before using them.
 */
package com.melmedor.study.module.course.detail;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.melmedor.study.R;
import com.melmedor.study.module.view.CourseDetailsIntroduceBottomView;

public class CourseDetailsIntroduceFragment$$ViewBinder<T extends com.melmedor.study.module.course.detail.CourseDetailsIntroduceFragment>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    Object object;
    // If the id is missing, the lookup fails with a message that names the field given as the last
    // argument.
    view = finder.findRequiredView(source, R.id.wv_course_details, "field 'wvCourseDetails'");
    object = view;
    object = finder.castView((View) object, R.id.wv_course_details, "field 'wvCourseDetails'");
    target.wvCourseDetails = (WebView) object;
    view = finder.findRequiredView(source, R.id.web_progress, "field 'webProgress'");
    object = view;
    object = finder.castView((View) object, R.id.web_progress, "field 'webProgress'");
    target.webProgress = (ProgressBar) object;
    view = finder.findRequiredView(source, R.id.introduce_bottom_view, "field 'introduceBottomView'");
    object = view;
    object = finder.castView((View) object, R.id.introduce_bottom_view, "field 'introduceBottomView'");
    target.introduceBottomView = (CourseDetailsIntroduceBottomView) object;
  }

  @Override public void unbind(T target) {
    target.wvCourseDetails = null;
    target.webProgress = null;
    target.introduceBottomView = null;
  }
}
