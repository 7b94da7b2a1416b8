/*
 * Builds the coupon list adapter from two delegates. One draws non-null coupon entries and the
 * other draws the null entry used as the bottom row.
 */
package com.melmedor.study.module.mine;

import android.content.Context;

import com.melmedor.study.module.mine.entity.UserCouponsEntity;
import com.melmedor.uilibrary.divider.ListRecyclerAdapter;

public class MineCouponAdapter extends ListRecyclerAdapter<UserCouponsEntity> {

    public MineCouponAdapter(Context context) {
        super(context);
        // The two delegates' isForViewType tests are complementary, null versus non-null, so every
        // entry has exactly one match.
        addItemDelegate(new CouponItemDelegate());
        addItemDelegate(new CouponBottomItemDelegate());
    }
}
