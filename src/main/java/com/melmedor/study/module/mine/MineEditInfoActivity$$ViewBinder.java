/*
 * Wires the edit-profile screen's views to MineEditInfoActivity. bind looks up each required view
 * by id, casts it into the matching field on the target, and sends clicks from six views to the
 * one onViewClicked handler, which tells them apart by view id. unbind clears only the six stored
 * view fields. The click listeners stay attached to the views, so unbind does not affect them.
 */
package com.melmedor.study.module.mine;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.melmedor.study.R;

public class MineEditInfoActivity$$ViewBinder<T extends MineEditInfoActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with the quoted description if the layout has no view with this
		// id, so the layout and the field names must stay in step. The same view reference is then
		// reused to attach the click listener.
		view = finder.findRequiredView(source, R.id.iv_user_head, "field 'ivUserHead' and method 'onViewClicked'");
		target.ivUserHead = finder.castView(view, R.id.iv_user_head, "field 'ivUserHead'");
		// DebouncingOnClickListener drops a repeated tap that arrives before the previous one has
		// finished dispatching, so a quick double tap reaches onViewClicked only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = finder.findRequiredView(source, R.id.et_mine_name, "field 'etMineName' and method 'onViewClicked'");
		target.etMineName = finder.castView(view, R.id.et_mine_name, "field 'etMineName'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		// These four text views only receive references and get no listener. Clicks for gender,
		// birth year, career and working years come from the separate rl_mine_* row views
		// registered below.
		target.tvMineGender = finder.castView(finder.findRequiredView(source, R.id.tv_mine_gender, "field 'tvMineGender'"), R.id.tv_mine_gender, "field 'tvMineGender'");
		target.tvMineYearOfBirth = finder.castView(finder.findRequiredView(source, R.id.tv_mine_year_of_birth, "field 'tvMineYearOfBirth'"), R.id.tv_mine_year_of_birth, "field 'tvMineYearOfBirth'");
		target.tvMineCareer = finder.castView(finder.findRequiredView(source, R.id.tv_mine_career, "field 'tvMineCareer'"), R.id.tv_mine_career, "field 'tvMineCareer'");
		target.tvMineWorkingYears = finder.castView(finder.findRequiredView(source, R.id.tv_mine_working_years, "field 'tvMineWorkingYears'"), R.id.tv_mine_working_years, "field 'tvMineWorkingYears'");
		// Row views are looked up only to attach the listener and are never assigned to the
		// target, which is why unbind has nothing to clear for them.
		view = finder.findRequiredView(source, R.id.rl_mine_gender, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = finder.findRequiredView(source, R.id.rl_mine_year_of_birth, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = finder.findRequiredView(source, R.id.rl_mine_career, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onViewClicked(v);
			}
		});
		view = finder.findRequiredView(source, R.id.rl_mine_working_years, "method 'onViewClicked'");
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
		target.etMineName = null;
		target.tvMineGender = null;
		target.tvMineYearOfBirth = null;
		target.tvMineCareer = null;
		target.tvMineWorkingYears = null;
	}
}
