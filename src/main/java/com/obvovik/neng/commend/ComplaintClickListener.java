package com.obvovik.neng.commend;

import android.view.View;

/**
 * Holds the ComplaintActivity that created it, which gives access to its fields.
 */
class ComplaintClickListener implements View.OnClickListener {

    final ComplaintActivity activity;

    ComplaintClickListener(ComplaintActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
