/*
 * Receives the time picked on the do-not-disturb screen. Based on the activity's isStartPicked
 * flag, it saves the time to preferences as the start or end time and shows it as HH:mm in the
 * matching text view. The formatted text is also left in the activity's selectedTime.
 */
package com.obvovik.neng.mine;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.obvovik.neng.utils.PreferenceUtils;
import com.obvovik.neng.utils.TimeUtils;

import java.util.Date;

class NotDisturbTimePickerListener extends SlideDateTimeListener {

    final NotDisturbActivity activity;

    NotDisturbTimePickerListener(NotDisturbActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateTimeSet(Date date) {
        // Whole epoch seconds are kept. Multiplying back by 1000 gives a millisecond value without
        // its sub-second part; for example, 1500 ms becomes 1 s, then 1000 ms.
        long seconds = date.getTime() / 1000L;
        activity.selectedTime = TimeUtils.formatTime(seconds * 1000L, "HH:mm");
        if (activity.isStartPicked) {
            PreferenceUtils.put(activity, "setting_start_time", seconds);
            activity.startTimeText.setText(activity.selectedTime);
            return;
        } else {
            PreferenceUtils.put(activity, "setting_end_time", seconds);
            activity.stopTimeText.setText(activity.selectedTime);
            return;
        }
    }
}
