/*
 * Wires the profile tab's views into MineFragment. Four view fields are looked up and cast, and
 * six clickable views forward taps to the shared onViewClicked handler, which branches on the view
 * id. unbind clears only the four stored fields, because the clickable views are never kept.
 */
package com.melmedor.study.module.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmedor.study.R;

public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// A missing id fails at once with the quoted field description, so the layout and the
		// field names must stay in step.
		target.ivUserHead = finder.castView(finder.findRequiredView(source, R.id.iv_user_head, "field 'ivUserHead'"), R.id.iv_user_head, "field 'ivUserHead'");
		target.tvUserName = finder.castView(finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'"), R.id.tv_user_name, "field 'tvUserName'");
		target.llLogin = finder.castView(finder.findRequiredView(source, R.id.ll_login, "field 'llLogin'"), R.id.ll_login, "field 'llLogin'");
		target.llNotLogin = finder.castView(finder.findRequiredView(source, R.id.ll_not_login, "field 'llNotLogin'"), R.id.ll_not_login, "field 'llNotLogin'");
		// Click-only views go through a local variable and are not assigned to the target, so
		// unbind has nothing to clear for them.
		view = finder.findRequiredView(source, R.id.tv_edit_info, "method 'onViewClicked'");
		// DebouncingOnClickListener drops a repeated tap that arrives before the previous one has
		// finished dispatching, so a double tap does not open two screens.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = finder.findRequiredView(source, R.id.ll_mine_orders, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = finder.findRequiredView(source, R.id.ll_mine_coupon, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = finder.findRequiredView(source, R.id.ll_mine_feedback, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = finder.findRequiredView(source, R.id.ll_mine_setting, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = finder.findRequiredView(source, R.id.tv_login, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
	}

	@Override
	public void unbind(T target) {
		target.ivUserHead = null;
		target.tvUserName = null;
		target.llLogin = null;
		target.llNotLogin = null;
	}
}
