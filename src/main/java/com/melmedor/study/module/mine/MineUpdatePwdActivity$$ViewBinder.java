/*
 * Wires MineUpdatePwdActivity's three password fields to views found by id. It routes debounced
 * taps on the complete button to onViewClicked, and unbind clears the fields.
 */
package com.melmedor.study.module.mine;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmedor.study.R;

public class MineUpdatePwdActivity$$ViewBinder<T extends MineUpdatePwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_old_pwd, "field 'etOldPwd'");
    target.etOldPwd = finder.castView(view, R.id.et_old_pwd, "field 'etOldPwd'");
    view = finder.findRequiredView(source, R.id.et_new_pwd, "field 'etNewPwd'");
    target.etNewPwd = finder.castView(view, R.id.et_new_pwd, "field 'etNewPwd'");
    view = finder.findRequiredView(source, R.id.et_new_pwd_again, "field 'etNewPwdAgain'");
    target.etNewPwdAgain = finder.castView(view, R.id.et_new_pwd_again, "field 'etNewPwdAgain'");
    // The button is not kept in a field, so only its click handler is bound and unbind has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.tv_net_step_or_complete, "method 'onViewClicked'");
    // The debounced listener ignores quick repeat taps, which helps avoid submitting the change
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the three EditText fields are cleared, matching what bind assigned.
    target.etOldPwd = null;
    target.etNewPwd = null;
    target.etNewPwdAgain = null;
  }
}
