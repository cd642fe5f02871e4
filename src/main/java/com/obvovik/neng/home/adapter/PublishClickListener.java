/*
 * Handles clicks on the count text of the mine page: it opens the publish screen with the string
 * extra code set to "text", started from the fragment.
 */
package com.obvovik.neng.home.adapter;

import android.content.Intent;
import android.view.View;

import com.obvovik.neng.topic.PublishActivity;

class PublishClickListener implements View.OnClickListener {
    final MineFragment fragment;

    PublishClickListener(MineFragment mineFragment) {
        this.fragment = mineFragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.fragment.getActivity(), PublishActivity.class);
        intent.putExtra("code", "text");
        this.fragment.startActivity(intent);
    }
}
