/*
 * Cancel handler for a ChatSetActivity dialog. It only dismisses the dialog it was built with and
 * leaves stored chat data unchanged.
 */
package com.obvovik.neng.mine;

import android.view.View;

import com.obvovik.neng.common.widget.DialogBuilder;

class ChatSetCancelListener
    implements android.view.View.OnClickListener
{

    final ChatSetActivity activity;
    final DialogBuilder dialog;

    ChatSetCancelListener(ChatSetActivity activity, DialogBuilder dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view)
    {
        dialog.dismiss();
    }
}
