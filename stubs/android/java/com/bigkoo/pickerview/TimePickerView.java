package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for bigkoo PickerView's TimePickerView: a bottom dialog with one wheel for each of
 * year, month, day, hour, minute, second that setType turns on, starting at the current time (the
 * year kept within setRange); confirm reports the chosen Date to the OnTimeSelectListener.
 */
public class TimePickerView extends BasePickerView {

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    /**
     * What a wheel shows minus the Calendar value (months are shown 1..12).
     */
    private static final int[] SHOWN_OFFSET = {0, 1, 0, 0, 0, 0};
    private static final int DAY = 2;

    private final OnTimeSelectListener listener;
    private final Calendar selected = Calendar.getInstance();
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];

    private TimePickerView(Builder builder) {
        // The title is always empty and outside touches always cancel, whereas PickerView's
        // TimePickerView builder can set both.
        super(builder.context, "", builder.contentSize, DEFAULT_TEXT_COLOR_CENTER, true);
        listener = builder.listener;
        int year = Math.min(Math.max(selected.get(Calendar.YEAR), builder.startYear), builder.endYear);
        selected.set(Calendar.YEAR, year);

        int[] min = {builder.startYear, 1, 1, 0, 0, 0};
        int[] max = {builder.endYear, 12, selected.getActualMaximum(Calendar.DAY_OF_MONTH), 23, 59, 59};
        NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                readWheels();
            }
        };
        for (int i = 0; i < FIELDS.length; i++) {
            if (builder.type[i]) {
                wheels[i] = addWheel(min[i], max[i], null, builder.labels[i]);
                wheels[i].setValue(selected.get(FIELDS[i]) + SHOWN_OFFSET[i]);
                wheels[i].setOnValueChangedListener(onChange);
            }
        }
    }

    /**
     * Copies the wheels into selected, keeping the day within the chosen month.
     */
    private void readWheels() {
        int day = wheels[DAY] != null ? wheels[DAY].getValue() : selected.get(Calendar.DAY_OF_MONTH);
        selected.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            if (i != DAY && wheels[i] != null) {
                selected.set(FIELDS[i], wheels[i].getValue() - SHOWN_OFFSET[i]);
            }
        }
        int maxDay = selected.getActualMaximum(Calendar.DAY_OF_MONTH);
        selected.set(Calendar.DAY_OF_MONTH, Math.min(day, maxDay));
        if (wheels[DAY] != null) {
            wheels[DAY].setMaxValue(maxDay);
        }
    }

    @Override
    void returnData() {
        readWheels();
        if (listener != null) {
            // The view is always null here, whereas PickerView passes the clicked view.
            listener.onTimeSelect(selected.getTime(), null);
        }
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private boolean[] type = {true, true, true, false, false, false};
        private String[] labels = {"", "", "", "", "", ""};
        private int contentSize = DEFAULT_TEXT_SIZE_SP;
        private int startYear = 1900;
        private int endYear = 2100;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        /**
         * Which of year, month, day, hours, minutes, seconds get a wheel.
         */
        public Builder setType(boolean[] type) {
            this.type = type;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins,
                                String seconds) {
            this.labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /**
         * NumberPicker draws its own divider, whose colour can't be set, so there is none to apply.
         */
        public Builder setDividerColor(int dividerColor) {
            return this;
        }

        /**
         * NumberPicker spaces its rows itself, so there is no spacing to apply.
         */
        public Builder setLineSpacingMultiplier(float lineSpacingMultiplier) {
            return this;
        }

        /**
         * In sp.
         */
        public Builder setContentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        public Builder setRange(int startYear, int endYear) {
            this.startYear = startYear;
            this.endYear = endYear;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
