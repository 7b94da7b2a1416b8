/*
 * Shows a list of course coupons passed in as a JSON string and reports the one the user taps.
 * start puts the JSON into the launch intent, and initView reads it back, parses it into coupons
 * and hands that list to the adapter. A tap marks only that coupon as selected and posts a
 * CartItem on the default EventBus with its code, numeric quantity and type. The click handler and
 * selectItem share the coupons list, which stays null when no JSON arrives or parsing fails.
 */
package com.melmedor.study.module.course;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.melmedor.study.R;
import com.melmedor.study.base.SBaseActivity;
import com.melmedor.study.event.CartItem;
import com.melmedor.study.module.mine.MineOrdersActivity;
import com.melmedor.study.module.mine.entity.ClassCouponListEntity;
import com.melmedor.datarequest.manager.RequestManager;
import com.melmedor.uilibrary.recycler.adapter.BaseRecyclerAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class CourseCouponActivity extends SBaseActivity {
    /**
     * Intent extra key under which start stores the coupon JSON and initView reads it back.
     */
    private static final String COUPON_LIST_KEY = "couponList";
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private CouponListAdapter couponAdapter;
    /**
     * Stays null if the extra is empty or parsing throws, in which case clicks and selectItem do
     * nothing.
     */
    private List<ClassCouponListEntity> coupons;
    private String couponListJson;

    @Override
    protected int initBaseViews() {
        return R.layout.activity_course_coupon;
    }

    /**
     * A null context makes this a no-op; otherwise the raw string is passed through unchanged and
     * is parsed only by the started activity.
     */
    public static void start(Context context, String couponList) {
        if (context != null) {
            Intent intent = new Intent(context, CourseCouponActivity.class);
            intent.putExtra(COUPON_LIST_KEY, couponList);
            context.startActivity(intent);
        }
    }


    @Override
    protected void initView() {
        titleBar.setTitle(getString(R.string.mine_coupon));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        couponListJson = getIntent().getStringExtra(COUPON_LIST_KEY);
        couponAdapter = new CouponListAdapter(this);
        couponAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // The size check ignores positions beyond the parsed list, e.g. a tap reported at
                // position 3 when there are only 3 coupons.
                if (coupons != null && coupons.size() > position) {
                    selectItem(position);
                    ClassCouponListEntity couponListEntity = coupons.get(position);
                    if (couponListEntity != null) {
                        // A quantity that Double.parseDouble rejects, such as "abc", lands in the
                        // empty catch, so no CartItem is posted even though selectItem has already
                        // marked the row as selected.
                        try {
                            EventBus.getDefault().post(new CartItem(
                                    couponListEntity.getCode(),//注意 使用优惠券 需要的是CODE
                                    Double.parseDouble(couponListEntity.getQuantity()), couponListEntity.getType()));
                        } catch (NumberFormatException e) {
                        }
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                return false;
            }
        });
        // An empty or absent extra skips parsing, so the adapter is attached with no data.
        if (!TextUtils.isEmpty(couponListJson)) {
            try {
                coupons = JSON.parseArray(couponListJson, ClassCouponListEntity.class);
                couponAdapter.setData(coupons);
                couponAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mRecyclerView.setAdapter(couponAdapter);
    }

    /**
     * Makes the tapped coupon the only selected one: every entry's flag is rewritten, true only at
     * position, so any earlier selection is cleared, and then all rows are redrawn. For 4 coupons
     * and position 2 the flags become false, false, true, false.
     */
    private void selectItem(int position) {
        if (coupons != null && coupons.size() > position) {
            for (int i = 0; i < coupons.size(); i++) {
                if (i == position) {
                    coupons.get(i).setSelected(true);
                } else {
                    coupons.get(i).setSelected(false);
                }
            }
            couponAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinds the views, then cancels requests tagged with MineOrdersActivity's simple name,
        // before the superclass teardown runs.
        ButterKnife.unbind(this);
        RequestManager.cancelRequests(
                MineOrdersActivity.class.getSimpleName());
        super.onDestroy();
    }
}
