/*
 * Focus listener set on the name field in read-only mode; its callback is empty, so focus changes
 * do nothing.
 */
package com.obvovik.neng.mine.attestation;

import android.view.View;

class IdentityFocusListener implements View.OnFocusChangeListener {
    final IdentityActivity activity;

    IdentityFocusListener(IdentityActivity act){
        activity = act;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }
}
