/*
 * Save handler for PersonIndustryActivity that either returns the chosen name directly to the
 * caller or sends it to the server through submitIndustry.
 */
package com.obvovik.neng.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

/**
 * 选择行业页的“保存”：未选时提示；发布话题（codes 100）只把行业带回，否则提交到个人资料
 */
class SaveIndustryClickListener implements View.OnClickListener {
    final PersonIndustryActivity activity;

    SaveIndustryClickListener(PersonIndustryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.industryName.equals("")) {
            Toast.makeText(activity, "请选择行业", Toast.LENGTH_SHORT).show();
            return;
        }
        // A caller that passed codes 100 only wants the name back, so no request is made and the
        // User is not changed.
        if (activity.getIntent().getIntExtra("codes", 0) == 100) {
            Intent data = new Intent();
            data.putExtra("industry", activity.industryName);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
            return;
        }
        activity.submitIndustry();
    }
}
