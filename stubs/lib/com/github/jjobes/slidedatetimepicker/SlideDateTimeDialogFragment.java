/*
 * Stand-in for jjobes SlideDateTimePicker's dialog: a support DialogFragment holding a DatePicker
 * and a 24-hour TimePicker set to the initial date. OK reports the picked date and time (seconds
 * 0) to onDateTimeSet; Cancel or back reports onDateTimeCancel. The listener is not kept across
 * re-creation of the fragment (e.g. rotation); a re-created dialog reports nothing.
 */
package com.github.jjobes.slidedatetimepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class SlideDateTimeDialogFragment extends DialogFragment {

	private static final String KEY_INITIAL_DATE = "initialDate";

	private SlideDateTimeListener listener;
	private DatePicker datePicker;
	private TimePicker timePicker;

	static SlideDateTimeDialogFragment newInstance(SlideDateTimeListener listener, Date initialDate) {
		SlideDateTimeDialogFragment fragment = new SlideDateTimeDialogFragment();
		Bundle arguments = new Bundle();
		arguments.putLong(KEY_INITIAL_DATE, initialDate.getTime());
		fragment.setArguments(arguments);
		fragment.listener = listener;
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Context context = getActivity();
		Calendar initial = Calendar.getInstance();
		Bundle arguments = getArguments();
		if (arguments != null) {
			initial.setTimeInMillis(arguments.getLong(KEY_INITIAL_DATE, initial.getTimeInMillis()));
		}

		datePicker = new DatePicker(context);
		datePicker.init(initial.get(Calendar.YEAR), initial.get(Calendar.MONTH),
				initial.get(Calendar.DAY_OF_MONTH), null);
		timePicker = new TimePicker(context);
		// Always 24-hour here; the library's picker follows the device's 12/24-hour setting unless
		// setIs24HourTime is called on its Builder.
		timePicker.setIs24HourView(true);
		setTime(initial.get(Calendar.HOUR_OF_DAY), initial.get(Calendar.MINUTE));

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(datePicker);
		layout.addView(timePicker);
		ScrollView scrollView = new ScrollView(context);
		scrollView.addView(layout);

		return new AlertDialog.Builder(context)
				.setView(scrollView)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							listener.onDateTimeSet(pickedDate());
						}
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							listener.onDateTimeCancel();
						}
					}
				})
				.create();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		if (listener != null) {
			listener.onDateTimeCancel();
		}
	}

	private Date pickedDate() {
		datePicker.clearFocus();
		timePicker.clearFocus();
		Calendar picked = Calendar.getInstance();
		picked.clear();
		picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), hour(), minute(), 0);
		return picked.getTime();
	}

	@SuppressWarnings("deprecation")
	private void setTime(int hour, int minute) {
		if (Build.VERSION.SDK_INT >= 23) {
			timePicker.setHour(hour);
			timePicker.setMinute(minute);
		} else {
			timePicker.setCurrentHour(hour);
			timePicker.setCurrentMinute(minute);
		}
	}

	@SuppressWarnings("deprecation")
	private int hour() {
		return Build.VERSION.SDK_INT >= 23 ? timePicker.getHour() : timePicker.getCurrentHour();
	}

	@SuppressWarnings("deprecation")
	private int minute() {
		return Build.VERSION.SDK_INT >= 23 ? timePicker.getMinute() : timePicker.getCurrentMinute();
	}
}
