/*
 * Stand-in for jjobes SlideDateTimePicker (served by no registry): built with
 * new SlideDateTimePicker.Builder(fragmentManager).setListener(l).setInitialDate(d).build();
 * show() opens a SlideDateTimeDialogFragment (tag TAG) with a date and a 24-hour time picker.
 */
package com.github.jjobes.slidedatetimepicker;

import android.support.v4.app.FragmentManager;

import java.util.Date;

public class SlideDateTimePicker {

	public static final String TAG = "slide_date_time_picker";

	private final FragmentManager fragmentManager;
	private SlideDateTimeListener listener;
	private Date initialDate;

	public SlideDateTimePicker(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	public void setListener(SlideDateTimeListener listener) {
		this.listener = listener;
	}

	public void setInitialDate(Date initialDate) {
		this.initialDate = initialDate;
	}

	public void show() {
		if (listener == null) {
			throw new NullPointerException("SlideDateTimePicker needs a listener before show()");
		}
		Date date = initialDate != null ? initialDate : new Date();
		SlideDateTimeDialogFragment.newInstance(listener, date).show(fragmentManager, TAG);
	}

	/**
	 * Only the listener and initial date can be set; the library's Builder also takes a min and
	 * max date, 24-hour mode, theme and indicator colour.
	 */
	public static class Builder {

		private final SlideDateTimePicker picker;

		public Builder(FragmentManager fragmentManager) {
			picker = new SlideDateTimePicker(fragmentManager);
		}

		public Builder setListener(SlideDateTimeListener listener) {
			picker.setListener(listener);
			return this;
		}

		public Builder setInitialDate(Date initialDate) {
			picker.setInitialDate(initialDate);
			return this;
		}

		public SlideDateTimePicker build() {
			return picker;
		}
	}
}
