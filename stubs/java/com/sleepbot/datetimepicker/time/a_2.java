// Stand-in for the datetimepicker library's TimePickerDialog: a support DialogFragment over Android's time picker.
package com.sleepbot.datetimepicker.time;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.TimePicker;

public class a_2 extends DialogFragment {

    /** Told the picked time when the dialog is confirmed. */
    public interface c_2 {
        void a(RadialPickerLayout view, int hourOfDay, int minute);
    }

    private c_2 listener;
    private int hour;
    private int minute;
    private boolean is24Hour;
    private boolean vibrate;
    private boolean closeOnSingleTapMinute;

    public static a_2 a(c_2 listener, int hourOfDay, int minute, boolean is24Hour, boolean vibrate) {
        a_2 dialog = new a_2();
        dialog.listener = listener;
        dialog.hour = hourOfDay;
        dialog.minute = minute;
        dialog.is24Hour = is24Hour;
        dialog.vibrate = vibrate;
        return dialog;
    }

    /** Vibrate on each change of the picked time. */
    public void i(boolean vibrate) {
        this.vibrate = vibrate;
    }

    /** Confirm as soon as a minute is picked. */
    public void j(boolean closeOnSingleTapMinute) {
        this.closeOnSingleTapMinute = closeOnSingleTapMinute;
    }

    public void a(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final RadialPickerLayout picker = new RadialPickerLayout(getActivity());
        picker.setIs24HourView(is24Hour);
        picker.setCurrentHour(hour);
        picker.setCurrentMinute(minute);
        picker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int newMinute) {
                if (vibrate) {
                    ((Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(5);
                }
                if (closeOnSingleTapMinute && newMinute != minute) {
                    listener.a(picker, hourOfDay, newMinute);
                    dismiss();
                }
                minute = newMinute;
            }
        });
        return new AlertDialog.Builder(getActivity()).setView(picker)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.a(picker, picker.getCurrentHour(), picker.getCurrentMinute());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).create();
    }
}
