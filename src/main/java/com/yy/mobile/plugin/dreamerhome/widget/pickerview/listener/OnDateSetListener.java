package com.yy.mobile.plugin.dreamerhome.widget.pickerview.listener;

import com.yy.mobile.plugin.dreamerhome.widget.pickerview.TimePickerDialog;

/** Told the time the user confirmed, in milliseconds. */
public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerView, long millseconds);
}
