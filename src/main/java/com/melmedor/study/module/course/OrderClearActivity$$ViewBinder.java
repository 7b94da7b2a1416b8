/*
 * Connects the checkout page's annotated fields to views found by id in the given source, and
 * clears them again on unbind. The pay button also gets a debounced click listener that calls the
 * page's click handler, so rapid repeat taps are collapsed.
 */
package com.melmedor.study.module.course;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmedor.study.R;

public class OrderClearActivity$$ViewBinder<T extends OrderClearActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup is required; the quoted description names the field in the error raised when the
    // id is missing.
    target.tvPaymentAmount = finder.castView((View) finder.findRequiredView(source, R.id.tv_payment_amount, "field 'tvPaymentAmount'"), R.id.tv_payment_amount, "field 'tvPaymentAmount'");
    target.rbWechat = finder.castView((View) finder.findRequiredView(source, R.id.rb_wechat, "field 'rbWechat'"), R.id.rb_wechat, "field 'rbWechat'");
    target.rbAlipay = finder.castView((View) finder.findRequiredView(source, R.id.rb_alipay, "field 'rbAlipay'"), R.id.rb_alipay, "field 'rbAlipay'");
    target.rbHuabei = finder.castView((View) finder.findRequiredView(source, R.id.rb_huabei, "field 'rbHuabei'"), R.id.rb_huabei, "field 'rbHuabei'");
    target.rgApply = finder.castView((View) finder.findRequiredView(source, R.id.rg_apply, "field 'rgApply'"), R.id.rg_apply, "field 'rgApply'");
    // The pay button's view is kept so the listener can be attached after the field is set.
    View view = finder.findRequiredView(source, R.id.tv_payment, "field 'tvPayment' and method 'onViewClicked'");
    target.tvPayment = finder.castView(view, R.id.tv_payment, "field 'tvPayment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    }

  @Override
  public void unbind(T target) {
    // Dropping the references lets the page's views be released after unbind.
    target.tvPaymentAmount = null;
    target.rbWechat = null;
    target.rbAlipay = null;
    target.rbHuabei = null;
    target.rgApply = null;
    target.tvPayment = null;
    }
}
