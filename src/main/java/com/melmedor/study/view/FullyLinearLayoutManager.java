/*
 * Layout manager that inherits every behaviour from LinearLayoutManager; only the Context
 * constructor is exposed, so orientation stays vertical and layout is not reversed.
 */
package com.melmedor.study.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 测量全部子项的 LinearLayoutManager，可放在 ScrollView 中使用。
 * LinearLayoutManager measures itself from its children (auto-measure): when the parent gives no
 * height bound, as a ScrollView does, it lays out and measures every item, so the list takes its
 * full height.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
