/*
 * Shows the user's orders in a paged list with pull-to-refresh, and shows a placeholder when the
 * list is empty. Every resume and every pull reloads from page 0. Reaching the end of the list
 * asks LoadMoreWrapper for the next page. Each response appends to the shared orders list, then
 * either advances pageIndex or marks the last page, and finally updates the placeholder. A row's
 * refund action either shows a hint dialog or opens the refund screen. Every request carries the
 * class's simple name as its tag, so a refresh or onDestroy can cancel it.
 */
package com.melmedor.study.module.mine;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meiqia.meiqiasdk.util.MQIntentBuilder;
import com.melmedor.datarequest.manager.RequestManager;
import com.melmedor.datarequest.neworkWrapper.ResponseCallback;
import com.melmedor.datarequest.neworkWrapper.ResponseWrapper;
import com.melmedor.study.HomeActivity;
import com.melmedor.study.R;
import com.melmedor.study.base.SBaseActivity;
import com.melmedor.study.module.mine.entity.UserOrdersEntity;
import com.melmedor.study.net.ApiClient;
import com.melmedor.study.view.NetworkHintDialog;
import com.melmedor.uilibrary.recycler.wrapper.LoadMoreWrapper;
import com.melmedor.uilibrary.recycler.base.wrapper.OnLoadMoreListener;
import com.melmedor.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MineOrdersActivity extends SBaseActivity {

    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.no_data)
    ViewStub noData;

    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * This single list backs the adapter for the whole life of the activity. Responses append to
     * it or clear it, and updateNoDataView decides what to show from its size.
     */
    private List<UserOrdersEntity> orders;
    private LoadMoreWrapper wrapperAdapter;
    private MineOrdersAdapter adapter;

    /**
     * Page number sent with the next request. It starts at 0, returns to 0 on refresh, and rises
     * only after a full page arrives.
     */
    private int pageIndex = 0;
    /**
     * Set when a page comes back with fewer than ten rows. After that, onLoadMore only re-applies
     * the end-of-list state.
     */
    private boolean isLastPage;

    /**
     * ViewStub.inflate can run only once. This flag is set by the inflate listener and switches
     * later calls to plain visibility changes.
     */
    private boolean noDataInflated;

    @Override
    protected int initBaseViews() {
        return R.layout.activity_mine_order;
    }

    /**
     * A null context is ignored instead of throwing.
     */
    public static void start(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, MineOrdersActivity.class));
        }
    }

    @Override
    protected void initView() {

        titleBar.setTitle(getString(R.string.mine_orders));


        orders = new ArrayList<>();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MineOrdersAdapter(MineOrdersActivity.this, new OrdersItemDelegate.OrderActionListener() {
            @Override
            public void onApplyRefund(UserOrdersEntity order) {
                // A value of 1 opens the hint dialog and 2 opens the refund screen with the order
                // number. Any other value does nothing.
                if (order.getAllow_apply_refund() == 1) {
                    showRefundDialog();
                } else if (order.getAllow_apply_refund() == 2) {
                    MineApplyRefundActivity.start(MineOrdersActivity.this, order.getOrder_sn());
                }
            }
        });

        noData.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                noDataInflated = true;
            }
        });

        adapter.setData(orders);
        wrapperAdapter = new LoadMoreWrapper<>(adapter, mRecyclerView);
        wrapperAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // After the last page no request is sent, and the wrapper is put back into the
                // loading plus no-more-data state that the rest of this class uses to end paging.
                if (isLastPage) {
                    wrapperAdapter.setLoading(true);
                    wrapperAdapter.setNoMoreData(true);
                    return;
                }

                // pageIndex stays 0 until a first full page has arrived, so load-more waits for
                // the initial load. The isLoading() check stops a second request while the wrapper
                // reports loading.
                if (pageIndex == 0 || wrapperAdapter.isLoading()) return;
                loadOrders(false);

            }
        });
        mRecyclerView.setAdapter(wrapperAdapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is hidden at once. The reload continues without it, and the list
                // changes when the response arrives.
                swipeRefreshLayout.setRefreshing(false);
                loadOrders(true);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads from page 0, so returning from another screen, such as the refund
        // screen, shows the orders as they are now.
        loadOrders(true);
    }

    private void bindChooseCourseButton() {

        // The button is looked up when this runs. updateNoDataView calls it only on the empty
        // path, after the stub has been inflated.
        findViewById(R.id.to_choose_course).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the home screen on its course tab and closes this screen.
                HomeActivity.start(MineOrdersActivity.this, HomeActivity.TAB_COURSE);
                finish();
            }
        });

    }

    /**
     * 获取订单列表
     */
    private void loadOrders(final boolean isRefresh) {
        // A refresh restarts paging and drops the loads still out, so only its own pages count.
        // Old rows are cleared only when the response succeeds, so a failed refresh keeps them.
        if (isRefresh) {
            RequestManager.cancelRequests(MineOrdersActivity.class.getSimpleName());
            pageIndex = 0;
            isLastPage = false;
        }

        // The tag passed last is the one cancelRequests uses on refresh and in onDestroy.
        ApiClient.getUserOrders(pageIndex, new ResponseCallback() {
            @Override
            public void onResponse(ResponseWrapper response) {

                // Cleared first on every response, success or not. The branches below set it again
                // when paging should stop.
                wrapperAdapter.setLoading(false);

                if (ApiClient.handleResponseCode(response)) {
                    List<UserOrdersEntity> userOrdersEntityList = (List<UserOrdersEntity>) response.getData();
                    if (isRefresh) {
                        orders.clear();
                    }

                    if (userOrdersEntityList != null) {
                        orders.addAll(userOrdersEntityList);

                        adapter.setData(orders);

                        wrapperAdapter.notifyDataSetChanged();
                        // A page with ten or more rows means more may follow. For example, 10 rows
                        // move pageIndex from 0 to 1, while 7 rows set isLastPage and lock the
                        // footer.
                        if (userOrdersEntityList.size() > 0 && userOrdersEntityList.size() >= 10) {
                            pageIndex++;
                        } else {
                            isLastPage = true;
                            wrapperAdapter.setLoading(true);
                            wrapperAdapter.setNoMoreData(true);
                        }
                    } else {
                        // A success with no list stops paging without setting isLastPage. Later
                        // load-more calls stop at the isLoading guard until a response clears it.
                        wrapperAdapter.setNoMoreData(true);
                        wrapperAdapter.setLoading(true);
                    }
                } else {
                    // A null response changes nothing beyond the loading flag. A response with an
                    // error code stops paging and shows its message as a toast.
                    if (response != null) {
                        wrapperAdapter.setNoMoreData(true);
                        wrapperAdapter.setLoading(true);
                        ToastUtil.show(response.getMsg());
                    }
                }

                // Runs after every response, so the placeholder follows the list even when a
                // request fails.
                updateNoDataView();
            }

        }, MineOrdersActivity.class.getSimpleName());
    }

    private void updateNoDataView() {
        // noData becomes null after ButterKnife.unbind in onDestroy, so a late call does nothing.
        if (null != noData) {
            if (orders != null
                    && orders.size() > 0) {
                noData.setVisibility(View.GONE);
            } else {
                // The first empty result inflates the stub, which fires the inflate listener.
                // After that, setVisibility on the stub applies to the inflated view.
                if (!noDataInflated) {
                    noData.inflate();
                    // Called after inflate() so the lookup finds the inflated content. Binding
                    // again on later calls replaces the earlier listener.
                    bindChooseCourseButton();
                } else {
                    bindChooseCourseButton();
                    noData.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void showRefundDialog() {
        // The cancel handler is empty. Confirm starts the activity that MQIntentBuilder builds for
        // this screen.
        NetworkHintDialog dialog = new NetworkHintDialog(MineOrdersActivity.this, new NetworkHintDialog.OnCancelClickListener() {
            @Override
            public void onCancel(View view) {
            }
        }, new NetworkHintDialog.OnConfirmClickListener() {
            @Override
            public void onConfirm(View view) {
                MQIntentBuilder builder = new MQIntentBuilder(MineOrdersActivity.this);
                Intent intent = builder.build();
                startActivity(intent);
            }
        });
        dialog.setMessage(getString(R.string.dialog_orders_hint)).
                setButtonTexts(getString(R.string.cancel), getString(R.string.contact_customer_service));
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // Fields are released first, then requests tagged with this class are cancelled, and only
        // then does the base class run its teardown.
        ButterKnife.unbind(this);
        RequestManager.cancelRequests(MineOrdersActivity.class.getSimpleName());
        super.onDestroy();
    }
}
