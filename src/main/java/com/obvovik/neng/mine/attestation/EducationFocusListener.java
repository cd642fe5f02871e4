/*
 * Focus listener for EducationActivity whose callback is empty, so focus changes on its view
 * trigger nothing.
 */
package com.obvovik.neng.mine.attestation;

import android.view.View;

class EducationFocusListener implements View.OnFocusChangeListener {
    final EducationActivity activity;

    EducationFocusListener(EducationActivity act){
        activity = act;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }
}
