/*
 * Receives item clicks from SkillActivity's list; the handler takes no action and returns without
 * touching the activity.
 */
package com.obvovik.neng.topic;

import android.view.View;
import android.widget.AdapterView;

class SkillItemClickListener implements AdapterView.OnItemClickListener {
    final SkillActivity activity;

    SkillItemClickListener(SkillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
