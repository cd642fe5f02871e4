/*
 * Long-click listener that returns true, consuming the long press so no further long-click
 * handling or context menu follows.
 */
package com.obvovik.neng.mine.attestation;

import android.view.View;

class EducationLongClickConsume implements View.OnLongClickListener {
    final EducationActivity activity;

    EducationLongClickConsume(EducationActivity act){
        activity = act;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
