/*
 * Supplies the coupon list's closing row, used for null entries, which opens the coupon screen
 * when tapped. It pairs with CouponItemDelegate, which takes every non-null entry, so the two
 * split the list between them.
 */
package com.melmedor.study.module.mine;

import android.content.Context;
import android.view.View;

import com.melmedor.study.R;
import com.melmedor.study.module.mine.entity.UserCouponsEntity;
import com.melmedor.uilibrary.recycler.adapter.base.ItemDelegate;
import com.melmedor.uilibrary.recycler.adapter.base.RecyclerViewHolder;

public class CouponBottomItemDelegate implements ItemDelegate<UserCouponsEntity> {

    @Override
    public int getLayoutId() {
        return R.layout.mine_item_coupon_bottom_item;
    }

    @Override
    public boolean isForViewType(UserCouponsEntity item, int position) {
        // A null list entry marks the bottom row. This is the exact opposite of
        // CouponItemDelegate's test, so each entry matches one of the two delegates.
        return item == null;
    }

    @Override
    public void convert(RecyclerViewHolder holder, UserCouponsEntity userCouponsEntity, int position) {
        // The context is captured as final so the anonymous listener can use it when the row is
        // tapped later.
        final Context context = holder.getConvertView().getContext();
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MineCouponActivity.start(context, true);
            }
        });
    }
}
