/*
 * Looks up the refund reason EditText as a required view and casts it into etApplyReason on bind,
 * then sets that field back to null on unbind.
 */
package com.melmedor.study.module.mine;

import android.view.View;

import butterknife.ButterKnife;

import com.melmedor.study.R;

public class MineApplyRefundActivity$$ViewBinder<T extends MineApplyRefundActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_apply_reason, "field 'etApplyReason'");
    target.etApplyReason = finder.castView(view, R.id.et_apply_reason, "field 'etApplyReason'");
  }

  @Override
  public void unbind(T target) {
    target.etApplyReason = null;
  }
}
