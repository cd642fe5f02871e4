/*
 * Receives the result of the avatar file upload: on success the response goes to
 * activity.handleServerResponse, and in both cases a message is sent to activity.handler.
 */
package com.obvovik.neng.mine;

import android.os.Message;

import com.obvovik.neng.chat.models.MessageChat;
import com.obvovik.neng.utils.UploadCallback;

/**
 * 头像文件上传的结果：成功交给 handleServerResponse，失败由 PersonMessageHandler（what 3）提示
 */
class UploadFileCallback implements UploadCallback {
    final PersonActivity activity;

    UploadFileCallback(PersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUploadResult(boolean success, String response, int type, MessageChat chat, int index) {
        // The message is obtained before branching so that one is sent either way; on success its
        // what keeps its default of 0.
        Message msg = Message.obtain();
        if (success) {
            activity.handleServerResponse(response);
        } else {
            msg.what = 3;
        }
        activity.handler.sendMessage(msg);
    }
}
