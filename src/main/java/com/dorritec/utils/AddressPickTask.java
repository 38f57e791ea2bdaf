/*
 * Loads province, city and county data in the background and shows it as three linked NumberPicker
 * wheels in a dialog. doInBackground stores the names to preselect and parses the asset into
 * Province objects; onPostExecute then either reports failure or builds the dialog. Changing a
 * wheel refills the wheels below it, starting at their first entry, and the confirm button maps
 * the wheel positions back to area objects for the Callback. setCallback and the hide flags must
 * be set before execute, because they are read only once the data is loaded.
 */
package com.dorritec.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;

/**
 * Province / city / county picker. execute(province, city, county) loads the areas from the
 * asset city.json off the main thread, then shows three linked wheels with the named areas
 * preselected (a name matches an area whose name starts with it). "确定" reports the choice;
 * with the county hidden the county is null. Data that cannot be read gives onAddressInitFailed.
 */
public class AddressPickTask extends AsyncTask<String, Void, List<Province>> {

    private Activity activity;
    private Callback callback;
    private boolean hideProvince = false;
    private boolean hideCounty = false;
    private String selectedProvince = "";
    private String selectedCity = "";
    private String selectedCounty = "";

    public AddressPickTask(Activity activity) {
        this.activity = activity;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected List<Province> doInBackground(String... params) {
        // A missing argument leaves the empty default, which indexOf treats as no preference and
        // maps to the first entry.
        if (params.length > 0) selectedProvince = params[0];
        if (params.length > 1) selectedCity = params[1];
        if (params.length > 2) selectedCounty = params[2];
        try {
            InputStream in = activity.getAssets().open("city.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            // The whole asset is read into memory and decoded as UTF-8 before fastjson maps the
            // array onto Province objects; any read or parse error returns null.
            return JSON.parseArray(out.toString("UTF-8"), Province.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<Province> provinces) {
        // A failed load and an empty array both end here, so showPicker can assume at least one
        // province.
        if (provinces == null || provinces.isEmpty()) {
            callback.onAddressInitFailed();
            return;
        }
        showPicker(provinces);
    }

    private void showPicker(final List<Province> provinces) {
        final NumberPicker provincePicker = new NumberPicker(activity);
        final NumberPicker cityPicker = new NumberPicker(activity);
        final NumberPicker countyPicker = new NumberPicker(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        for (NumberPicker picker : new NumberPicker[]{provincePicker, cityPicker, countyPicker}) {
            // Blocking descendant focus stops each wheel's text field from taking focus and
            // opening the keyboard.
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            layout.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        // A hidden wheel still holds a value: with the province wheel hidden, the preselected
        // province still decides the city list.
        provincePicker.setVisibility(hideProvince ? View.GONE : View.VISIBLE);
        countyPicker.setVisibility(hideCounty ? View.GONE : View.VISIBLE);

        List<String> provinceNames = new ArrayList<>();
        for (Province p : provinces) provinceNames.add(p.getAreaName());
        int pi = indexOf(provinceNames, selectedProvince);
        setValues(provincePicker, provinceNames, pi);
        // Each level is filled from the index chosen above it; for example, a selectedProvince
        // matching the third name gives pi 2, and the city wheel then lists the cities of
        // provinces.get(2).
        List<String> cityNames = cityNames(provinces.get(pi));
        int ci = indexOf(cityNames, selectedCity);
        setValues(cityPicker, cityNames, ci);
        List<String> countyNames = countyNames(city(provinces, pi, ci));
        setValues(countyPicker, countyNames, indexOf(countyNames, selectedCounty));

        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The county list follows the new province's first city, matching the city wheel
                // that was just reset to 0.
                setValues(cityPicker, cityNames(provinces.get(newVal)), 0);
                setValues(countyPicker, countyNames(city(provinces, newVal, 0)), 0);
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The province is read from its wheel's current value, because this listener only
                // learns the city index.
                setValues(countyPicker, countyNames(city(provinces, provincePicker.getValue(), newVal)), 0);
            }
        });

        new AlertDialog.Builder(activity)
                .setTitle("选择地区")
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Province province = provinces.get(provincePicker.getValue());
                        City city = city(provinces, provincePicker.getValue(), cityPicker.getValue());
                        County county = null;
                        // The size check covers the blank entry that setValues adds for a city
                        // without counties: position 0 there maps to no county, so county stays
                        // null.
                        if (!hideCounty && city != null && city.getCounties() != null
                                && countyPicker.getValue() < city.getCounties().size()) {
                            county = city.getCounties().get(countyPicker.getValue());
                        }
                        callback.onAddressPicked(province, city, county);
                    }
                })
                .show();
    }

    private static City city(List<Province> provinces, int provinceIndex, int cityIndex) {
        List<City> cities = provinces.get(provinceIndex).getCities();
        // Returns null when the province has no city list or the index is past its end, as happens
        // with the blank entry of an empty wheel.
        return cities != null && cityIndex < cities.size() ? cities.get(cityIndex) : null;
    }

    private static List<String> cityNames(Province province) {
        List<String> names = new ArrayList<>();
        if (province.getCities() != null) {
            for (City c : province.getCities()) names.add(c.getAreaName());
        }
        return names;
    }

    private static List<String> countyNames(City city) {
        List<String> names = new ArrayList<>();
        if (city != null && city.getCounties() != null) {
            for (County c : city.getCounties()) names.add(c.getAreaName());
        }
        return names;
    }

    private static int indexOf(List<String> names, String name) {
        for (int i = 0; i < names.size(); i++) {
            // Prefix match, so "北京" also finds "北京市"; an empty or null name, or no match at all,
            // gives 0.
            if (name != null && !name.isEmpty() && names.get(i) != null && names.get(i).startsWith(name)) {
                return i;
            }
        }
        return 0;
    }

    // An empty level still needs one (blank) entry on its wheel.
    private static void setValues(NumberPicker picker, List<String> names, int value) {
        if (names.isEmpty()) {
            // The blank is added to the caller's list itself, which is always a freshly built list
            // at every call site.
            names.add("");
        }
        // Displayed values are cleared before the range changes, because NumberPicker rejects a
        // max value beyond the length of the current displayed array.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.size() - 1);
        picker.setDisplayedValues(names.toArray(new String[names.size()]));
        // The preselected index is always in range, since indexOf returns only a position in this
        // same list or 0.
        picker.setValue(value);
        picker.setWrapSelectorWheel(false);
    }

    public interface Callback {
        void onAddressInitFailed();

        void onAddressPicked(Province province, City city, County county);
    }
}
