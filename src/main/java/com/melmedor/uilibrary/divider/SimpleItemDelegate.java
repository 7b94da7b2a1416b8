/*
 * Serves as the base delegate for single-layout adapters: isForViewType accepts every item at
 * every position, leaving the layout and binding to subclasses.
 */
package com.melmedor.uilibrary.divider;

import com.melmedor.uilibrary.recycler.adapter.base.ItemDelegate;

/**
 * 只支持单类型布局
 */

public abstract class SimpleItemDelegate<T> implements ItemDelegate<T> {

    @Override
    public boolean isForViewType(T item, int position) {
        return true;
    }
}
