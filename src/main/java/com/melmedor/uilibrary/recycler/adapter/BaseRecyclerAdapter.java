/*
 * Multi-type RecyclerView adapter that hands each item to the first registered delegate claiming
 * it. getItemViewType returns that delegate's index, onCreateViewHolder inflates that delegate's
 * layout, and onBindViewHolder finds the delegate again to fill the holder. Click listeners are
 * attached once per holder and report its current adapter position, not one captured at bind time.
 */
package com.melmedor.uilibrary.recycler.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melmedor.uilibrary.recycler.adapter.base.ItemDelegate;
import com.melmedor.uilibrary.recycler.adapter.base.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 多类型适配器：每个条目交给第一个 isForViewType 为 true 的 ItemDelegate
 */
public class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    /**
     * Held by reference, not copied; callers changing it must notify the adapter themselves.
     */
    protected List<T> items;

    private LayoutInflater inflater;
    /**
     * Order matters: earlier delegates win when several match, and a delegate's index is its view
     * type, so registration order must stay fixed once holders exist.
     */
    private List<ItemDelegate<T>> delegates = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public BaseRecyclerAdapter(Context context, List<T> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void addItemDelegate(ItemDelegate<T> delegate) {
        delegates.add(delegate);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the index of the delegate, so null items reach the delegates too.
        T item = items.get(position);
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(item, position)) {
                return i;
            }
        }
        // Every item must be claimed; an unclaimed one stops layout with this exception.
        throw new IllegalArgumentException("No ItemDelegate matches the item at position " + position);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the delegate index from getItemViewType, e.g. type 1 inflates the second
        // delegate's layout.
        View itemView = inflater.inflate(delegates.get(viewType).getLayoutId(), parent, false);
        final RecyclerViewHolder holder = new RecyclerViewHolder(itemView);
        // The position reported is the holder's position in the RecyclerView's own adapter, so a
        // header added by a wrapping adapter counts.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder's
                    // position is pending an update.
                    onItemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Without a listener it returns false, leaving the long press unconsumed.
                return onItemClickListener != null
                        && onItemClickListener.onItemLongClick(v, holder, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        delegates.get(getItemViewType(position)).convert(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}
