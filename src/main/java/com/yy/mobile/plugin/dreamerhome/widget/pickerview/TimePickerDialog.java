package com.yy.mobile.plugin.dreamerhome.widget.pickerview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.yy.mobile.plugin.dreamerhome.widget.pickerview.data.Type;
import com.yy.mobile.plugin.dreamerhome.widget.pickerview.listener.OnDateSetListener;

import java.util.Calendar;

/**
 * A dialog to pick a date: it opens at the current time it was built with, allows nothing after
 * the maximum, and tells the callback the date picked when the user confirms.
 */
public class TimePickerDialog extends DialogFragment {

    private Type type = Type.YEAR_MONTH_DAY;
    private long currentMillseconds = System.currentTimeMillis();
    private long maxMillseconds = Long.MAX_VALUE;
    private String title;
    private OnDateSetListener callBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system (after a rotation, say), it has lost what the builder set, and the
        // callback can't be saved: it closes rather than show a picker that delivers nothing.
        if (savedInstanceState != null) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // YEAR_MONTH_DAY, the only type, is what a DatePicker shows.
        final DatePicker picker = new DatePicker(getActivity());
        if (maxMillseconds != Long.MAX_VALUE) {
            picker.setMaxDate(maxMillseconds);
        }
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(Math.min(currentMillseconds, maxMillseconds));
        picker.updateDate(current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DAY_OF_MONTH));
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setView(picker)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar picked = Calendar.getInstance();
                        picked.clear();
                        picked.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                        if (callBack != null) {
                            callBack.onDateSet(TimePickerDialog.this, picked.getTimeInMillis());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public static class Builder {
        private final TimePickerDialog dialog = new TimePickerDialog();

        public Builder setType(Type type) {
            dialog.type = type;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            dialog.currentMillseconds = millseconds;
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            dialog.maxMillseconds = millseconds;
            return this;
        }

        public Builder setTitle(String title) {
            dialog.title = title;
            return this;
        }

        public Builder setCallBack(OnDateSetListener callBack) {
            dialog.callBack = callBack;
            return this;
        }

        public TimePickerDialog build() {
            return dialog;
        }
    }
}
