/*
 * Calls the activity's showShare when the view is clicked.
 */
package com.obvovik.neng.common;

import android.view.View;

class WebActionListener implements View.OnClickListener {

    final CommWebActivity activity;

    WebActionListener(CommWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showShare();
    }
}
