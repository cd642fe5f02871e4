/*
 * Confirm handler for SetActivity's logout dialog. The dialog is dismissed first, then
 * activity.logout() is called.
 */
package com.obvovik.neng.mine;

import android.view.View;

import com.obvovik.neng.common.widget.DialogBuilder;

class LogoutClickListener
    implements android.view.View.OnClickListener
{

    final SetActivity activity;
    final DialogBuilder dialog;

    LogoutClickListener(SetActivity activity, DialogBuilder dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view)
    {
        dialog.dismiss();
        activity.logout();
    }
}
