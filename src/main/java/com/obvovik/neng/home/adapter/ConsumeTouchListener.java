package com.obvovik.neng.home.adapter;

import android.view.MotionEvent;
import android.view.View;

/**
 * Installed on loadingView by HomeFragment.bindListeners. It stops consuming touches only once
 * that view is GONE.
 */
class ConsumeTouchListener implements View.OnTouchListener {
    final HomeFragment owner;

    ConsumeTouchListener(HomeFragment owner) {
        this.owner = owner;
    }

    // swallows touches so nothing under the loading overlay reacts
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
