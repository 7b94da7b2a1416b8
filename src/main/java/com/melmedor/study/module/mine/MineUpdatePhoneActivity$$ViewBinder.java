/*
 * Wires MineUpdatePhoneActivity's four annotated view fields to views found by id. It also
 * attaches a debounced click handler to the next/complete button, and unbind clears the fields
 * again.
 */
package com.melmedor.study.module.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmedor.study.R;
import com.melmedor.study.module.view.ObtainSmsVerifyView;

public class MineUpdatePhoneActivity$$ViewBinder<T extends MineUpdatePhoneActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ButterKnife's findRequiredView fails with the quoted description if the id is absent, so
    // every bound view must exist in the layout.
    view = finder.findRequiredView(source, R.id.et_phone_number, "field 'etPhoneNumber'");
    target.etPhoneNumber = finder.castView(view, R.id.et_phone_number, "field 'etPhoneNumber'");
    view = finder.findRequiredView(source, R.id.view_obtain_sms_verify, "field 'viewObtainSmsVerify'");
    target.viewObtainSmsVerify = finder.castView(view, R.id.view_obtain_sms_verify, "field 'viewObtainSmsVerify'");
    // This one view serves both as a field and as the click target, so its description names both.
    view = finder.findRequiredView(source, R.id.tv_net_step_or_complete, "field 'tvNetStepOrComplete' and method 'onViewClicked'");
    target.tvNetStepOrComplete = finder.castView(view, R.id.tv_net_step_or_complete, "field 'tvNetStepOrComplete'");
    // DebouncingOnClickListener drops rapid repeat taps, which limits duplicate requests fired
    // from onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.et_input_pwd, "field 'etInputPwd'");
    target.etInputPwd = finder.castView(view, R.id.et_input_pwd, "field 'etInputPwd'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields lets the activity release its references to these views.
    target.etPhoneNumber = null;
    target.viewObtainSmsVerify = null;
    target.tvNetStepOrComplete = null;
    target.etInputPwd = null;
  }
}
