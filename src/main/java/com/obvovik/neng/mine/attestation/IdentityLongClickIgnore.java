/*
 * Long-click listener that returns false; read-only mode installs it on the photo so the delete
 * dialog no longer opens.
 */
package com.obvovik.neng.mine.attestation;

import android.view.View;

class IdentityLongClickIgnore implements View.OnLongClickListener {
    final IdentityActivity activity;

    IdentityLongClickIgnore(IdentityActivity act){
        activity = act;
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }
}
