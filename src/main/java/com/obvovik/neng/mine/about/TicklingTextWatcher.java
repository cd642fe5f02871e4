/*
 * Text watcher on the feedback field of TicklingActivity; only afterTextChanged does any work,
 * writing the current length into commendCountText.
 */
package com.obvovik.neng.mine.about;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows how many characters the feedback holds.
 */
class TicklingTextWatcher implements TextWatcher {

    final TicklingActivity activity;

    TicklingTextWatcher(TicklingActivity ticklingActivity) {
        activity = ticklingActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // length counts UTF-16 chars, so a character outside the basic plane adds 2.
        activity.commendCountText.setText(String.valueOf(s.length()));
    }
}
