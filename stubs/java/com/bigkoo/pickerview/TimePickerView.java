/* Stand-in for the Android-PickerView library (com.bigkoo.pickerview), not served by any registry here: only the members this app calls. */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * A dialog of wheels (year, month, day or hour, minute, as the type asks) with a cancel and a
 * confirm button. Confirm hands the picked moment, kept within the range, to the listener.
 */
public class TimePickerView {

    /** Which wheels the picker shows. */
    public enum Type {
        YEAR_MONTH_DAY, YEAR_MONTH, HOURS_MINS
    }

    /** Receives the picked moment; v is the confirm button. */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Builder b;
    private final Calendar date = Calendar.getInstance();

    private TimePickerView(Builder builder) {
        b = builder;
        date.setTimeInMillis(builder.date.getTimeInMillis());
    }

    /** The moment the wheels start at when next shown. */
    public void setDate(Calendar date) {
        this.date.setTimeInMillis(date.getTimeInMillis());
    }

    public void show() {
        Context context = b.context;
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(b.outSideCancelable);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        TextView cancel = button(context, "取消", b.cancelColor, pad);
        TextView submit = button(context, "确定", b.submitColor, pad);
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        root.addView(bar);
        View divider = new View(context);
        divider.setBackgroundColor(b.dividerColor);
        root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        wheels.setPadding(pad, pad, pad, pad);
        root.addView(wheels);

        final NumberPicker year = new NumberPicker(context);
        final NumberPicker month = new NumberPicker(context);
        final NumberPicker day = new NumberPicker(context);
        final NumberPicker hour = new NumberPicker(context);
        final NumberPicker minute = new NumberPicker(context);
        if (b.type != Type.HOURS_MINS) {
            wheel(wheels, year, b.startDate.get(Calendar.YEAR), b.endDate.get(Calendar.YEAR), date.get(Calendar.YEAR), b.labels[0]);
            wheel(wheels, month, 1, 12, date.get(Calendar.MONTH) + 1, b.labels[1]);
        }
        if (b.type == Type.YEAR_MONTH_DAY) {
            wheel(wheels, day, 1, date.getActualMaximum(Calendar.DAY_OF_MONTH), date.get(Calendar.DAY_OF_MONTH), b.labels[2]);
            NumberPicker.OnValueChangeListener fitDays = new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    Calendar c = Calendar.getInstance();
                    c.clear();
                    c.set(year.getValue(), month.getValue() - 1, 1);
                    day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
                }
            };
            year.setOnValueChangedListener(fitDays);
            month.setOnValueChangedListener(fitDays);
        }
        if (b.type == Type.HOURS_MINS) {
            wheel(wheels, hour, 0, 23, date.get(Calendar.HOUR_OF_DAY), b.labels[3]);
            wheel(wheels, minute, 0, 59, date.get(Calendar.MINUTE), b.labels[4]);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar picked = (Calendar) date.clone();
                picked.set(Calendar.SECOND, 0);
                picked.set(Calendar.MILLISECOND, 0);
                if (b.type == Type.HOURS_MINS) {
                    picked.set(Calendar.HOUR_OF_DAY, hour.getValue());
                    picked.set(Calendar.MINUTE, minute.getValue());
                } else {
                    picked.set(year.getValue(), month.getValue() - 1, b.type == Type.YEAR_MONTH_DAY ? day.getValue() : 1);
                    if (picked.before(b.startDate)) {
                        picked.setTimeInMillis(b.startDate.getTimeInMillis());
                    } else if (picked.after(b.endDate)) {
                        picked.setTimeInMillis(b.endDate.getTimeInMillis());
                    }
                }
                date.setTimeInMillis(picked.getTimeInMillis());
                dialog.dismiss();
                b.listener.onTimeSelect(picked.getTime(), v);
            }
        });

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(b.isDialog ? Gravity.CENTER : Gravity.BOTTOM);
        dialog.show();
    }

    private TextView button(Context context, String text, int color, int pad) {
        TextView t = new TextView(context);
        t.setText(text);
        t.setTextColor(color);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        t.setPadding(pad, pad, pad, pad);
        return t;
    }

    private void wheel(LinearLayout wheels, NumberPicker picker, int min, int max, int value, String label) {
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(Math.max(min, Math.min(max, value)));
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (Build.VERSION.SDK_INT >= 29) {
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, b.contentSize,
                    b.context.getResources().getDisplayMetrics()));
        }
        wheels.addView(picker);
        TextView unit = new TextView(b.context);
        unit.setText(label);
        unit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        unit.setPadding(4, 0, 16, 0);
        wheels.addView(unit);
    }

    /** Collects the settings; build() makes the picker. */
    public static class Builder {

        private final Context context;
        private final OnTimeSelectListener listener;
        private Type type = Type.YEAR_MONTH_DAY;
        private int cancelColor = Color.GRAY;
        private int submitColor = Color.BLACK;
        private int dividerColor = Color.LTGRAY;
        private int contentSize = 18;
        private boolean isDialog;
        private boolean outSideCancelable = true;
        private String[] labels = {"", "", "", "", "", ""};
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        /** true: a centred dialog; false: a panel at the bottom of the screen. */
        public Builder isDialog(boolean isDialog) {
            this.isDialog = isDialog;
            return this;
        }

        /** Whether a touch outside the picker closes it. */
        public Builder setOutSideCancelable(boolean outSideCancelable) {
            this.outSideCancelable = outSideCancelable;
            return this;
        }

        /** Colour of the line between the buttons and the wheels. */
        public Builder setDividerColor(int dividerColor) {
            this.dividerColor = dividerColor;
            return this;
        }

        /** Wheel text size in sp (applied on Android 10 and later, where the wheel allows it). */
        public Builder setContentSize(int contentSize) {
            this.contentSize = contentSize;
            return this;
        }

        /** Units written after the year, month, day, hour, minute and second wheels. */
        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /** The moment the wheels start at. */
        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        /** First and last selectable moments. */
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
