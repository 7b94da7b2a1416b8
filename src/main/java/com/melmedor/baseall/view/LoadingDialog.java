/*
 * A loading dialog with a progress indicator and one message line. The constructor sets the theme
 * and layout, binds messageText, then applies the first message. showDialog skips show when the
 * dialog is already visible, so repeated calls show it only once.
 */
package com.melmedor.baseall.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.melmedor.baseall.R;

/**
 * 等待对话框：转圈进度加一行提示文字，提示为空时只显示进度
 */
public class LoadingDialog extends Dialog {

    private TextView messageText;

    public LoadingDialog(Context context, String message) {
        super(context, R.style.alpha_dialog_style);
        setContentView(R.layout.base_dialog_loading);
        messageText = findViewById(R.id.tv_loading_message);
        setMessage(message);
    }

    public void setMessage(String message) {
        messageText.setText(message);
        // An empty or null message hides the text view with GONE, so only the progress indicator
        // remains.
        messageText.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    public void dismissDialog() {
        dismiss();
    }
}
