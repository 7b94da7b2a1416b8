/*
 * Modal hint dialog with a message and two buttons, where either button first dismisses the dialog
 * and then runs the caller's action. Both public constructors delegate to a private one that
 * builds the layout and wires the buttons, then store the caller's listener pair as the two
 * actions, adapted to plain click listeners. The button handlers read those actions only at click
 * time, so assigning them after the private constructor returns is enough. Message, button texts
 * and cancelability are set afterwards through the setters, before the dialog is shown.
 */
package com.melmedor.study.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melmedor.study.R;

/**
 * 提示对话框：一段提示文字，左边取消、右边确定两个按钮，点任一按钮关闭对话框后回调。
 * Two ways to set it up, one per caller family: {@link #setMessage}/{@link #setButtonTexts}
 * (cancel text first) with OnCancelClickListener/OnConfirmClickListener, and
 * {@link #withMessage}/{@link #withButtons} (confirm text first) with
 * OnConfirmListener/OnCancelListener.
 */
public class NetworkHintDialog extends Dialog {

    private TextView messageText;
    private TextView cancelButton;
    private TextView confirmButton;
    /**
     * Both actions are assigned in each public constructor, so neither is unset by the time a
     * button can be clicked.
     */
    private View.OnClickListener cancelAction;
    private View.OnClickListener confirmAction;

    public NetworkHintDialog(Context context, final OnCancelClickListener cancelListener,
                             final OnConfirmClickListener confirmListener) {
        this(context);
        cancelAction = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelListener.onCancel(view);
            }
        };
        confirmAction = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmListener.onConfirm(view);
            }
        };
    }

    public NetworkHintDialog(Context context, final OnConfirmListener confirmListener,
                             final OnCancelListener cancelListener) {
        this(context);
        confirmAction = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmListener.onClick(view);
            }
        };
        cancelAction = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelListener.onClick(view);
            }
        };
    }

    /**
     * Shared setup; it is private because it leaves both actions unset, and each public
     * constructor fills them right after calling it.
     */
    private NetworkHintDialog(Context context) {
        super(context, R.style.common_dialog_bg_style);
        setContentView(R.layout.view_network_hint_dialog);
        messageText = findViewById(R.id.tv_hint_message);
        cancelButton = findViewById(R.id.tv_hint_cancel);
        confirmButton = findViewById(R.id.tv_hint_confirm);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss() runs before the action, so the callback finds the dialog already
                // dismissed; the confirm button keeps the same order.
                dismiss();
                cancelAction.onClick(view);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                confirmAction.onClick(view);
            }
        });
    }

    /**
     * Returns this so the call can be chained with the other setters.
     */
    public NetworkHintDialog setMessage(String message) {
        messageText.setText(message);
        return this;
    }

    /**
     * Returns void, so it has to end a call chain.
     */
    public void setButtonTexts(String cancelText, String confirmText) {
        cancelButton.setText(cancelText);
        confirmButton.setText(confirmText);
    }

    public NetworkHintDialog withMessage(String message) {
        return setMessage(message);
    }

    /**
     * With false, the back key and touches outside no longer close the dialog, leaving the two
     * buttons as the only way out.
     */
    public NetworkHintDialog withCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    /**
     * Takes the confirm text first and swaps the order for setButtonTexts, e.g. withButtons("OK",
     * "Cancel") puts OK on the confirm button.
     */
    public void withButtons(String confirmText, String cancelText) {
        setButtonTexts(cancelText, confirmText);
    }

    public interface OnCancelClickListener {
        void onCancel(View view);
    }

    public interface OnConfirmClickListener {
        void onConfirm(View view);
    }

    public interface OnConfirmListener {
        void onClick(View view);
    }

    public interface OnCancelListener {
        void onClick(View view);
    }
}
