package com.library.ui.date;

/**
 * Only what DatePickerController names.
 */
public class DatePickerDialog {

    public interface OnDateChangedListener {
    }
}
