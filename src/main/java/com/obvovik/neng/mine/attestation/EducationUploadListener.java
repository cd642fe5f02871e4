/*
 * Receives an upload's outcome for EducationActivity: it closes the upload dialog, passes a
 * successful response to handleLoadResult, and posts a message to the activity's handler, marked
 * what 3 only on failure.
 */
package com.obvovik.neng.mine.attestation;

import android.os.Message;

import com.obvovik.neng.chat.models.MessageChat;
import com.obvovik.neng.utils.UploadCallback;

class EducationUploadListener implements UploadCallback {
    final EducationActivity activity;

    EducationUploadListener(EducationActivity act){
        activity = act;
    }


    @Override
    public void onUploadResult(boolean success, String response, int mode, MessageChat msgChat, int taskIndex) {
        Message msg = Message.obtain();
        activity.uploadDialog.dismiss();
        if(success){
            activity.handleLoadResult(response);
        } else {
            msg.what = 3;
        }
        activity.handler.sendMessage(msg);
    }
}
