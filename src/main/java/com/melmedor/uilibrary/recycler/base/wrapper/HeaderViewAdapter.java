/*
 * Adapter wrapper that shows a fixed list of header views before another adapter's items. Each
 * header gets its own view type above a base offset, and every position past the headers is
 * shifted down by the header count before it reaches the inner adapter.
 */
package com.melmedor.uilibrary.recycler.base.wrapper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 在被包装的适配器前面加上头部 view，被包装适配器的位置整体后移头部的个数
 */
public class HeaderViewAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header types start here and must not overlap the inner adapter's types.
     */
    private static final int BASE_ITEM_TYPE_HEADER = 100000;

    private RecyclerView.Adapter innerAdapter;
    private List<View> headerViews = new ArrayList<>();

    public HeaderViewAdapter(RecyclerView.Adapter adapter) {
        this.innerAdapter = adapter;
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            // E.g. with two headers, position 1 is type 100001 and position 5 maps to inner
            // position 3.
            return BASE_ITEM_TYPE_HEADER + position;
        }
        return innerAdapter.getItemViewType(position - headerViews.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= BASE_ITEM_TYPE_HEADER && viewType < BASE_ITEM_TYPE_HEADER + headerViews.size()) {
            // The holder wraps the very View that was added, so each header can have only one
            // holder at a time.
            return new RecyclerView.ViewHolder(headerViews.get(viewType - BASE_ITEM_TYPE_HEADER)) {
            };
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < headerViews.size()) {
            return;
        }
        innerAdapter.onBindViewHolder(holder, position - headerViews.size());
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + innerAdapter.getItemCount();
    }
}
