/*
 * Adds list operations to BaseRecyclerAdapter by working on its inherited items list. The
 * constructor gives the superclass null and then installs an empty ArrayList. Each mutator
 * recreates the list if it is null and skips null or empty input. None of these methods call a
 * notify method themselves.
 */
package com.melmedor.uilibrary.divider;

import android.content.Context;

import com.melmedor.uilibrary.recycler.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 带数据list的适配器
 */

public class ListRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {

    protected Context context;

    public ListRecyclerAdapter(Context context) {
        super(context, null);
        this.items = new ArrayList<>();
        this.context = context;
    }

    public T getItem(int position) {
        // An empty list or an out-of-range position, including a negative one, returns null
        // instead of throwing.
        if (items != null && !items.isEmpty() && position > -1 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    public void setData(List<T> data) {
        // An existing list is cleared in place, so the same list object is kept; passing null or
        // an empty list leaves it empty.
        if (items != null) items.clear();
        else items = new ArrayList<>();
        if (data != null && !data.isEmpty()) items.addAll(data);
    }

    public void addAll(List<T> data) {
        if (items == null) this.items = new ArrayList<>();
        if (data != null && !data.isEmpty()) items.addAll(data);
    }

    public void add(T item) {
        if (items == null) this.items = new ArrayList<>();
        // Null items are silently skipped rather than stored.
        if (item != null) items.add(item);
    }

    public void remove(T t) {
        // Only the first element equal to t by equals is removed, and an absent item is ignored.
        if (items != null && !items.isEmpty() && items.contains(t)) {
            items.remove(t);
        }
    }
}
