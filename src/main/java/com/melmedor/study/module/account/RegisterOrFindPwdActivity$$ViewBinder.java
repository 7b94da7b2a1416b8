/*
 * Binds the seven views of RegisterOrFindPwdActivity to its fields by id, and clears those fields
 * again in unbind. bind finds each view in source through the finder, casts it to the field's type
 * and stores it on target. The next-step/complete view also gets a debounced click listener that
 * calls target.onViewClicked. unbind sets the same seven fields back to null, so bind must run
 * before the activity uses them, and nothing should read them after unbind.
 */
package com.melmedor.study.module.account;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmedor.study.R;

public class RegisterOrFindPwdActivity$$ViewBinder<T extends com.melmedor.study.module.account.RegisterOrFindPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the field. The finder uses it in its error when the id is
    // missing from the layout.
    view = finder.findRequiredView(source, R.id.et_phone_number, "field 'etPhoneNumber'");
    target.etPhoneNumber = finder.castView(view, R.id.et_phone_number, "field 'etPhoneNumber'");
    view = finder.findRequiredView(source, R.id.view_obtain_sms_verify, "field 'viewObtainSmsVerify'");
    target.viewObtainSmsVerify = finder.castView(view, R.id.view_obtain_sms_verify, "field 'viewObtainSmsVerify'");
    view = finder.findRequiredView(source, R.id.et_input_pwd, "field 'etInputPwd'");
    target.etInputPwd = finder.castView(view, R.id.et_input_pwd, "field 'etInputPwd'");
    view = finder.findRequiredView(source, R.id.et_input_pwd_again, "field 'etInputPwdAgain'");
    target.etInputPwdAgain = finder.castView(view, R.id.et_input_pwd_again, "field 'etInputPwdAgain'");
    view = finder.findRequiredView(source, R.id.tv_net_step_or_complete, "field 'tvNetStepOrComplete' and method 'onViewClicked'");
    target.tvNetStepOrComplete = finder.castView(view, R.id.tv_net_step_or_complete, "field 'tvNetStepOrComplete'");
    // DebouncingOnClickListener ignores a click that arrives right after another, so a quick
    // double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_input_pwd, "field 'llInputPwd'");
    target.llInputPwd = finder.castView(view, R.id.ll_input_pwd, "field 'llInputPwd'");
    view = finder.findRequiredView(source, R.id.ll_input_phone, "field 'llInputPhone'");
    target.llInputPhone = finder.castView(view, R.id.ll_input_phone, "field 'llInputPhone'");
  }

  @Override
  public void unbind(T target) {
    target.etPhoneNumber = null;
    target.viewObtainSmsVerify = null;
    target.etInputPwd = null;
    target.etInputPwdAgain = null;
    target.tvNetStepOrComplete = null;
    target.llInputPwd = null;
    target.llInputPhone = null;
  }
}
