/*
 * Passes an upload result back to RegisterDataActivity. On success the response goes to
 * onUploadResult; on failure the message gets code 3.
 */
package com.obvovik.neng.login;

import android.os.Message;

import com.obvovik.neng.chat.models.MessageChat;
import com.obvovik.neng.utils.UploadCallback;

class RegisterMessageListener implements UploadCallback {

    final RegisterDataActivity activity;

    RegisterMessageListener(RegisterDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUploadResult(boolean success, String response, int type,
                                MessageChat chat, int index) {
        Message msg = Message.obtain();
        if (success) {
            activity.onUploadResult(response);
        } else {
            msg.what = 3;
        }
        // The message is sent in both cases. On success its what stays 0, which the handler
        // ignores.
        activity.uiHandler.sendMessage(msg);
    }
}
