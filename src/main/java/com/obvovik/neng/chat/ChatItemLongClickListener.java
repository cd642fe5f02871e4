/*
 * Long-press handler bound to one message that opens the activity's message menu for it. Returning
 * true consumes the press, so no click follows.
 */
package com.obvovik.neng.chat;

import android.view.View;

import com.obvovik.neng.chat.models.MessageChat;

class ChatItemLongClickListener
        implements View.OnLongClickListener {
    final MessageChat chat;
    final ChatMessageAdapter adapter;

    ChatItemLongClickListener(ChatMessageAdapter adapter, MessageChat chat) {
        this.adapter = adapter;
        this.chat = chat;
    }

    public boolean onLongClick(View view) {
        this.adapter.chatActivity.showMessageMenu(this.chat);
        return true;
    }
}
