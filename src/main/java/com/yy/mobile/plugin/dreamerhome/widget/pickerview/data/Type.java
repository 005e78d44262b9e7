package com.yy.mobile.plugin.dreamerhome.widget.pickerview.data;

/** Which fields a TimePickerDialog lets the user pick. */
public enum Type {
    /** A date: year, month and day. */
    YEAR_MONTH_DAY
}
