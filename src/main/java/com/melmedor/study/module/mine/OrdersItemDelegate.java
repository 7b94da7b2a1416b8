/*
 * Renders every order row. It fills the id, status, name, price and time texts, then styles or
 * hides a refund button based on the order's allow_apply_refund value. Taps on that button go to
 * the OrderActionListener given to the constructor.
 */
package com.melmedor.study.module.mine;

import android.view.View;
import android.widget.TextView;

import com.melmedor.study.R;
import com.melmedor.study.module.mine.entity.UserOrdersEntity;
import com.melmedor.uilibrary.recycler.adapter.base.ItemDelegate;
import com.melmedor.uilibrary.recycler.adapter.base.RecyclerViewHolder;

public class OrdersItemDelegate implements ItemDelegate<UserOrdersEntity> {
    /**
     * The listener can be null; the click handler checks for that before calling it.
     */
    private OrderActionListener listener;

    public OrdersItemDelegate(OrderActionListener listener) {
        this.listener = listener;
    }

    /**
     * Called with the tapped row's order when its refund button is pressed.
     */
    public interface OrderActionListener {
        void onApplyRefund(UserOrdersEntity orderEntity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mine_item_orders_item;
    }

    @Override
    public boolean isForViewType(UserOrdersEntity item, int position) {
        // This matches every item, so it is the orders adapter's only row type.
        return true;
    }

    @Override
    public void convert(RecyclerViewHolder holder, final UserOrdersEntity userOrdersEntity, int position) {
        // Stores the order on the row view so code holding only the view can reach it.
        holder.getConvertView().setTag(userOrdersEntity);
        TextView tvOrderId = holder.getView(R.id.tv_orders_id);
        tvOrderId.setText("订单号：" + userOrdersEntity.getOrder_sn());

        TextView tvFlag = holder.getView(R.id.tv_orders_flag);
        tvFlag.setText(userOrdersEntity.getCurrent_status());

        TextView tvName = holder.getView(R.id.tv_orders_name);
        tvName.setText(userOrdersEntity.getOrder_name());

        TextView tvPrice = holder.getView(R.id.tv_course_value);
        // The pay amount goes through Double.valueOf and is shown with two decimals, e.g. 12.5
        // becomes "¥12.50".
        tvPrice.setText("¥" + String.format("%.2f", Double.valueOf(userOrdersEntity.getPay_amount())));

        TextView tvOrderTime = holder.getView(R.id.tv_orders_time);
        tvOrderTime.setText(userOrdersEntity.getAdd_time());

        TextView tvAction = holder.getView(R.id.tv_orders_btn);
        // The button is made visible on every bind because a reused row may have been hidden for
        // an earlier order.
        tvAction.setVisibility(View.VISIBLE);

        // A value of 1 gives a gray button, 2 gives a blue one, and any other value hides it.
        if (userOrdersEntity.getAllow_apply_refund() == 1) {//用户申请退款/退课
            tvAction.setBackgroundResource(R.drawable.shape_radius_2_solid_gray_btn);
        } else if (userOrdersEntity.getAllow_apply_refund() == 2) {
            tvAction.setBackgroundResource(R.drawable.shape_radius_2_solid_blue_btn);
        } else {
            tvAction.setVisibility(View.GONE);
        }
        // The listener is attached whatever the value, but it acts only when allow_apply_refund is
        // above 0 and a listener exists.
        tvAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null && userOrdersEntity.getAllow_apply_refund() > 0) {
                    listener.onApplyRefund(userOrdersEntity);
                }
            }
        });


    }

}
