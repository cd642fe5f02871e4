/*
 * Opens SkillActivity from the owning HomeFragment when the technical button in the home list
 * header is tapped.
 */
package com.obvovik.neng.home.adapter;

import android.content.Intent;
import android.view.View;

import com.obvovik.neng.topic.SkillActivity;

class SkillClickListener implements View.OnClickListener {
    final HomeFragment owner;

    SkillClickListener(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.getActivity(), SkillActivity.class);
        owner.startActivity(intent);
    }
}
