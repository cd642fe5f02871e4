/*
 * Shared click handler for several topic screens: it finishes whatever Activity it was given,
 * which returns the user to the previous screen in the back stack.
 */
package com.obvovik.neng.topic;

import android.app.Activity;
import android.view.View;

/**
 * Closes the screen (the skill screen or a person's circle) when its view is tapped.
 */
class BackClickListener implements View.OnClickListener {
    final Activity activity;

    BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
