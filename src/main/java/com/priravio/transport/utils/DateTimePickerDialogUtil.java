/*
 * Builds and shows a modal dialog of six wheels (year, month, day, hour, minute, second), seeded
 * from a Calendar, and reports the chosen values through DateTimePickerListener when the positive
 * button is pressed. showDateTimePickerDialog fills the label arrays, attaches adapters and
 * listeners, and then shows the dialog. updateDays rebuilds the day wheel from the selected year
 * and month whenever those wheels change. Both updateDays and the click handler read the years
 * field, so it must be filled before updateDays first runs. Each call to showDateTimePickerDialog
 * replaces the label arrays and the dialog field.
 */
package com.priravio.transport.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priravio.transport.R;

import java.util.Calendar;
import java.util.Locale;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class DateTimePickerDialogUtil {

    /**
     * The year wheel starts this many years before the seed year, so index 5 holds the seed year
     * itself.
     */
    private final int numberOfYearsPrevious = 5;
    /**
     * Length of the year list: with 5 earlier years, the list runs from the seed year minus 5 to
     * the seed year plus 14.
     */
    private final int numberOfYearsTotal = 20;
    private Activity activity;
    private AlertDialog dialog;
    /**
     * Year labels as decimal strings; updateDays and the positive button parse the selected one
     * back to an int.
     */
    private String[] years;
    private String[] months;
    /**
     * Day labels for the month now selected, rebuilt by updateDays, so its length is 28 to 31.
     */
    private String[] days;
    private String[] hours;
    private String[] minutes;
    private String[] seconds;
    private DateArrayAdapter yearAdapter;
    private DateArrayAdapter monthAdapter;
    private DateArrayAdapter dayAdapter;
    private DateArrayAdapter hourAdapter;
    private DateArrayAdapter minuteAdapter;
    private DateArrayAdapter secondAdapter;

    /**
     * The activity supplies the layout inflater and is the dialog's context, so it must still be
     * alive when a dialog is shown.
     */
    public DateTimePickerDialogUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * Writes the chosen date and time into the EditText as "yyyy-MM-dd HH:mm:ss".
     */
    public AlertDialog dateTimePickerDialog(final EditText target) {
        // Passing null seeds every wheel from the current moment.
        return showDateTimePickerDialog(null, new DateTimePickerListener() {
            @Override
            public void onDateTimeSelected(int year, int month, int day, int hour, int minute, int second) {
                // Month and day arrive 1-based, and %02d pads each field to two digits, so month 3
                // and minute 5 are written as 03 and 05.
                target.setText(String.format(Locale.CHINA, "%d-%02d-%02d %02d:%02d:%02d", year, month, day, hour, minute, second));
            }
        });
    }

    /**
     * Returns the dialog already shown. The listener gets the year as displayed, month and day as
     * 1-based values, and hour, minute and second as wheel indices, which equal their values
     * because those lists start at 0.
     */
    public AlertDialog showDateTimePickerDialog(Calendar calendar, final DateTimePickerListener dateTimePickerListener) {
        if (calendar == null){
            calendar = Calendar.getInstance();
        }

        LinearLayout dateTimeLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.date_time_picker_layout, null);

        final WheelView yearWheel = (WheelView) dateTimeLayout.findViewById(R.id.year_wheel);
        final WheelView monthWheel = (WheelView) dateTimeLayout.findViewById(R.id.month_wheel);
        final WheelView dayWheel = (WheelView) dateTimeLayout.findViewById(R.id.day_wheel);
        final WheelView hourWheel = (WheelView) dateTimeLayout.findViewById(R.id.hour_wheel);
        final WheelView minuteWheel = (WheelView) dateTimeLayout.findViewById(R.id.minute_wheel);
        final WheelView secondWheel = (WheelView) dateTimeLayout.findViewById(R.id.seconds_wheel);

        // Attached to the year, month and hour wheels; each change rebuilds the day list for the
        // selected year and month.
        OnWheelChangedListener dateListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays(yearWheel, monthWheel, dayWheel);
            }
        };

        OnWheelChangedListener timeListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
            }
        };

        // year
        int curYear = calendar.get(Calendar.YEAR);
        years = new String[numberOfYearsTotal];
        for (int i = 0; i < years.length; i++) {
            // For a seed year Y, index 0 is Y-5 and index 19 is Y+14.
            years[i] = String.valueOf(curYear - numberOfYearsPrevious + i);
        }
        yearAdapter = new DateArrayAdapter(activity, years, numberOfYearsPrevious);
        yearWheel.setViewAdapter(yearAdapter);
        // Index numberOfYearsPrevious holds the seed year, because the loop above places it there.
        yearWheel.setCurrentItem(numberOfYearsPrevious);
        // Cyclic wheels wrap, so scrolling past Y+14 comes back to Y-5.
        yearWheel.setCyclic(true);
        yearWheel.addChangingListener(dateListener);

        // month
        int curMonth = calendar.get(Calendar.MONTH);
        // Calendar.MONTH is 0-based, so label index i is month i+1 and the seed month index is
        // used unchanged.
        months = new String[12];
        for(int i=0;i<months.length;i++){
            String monthString = String.valueOf(i+1);
            if (monthString.length() < 2) {
                monthString = "0" + monthString;
            }
            months[i] = monthString;
        }
        monthWheel.setViewAdapter(new DateArrayAdapter(activity, months, curMonth));
        monthWheel.setCurrentItem(curMonth);
        monthWheel.setCyclic(true);
        monthWheel.addChangingListener(dateListener);

        // Must run after the year and month wheels have their current items, since updateDays
        // reads both.
        updateDays(yearWheel, monthWheel, dayWheel);
        // DAY_OF_MONTH is 1-based, so the 31st becomes index 30; this is set after updateDays so
        // that the day list already has the right length.
        dayWheel.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);

        // hour
        int curHour = calendar.get(Calendar.HOUR_OF_DAY);
        // Hour labels 00 to 23 map each index to its own value, so no offset is added when they
        // are read back.
        hours = new String[24];
        for(int i=0;i<hours.length;i++){
            String hourString = String.valueOf(i);
            if (hourString.length() < 2) {
                hourString = "0" + hourString;
            }
            hours[i] = hourString;
        }
        hourWheel.setViewAdapter(new DateArrayAdapter(activity, hours, curHour));
        hourWheel.setCurrentItem(curHour);
        hourWheel.setCyclic(true);
        hourWheel.addChangingListener(dateListener);

        // minute
        int curMinute = calendar.get(Calendar.MINUTE);
        minutes = new String[60];
        for(int i=0;i<minutes.length;i++){
            String minuteString = String.valueOf(i);
            if (minuteString.length() < 2) {
                minuteString = "0" + minuteString;
            }
            minutes[i] = minuteString;
        }
        minuteWheel.setViewAdapter(new DateArrayAdapter(activity, minutes, curMinute));
        minuteWheel.setCurrentItem(curMinute);
        minuteWheel.setCyclic(true);
        minuteWheel.addChangingListener(timeListener);

        // second
        int curSecond = calendar.get(Calendar.SECOND);
        seconds = new String[60];
        for(int i=0;i<seconds.length;i++){
            String secondString = String.valueOf(i);
            if (secondString.length() < 2) {
                secondString = "0" + secondString;
            }
            seconds[i] = secondString;
        }
        secondWheel.setViewAdapter(new DateArrayAdapter(activity, seconds, curSecond));
        secondWheel.setCurrentItem(curSecond);
        secondWheel.setCyclic(true);
        secondWheel.addChangingListener(timeListener);

        // The positive button reports the selection and the negative one has an empty handler;
        // both close the dialog, because AlertDialog buttons dismiss it after their handler runs.
        dialog = new AlertDialog.Builder(activity)
                .setTitle("时间选择")
                .setIcon(android.R.drawable.arrow_down_float)
                .setView(dateTimeLayout)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The year is parsed from its label, month and day add 1 to their 0-based
                        // indices, and hour, minute and second use their indices directly.
                        dateTimePickerListener.onDateTimeSelected(
                                Integer.parseInt(years[yearWheel.getCurrentItem()]),
                                monthWheel.getCurrentItem() + 1,
                                dayWheel.getCurrentItem() + 1,
                                hourWheel.getCurrentItem(),
                                minuteWheel.getCurrentItem(),
                                secondWheel.getCurrentItem());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                })
                .show();

        return dialog;
    }

    /**
     * Reads the years field, so it only works after showDateTimePickerDialog has filled it.
     */
    void updateDays(WheelView year, WheelView month, WheelView day) {
        Calendar calendar = Calendar.getInstance();
        // start from the first day so changing the month cannot roll over into the next one
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, Integer.parseInt(years[year.getCurrentItem()]));
        calendar.set(Calendar.MONTH, month.getCurrentItem());

        // getActualMaximum gives the length of the chosen month, e.g. 29 for February of a leap
        // year and 28 otherwise.
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        days = new String[maxDays];
        for(int i=0;i<days.length;i++){
            String dayString = String.valueOf(i+1);
            if (dayString.length() < 2) {
                dayString = "0" + dayString;
            }
            days[i] = dayString;
        }
        // Because the day of month was set to 1, the adapter's current value here is always index
        // 0.
        day.setViewAdapter(new DateArrayAdapter(activity, days, calendar.get(Calendar.DAY_OF_MONTH) - 1));


        // Clamps the previous selection to the new month: index 30 (the 31st) under a 30-day month
        // gives min(30, 31) = 30, so index 29 is selected.
        int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
        day.setCurrentItem(curDay - 1, true);
        day.setCyclic(true);
    }

    public interface DateTimePickerListener {
        void onDateTimeSelected(int year, int month, int day, int hour, int minute, int second);
    }

    /**
     * Numeric form of DateArrayAdapter that draws the row whose index equals the seed value in an
     * opaque blue.
     */
    private class DateNumericAdapter extends NumericWheelAdapter {
        int currentItem;
        int currentValue;

        public DateNumericAdapter(Context context, int minValue, int maxValue, int current) {
            super(context, minValue, maxValue);
            this.currentValue = current;
            setTextSize(16);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            // getItem sets currentItem just before delegating, so this compares the row being
            // built with the seed value.
            if (currentItem == currentValue) {
                view.setTextColor(0xFF0000F0);
            }
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }
    }

    /**
     * Shows string labels at text size 16 in a sans-serif typeface; currentValue holds the seed
     * index passed in at construction.
     */
    private class DateArrayAdapter extends ArrayWheelAdapter<String> {
        int currentItem;
        int currentValue;

        public DateArrayAdapter(Context context, String[] items, int current) {
            super(context, items);
            this.currentValue = current;
            setTextSize(16);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // Records the index of the row most recently requested before the superclass builds
            // it.
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }
    }
}
