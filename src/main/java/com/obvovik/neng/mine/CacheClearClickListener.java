/*
 * Confirm handler for SetActivity's cache dialog. It closes the dialog first, then asks
 * AppManager's shared instance to clear the cache for the activity.
 */
package com.obvovik.neng.mine;

import android.view.View;

import com.obvovik.neng.common.widget.DialogBuilder;
import com.obvovik.neng.utils.AppManager;

class CacheClearClickListener
    implements android.view.View.OnClickListener
{

    final SetActivity activity;
    final DialogBuilder dialog;

    CacheClearClickListener(SetActivity activity, DialogBuilder dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view)
    {
        dialog.dismiss();
        AppManager.getInstance().clearCache(activity);
    }
}
