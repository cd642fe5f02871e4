/*
 * Long-click listener that returns true, swallowing the long press so it triggers nothing on the
 * view.
 */
package com.obvovik.neng.mine.attestation;

import android.view.View;

class IdentityLongClickConsume implements View.OnLongClickListener {
    final IdentityActivity activity;

    IdentityLongClickConsume(IdentityActivity act){
        activity = act;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
