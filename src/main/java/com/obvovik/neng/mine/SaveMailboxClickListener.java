/*
 * Reads and trims the address into activity.mailbox, checks it against Android's EMAIL_ADDRESS
 * pattern, and calls submitMailbox only when it matches.
 */
package com.obvovik.neng.mine;

import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

/**
 * 绑定邮箱页的“保存”：邮箱须为有效地址，然后提交
 */
class SaveMailboxClickListener implements View.OnClickListener {
    final PersonMailboxActivity activity;

    SaveMailboxClickListener(PersonMailboxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The value is stored before it is checked, so a rejected address stays in mailbox until
        // the next tap.
        activity.mailbox = activity.mailboxEdit.getText().toString().trim();
        if (!Patterns.EMAIL_ADDRESS.matcher(activity.mailbox).matches()) {
            Toast.makeText(activity, "请输入正确的邮箱", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.submitMailbox();
    }
}
