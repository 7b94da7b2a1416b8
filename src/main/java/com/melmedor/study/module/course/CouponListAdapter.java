/*
 * Lists coupon entities with a single row delegate, so every non-null coupon uses the coupon row
 * layout.
 */
package com.melmedor.study.module.course;

import android.content.Context;

import com.melmedor.study.module.mine.entity.ClassCouponListEntity;
import com.melmedor.uilibrary.divider.ListRecyclerAdapter;

public class CouponListAdapter extends ListRecyclerAdapter<ClassCouponListEntity> {

    public CouponListAdapter(Context context) {
        super(context);
        addItemDelegate(new CouponItemDelegate());
    }

}
