/*
 * When the recording dialog is cancelled, ends the recording early and uploads what was captured.
 * It stops the recorder, zeroes the counter, cancels the timer, keeps the file path as voicePath
 * and starts a FileUploadTask. Unlike the time-limit path in RecordTimerHandler, it does not show
 * or size the voice row. Any exception here sends 274 to timerHandler to tear the session down,
 * and a toast is shown.
 */
package com.obvovik.neng.mine.information;

import android.content.DialogInterface;
import android.widget.Toast;

import com.obvovik.neng.login.model.User;
import com.obvovik.neng.utils.AppUtils;
import com.obvovik.neng.utils.FileUploadTask;

import java.io.File;
import java.util.HashMap;

class RecordCancelListener implements DialogInterface.OnCancelListener{
    final EditPersonInfoActivity activity;
    RecordCancelListener(EditPersonInfoActivity activity){
        this.activity=activity;
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        try {
            activity.recordDialog.dismiss();
            String cachPath = activity.audioRecorder.getFilePath();
            activity.audioRecorder.stop();
            activity.recordSeconds = 0;
            activity.recordTimer.cancel();
            activity.voicePath = cachPath;
            File file = new File(cachPath);
            activity.voiceUploaded = false; //更改上传语音状态
            HashMap<String, String> params = AppUtils.getBaseParams();
            params.put("userId", User.getInstance().uid);
            params.put("fileType", String.valueOf(4));
            params.put("module", "user");
            // The sign is put last so it is computed over the base params plus the three entries
            // added above.
            params.put("sign", AppUtils.getSign(params));
            HashMap<String, File> files = new HashMap<String, File>();
            files.put("file", file);
            activity.recordVoiceView.setClickable(false);
            new FileUploadTask("http://api.example/fileUpload/user/v1/file/uploadFile.do", params, files, new UploadResultListener(activity), activity.uploadHandler, 4).execute("");

        }catch(Exception e){
            //录音停止操作
            activity.timerHandler.sendEmptyMessage(274);
            Toast.makeText(activity, "请打开录音权限", Toast.LENGTH_SHORT).show();
        }

    }
}
