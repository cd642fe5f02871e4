package com.obvovik.neng.topic;

import android.view.View;

/**
 * Closes the skill screen when its view is tapped.
 */
class FinishClickListener implements View.OnClickListener {
    final SkillActivity activity;

    FinishClickListener(SkillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
