/*
 * Renders one coupon row from a non-null UserCouponsEntity. It fills the value, scope and expiry
 * texts, then colours the row and shows or hides an expired marker based on the coupon's status.
 */
package com.melmedor.study.module.mine;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.melmedor.study.R;
import com.melmedor.study.module.mine.entity.UserCouponsEntity;
import com.melmedor.uilibrary.recycler.adapter.base.ItemDelegate;
import com.melmedor.uilibrary.recycler.adapter.base.RecyclerViewHolder;

public class CouponItemDelegate implements ItemDelegate<UserCouponsEntity> {

    @Override
    public int getLayoutId() {
        return R.layout.mine_item_coupon_item;
    }

    @Override
    public boolean isForViewType(UserCouponsEntity item, int position) {
        return item != null;
    }

    @Override
    public void convert(RecyclerViewHolder holder, UserCouponsEntity userCouponsEntity, int position) {
        // Stores the entity on the row view so code holding only the view can get back to its
        // coupon.
        holder.getConvertView().setTag(userCouponsEntity);

        Resources resources = holder.getConvertView().getResources();

        TextView tvValue = holder.getView(R.id.tv_coupon_value);
        TextView tvRange = holder.getView(R.id.tv_coupon_range);
        TextView tvExpire = holder.getView(R.id.tv_coupon_time);

        tvExpire.setText(String.format("有效期至%s", userCouponsEntity.getEnd_time()));

        // Scope 2 shows the coupon's own name, scope 1 shows a fixed restricted-course label, and
        // any other value shows the all-courses label.
        StringBuilder sb = new StringBuilder();
        sb.append("优惠范围：");
        if (userCouponsEntity.getScope() == 2) {
            sb.append(userCouponsEntity.getName());
        } else {
            if (userCouponsEntity.getScope() == 1) {
                sb.append("该课程为限课程");
            } else {
                sb.append("全部课程");
            }
        }

        // Type 2 shows a discount, e.g. quantity 8.5 gives "8.5折". Every other type shows an
        // amount, e.g. quantity 20 gives "¥20".
        if (userCouponsEntity.getType() == 2) {
            tvValue.setText(String.format("%s折", userCouponsEntity.getQuantity()));
        } else {
            tvValue.setText(String.format("¥%s", userCouponsEntity.getQuantity()));
        }
        tvRange.setText(sb);

        // Both branches set the colours and the marker's visibility, because a reused row view may
        // still carry the other state from an earlier bind.
        if (userCouponsEntity.getCurrent_status() > 1) {//过期
            tvValue.setTextColor(resources.getColor(R.color.color_b3));
            tvRange.setTextColor(resources.getColor(R.color.color_b3));
            holder.getView(R.id.iv_coupon_expired).setVisibility(View.VISIBLE);
        } else {//可用
            tvValue.setTextColor(resources.getColor(R.color.color_dd5e6e));
            tvRange.setTextColor(resources.getColor(R.color.color_15));
            holder.getView(R.id.iv_coupon_expired).setVisibility(View.GONE);
        }
    }
}
