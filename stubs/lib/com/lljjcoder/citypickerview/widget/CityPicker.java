/*
 * Stand-in for the city picker library (com.lljjcoder.citypickerview), which no registry here
 * serves. A plain dialog with a title bar (cancel, title, confirm) and three pickers, province,
 * city and district, over a small bundled table of districts with their codes. Confirm hands the
 * chosen names and the district's code to onSelected, cancel calls onCancel.
 */
package com.lljjcoder.citypickerview.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the dialog once, in the constructor, and keeps the three pickers in step. Each picker's
 * list is filtered from TABLE by the names shown in the pickers before it, and a change resets the
 * pickers after it to their first entry. This stub's table holds fourteen districts, far fewer
 * than the library's nationwide data, so a preset name missing from the table falls back to the
 * first entry.
 */
public class CityPicker {
    /**
     * province, city, district, code.
     */
    private static final String[][] TABLE = {
            {"北京市", "北京市", "东城区", "110101"},
            {"北京市", "北京市", "西城区", "110102"},
            {"北京市", "北京市", "朝阳区", "110105"},
            {"北京市", "北京市", "海淀区", "110108"},
            {"北京市", "北京市", "昌平区", "110114"},
            {"上海市", "上海市", "黄浦区", "310101"},
            {"上海市", "上海市", "徐汇区", "310104"},
            {"上海市", "上海市", "浦东新区", "310115"},
            {"广东省", "广州市", "越秀区", "440104"},
            {"广东省", "广州市", "天河区", "440106"},
            {"广东省", "深圳市", "福田区", "440304"},
            {"广东省", "深圳市", "南山区", "440305"},
            {"四川省", "成都市", "锦江区", "510104"},
            {"四川省", "成都市", "武侯区", "510107"},
    };

    public interface OnCityItemClickListener {
        void onSelected(String... citySelected);

        void onCancel();
    }

    private final Builder builder;
    private final Dialog dialog;
    private final NumberPicker provincePicker;
    private final NumberPicker cityPicker;
    private final NumberPicker districtPicker;
    private OnCityItemClickListener listener;

    private CityPicker(Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.parseColor(builder.titleBackgroundColor));
        TextView cancel = barText(context, "取消", builder.cancelTextColor);
        TextView title = barText(context, builder.title, "#000000");
        TextView confirm = barText(context, "确定", builder.confirmTextColor);
        bar.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);
        LinearLayout pickers = new LinearLayout(context);
        provincePicker = picker(context, pickers, builder.provinceCyclic);
        cityPicker = picker(context, pickers, builder.cityCyclic);
        districtPicker = picker(context, pickers, builder.districtCyclic);
        districtPicker.setVisibility(builder.onlyShowProvinceAndCity ? View.GONE : View.VISIBLE);
        root.addView(pickers);
        dialog.setContentView(root);

        select(provincePicker, provinces(), builder.province);
        select(cityPicker, cities(provinceName()), builder.city);
        select(districtPicker, districts(provinceName(), cityName()), builder.district);
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                select(cityPicker, cities(provinceName()), null);
                select(districtPicker, districts(provinceName(), cityName()), null);
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                select(districtPicker, districts(provinceName(), cityName()), null);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    String district = districtName();
                    String code = "";
                    for (String[] row : TABLE) {
                        if (row[0].equals(provinceName()) && row[1].equals(cityName()) && row[2].equals(district)) {
                            code = row[3];
                        }
                    }
                    listener.onSelected(provinceName(), cityName(), district, code);
                }
            }
        });
    }

    private TextView barText(Context context, String text, String color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(builder.textSize);
        view.setTextColor(Color.parseColor(color));
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, builder.padding, 0, builder.padding);
        return view;
    }

    private NumberPicker picker(Context context, LinearLayout parent, boolean cyclic) {
        NumberPicker picker = new NumberPicker(context);
        picker.setTag(cyclic);
        picker.setTextColor(builder.textColor);
        picker.setPadding(0, builder.padding, 0, builder.padding);
        // visibleItemsCount only scales the minimum height here: the defaults give 5 * (10 * 2 +
        // 17 * 2) = 270 px. NumberPicker always shows its own fixed number of rows, while the
        // library's wheel shows that many items.
        picker.setMinimumHeight(builder.visibleItems * (builder.padding * 2 + builder.textSize * 2));
        parent.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private static void select(NumberPicker picker, List<String> values, String wanted) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.size() - 1);
        picker.setDisplayedValues(values.toArray(new String[0]));
        picker.setWrapSelectorWheel((Boolean) picker.getTag());
        int index = wanted == null ? 0 : Math.max(0, values.indexOf(wanted));
        picker.setValue(index);
    }

    private static String shown(NumberPicker picker) {
        return picker.getDisplayedValues()[picker.getValue()];
    }

    private String provinceName() {
        return shown(provincePicker);
    }

    private String cityName() {
        return shown(cityPicker);
    }

    private String districtName() {
        return shown(districtPicker);
    }

    private static List<String> provinces() {
        List<String> names = new ArrayList<>();
        for (String[] row : TABLE) {
            if (!names.contains(row[0])) {
                names.add(row[0]);
            }
        }
        return names;
    }

    private static List<String> cities(String province) {
        List<String> names = new ArrayList<>();
        for (String[] row : TABLE) {
            if (row[0].equals(province) && !names.contains(row[1])) {
                names.add(row[1]);
            }
        }
        return names;
    }

    private static List<String> districts(String province, String city) {
        List<String> names = new ArrayList<>();
        for (String[] row : TABLE) {
            if (row[0].equals(province) && row[1].equals(city)) {
                names.add(row[2]);
            }
        }
        return names;
    }

    public void show() {
        dialog.show();
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public static class Builder {
        private final Context context;
        private int textSize = 17;
        private String title = "";
        private String titleBackgroundColor = "#FFFFFF";
        private String confirmTextColor = "#000000";
        private String cancelTextColor = "#000000";
        private String province;
        private String city;
        private String district;
        private int textColor = Color.BLACK;
        private boolean provinceCyclic;
        private boolean cityCyclic;
        private boolean districtCyclic;
        private int visibleItems = 5;
        private int padding = 10;
        private boolean onlyShowProvinceAndCity;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleBackgroundColor(String color) {
            this.titleBackgroundColor = color;
            return this;
        }

        public Builder confirTextColor(String color) {
            this.confirmTextColor = color;
            return this;
        }

        public Builder cancelTextColor(String color) {
            this.cancelTextColor = color;
            return this;
        }

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        public Builder textColor(int color) {
            this.textColor = color;
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            this.provinceCyclic = cyclic;
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            this.cityCyclic = cyclic;
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            this.districtCyclic = cyclic;
            return this;
        }

        public Builder visibleItemsCount(int count) {
            this.visibleItems = count;
            return this;
        }

        public Builder itemPadding(int padding) {
            this.padding = padding;
            return this;
        }

        public Builder onlyShowProvinceAndCity(boolean only) {
            this.onlyShowProvinceAndCity = only;
            return this;
        }

        public CityPicker build() {
            return new CityPicker(this);
        }
    }
}
