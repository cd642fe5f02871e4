/*
 * Stand-in for jjobes SlideDateTimePicker's SlideDateTimeListener (served by no registry): told
 * the date and time the user set, or that the dialog was cancelled.
 */
package com.github.jjobes.slidedatetimepicker;

import java.util.Date;

public abstract class SlideDateTimeListener {

	public abstract void onDateTimeSet(Date date);

	/** Called when the user cancels the dialog; does nothing unless overridden. */
	public void onDateTimeCancel() {
	}
}
