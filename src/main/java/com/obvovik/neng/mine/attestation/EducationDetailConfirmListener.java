package com.obvovik.neng.mine.attestation;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class EducationDetailConfirmListener implements View.OnClickListener {
    final EducationDetailActivity activity;

    EducationDetailConfirmListener(EducationDetailActivity act){
        activity = act;
    }

    @Override
    public void onClick(View v) {
        // Returns selectedEducation under "education" with RESULT_OK: the level passed in unless
        // another was picked.
        Intent intent = new Intent();
        intent.putExtra("education", activity.selectedEducation);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
