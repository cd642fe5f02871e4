/*
 * Closes the picker without setting a result, so the caller gets RESULT_CANCELED.
 */
package com.obvovik.neng.common;

import android.view.View;

class SelectImageFinishListener implements View.OnClickListener {

    final SelectImageActivity activity;

    SelectImageFinishListener(SelectImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
