/*
 * Drives a voice recording session through three message codes. 272 shows the recording dialog and
 * starts a one-second timer. 273, posted by each tick, refreshes the dialog and finishes at the
 * time limit. 274 tears the session down, and RecordCancelListener sends it from its catch block.
 * Reaching the limit stops the recorder, sizes the voice row from the file and uploads it.
 */
package com.obvovik.neng.mine.information;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.obvovik.neng.login.model.User;
import com.obvovik.neng.utils.AppUtils;
import com.obvovik.neng.utils.FileUploadTask;
import com.obvovik.neng.utils.ScreenUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Timer;

class RecordTimerHandler extends Handler {
    final EditPersonInfoActivity activity;

    RecordTimerHandler(EditPersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 272:
                activity.recordDialog.show();
                // Timer(true) runs its tasks on a daemon thread, and each 272 replaces recordTimer
                // with a new one whose first tick comes after 1000 ms, then every 1000 ms.
                activity.recordTimer = new Timer(true);
                RecordTickTask task = new RecordTickTask(this);
                activity.recordTimer.schedule(task, 1000, 1000);
                break;
            case 273:
                activity.recordDialog.setRecordTime(activity.recordSeconds);
                activity.recordDialog.setVolumeLevel(activity.audioRecorder.getVoiceLevel(7));
                // The check is > 59, so recording ends on the tick that makes recordSeconds 60.
                if (activity.recordSeconds > 59) {
                    activity.recordDialog.dismiss();
                    String cachPath = activity.audioRecorder.getFilePath();
                    activity.audioRecorder.stop();
                    activity.recordSeconds = 0;
                    activity.recordTimer.cancel();
                    activity.voicePath = cachPath;
                    activity.voiceLayout.setVisibility(View.VISIBLE);
                    activity.voiceDurationText.setVisibility(View.VISIBLE);
                    File fileUpload = new File(activity.voicePath);
                    // Integer division gives whole KiB, so a file under 1024 bytes gives n = 0,
                    // width 200 and text 1''.
                    long n = fileUpload.length() / 1024;
                    // Example: n = 95 on a 1080 px screen gives 95 / 95 * 1080 / 3 + 200 = 560,
                    // and the text line below gives (int)(95 / 1.58) + 1 = 61, shown as 61''.
                    activity.voiceView.getLayoutParams().width = (int) (n / 95.0f * ScreenUtils.getScreenWidth(activity) / 3.0f) + 200;
                    activity.voiceDurationText.setText(String.valueOf((int) (n / 1.58f) + 1) + "''");
                    if (activity.voiceAnimation.isRunning()) {
                        activity.voiceAnimation.stop();
                    }
                    File file = new File(cachPath);
                    activity.voiceUploaded = false;//更改上传语音状态
                    HashMap<String, String> params = AppUtils.getBaseParams();
                    params.put("userId", User.getInstance().uid);
                    params.put("fileType", String.valueOf(4));
                    params.put("module", "user");
                    // The sign is added last so it covers every other parameter already in the
                    // map.
                    params.put("sign", AppUtils.getSign(params));
                    HashMap<String, File> files = new HashMap<String, File>();
                    files.put("file", file);
                    activity.recordVoiceView.setClickable(false);
                    new FileUploadTask("http://api.example/fileUpload/user/v1/file/uploadFile.do", params, files, new UploadResultListener(activity), activity.uploadHandler, 4).execute("");
                }
                break;
            case 274:
                //录音停止操作
                activity.recordDialog.dismiss();
                activity.recordSeconds = 0;
                // Cancels the timer that 272 last stored, so no new ticks are scheduled.
                activity.recordTimer.cancel();
                break;
            default:
                break;
        }
    }
}
