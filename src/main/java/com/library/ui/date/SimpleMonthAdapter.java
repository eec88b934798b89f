package com.library.ui.date;

/**
 * Only what DatePickerController names.
 */
public class SimpleMonthAdapter {

    public static class CalendarDay {
    }
}
