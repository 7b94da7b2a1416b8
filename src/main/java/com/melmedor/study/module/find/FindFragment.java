/*
 * Shows a paged list of blog entries under a banner header, with pull-to-refresh and load-more.
 * initListeners chains three adapters (BlogListAdapter, wrapped by HeaderViewAdapter for the
 * banner, wrapped by LoadMoreWrapper) and starts the first load. loadBlogs fetches page pageIndex,
 * appending to the shared blogList or replacing it on refresh, and moves pageIndex and noMoreData
 * on from the page size. Every request carries the class's simple name as its tag, so a refresh
 * and onDestroyView can cancel them together. Tapping an entry opens CommonWebActivity with its
 * share_url and title.
 */
package com.melmedor.study.module.find;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melmedor.datarequest.manager.RequestManager;
import com.melmedor.datarequest.neworkWrapper.ResponseCallback;
import com.melmedor.datarequest.neworkWrapper.ResponseWrapper;
import com.melmedor.study.R;
import com.melmedor.study.base.SBaseFragment;
import com.melmedor.study.module.find.entity.BlogListEntity;
import com.melmedor.study.module.h5.CommonWebActivity;
import com.melmedor.study.module.view.FindBannerView;
import com.melmedor.study.net.ApiClient;
import com.melmedor.uilibrary.recycler.adapter.BaseRecyclerAdapter;
import com.melmedor.uilibrary.recycler.base.wrapper.HeaderViewAdapter;
import com.melmedor.uilibrary.recycler.base.wrapper.OnLoadMoreListener;
import com.melmedor.uilibrary.recycler.wrapper.LoadMoreWrapper;
import com.melmedor.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends SBaseFragment {

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    private BlogListAdapter blogAdapter;
    private HeaderViewAdapter headerAdapter;
    /**
     * Outermost adapter: the one set on recyclerView and notified after data changes.
     */
    private LoadMoreWrapper wrapperAdapter;
    private FindBannerView bannerView;

    /**
     * Page to request next; 0 after a refresh, rising by one for each full page.
     */
    private int pageIndex = 0;
    /**
     * One list shared with blogAdapter through setData; a refresh clears and refills it in place.
     */
    private List<BlogListEntity> blogList = new ArrayList<>();
    /**
     * Set when a short page arrives; onLoadMore then only shows the end state until a refresh
     * resets it.
     */
    private boolean noMoreData;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    protected void initBeforeView() {

    }

    @Override
    protected void initArguments(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        blogAdapter = new BlogListAdapter(getContext());
        blogAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position 0 is the banner header
                if (blogList != null && blogList.size() >= position && position - 1 >= 0) {
                    // With 3 entries, positions 1 to 3 pass the check above and give indexes 0 to
                    // 2; position 0 fails position - 1 >= 0.
                    BlogListEntity entity = blogList.get(position - 1);
                    if (entity != null) {
                        CommonWebActivity.start(getActivity(), entity.getShare_url(),entity.getTitle());
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Has to run before the LoadMoreWrapper is built, because headerAdapter is created here
        // and wrapped below.
        initHeaderBanner();

        blogAdapter.setData(blogList);
        // Wrapping headerAdapter keeps the banner inside the adapter given to recyclerView.
        wrapperAdapter = new LoadMoreWrapper<>(headerAdapter, recyclerView);

        wrapperAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // After the last page, re-assert the end state instead of requesting again.
                if (noMoreData) {
                    wrapperAdapter.setLoading(true);
                    wrapperAdapter.setNoMoreData(true);
                    return;
                }
                // pageIndex 0 means no full page has arrived since the last refresh, so load-more
                // waits for the first load; the isLoading check skips a call while the wrapper
                // reports a load under way.
                if (pageIndex != 0 && !wrapperAdapter.isLoading()) {
                    loadBlogs(false);
                }
            }
        });

        recyclerView.setAdapter(wrapperAdapter);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden at once; the list changes only when the response arrives.
                swipeRefreshLayout.setRefreshing(false);
                loadBlogs(true);
            }
        });
        // First load, run as a refresh so page 0 and the banners are fetched.
        loadBlogs(true);
    }

    /**
     * Creates headerAdapter around blogAdapter and adds one banner view as its header, full width
     * and as tall as its content.
     */
    private void initHeaderBanner() {
        headerAdapter = new HeaderViewAdapter<>(blogAdapter);
        bannerView = new FindBannerView(getActivity());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bannerView.setLayoutParams(params);
        headerAdapter.addHeaderView(bannerView);
    }

    private void loadBanners() {
        // Uses the same tag as the blog requests, so onDestroyView cancels this request too.
        ApiClient.getBlogCarousel(new ResponseCallback() {
            @Override
            public void onResponse(ResponseWrapper response) {
                if (ApiClient.handleResponseCode(response)) {
                    List blogCarouselList = (List) response.getData();
                    // An empty or missing carousel leaves the banner showing whatever it had before.
                    if (blogCarouselList != null && blogCarouselList.size() > 0 && bannerView != null) {
                        bannerView.setData(blogCarouselList);
                    }
                }
            }
        },FindFragment.class.getSimpleName());
    }

    private void loadBlogs(final boolean refresh) {
        // Banners are reloaded only on refresh, never on load-more. A refresh drops the loads still
        // out, so only its own pages count.
        if (refresh) {
            RequestManager.cancelRequests(FindFragment.class.getSimpleName());
            this.pageIndex = 0;
            noMoreData = false;
            loadBanners();
        }

        // pageIndex is read when the request is sent; on refresh it was just reset to 0.
        ApiClient.getBlogList(pageIndex, new ResponseCallback() {
            @Override
            public void onResponse(ResponseWrapper response) {
                // Loading is cleared on every response; the branches below set it back to true to
                // hold the end state.
                wrapperAdapter.setLoading(false);
                if (response != null && ApiClient.handleResponseCode(response)) {
                    // This local list shadows the field, which is why the field is reached as
                    // FindFragment.this.blogList.
                    List<BlogListEntity> blogList = (List<BlogListEntity>) response.getData();
                    if (refresh) {
                        // Cleared only once the refresh response succeeds, so a failed refresh
                        // keeps the old entries on screen.
                        FindFragment.this.blogList.clear();
                    }
                    if (blogList != null) {
                        FindFragment.this.blogList.addAll(blogList);
                        blogAdapter.setData(FindFragment.this.blogList);
                        wrapperAdapter.notifyDataSetChanged();
                        // a page shorter than 10 items is the last one
                        if (blogList.size() > 0 && blogList.size() >= 10) {
                            // A page of 10 moves pageIndex from 0 to 1; a page of 7 or of 0 takes
                            // the else branch and ends paging.
                            pageIndex++;
                        } else {
                            noMoreData = true;
                            wrapperAdapter.setLoading(true);
                            wrapperAdapter.setNoMoreData(true);
                        }
                    } else {
                        // noMoreData stays false here, unlike the short-page case, so only the
                        // wrapper's flags mark the end.
                        wrapperAdapter.setNoMoreData(true);
                        wrapperAdapter.setLoading(true);
                    }
                } else {
                    // A null response or a failing response code also puts the wrapper in its end
                    // state, and shows the server message when a response exists.
                    wrapperAdapter.setLoading(true);
                    wrapperAdapter.setNoMoreData(true);
                    if (response != null) {
                        ToastUtil.show(response.getMsg());
                    }
                }
            }
        },FindFragment.class.getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The bound fields are set only after the base class has inflated the view.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancels the blog and banner requests, which share this tag, before the views are
        // unbound.
        RequestManager.cancelRequests(FindFragment.class.getSimpleName());
        ButterKnife.unbind(this);
        super.onDestroyView();
    }
}
