/*
 * Shows a bottom sheet with three gender choices and a cancel button, and reports a choice through
 * the listener given at construction. onCreate sets the layout and binds all four views to one
 * shared click handler, which branches on the tapped view's id. show() resizes the window after it
 * is shown so that it fills the screen from the bottom edge.
 */
package com.melmedor.study.module.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melmedor.study.R;

/**
 * 选择性别弹窗
 */

public class GenderDialog extends Dialog {
    /**
     * Package-private, and null until onCreate runs initViews.
     */
    TextView cancelText;
    TextView manText;
    TextView secrecyText;
    TextView womanText;
    private OnGenderSelectListener listener;

    public GenderDialog(@NonNull Context context, OnGenderSelectListener listener) {
        this(context, R.style.transparent_bg_dialog_style, listener);
    }

    public GenderDialog(@NonNull Context context, @StyleRes int themeResId, OnGenderSelectListener listener) {
        super(context, themeResId);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_gender_popup_window);
        initViews();
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        params.height = FrameLayout.LayoutParams.MATCH_PARENT;
        // Zeroing the decor view's padding removes the default window inset so the layout reaches
        // the screen edges.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setAttributes(params);
    }

    private void initViews() {
        cancelText = findViewById(R.id.tv_cancel);
        manText = findViewById(R.id.tv_gender_man);
        secrecyText = findViewById(R.id.tv_gender_secrecy);
        womanText = findViewById(R.id.tv_gender_woman);

        cancelText.setOnClickListener(clickListener);
        manText.setOnClickListener(clickListener);
        secrecyText.setOnClickListener(clickListener);
        womanText.setOnClickListener(clickListener);
    }

    /**
     * Shared by all four views; an id not among them does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.tv_gender_man) {
                // A choice closes the dialog only when a listener is set. With none, the three
                // choice rows do nothing, while cancel still closes the dialog.
                if (listener != null) {
                    listener.onManSelected();
                    GenderDialog.this.dismiss();
                }
            } else if (id == R.id.tv_gender_secrecy) {
                if (listener != null) {
                    listener.onSecrecySelected();
                    GenderDialog.this.dismiss();

                }
            } else if (id == R.id.tv_gender_woman) {
                if (listener != null) {
                    listener.onWomanSelected();
                    GenderDialog.this.dismiss();
                }
            } else if (id == R.id.tv_cancel) {
                GenderDialog.this.dismiss();
            }
        }
    };

    /**
     * Exactly one of these fires per choice tap, just before the dialog dismisses.
     */
    public interface OnGenderSelectListener {
        void onManSelected();
        void onWomanSelected();
        void onSecrecySelected();
    }
}
