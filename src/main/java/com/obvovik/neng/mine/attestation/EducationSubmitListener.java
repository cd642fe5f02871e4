/*
 * Click listener that forwards every tap directly to EducationActivity.submit, adding no checks of
 * its own.
 */
package com.obvovik.neng.mine.attestation;

import android.view.View;

class EducationSubmitListener implements View.OnClickListener {
    final EducationActivity activity;

    EducationSubmitListener(EducationActivity act){
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.submit();
    }
}
