/*
 * Click handler for the identity screen: any click on the view it is set on calls
 * submitCertification on the held activity, and it keeps no other state.
 */
package com.obvovik.neng.mine.attestation;

import android.view.View;

/**
 * Delegates the click to submitCertification on the held activity.
 */
class IdentitySubmitListener implements View.OnClickListener {
    final IdentityActivity activity;

    IdentitySubmitListener(IdentityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.submitCertification();
    }
}
