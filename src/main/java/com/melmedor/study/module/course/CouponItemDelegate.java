/*
 * Binds one coupon entity to a coupon row: it shows the expiry date, a scope line, a value that
 * reads as a discount rate or an amount by type, and a selection mark that tracks the entity's
 * selected flag.
 */
package com.melmedor.study.module.course;

import android.view.View;
import android.widget.TextView;

import com.melmedor.study.R;
import com.melmedor.study.module.mine.entity.ClassCouponListEntity;
import com.melmedor.uilibrary.recycler.adapter.base.ItemDelegate;
import com.melmedor.uilibrary.recycler.adapter.base.RecyclerViewHolder;

public class CouponItemDelegate implements ItemDelegate<ClassCouponListEntity> {
    @Override
    public int getLayoutId() {
        return R.layout.course_item_coupon_item;
    }

    @Override
    public boolean isForViewType(ClassCouponListEntity item, int position) {
        // Null entries are not claimed by this delegate.
        return item != null;
    }

    @Override
    public void convert(RecyclerViewHolder holder, ClassCouponListEntity item, int position) {
        // Stores the entity on the row view so the row carries its coupon.
        holder.getConvertView().setTag(item);
        holder.getConvertView().getResources();

        TextView tvCouponValue = holder.getView(R.id.tv_coupon_value);
        TextView tvCouponRange = holder.getView(R.id.tv_coupon_range);
        TextView tvCouponTime = holder.getView(R.id.tv_coupon_time);
        tvCouponTime.setText(String.format("有效期至%s", item.getEnd_time()));

        StringBuilder preStringBuilder = new StringBuilder();

        preStringBuilder.append("优惠范围：");
        // Scope 2 names the entity, scope 1 uses a fixed phrase, and any other scope reads as all
        // courses.
        if (item.getScope() == 2) {
            preStringBuilder.append(item.getName());
        } else if (item.getScope() == 1) {
            preStringBuilder.append("该课程为限课程");
        } else {
            preStringBuilder.append("全部课程");
        }

        if (item.isSelected()) {
            holder.getView(R.id.iv_coupon_selected).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.iv_coupon_selected).setVisibility(View.GONE);
        }

        // Type 2 reads as a rate, so a quantity of 8 shows "8折"; any other type shows it as an
        // amount, "¥8".
        if (item.getType() == 2) {
            tvCouponValue.setText(String.format("%s折", item.getQuantity()));
        } else {
            tvCouponValue.setText(String.format("¥%s", item.getQuantity()));
        }
        tvCouponRange.setText(preStringBuilder);

    }
}
