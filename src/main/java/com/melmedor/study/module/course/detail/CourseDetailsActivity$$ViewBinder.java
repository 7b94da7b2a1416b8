/*
 * Binds the course details screen's views into a CourseDetailsActivity and releases them again.
 * bind looks up each view by id in the source, casts it into the matching field of the target, and
 * puts a click listener on the share icon, the sign-up text and the finish icon; unbind clears the
 * fields.
 */
package com.melmedor.study.module.course.detail;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmedor.study.R;
import com.melmedor.study.module.view.CourseDetailsPopup;

public class CourseDetailsActivity$$ViewBinder<T extends CourseDetailsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, so each listener has to be attached before view is
        // reassigned to the next id.
        View view;
        // The description string names the field and method, so the error for a missing view says
        // which binding needs it.
        view = finder.findRequiredView(source, R.id.iv_course_details_share, "field 'ivCourseDetailsShare' and method 'onViewClicked'");
        target.ivCourseDetailsShare = finder.castView(view, R.id.iv_course_details_share, "field 'ivCourseDetailsShare'");
        // ButterKnife's debouncing listener drops taps that follow too quickly after one it has
        // just handled, so a double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All three listeners forward to the same onViewClicked, which tells them apart by
                // p0.getId().
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_course_name, "field 'tvCourseName'");
        target.tvCourseName = finder.castView(view, R.id.tv_course_name, "field 'tvCourseName'");
        view = finder.findRequiredView(source, R.id.tv_course_subtitle, "field 'tvCourseSubtitle'");
        target.tvCourseSubtitle = finder.castView(view, R.id.tv_course_subtitle, "field 'tvCourseSubtitle'");
        view = finder.findRequiredView(source, R.id.radio_group_course, "field 'radioGroupCourse'");
        target.radioGroupCourse = finder.castView(view, R.id.radio_group_course, "field 'radioGroupCourse'");
        view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
        target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
        view = finder.findRequiredView(source, R.id.tv_sign_up, "field 'tvSignUp' and method 'onViewClicked'");
        target.tvSignUp = finder.castView(view, R.id.tv_sign_up, "field 'tvSignUp'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.details_popup, "field 'detailsPopup'");
        target.detailsPopup = finder.castView(view, R.id.details_popup, "field 'detailsPopup'");
        // iv_finish is bound only for its click handler and has no field, so unbind has nothing to
        // clear for it.
        view = finder.findRequiredView(source, R.id.iv_finish, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the fields are nulled; the click listeners stay on the views.
        target.ivCourseDetailsShare = null;
        target.tvCourseName = null;
        target.tvCourseSubtitle = null;
        target.radioGroupCourse = null;
        target.viewPager = null;
        target.tvSignUp = null;
        target.detailsPopup = null;
    }
}
