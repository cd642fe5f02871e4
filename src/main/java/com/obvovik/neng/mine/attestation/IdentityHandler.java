/*
 * Handler for UploadResultListener's messages. A what of 3, sent after a failed upload, shows a
 * format-error toast, while the what of 0 sent after a successful one falls to the default and
 * does nothing.
 */
package com.obvovik.neng.mine.attestation;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class IdentityHandler extends Handler {
    final IdentityActivity activity;

    IdentityHandler(IdentityActivity act){
        activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 3:
                Toast.makeText(activity, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
