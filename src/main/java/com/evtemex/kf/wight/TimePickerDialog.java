/*
 * Creates a holo-light DatePickerDialog on the current date with spinners only and no date-set
 * listener. With yearMonthOnly it hides the system's day spinner. It posts show() to the main
 * thread and returns the dialog to the caller.
 */
package com.evtemex.kf.wight;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Builds and shows the date picker used by the date fields. The dialog opens on today's date;
 * callers set its positive button and read the picked date from getDatePicker(), and show it
 * again themselves on later uses. With yearMonthOnly the day column is hidden.
 */
public class TimePickerDialog {

    @SuppressWarnings("deprecation")
    public static DatePickerDialog initTimePickerDialog(Context context, boolean yearMonthOnly) {
        Calendar calendar = Calendar.getInstance();
        final DatePickerDialog dialog = new DatePickerDialog(context, AlertDialog.THEME_HOLO_LIGHT, null,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        DatePicker picker = dialog.getDatePicker();
        picker.setCalendarViewShown(false);
        picker.setSpinnersShown(true);
        if (yearMonthOnly) {
            // Looks up the platform's day spinner by its internal id name; where a device has no
            // view with that id, null comes back and every column stays visible.
            View day = picker.findViewById(Resources.getSystem().getIdentifier("day", "id", "android"));
            if (day != null) {
                day.setVisibility(View.GONE);
            }
        }
        // Shown once the caller's click handler returns, so the positive button it sets on the
        // returned dialog is in place when the dialog is first built.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        });
        return dialog;
    }
}
