/*
 * Connects CourseDetailsPopup's annotated fields to views found by id in the source, and sends
 * clicks on three of them to the popup's onViewClicked. bind finds each view with
 * findRequiredView, casts it to the field's type and stores it on the target. unbind sets the same
 * thirteen fields back to null. Each description string is the text ButterKnife puts in its error
 * when a required id is absent from the layout.
 */
package com.melmedor.study.module.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmedor.study.R;

public class CourseDetailsPopup$$ViewBinder<T extends CourseDetailsPopup> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One local view variable is reused for every lookup, so a listener must be attached right
    // after its own lookup, before the next lookup overwrites the variable.
    view = finder.findRequiredView(source, R.id.tv_course_price, "field 'tvCoursePrice'");
    target.tvCoursePrice = finder.castView(view, R.id.tv_course_price, "field 'tvCoursePrice'");
    view = finder.findRequiredView(source, R.id.tv_remain_number, "field 'tvRemainNumber'");
    target.tvRemainNumber = finder.castView(view, R.id.tv_remain_number, "field 'tvRemainNumber'");
    view = finder.findRequiredView(source, R.id.rv_apply_view, "field 'rvApplyView'");
    target.rvApplyView = finder.castView(view, R.id.rv_apply_view, "field 'rvApplyView'");
    view = finder.findRequiredView(source, R.id.tv_coupon_reduce, "field 'tvCouponReduce'");
    target.tvCouponReduce = finder.castView(view, R.id.tv_coupon_reduce, "field 'tvCouponReduce'");
    view = finder.findRequiredView(source, R.id.tv_use_coupon, "field 'tvUseCoupon'");
    target.tvUseCoupon = finder.castView(view, R.id.tv_use_coupon, "field 'tvUseCoupon'");
    view = finder.findRequiredView(source, R.id.rl_use_coupon, "field 'rlUseCoupon' and method 'onViewClicked'");
    target.rlUseCoupon = finder.castView(view, R.id.rl_use_coupon, "field 'rlUseCoupon'");
    // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself after a
    // handled click, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This button goes to the same target method; onViewClicked tells the three buttons apart by
    // view id.
    view = finder.findRequiredView(source, R.id.rl_use_coupon_code, "field 'rlUseCouponCode' and method 'onViewClicked'");
    target.rlUseCouponCode = finder.castView(view, R.id.rl_use_coupon_code, "field 'rlUseCouponCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_use_coupon_code, "field 'tvUseCouponCode'");
    target.tvUseCouponCode = finder.castView(view, R.id.tv_use_coupon_code, "field 'tvUseCouponCode'");
    view = finder.findRequiredView(source, R.id.ll_course_coupon, "field 'llCourseCoupon'");
    target.llCourseCoupon = finder.castView(view, R.id.ll_course_coupon, "field 'llCourseCoupon'");
    view = finder.findRequiredView(source, R.id.tv_apply_confirm, "field 'tvApplyConfirm' and method 'onViewClicked'");
    target.tvApplyConfirm = finder.castView(view, R.id.tv_apply_confirm, "field 'tvApplyConfirm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_content_container, "field 'llContentContainer'");
    target.llContentContainer = finder.castView(view, R.id.ll_content_container, "field 'llContentContainer'");
    view = finder.findRequiredView(source, R.id.rl_root_view, "field 'rlRootView'");
    target.rlRootView = finder.castView(view, R.id.rl_root_view, "field 'rlRootView'");
    // viewLine is declared as a plain View, so it is stored without castView.
    view = finder.findRequiredView(source, R.id.view_line, "field 'viewLine'");
    target.viewLine = view;
  }

  /**
   * Drops the popup's references to its views; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.tvCoursePrice = null;
    target.tvRemainNumber = null;
    target.rvApplyView = null;
    target.tvCouponReduce = null;
    target.tvUseCoupon = null;
    target.rlUseCoupon = null;
    target.rlUseCouponCode = null;
    target.tvUseCouponCode = null;
    target.llCourseCoupon = null;
    target.tvApplyConfirm = null;
    target.llContentContainer = null;
    target.rlRootView = null;
    target.viewLine = null;
  }
}
