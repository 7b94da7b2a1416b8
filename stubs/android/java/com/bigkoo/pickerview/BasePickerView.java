package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * Stand-in for bigkoo PickerView's shared picker frame: a dialog at the bottom of the screen with
 * cancel / title / confirm on top and a row of wheels (plain NumberPickers) below. Confirm hands
 * the choice to the subclass's listener through returnData().
 */
abstract class BasePickerView {

    static final int DEFAULT_TEXT_SIZE_SP = 18;
    static final int DEFAULT_TEXT_COLOR_CENTER = 0xFF2A2A2A;

    final Context context;
    private final Dialog dialog;
    private final LinearLayout wheelRow;
    private final int textSizeSp;
    private final int textColorCenter;

    BasePickerView(Context context, String titleText, int textSizeSp, int textColorCenter,
                   boolean outSideCancelable) {
        this.context = context;
        this.textSizeSp = textSizeSp;
        this.textColorCenter = textColorCenter;
        dialog = new Dialog(context);

        int padding = dp(12);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(padding, padding, padding, padding);
        TextView cancel = barText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView title = barText(titleText);
        title.setGravity(Gravity.CENTER);
        TextView submit = barText("确定");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData();
                dialog.dismiss();
            }
        });
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);

        wheelRow = new LinearLayout(context);
        wheelRow.setGravity(Gravity.CENTER);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(bar);
        root.addView(wheelRow);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(outSideCancelable);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Called when the user confirms: reports the wheels' current choice to the listener.
     */
    abstract void returnData();

    public void show() {
        dialog.show();
    }

    /**
     * Adds a wheel over min..max (shown as values when given), followed by its label if any.
     */
    NumberPicker addWheel(int min, int max, String[] values, String label) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setDisplayedValues(values);
        wheel.setWrapSelectorWheel(false);
        // NumberPicker has text size and colour setters only from API 29. Below that the wheels
        // keep the platform style and only the labels take the colour, while PickerView's own
        // wheels apply both on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                    context.getResources().getDisplayMetrics()));
            wheel.setTextColor(textColorCenter);
        }
        wheelRow.addView(wheel);
        if (!TextUtils.isEmpty(label)) {
            TextView labelView = new TextView(context);
            labelView.setText(label);
            labelView.setTextColor(textColorCenter);
            wheelRow.addView(labelView);
        }
        return wheel;
    }

    private TextView barText(String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(16);
        view.setPadding(dp(8), 0, dp(8), 0);
        return view;
    }

    private int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }
}
