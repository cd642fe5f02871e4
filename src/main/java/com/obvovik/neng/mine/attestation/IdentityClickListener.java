/*
 * Click listener IdentityActivity attaches to identityView in read-only mode; onClick is empty, so
 * taps do nothing.
 */
package com.obvovik.neng.mine.attestation;

import android.view.View;

class IdentityClickListener implements View.OnClickListener {
    final IdentityActivity activity;

    IdentityClickListener(IdentityActivity act){
        activity = act;
    }

    @Override
    public void onClick(View v) {

    }
}
