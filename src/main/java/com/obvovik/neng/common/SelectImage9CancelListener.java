/*
 * Closes the picker without setting a result, so the caller gets RESULT_CANCELED.
 */
package com.obvovik.neng.common;

import android.view.View;

class SelectImage9CancelListener implements View.OnClickListener {

    final SelectImage9Activity activity;

    SelectImage9CancelListener(SelectImage9Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
