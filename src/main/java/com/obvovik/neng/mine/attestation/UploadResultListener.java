/*
 * Receives the photo upload outcome for IdentityActivity: handleCertResponse parses a successful
 * response, and a message goes to the activity's handler either way, with what 3 marking failure.
 */
package com.obvovik.neng.mine.attestation;

import android.os.Message;

import com.obvovik.neng.chat.models.MessageChat;
import com.obvovik.neng.utils.UploadCallback;

class UploadResultListener implements UploadCallback {
    final IdentityActivity activity;

    UploadResultListener(IdentityActivity a){
        activity = a;
    }


    @Override
    public void onUploadResult(boolean success, String response, int mode, MessageChat msgChat, int taskIndex) {
        Message msg = Message.obtain();
        if(success){
            activity.handleCertResponse(response);
        } else {
            msg.what = 3;
        }
        activity.handler.sendMessage(msg);
    }
}
