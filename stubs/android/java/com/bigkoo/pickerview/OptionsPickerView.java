package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.List;

/**
 * Stand-in for bigkoo PickerView's OptionsPickerView: a bottom dialog with one wheel over the
 * options given to setPicker; confirm reports the chosen index to the OnOptionsSelectListener.
 */
public class OptionsPickerView extends BasePickerView {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final OnOptionsSelectListener listener;
    private NumberPicker wheel;

    private OptionsPickerView(Builder builder) {
        super(builder.context, builder.titleText, builder.contentTextSize, builder.textColorCenter,
                builder.outSideCancelable);
        listener = builder.listener;
    }

    public void setPicker(List<?> items) {
        String[] values = new String[items.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(items.get(i));
        }
        wheel = addWheel(0, values.length - 1, values, null);
    }

    @Override
    void returnData() {
        if (listener != null && wheel != null) {
            // With a single wheel, options2 and options3 are always 0 and the view is null,
            // whereas PickerView passes the second and third wheels' indices and the clicked view.
            listener.onOptionsSelect(wheel.getValue(), 0, 0, null);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;
        private String titleText = "";
        private int contentTextSize = DEFAULT_TEXT_SIZE_SP;
        private int textColorCenter = DEFAULT_TEXT_COLOR_CENTER;
        private boolean outSideCancelable = true;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        /**
         * NumberPicker spaces its rows itself, so there is no spacing to apply.
         */
        public Builder setLineSpacingMultiplier(float lineSpacingMultiplier) {
            return this;
        }

        /**
         * NumberPicker draws its own divider, whose colour can't be set, so there is none to apply.
         */
        public Builder setDividerColor(int dividerColor) {
            return this;
        }

        public Builder setTextColorCenter(int textColorCenter) {
            this.textColorCenter = textColorCenter;
            return this;
        }

        /**
         * In sp.
         */
        public Builder setContentTextSize(int contentTextSize) {
            this.contentTextSize = contentTextSize;
            return this;
        }

        public Builder setOutSideCancelable(boolean outSideCancelable) {
            this.outSideCancelable = outSideCancelable;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
