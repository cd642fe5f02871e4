/*
 * Receives messages on the looper of the thread that created it. Code 3, which
 * RegisterMessageListener sends after a failed upload, becomes a format-error toast; other codes
 * are ignored.
 */
package com.obvovik.neng.login;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class RegisterDataHandler extends Handler {
    final RegisterDataActivity activity;

    RegisterDataHandler(RegisterDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 3:
                Toast.makeText(activity, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
