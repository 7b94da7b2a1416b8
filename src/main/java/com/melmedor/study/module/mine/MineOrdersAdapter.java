/*
 * Builds the orders list adapter with one delegate that draws every order. The caller's refund
 * listener is passed through to that delegate.
 */
package com.melmedor.study.module.mine;

import android.content.Context;

import com.melmedor.study.module.mine.entity.UserOrdersEntity;
import com.melmedor.uilibrary.divider.ListRecyclerAdapter;

public class MineOrdersAdapter extends ListRecyclerAdapter<UserOrdersEntity> {

    public MineOrdersAdapter(Context context, OrdersItemDelegate.OrderActionListener listener) {
        super(context);
        // The listener is handed straight to the delegate and may be null; the delegate checks for
        // null before calling it.
        addItemDelegate(new OrdersItemDelegate(listener));
    }
}
