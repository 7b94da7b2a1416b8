/*
 * Shows a list of strings as one text row each in a RecyclerView. setItems stores the list by
 * reference and requests a full rebind. The framework then asks getItemCount for the size and
 * calls onCreateViewHolder and onBindViewHolder, which hand off to createChildViewHolder and
 * bindChildView. Later changes to the list show only after another notify call.
 */
package com.melmedor.study.module.course.detail;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmedor.study.R;

import java.util.List;

/**
 * 目录子条目列表适配器
 */

public class CatalogChildAdapter extends RecyclerView.Adapter {

    private List<String> items;

    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createChildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindChildView((ChildViewHolder)holder, position);
    }

    public ChildViewHolder createChildViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the width and height on the layout's root element are not
        // turned into layout params here; the RecyclerView supplies default ones when the row is
        // attached.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_item_course_detail_catalog_content_child, null, false);
        return new ChildViewHolder(itemView);
    }

    /**
     * Out-of-range positions skip setText; null or empty strings clear the text a reused row had.
     */
    public void bindChildView(ChildViewHolder holder, int position) {
        if (items != null && items.size() > position) {
            String itemStr = items.get(position);
            if (!TextUtils.isEmpty(itemStr)) {
                holder.getTextView().setText(itemStr);
            } else {
                holder.getTextView().setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before setItems is
        // called.
        return (items != null ? items.size() : 0);
    }

    public class ChildViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public ChildViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.child_title);
        }

        public TextView getTextView() {
            return titleView;
        }

    }

}
