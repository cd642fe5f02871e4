/*
 * Long-click listener that returns false, leaving the long press unconsumed so the view's default
 * long-click handling still runs.
 */
package com.obvovik.neng.mine.attestation;

import android.view.View;

class EducationLongClickIgnore implements View.OnLongClickListener {
    final EducationActivity activity;

    EducationLongClickIgnore(EducationActivity act){
        activity = act;
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
