/*
 * Click listener for EducationActivity whose onClick is empty, so registered clicks have no
 * effect.
 */
package com.obvovik.neng.mine.attestation;

import android.view.View;

class EducationClickListener implements View.OnClickListener {
    final EducationActivity activity;

    EducationClickListener(EducationActivity act){
        activity = act;
    }

    @Override
    public void onClick(View v) {

    }
}
