/* Stand-in for the CityPickerView library (com.lljjcoder.citypickerview), not served by any registry here: only the members this app calls. */
package com.lljjcoder.citypickerview.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lljjcoder.citypickerview.model.CityModel;
import com.lljjcoder.citypickerview.model.DistrictModel;
import com.lljjcoder.citypickerview.model.ProvinceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom panel over a tinted screen with three wheels, province, city and district, filled
 * from the caller's area data; each wheel follows the one before it. Confirm hands the three
 * names to the listener ("" for a level the data lacks); cancel, back or a touch outside the
 * panel reports onCancel.
 */
public class CityPicker {

    /** Receives the picked names (province, city, district) or the cancel. */
    public interface OnCityItemClickListener {
        void onSelected(String... citySelected);

        void onCancel();
    }

    private final Builder b;
    private final List<ProvinceModel> provinces;
    private OnCityItemClickListener listener;

    private CityPicker(Builder builder, List<ProvinceModel> provinces) {
        b = builder;
        this.provinces = provinces;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        final Context context = b.context;
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);

        FrameLayout screen = new FrameLayout(context);
        screen.setBackgroundColor(b.backgroundPop);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        screen.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = text(context, "取消", Color.GRAY, pad);
        TextView title = text(context, "选择地区", Color.parseColor(b.titleTextColor), pad);
        title.setGravity(Gravity.CENTER);
        TextView confirm = text(context, "确定", Color.parseColor(b.confirTextColor), pad);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        panel.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setPadding(pad, pad, pad, pad);
        panel.addView(wheels);
        final NumberPicker province = wheel(wheels);
        final NumberPicker city = wheel(wheels);
        final NumberPicker district = wheel(wheels);

        List<String> names = new ArrayList<String>();
        for (ProvinceModel p : provinces) {
            names.add(p.getName());
        }
        fill(province, names, b.province, b.provinceCyclic);
        fillCities(province, city, district, b.city, b.district);
        province.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCities(province, city, district, null, null);
            }
        });
        city.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillDistricts(province, city, district, null);
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        View.OnClickListener cancelClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        };
        cancel.setOnClickListener(cancelClick);
        screen.setOnClickListener(cancelClick);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onSelected(current(province), current(city), current(district));
                }
            }
        });

        dialog.setContentView(screen);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    private void fillCities(NumberPicker province, NumberPicker city, NumberPicker district, String cityName, String districtName) {
        List<String> names = new ArrayList<String>();
        List<CityModel> cities = provinces.isEmpty() ? null : provinces.get(province.getValue()).getCityList();
        if (cities != null) {
            for (CityModel c : cities) {
                names.add(c.getName());
            }
        }
        fill(city, names, cityName, b.cityCyclic);
        fillDistricts(province, city, district, districtName);
    }

    private void fillDistricts(NumberPicker province, NumberPicker city, NumberPicker district, String districtName) {
        List<String> names = new ArrayList<String>();
        List<CityModel> cities = provinces.isEmpty() ? null : provinces.get(province.getValue()).getCityList();
        List<DistrictModel> districts = cities == null || cities.isEmpty() ? null : cities.get(city.getValue()).getDistinctList();
        if (districts != null) {
            for (DistrictModel d : districts) {
                names.add(d.getName());
            }
        }
        fill(district, names, districtName, b.districtCyclic);
    }

    /** Puts the names on the wheel (one empty row when there are none), at selected if present. */
    private static void fill(NumberPicker picker, List<String> names, String selected, boolean cyclic) {
        if (names.isEmpty()) {
            names.add("");
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.size() - 1);
        picker.setDisplayedValues(names.toArray(new String[0]));
        int index = names.indexOf(selected);
        picker.setValue(index < 0 ? 0 : index);
        picker.setWrapSelectorWheel(cyclic);
    }

    private static String current(NumberPicker picker) {
        return picker.getDisplayedValues()[picker.getValue()];
    }

    private NumberPicker wheel(LinearLayout wheels) {
        NumberPicker picker = new NumberPicker(b.context);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (Build.VERSION.SDK_INT >= 29) {
            picker.setTextColor(b.textColor);
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, b.textSize,
                    b.context.getResources().getDisplayMetrics()));
        }
        wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private static TextView text(Context context, String s, int color, int pad) {
        TextView t = new TextView(context);
        t.setText(s);
        t.setTextColor(color);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        t.setPadding(pad, pad, pad, pad);
        return t;
    }

    /** Collects the settings; build(data) makes the picker over that data. */
    public static class Builder {

        private final Context context;
        private int textSize = 18;
        private int textColor = Color.BLACK;
        private String titleTextColor = "#000000";
        private String confirTextColor = "#000000";
        private int backgroundPop = 0xa0000000;
        private String province;
        private String city;
        private String district;
        private boolean provinceCyclic = true;
        private boolean cityCyclic = true;
        private boolean districtCyclic = true;

        public Builder(Context context) {
            this.context = context;
        }

        /** Wheel text size in sp (applied on Android 10 and later, where the wheel allows it). */
        public Builder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        /** Wheel text colour (applied on Android 10 and later, where the wheel allows it). */
        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        /** Title colour, as "#rrggbb". */
        public Builder titleTextColor(String titleTextColor) {
            this.titleTextColor = titleTextColor;
            return this;
        }

        /** Confirm button colour, as "#rrggbb". */
        public Builder confirTextColor(String confirTextColor) {
            this.confirTextColor = confirTextColor;
            return this;
        }

        /** Colour laid over the screen behind the panel. */
        public Builder backgroundPop(int backgroundPop) {
            this.backgroundPop = backgroundPop;
            return this;
        }

        /** Province the wheel starts at. */
        public Builder province(String province) {
            this.province = province;
            return this;
        }

        /** City the wheel starts at. */
        public Builder city(String city) {
            this.city = city;
            return this;
        }

        /** District the wheel starts at. */
        public Builder district(String district) {
            this.district = district;
            return this;
        }

        /** Whether the province wheel wraps around from its last row to its first. */
        public Builder provinceCyclic(boolean provinceCyclic) {
            this.provinceCyclic = provinceCyclic;
            return this;
        }

        public Builder cityCyclic(boolean cityCyclic) {
            this.cityCyclic = cityCyclic;
            return this;
        }

        public Builder districtCyclic(boolean districtCyclic) {
            this.districtCyclic = districtCyclic;
            return this;
        }

        /** The wheel here always shows three rows. */
        public Builder visibleItemsCount(int visibleItemsCount) {
            return this;
        }

        /** The wheel here keeps its own row spacing. */
        public Builder itemPadding(int itemPadding) {
            return this;
        }

        public CityPicker build(List<ProvinceModel> provinces) {
            return new CityPicker(this, provinces);
        }
    }
}
