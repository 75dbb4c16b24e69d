/*
 * Shows three NumberPicker columns for year, month and day, bounded by an inclusive start and end
 * that by default span the years 1900 to 2100. A wheel's value is an offset from its first label,
 * so each listener adds that column's first value back. A year change refills the months, and
 * refilling the months refills the days, clamping the kept month and day into the new range. The
 * setters take effect only if called before show, which calls makeCenterView, and onSubmit reports
 * the tracked selected fields.
 */
package com.velteto.modulepickers.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * Year, month and day wheels within a range of dates; the months follow the year and the days
 * follow the month (and the range's ends). "确定" reports the date as numbers without leading
 * zeros, e.g. "1990", "5", "17".
 */
public class DatePicker extends WheelPicker {
    private int startYear = 1900;
    private int startMonth = 1;
    private int startDay = 1;
    private int endYear = 2100;
    private int endMonth = 12;
    private int endDay = 31;
    /**
     * Stays 0 until set; makeCenterView and the fill methods clamp it, so an unset year shows
     * startYear, and an unset month or day shows its first allowed value.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private OnYearMonthDayPickListener onDatePickListener;

    private NumberPicker yearWheel;
    private NumberPicker monthWheel;
    private NumberPicker dayWheel;

    public DatePicker(Activity activity) {
        super(activity);
    }

    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    public void setSelectedItem(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener onDatePickListener) {
        this.onDatePickListener = onDatePickListener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout row = createRow();
        yearWheel = createWheel();
        monthWheel = createWheel();
        dayWheel = createWheel();
        float weight = weightEnable ? 1 : 0;
        addColumn(row, yearWheel, weight);
        addColumn(row, monthWheel, weight);
        addColumn(row, dayWheel, weight);

        // Clamped before fill, which turns the value into an index: 1850 with start 1900 would
        // give index -50.
        selectedYear = clamp(selectedYear, startYear, endYear);
        fill(yearWheel, startYear, endYear, selectedYear, "年");
        fillMonths();
        yearWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The value is an offset from startYear, so value 90 with start 1900 is 1990.
                selectedYear = startYear + newVal;
                fillMonths();
            }
        });
        monthWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The value is an offset from the first month shown: in the start year with
                // startMonth 5, value 2 is month 7.
                selectedMonth = firstMonth() + newVal;
                fillDays();
            }
        });
        dayWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                selectedDay = firstDay() + newVal;
            }
        });
        return row;
    }

    private int firstMonth() {
        return selectedYear == startYear ? startMonth : 1;
    }

    private int firstDay() {
        return selectedYear == startYear && selectedMonth == startMonth ? startDay : 1;
    }

    private void fillMonths() {
        // Only in the end year do the months stop before 12; with endMonth 6 they end at 6 there.
        int last = selectedYear == endYear ? endMonth : 12;
        // Keeps the chosen month when it is in range: month 11 becomes 6 when moving into that end
        // year.
        selectedMonth = clamp(selectedMonth, firstMonth(), last);
        fill(monthWheel, firstMonth(), last, selectedMonth, "月");
        fillDays();
    }

    private void fillDays() {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time and fields, so only the year and month set next decide
        // the month's length.
        calendar.clear();
        calendar.set(selectedYear, selectedMonth - 1, 1);
        // Gives the month's real length, e.g. 29 for February in a leap year and 28 otherwise.
        int last = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (selectedYear == endYear && selectedMonth == endMonth) {
            last = Math.min(last, endDay);
        }
        // Day 31 moved into a 30-day month becomes 30, and a day before startDay in the start
        // month becomes startDay.
        selectedDay = clamp(selectedDay, firstDay(), last);
        fill(dayWheel, firstDay(), last, selectedDay, "日");
    }

    private void fill(NumberPicker wheel, int first, int last, int selected, String unit) {
        // The count is inclusive: months 5 to 12 give 8 labels, the first being "5月".
        String[] labels = new String[last - first + 1];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = (first + i) + unit;
        }
        setWheelItems(wheel, labels, selected - first);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    @Override
    protected void onSubmit() {
        if (onDatePickListener != null) {
            onDatePickListener.onDatePicked(String.valueOf(selectedYear), String.valueOf(selectedMonth), String.valueOf(selectedDay));
        }
    }

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }
}
