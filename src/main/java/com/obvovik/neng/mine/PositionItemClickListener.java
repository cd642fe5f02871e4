/*
 * On a position tap, stores the index, builds the combined name from selectedIndustry and the
 * position's name, shows it in the title and repaints the grid.
 */
package com.obvovik.neng.mine;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点选一个职位：行业记为“行业-职位”
 */
class PositionItemClickListener implements AdapterView.OnItemClickListener {
    final PersonIndustryActivity activity;

    PositionItemClickListener(PersonIndustryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.positionIndex = position;
        // For industry "A" and position "B" the saved name is "A-B".
        activity.industryName = activity.selectedIndustry + "-"
                + activity.positions.get(position).getIndustryName();
        activity.titleText.setText(activity.industryName);
        ((IndustryAdapter) parent.getAdapter()).notifyDataSetChanged();
    }
}
