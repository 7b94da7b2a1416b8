/*
 * Contract for one row type: isForViewType picks it, getLayoutId is inflated, convert fills it.
 */
package com.melmedor.uilibrary.recycler.adapter.base;

/**
 * 一种条目类型：布局、是否处理该条目、填充数据
 */
public interface ItemDelegate<T> {

    int getLayoutId();

    boolean isForViewType(T item, int position);

    void convert(RecyclerViewHolder holder, T t, int position);
}
