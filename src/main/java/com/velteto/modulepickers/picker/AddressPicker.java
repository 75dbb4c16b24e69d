/*
 * Shows two linked NumberPicker columns over a list of provinces, where a wheel's value is the
 * index into its list. A change on the province column resets the city index and refills the city
 * column from that province's cities. provinceIndex and cityIndex follow the wheels and are what
 * onSubmit reports. The setters are read in makeCenterView, which show calls, so they take effect
 * only if called before show. With hideProvince, only the city column is built, fixed to the
 * province chosen by setSelectedItem or to the first.
 */
package com.velteto.modulepickers.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.velteto.modulepickers.entity.AddressData;
import com.velteto.modulepickers.listener.OnLinkageListener;

import java.util.List;

/**
 * A province wheel and a city wheel that follows it; "确定" reports the province and city shown.
 */
public class AddressPicker extends WheelPicker {
    private final List<AddressData> provinces;
    private boolean hideProvince;
    /**
     * A value of 0 or less means unset; makeCenterView then uses 1 when weightEnable is on, or
     * else the column's own width.
     */
    private float provinceWeight;
    private float cityWeight;
    private int provinceIndex;
    private int cityIndex;
    private OnLinkageListener onLinkageListener;

    private NumberPicker cityWheel;

    public AddressPicker(Activity activity, List<AddressData> provinces) {
        super(activity);
        this.provinces = provinces;
    }

    /**
     * true shows only the city wheel (of the selected province).
     */
    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    /**
     * The share of the width of each column, e.g. 1/3f and 2/3f.
     */
    public void setColumnWeight(float provinceWeight, float cityWeight) {
        this.provinceWeight = provinceWeight;
        this.cityWeight = cityWeight;
    }

    /**
     * Shows this province and city first, found by name; a name that is not found leaves the first
     * one shown.
     */
    public void setSelectedItem(String province, String city) {
        // Reset first, so a name missing from the list falls back to index 0 instead of keeping an
        // earlier choice.
        provinceIndex = 0;
        cityIndex = 0;
        for (int i = 0; i < provinces.size(); i++) {
            if (provinces.get(i).getProvince().equals(province)) {
                provinceIndex = i;
                List<AddressData.CitiesBean> cities = provinces.get(i).getCities();
                for (int j = 0; j < cities.size(); j++) {
                    // The loops never break, so if a name appears twice the last match wins.
                    if (cities.get(j).getCity_name().equals(city)) {
                        cityIndex = j;
                    }
                }
            }
        }
    }

    public void setOnLinkageListener(OnLinkageListener onLinkageListener) {
        this.onLinkageListener = onLinkageListener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout row = createRow();
        float defaultWeight = weightEnable ? 1 : 0;
        if (!hideProvince) {
            NumberPicker provinceWheel = createWheel();
            String[] labels = new String[provinces.size()];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = provinces.get(i).getProvince();
            }
            setWheelItems(provinceWheel, labels, provinceIndex);
            provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    provinceIndex = newVal;
                    // The new province may have fewer cities, and the old index could point past
                    // the end of its list, so the city column restarts at the first city.
                    cityIndex = 0;
                    fillCities();
                }
            });
            addColumn(row, provinceWheel, provinceWeight > 0 ? provinceWeight : defaultWeight);
        }
        cityWheel = createWheel();
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                cityIndex = newVal;
            }
        });
        // cityWheel must already be assigned here, because fillCities writes into it, and the
        // province listener calls fillCities too.
        fillCities();
        addColumn(row, cityWheel, cityWeight > 0 ? cityWeight : defaultWeight);
        return row;
    }

    private void fillCities() {
        List<AddressData.CitiesBean> cities = provinces.get(provinceIndex).getCities();
        String[] labels = new String[cities.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = cities.get(i).getCity_name();
        }
        // Switching from a province with 10 cities to one with 3 leaves the column with values 0
        // to 2, showing the first city.
        setWheelItems(cityWheel, labels, cityIndex);
    }

    @Override
    protected void onSubmit() {
        if (onLinkageListener != null) {
            // Reads the tracked indexes rather than the wheels; each wheel's listener keeps its
            // index equal to the wheel's value.
            AddressData province = provinces.get(provinceIndex);
            onLinkageListener.onAddressPicked(province, province.getCities().get(cityIndex));
        }
    }
}
