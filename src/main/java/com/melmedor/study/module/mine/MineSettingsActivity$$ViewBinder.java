/*
 * Binds the ten view fields of MineSettingsActivity by id, and routes clicks on seven of them to
 * the activity's onViewClicked. The activity's code reads these fields, so they stay null until
 * bind has run and become null again after unbind.
 */
package com.melmedor.study.module.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmedor.study.R;
import com.melmedor.study.view.MineLineView;

public class MineSettingsActivity$$ViewBinder<T extends MineSettingsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Views are found in declaration order. findRequiredView fails with the quoted description if an
   * id is missing, and castView fails if the view is not of the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_user_phone, "field 'tvUserPhone'");
    target.tvUserPhone = finder.castView(view, R.id.tv_user_phone, "field 'tvUserPhone'");
    // For clickable rows, the description names both the field and onViewClicked, so a missing
    // view reports the lost click binding as well.
    view = finder.findRequiredView(source, R.id.update_pwd, "field 'updatePwd' and method 'onViewClicked'");
    target.updatePwd = finder.castView(view, R.id.update_pwd, "field 'updatePwd'");
    // DebouncingOnClickListener drops a rapid repeat click before forwarding. Every listener
    // passes the clicked view on, so onViewClicked can choose its action by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.change_use_phone, "field 'changeUsePhone' and method 'onViewClicked'");
    target.changeUsePhone = finder.castView(view, R.id.change_use_phone, "field 'changeUsePhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.wechat_login, "field 'wechatLogin' and method 'onViewClicked'");
    target.wechatLogin = finder.castView(view, R.id.wechat_login, "field 'wechatLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_wechat_login_hint, "field 'tvWechatLoginHint'");
    target.tvWechatLoginHint = finder.castView(view, R.id.tv_wechat_login_hint, "field 'tvWechatLoginHint'");
    view = finder.findRequiredView(source, R.id.update_app, "field 'updateApp' and method 'onViewClicked'");
    target.updateApp = finder.castView(view, R.id.update_app, "field 'updateApp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.clear_cache, "field 'clearCache' and method 'onViewClicked'");
    target.clearCache = finder.castView(view, R.id.clear_cache, "field 'clearCache'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.about_us, "field 'aboutUs' and method 'onViewClicked'");
    target.aboutUs = finder.castView(view, R.id.about_us, "field 'aboutUs'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // llLoginShow and tvExit get no listener here. refreshLoginState only changes their
    // visibility, and tvExit's click arrives through its own listener below.
    view = finder.findRequiredView(source, R.id.ll_login_show, "field 'llLoginShow'");
    target.llLoginShow = finder.castView(view, R.id.ll_login_show, "field 'llLoginShow'");
    view = finder.findRequiredView(source, R.id.tv_exit, "field 'tvExit' and method 'onViewClicked'");
    target.tvExit = finder.castView(view, R.id.tv_exit, "field 'tvExit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Only the fields are cleared. The click listeners set in bind stay on the views and still hold
   * the target.
   */
  @Override public void unbind(T target) {
    target.tvUserPhone = null;
    target.updatePwd = null;
    target.changeUsePhone = null;
    target.wechatLogin = null;
    target.tvWechatLoginHint = null;
    target.updateApp = null;
    target.clearCache = null;
    target.aboutUs = null;
    target.llLoginShow = null;
    target.tvExit = null;
  }
}
