/*
 * Closes the topic screen by finishing its activity when the attached view is clicked.
 */
package com.obvovik.neng.mine;

import android.view.View;

class MiTopicCloseListener implements View.OnClickListener {

    final MiTopicActivity activity;

    MiTopicCloseListener(MiTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
