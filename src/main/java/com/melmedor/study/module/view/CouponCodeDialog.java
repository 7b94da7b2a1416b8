/*
 * Shows a dialog with one text field for a coupon code and a confirm button, and hands the typed
 * code to the listener given at construction. The views exist only after onCreate, which sets the
 * layout and then wires the confirm tap. A non-empty code reaches onCodeConfirmed before the
 * dialog closes, and an empty one just closes it.
 */
package com.melmedor.study.module.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melmedor.study.R;

/**
 * 输入优惠码弹窗
 */

public class CouponCodeDialog extends Dialog{
    private EditText couponInput;
    private OnCouponConfirmListener listener;

    public CouponCodeDialog(@NonNull Context context, OnCouponConfirmListener listener) {
        this(context, R.style.common_dialog_bg_style, listener);
    }

    public CouponCodeDialog(@NonNull Context context, @StyleRes int themeResId, OnCouponConfirmListener listener) {
        super(context, themeResId);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_course_use_coupon_code_dialog);
        getWindow().setBackgroundDrawableResource(R.drawable.common_dialog_bg);
        initViews();
    }

    private void initViews() {
        couponInput = findViewById(R.id.et_coupon_code);
        TextView confirmText = findViewById(R.id.tv_coupon_confirm);
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, a tap does nothing and the dialog stays open. The empty-text
                // check only decides whether the callback fires; it does not keep the dialog open.
                if (listener != null && couponInput != null) {
                    String couponCode = couponInput.getText().toString();
                    if (!TextUtils.isEmpty(couponCode)) {
                        listener.onCodeConfirmed(couponCode);
                    }
                    CouponCodeDialog.this.dismiss();
                }
            }
        });
    }

    public interface OnCouponConfirmListener {
        void onCodeConfirmed(String couponCode);
    }
}
