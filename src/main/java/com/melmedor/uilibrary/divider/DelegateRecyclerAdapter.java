/*
 * Builds an adapter with a single item layout. The constructor registers one SimpleItemDelegate
 * whose getLayoutId and convert forward to this class's abstract methods. Subclasses therefore
 * supply only the layout id and the binding, and because the delegate accepts every item, all
 * items share that layout.
 */
package com.melmedor.uilibrary.divider;

import android.content.Context;

import com.melmedor.uilibrary.recycler.adapter.base.RecyclerViewHolder;

/**
 * 快捷的适配器创建
 */

public abstract class DelegateRecyclerAdapter<T> extends ListRecyclerAdapter<T> {

    public DelegateRecyclerAdapter(Context context) {
        super(context);
        // The anonymous delegate calls back through DelegateRecyclerAdapter.this, so the
        // subclass's overrides decide the layout and the binding.
        addItemDelegate(new SimpleItemDelegate<T>() {
            @Override
            public int getLayoutId() {
                return DelegateRecyclerAdapter.this.getLayoutId();
            }

            @Override
            public void convert(RecyclerViewHolder holder, T t, int position) {
                DelegateRecyclerAdapter.this.convert(holder, t, position);
            }
        });
    }

    /**
     * 填充view
     *
     * @param holder   holder
     * @param t        item
     * @param position 位置
     */
    protected abstract void convert(RecyclerViewHolder holder, T t, int position);

    /**
     * 获取layout的资源id
     *
     * @return id
     */
    protected abstract int getLayoutId();
}
