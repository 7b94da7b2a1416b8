/*
 * Base Activity whose onCreate sets the layout id from initBaseViews, binds ButterKnife fields to
 * it, then calls initView and initData in that order. Binding follows setContentView, so bound
 * views are ready in initView.
 */
package com.melmedor.study.base;

import android.os.Bundle;

import com.melmedor.baseall.BaseActivity;

import butterknife.ButterKnife;

/**
 * 应用内 Activity 基类：填充内容布局，绑定视图，再依次调用 initView / initData
 */
public abstract class SBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initBaseViews());
        ButterKnife.bind(this);
        initView();
        initData();
    }

    /**
     * @return 内容区域的布局 id
     */
    protected abstract int initBaseViews();

    protected abstract void initView();

    protected void initData() {
    }
}
