/*
 * Runs on the looper that owns this handler and turns PersonActivity's status messages into user
 * feedback. The activity is used only as the toast's context.
 */
package com.obvovik.neng.mine;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class PersonMessageHandler extends Handler {

    final PersonActivity activity;

    PersonMessageHandler(PersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Only what 3 is handled, with a short toast. Every other code is ignored.
        switch (message.what) {
        default:
            break;

        case 3:
            // The fixed toast text is the same one SmsCodeCallback shows for unreadable replies.
            Toast.makeText(activity, "\u6570\u636E\u683C\u5F0F\u9519\u8BEF\uFF0C\u8BF7\u7A0D\u5019\u91CD\u8BD5", Toast.LENGTH_SHORT).show();
            break;
        }
    }
}
