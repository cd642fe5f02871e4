/*
 * Turns upload result codes into UI changes on the activity. Codes 1, 2, 3 and 5 only show a
 * failure toast, 4 shows the voice row sized from the file at voicePath, and 6 shows a video
 * cover. Any other code is ignored.
 */
package com.obvovik.neng.mine.information;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.obvovik.neng.utils.ScreenUtils;

import java.io.File;

class UploadResultHandler extends Handler {
    final EditPersonInfoActivity activity;

    UploadResultHandler(EditPersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 1:
            Toast.makeText(activity, "上传失败!", Toast.LENGTH_SHORT).show();
            break;
        case 2:
            Toast.makeText(activity, "图片处理失败", Toast.LENGTH_SHORT).show();
            break;
        case 3:
            Toast.makeText(activity, "文件上传失败", Toast.LENGTH_SHORT).show();
            break;
        case 4:
            activity.voiceLayout.setVisibility(View.VISIBLE);
            activity.voiceDurationText.setVisibility(View.VISIBLE);
            File fileUpload = new File(activity.voicePath);
            // Same sizing as RecordTimerHandler: n is the file size in whole KiB, so 95 KiB on a
            // 1080 px screen gives width 560 and text 61''.
            long n = fileUpload.length()/1024;
            activity.voiceView.getLayoutParams().width = (int) (n / 95.0f * ScreenUtils.getScreenWidth(activity) / 3.0f) + 200;
            // For non-negative n, adding 1 before the cast gives the same whole number as adding
            // it after.
            activity.voiceDurationText.setText(String.valueOf((int) (n / 1.58 + 1)) + "''");
            if (activity.voiceAnimation.isRunning()) {
                activity.voiceAnimation.stop();
            }
            // The animation is reset to frame 0 even when it was not running.
            activity.voiceAnimation.selectDrawable(0);
            break;
        case 5:
            Toast.makeText(activity, "语音加载失败", Toast.LENGTH_SHORT).show();
            break;
        case 6:
            // Shows the uploaded video's cover (its iUrl) in the video view.
            activity.imageLoader.displayImage(activity.videoImg.getiUrl(), activity.videoShowView,activity.imageOptions);
            break;
            default:
                break;
        }
    }
}
