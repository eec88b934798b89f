/*
 * A package-private contract that lets date picker parts report year and day picks, read the
 * selected day, the year range and the first weekday, manage date-change listeners and ask for
 * vibration.
 */
package com.library.ui.date;

interface DatePickerController {

    public void onYearSelected(int year);

    public void onDayOfMonthSelected(int year, int month, int day);

    public void registerOnDateChangedListener(DatePickerDialog.OnDateChangedListener listener);

    public void unregisterOnDateChangedListener(DatePickerDialog.OnDateChangedListener listener);

    public SimpleMonthAdapter.CalendarDay getSelectedDay();

    public int getMinYear();

    public int getMaxYear();

    public int getFirstDayOfWeek();

    public void tryVibrate();

}
