/*
 * Runs on the thread that created it and turns downloadVoice's results into UI changes: what 1
 * shows the voice views and sizes them from the downloaded file, and what 2 shows a failure toast.
 */
package com.obvovik.neng.receipt;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.obvovik.neng.utils.ScreenUtils;

import java.io.File;

class ReceiptMessageHandler extends Handler {
    final ReceiptDetailActivity activity;

    ReceiptMessageHandler(ReceiptDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (activity.questionDetails.getVoiceUrl().equals("")) {
                    activity.voiceLengthText.setVisibility(View.GONE);
                    activity.voiceLayout.setVisibility(View.GONE);
                } else {
                    activity.voiceLengthText.setVisibility(View.VISIBLE);
                    activity.voiceLayout.setVisibility(View.VISIBLE);
                }

                File file = new File(activity.questionDetails.getVoicePathName());
                // File.length() is 0 for a missing file, giving a width of 200 and a length text
                // of "1''".
                long size = file.length();
                long sizeKb = size / 1024;
                // Example: a 19,456-byte file gives sizeKb 19; on a 1080-pixel-wide screen the
                // width is (int)(19 / 95 * 1080 / 3) + 200 = 72 + 200 = 272.
                int width = (int) (sizeKb / 95.0f * ScreenUtils.getScreenWidth(activity) / 3.0f) + 200;
                activity.voiceImage.getLayoutParams().width = width;
                // The same 19 KB gives (int)(19 / 1.58) + 1 = 12 + 1, shown as "13''".
                activity.voiceLengthText.setText(String
                        .valueOf((int) (sizeKb / 1.58f) + 1)
                        + "''");
                break;
            case 2:
                Toast.makeText(activity, "语音接收失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
