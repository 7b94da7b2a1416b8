/*
 * Base Fragment that binds ButterKnife fields against the root view in initViews and leaves
 * loadData empty for subclasses to override.
 */
package com.melmedor.study.base;

import android.view.View;

import com.melmedor.baseall.BaseFragment;

import butterknife.ButterKnife;

/**
 * 应用内 Fragment 基类：根布局创建后先绑定视图，initListeners 里即可使用
 */
public abstract class SBaseFragment extends BaseFragment {

    @Override
    protected void initViews(View rootView) {
        ButterKnife.bind(this, rootView);
    }

    @Override
    protected void loadData() {
    }
}
