/*
 * Lists the user's coupons, showing either current or expired ones depending on a flag passed at
 * start. initView wires the adapter to the shared couponList and starts the first load, and
 * pull-to-refresh reloads. Each response is filtered by status and copied into couponList, and
 * then the empty-state stub is shown or hidden. Requests carry a tag that onDestroy cancels.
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

import com.melmedor.datarequest.manager.RequestManager;
import com.melmedor.datarequest.neworkWrapper.ResponseCallback;
import com.melmedor.datarequest.neworkWrapper.ResponseWrapper;
import com.melmedor.study.R;
import com.melmedor.study.base.SBaseActivity;
import com.melmedor.study.module.mine.entity.UserCouponsEntity;
import com.melmedor.study.net.ApiClient;
import com.melmedor.uilibrary.recycler.adapter.BaseRecyclerAdapter;
import com.melmedor.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券
 */
public class MineCouponActivity extends SBaseActivity {
    private static final String EXTRA_IS_EXPIRED = "isExpired";
    /** recyclerView */
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /** 优惠券为空提示view */
    @Bind(R.id.no_data)
    ViewStub noData;
    /** 刷新view */
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /** 是否是过期优惠券 */
    private boolean isExpired;
    /**
     * The adapter displays the shared couponList; loadCoupons changes it in place and then tells
     * the adapter to redraw.
     */
    private MineCouponAdapter couponAdapter;
    /**
     * Set once the empty-state stub inflates, because a ViewStub can be inflated only once and
     * must afterwards be shown through visibility.
     */
    private boolean noDataShown;
    private List<UserCouponsEntity> couponList;

    @Override
    protected int initBaseViews() {
        return R.layout.activity_mine_coupon;
    }

    /**
     * Defaults to current, non-expired coupons.
     */
    public static void start(Context context) {
        start(context, false);
    }
    /**
     * @param isExpired 优惠券是否过期
     */
    public static void start(Context context, boolean isExpired) {
        if (context != null) {
            Intent intent = new Intent(context, MineCouponActivity.class);
            intent.putExtra(EXTRA_IS_EXPIRED, isExpired);
            context.startActivity(intent);
        }
    }

    @Override
    protected void initView() {
        titleBar.setTitle(getString(R.string.mine_coupon));

        couponList = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Read before the first load, because filterCoupons and the trailing entry in loadCoupons
        // both depend on it.
        isExpired = getIntent().getBooleanExtra(EXTRA_IS_EXPIRED, false);
        couponAdapter = new MineCouponAdapter(this);
        couponAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        couponAdapter.setData(couponList);
        mRecyclerView.setAdapter(couponAdapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCoupons(true);
            }
        });
        noData.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                noDataShown = true;
            }
        });
        loadCoupons(true);

    }
    private void loadCoupons(final boolean clearExisting) {
        // The spinner turns on for every load and off when any response arrives, whether it
        // succeeds or not.
        swipeRefreshLayout.setRefreshing(true);
        ApiClient.getUserCoupons(new ResponseCallback() {

            @Override
            public void onResponse(ResponseWrapper rw) {
                swipeRefreshLayout.setRefreshing(false);
                if (ApiClient.handleResponseCode(rw)) {

                    List<UserCouponsEntity> data = (List<UserCouponsEntity>) rw.getData();
                    if (data != null) {

                        // When clearExisting is false, the new batch is appended after the old
                        // coupons.
                        if (clearExisting) {
                            couponList.clear();
                        }
                        List<UserCouponsEntity> userCouponsEntityList = filterCoupons(data);
                        couponList.addAll(userCouponsEntityList);
                        if (!isExpired) {
                            // For current coupons the list always ends with exactly one null
                            // entry: remove drops the earlier one before add puts it back at the
                            // end. For example, appending C to A, B, null gives A, B, C, null.
                            couponList.remove(null);
                            couponList.add(null);
                        }

                        couponAdapter.setData(couponList);
                        couponAdapter.notifyDataSetChanged();
                    }

                } else if (rw != null) {
                    ToastUtil.show(rw.getMsg());

                }
                // Runs after failures too. Because of the trailing null, a load of current coupons
                // that returns data never leaves the list empty, so the empty view then stays
                // hidden.
                updateEmptyView();
            }

        }, MineOrdersActivity.class.getSimpleName());
    }


    private void updateEmptyView() {
        if (noData != null) {
            // The first empty result inflates the stub, later ones only make it visible again, and
            // any non-empty list hides it.
            if (couponList != null && couponList.size() > 0) {
                noData.setVisibility(View.GONE);
            } else if (!noDataShown) {
                noData.inflate();
            } else {
                noData.setVisibility(View.VISIBLE);
            }
        }
    }

    private List<UserCouponsEntity> filterCoupons(List<UserCouponsEntity> data) {
        List<UserCouponsEntity> couponsEntities = new ArrayList<>();
        for (UserCouponsEntity coupon : data) {
            // The expired view keeps coupons with a status above 1 and the current view keeps
            // those below 2, so each status lands in exactly one list.
            if (isExpired) {
                if (coupon.getCurrent_status() > 1) {
                    couponsEntities.add(coupon);
                }
            } else {
                if (coupon.getCurrent_status() < 2) {
                    couponsEntities.add(coupon);
                }
            }
        }
        return couponsEntities;
    }

    @Override
    protected void onDestroy() {
        // Unbinds the views, then cancels any pending coupon request under the same tag that
        // loadCoupons used.
        ButterKnife.unbind(this);

        RequestManager.cancelRequests(MineOrdersActivity.class.getSimpleName());
        super.onDestroy();
    }
}
