/*
 * Collects a refund reason for one order and submits it. The order number comes from an intent
 * extra read in initView. Tapping the title bar's submit text validates the trimmed reason and
 * sends it with the order number, and a success response closes the page. The request is tagged
 * with the class's simple name so that onDestroy can cancel it.
 */
package com.melmedor.study.module.mine;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.melmedor.datarequest.manager.RequestManager;
import com.melmedor.datarequest.neworkWrapper.ResponseCallback;
import com.melmedor.datarequest.neworkWrapper.ResponseWrapper;
import com.melmedor.study.R;
import com.melmedor.study.base.SBaseActivity;
import com.melmedor.study.net.ApiClient;
import com.melmedor.util.ToastUtil;

/**
 * 申请退款
 */
public class MineApplyRefundActivity extends SBaseActivity {
    private static final String EXTRA_ORDER_SN = "order_sn";
    /** 申请原因 */
    @Bind(R.id.et_apply_reason)
    EditText etApplyReason;
    /** 订单号 */
    private String orderSn;

    @Override
    protected int initBaseViews() {
        return R.layout.activity_apply_refund;
    }

    /**
     * A null context starts nothing. The order number may be null, in which case a later submit
     * does nothing.
     */
    public static void start(Context context, String orderSn) {
        if (context != null) {
            Intent intent = new Intent(context, MineApplyRefundActivity.class);
            intent.putExtra(EXTRA_ORDER_SN, orderSn);
            context.startActivity(intent);
        }

    }

    @Override
    protected void initView() {
        titleBar.setTitle(getString(R.string.mine_apply_refund));
        titleBar.setRightTextColor(getResources().getColor(R.color.color_55B6DA), getString(R.string.submit),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (validateReason()) {
                            String applyReason = etApplyReason.getText().toString().trim();
                            submitRefund(orderSn, applyReason);
                        }
                    }
                });

        // The field starts unfocusable so the keyboard does not open with the page. The first
        // touch makes it focusable, and returning false lets normal touch handling then focus it.
        etApplyReason.setFocusable(false);
        etApplyReason.setFocusableInTouchMode(false);
        etApplyReason.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                etApplyReason.setFocusable(true);
                etApplyReason.setFocusableInTouchMode(true);

                return false;
            }
        });

        Intent intent = getIntent();
        if (intent.hasExtra(EXTRA_ORDER_SN)) {
            orderSn = intent.getStringExtra(EXTRA_ORDER_SN);
        }
    }

    private void submitRefund(String orderSn, String applyReason) {
        // Without an order number the submission is dropped silently, with no message.
        if (TextUtils.isEmpty(orderSn)) {
            return;
        }

        ApiClient.refundOrder(orderSn, applyReason, new ResponseCallback() {

            @Override
            public void onResponse(ResponseWrapper responseWrapper) {
                // On failure the server's message is shown and the page stays open; a null
                // response shows nothing.
                if (ApiClient.handleResponseCode(responseWrapper)) {
                    ToastUtil.show("退款申请提交成功");
                    finish();
                } else if (responseWrapper != null) {
                    ToastUtil.show(responseWrapper.getMsg());
                }
            }
        }, MineApplyRefundActivity.class.getSimpleName());
    }

    private boolean validateReason() {

        boolean reasonIsAvailable = false;
        String applyReason = etApplyReason.getText().toString().trim();
        // Checks run in order on the trimmed text: empty, fewer than 5 characters, then digits
        // only. For example, 1234 fails as too short and 123456 fails as all digits.
        if (TextUtils.isEmpty(applyReason)) {
            ToastUtil.show(getResources().getString(R.string.apply_reason_is_empty));
        } else if (applyReason.length() < 5) {
            ToastUtil.show("退款申请原因不能少于5个字");
        } else if (applyReason.matches("[0-9]+")) {
            ToastUtil.show("退款申请原因不能为纯数字");
        } else {
            reasonIsAvailable = true;
        }

        return reasonIsAvailable;

    }

    @Override
    protected void onDestroy() {
        // Cancels any request still pending under the same tag that submitRefund used.
        RequestManager.cancelRequests(MineApplyRefundActivity.class.getSimpleName());
        super.onDestroy();
    }
}
