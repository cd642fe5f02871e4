/*
 * Applies a choice from the options picker to EducationDetailActivity, storing the chosen
 * education label in selectedEducation and showing it in educationText.
 */
package com.obvovik.neng.mine.attestation;

import com.bigkoo.pickerview.OptionsPickerView;

class EducationPickerListener implements OptionsPickerView.OnOptionsSelectListener {
    final EducationDetailActivity activity;

    EducationPickerListener(EducationDetailActivity act){
        activity = act;
    }

    @Override
    public void onOptionsSelect(int options1, int option2, int options3) {
        // Only the first column index is used.
        activity.selectedEducation = activity.educationOptions.get(options1);
        // Shown immediately so the screen matches what the confirm button will return.
        activity.educationText.setText(activity.selectedEducation);
    }
}
