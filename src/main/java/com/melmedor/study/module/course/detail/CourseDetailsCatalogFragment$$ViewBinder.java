/*
 * Connects CourseDetailsCatalogFragment to its layout. bind finds the view with id course_detail
 * in the source, requiring it to exist, casts it to ExpandableListView and assigns it to the
 * fragment's courseDetail field. unbind sets that field back to null so the fragment holds no
 * reference to the old view.
 */
package com.melmedor.study.module.course.detail;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.ButterKnife;

import com.melmedor.study.R;

public class CourseDetailsCatalogFragment$$ViewBinder<T extends com.melmedor.study.module.course.detail.CourseDetailsCatalogFragment>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    Object object;
    view = finder.findRequiredView(source, R.id.course_detail, "field 'courseDetail'");
    object = view;
    object = finder.castView((View) object, R.id.course_detail, "field 'courseDetail'");
    target.courseDetail = (ExpandableListView) object;
  }

  @Override public void unbind(T target) {
    target.courseDetail = null;
  }
}
