/*
 * Adapter wrapper that appends one footer row after another adapter's items and uses the footer's
 * binding as the trigger to request the next page. Binding the footer posts a runnable that calls
 * the listener and then marks the wrapper loading, which blocks further requests until
 * setLoading(false). setNoMoreData switches the footer to its no-more state and stops requests,
 * repainting the last bound footer view directly.
 */
package com.melmedor.uilibrary.recycler.wrapper;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melmedor.uilibrary.R;
import com.melmedor.uilibrary.recycler.base.wrapper.OnLoadMoreListener;

/**
 * 在被包装的适配器后面加上加载更多的底部 view。底部出现时，若不在加载中且还有更多数据，
 * 就请求一次下一页，之后处于加载中，直到 setLoading(false)
 */
public class LoadMoreWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must differ from every type the inner adapter returns.
     */
    private static final int ITEM_TYPE_LOAD_MORE = 200000;

    private RecyclerView.Adapter innerAdapter;
    /**
     * Used only to post the load request out of the bind call.
     */
    private RecyclerView recyclerView;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Set by the runnable after a request; cleared only by setLoading(false).
     */
    private boolean loading;
    private boolean noMoreData;
    /** 最近一次绑定的底部 view，状态变化时直接更新它 */
    private View footerView;

    public LoadMoreWrapper(RecyclerView.Adapter adapter, RecyclerView recyclerView) {
        this.innerAdapter = adapter;
        this.recyclerView = recyclerView;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        // setLoading(false) re-arms the wrapper (callers do it first in every response): the list may have more again
        if (!loading && noMoreData) {
            setNoMoreData(false);
        }
    }

    /**
     * 没有更多数据：不再请求下一页，底部显示"没有更多了"
     */
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        if (footerView != null) {
            bindFooter(footerView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at the index equal to the inner count, e.g. 20 items put it at index 20
        // of 21.
        if (position == innerAdapter.getItemCount()) {
            return ITEM_TYPE_LOAD_MORE;
        }
        return innerAdapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_LOAD_MORE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ui_load_more_footer, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < innerAdapter.getItemCount()) {
            innerAdapter.onBindViewHolder(holder, position);
            return;
        }
        // Kept so a later setNoMoreData can repaint the footer without notifying the adapter.
        footerView = holder.itemView;
        bindFooter(footerView);
        if (!loading && !noMoreData && onLoadMoreListener != null) {
            // Posted so the listener runs outside the layout pass.
            recyclerView.post(loadMoreRunnable);
        }
    }

    private final Runnable loadMoreRunnable = new Runnable() {
        @Override
        public void run() {
            // Checked again: several binds may post before the first run. The listener reads
            // isLoading() as false, and loading is set only after it returns.
            if (!loading && !noMoreData && onLoadMoreListener != null) {
                onLoadMoreListener.onLoadMore();
                loading = true;
            }
        }
    };

    private void bindFooter(View view) {
        // The no-more state hides the progress bar and shows the no-more text; otherwise the bar
        // shows with the loading text.
        view.findViewById(R.id.pb_load_more).setVisibility(noMoreData ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(R.id.tv_load_more))
                .setText(noMoreData ? R.string.ui_load_more_no_more : R.string.ui_load_more_loading);
    }

    @Override
    public int getItemCount() {
        // The footer is always counted, so an empty inner adapter still shows it at position 0,
        // and binding it requests a page at once.
        return innerAdapter.getItemCount() + 1;
    }
}
