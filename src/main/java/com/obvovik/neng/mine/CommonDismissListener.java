/*
 * Cancel handler for a CommonActivity dialog. Clicking only dismisses the given dialog, so no
 * preferences are cleared.
 */
package com.obvovik.neng.mine;

import android.view.View;

import com.obvovik.neng.common.widget.DialogBuilder;

class CommonDismissListener
    implements android.view.View.OnClickListener
{

    final CommonActivity activity;
    final DialogBuilder dialog;

    CommonDismissListener(CommonActivity activity, DialogBuilder dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
