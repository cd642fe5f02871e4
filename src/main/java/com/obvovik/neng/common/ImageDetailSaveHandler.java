/*
 * Turns save results into toasts on the thread whose looper created the handler. Code 1 reports
 * success, and codes 2 and 3 both report failure; any other code shows nothing.
 */
package com.obvovik.neng.common;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ImageDetailSaveHandler extends Handler {

    final ImageDetailActivity activity;

    ImageDetailSaveHandler(ImageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Toast.makeText(activity, "图片保存成功,请在图库查看", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(activity, "图片保存失败,请稍后重试", Toast.LENGTH_SHORT).show();
                break;
            case 3:
                Toast.makeText(activity, "图片保存失败,请稍后重试", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
