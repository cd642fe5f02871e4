/*
 * When an industry cell is tapped, the listener records that industry's index, id and name on the
 * activity, clears any chosen position, repaints the grid and calls searchIndustry; with the new
 * non-empty industryId, that search loads positions.
 */
package com.obvovik.neng.mine;

import android.view.View;
import android.widget.AdapterView;

import com.obvovik.neng.mine.model.Industry;

/**
 * 点选一个行业：记下它，清掉已选职位，再查询它下面的职位
 */
class IndustryItemClickListener implements AdapterView.OnItemClickListener {
    final PersonIndustryActivity activity;

    IndustryItemClickListener(PersonIndustryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Industry industry = activity.industries.get(position);
        activity.industryIndex = position;
        // -1 matches no cell, so no position stays highlighted after the industry changes.
        activity.positionIndex = -1;
        activity.industryId = industry.getIndustryId();
        activity.selectedIndustry = industry.getIndustryName();
        activity.industryName = activity.selectedIndustry;
        activity.titleText.setText(activity.industryName);
        ((IndustryAdapter) parent.getAdapter()).notifyDataSetChanged();
        activity.searchIndustry();
    }
}
