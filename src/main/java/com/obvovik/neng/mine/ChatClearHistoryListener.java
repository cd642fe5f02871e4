/*
 * Confirm handler for ChatSetActivity's clear-history dialog. It deletes every MessageChat row
 * through LitePal's DataSupport, then dismisses the dialog. The delete runs on the calling thread,
 * before the dismiss.
 */
package com.obvovik.neng.mine;

import android.view.View;

import com.obvovik.neng.chat.models.MessageChat;
import com.obvovik.neng.common.widget.DialogBuilder;

import org.litepal.crud.DataSupport;

class ChatClearHistoryListener
    implements android.view.View.OnClickListener
{

    final ChatSetActivity activity;
    final DialogBuilder dialog;

    ChatClearHistoryListener(ChatSetActivity activity, DialogBuilder dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view)
    {
        DataSupport.deleteAll(MessageChat.class);
        dialog.dismiss();
    }
}
