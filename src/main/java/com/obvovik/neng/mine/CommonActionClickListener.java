/*
 * Confirm handler for a CommonActivity dialog. It clears the preferences held through
 * PreferenceUtils for the activity's context, then dismisses the dialog.
 */
package com.obvovik.neng.mine;

import android.view.View;

import com.obvovik.neng.common.widget.DialogBuilder;
import com.obvovik.neng.utils.PreferenceUtils;

class CommonActionClickListener
    implements android.view.View.OnClickListener
{

    final CommonActivity activity;
    final DialogBuilder dialog;

    CommonActionClickListener(CommonActivity activity, DialogBuilder dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view)
    {
        PreferenceUtils.clear(activity);
        dialog.dismiss();
    }
}
