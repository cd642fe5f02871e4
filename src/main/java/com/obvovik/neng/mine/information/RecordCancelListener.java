package com.obvovik.neng.mine.information;

import android.content.DialogInterface;
import android.widget.Toast;

import com.obvovik.neng.login.model.User;
import com.obvovik.neng.utils.AppUtils;
import com.obvovik.neng.utils.FileUploadTask;

import java.io.File;
import java.util.HashMap;

/**
 * Cancelling the record dialog ends recording early and uploads what was recorded, with the same
 * parameters as the 60-second path.
 */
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
            String filePath = cachPath;
            File file = new File(filePath);
            activity.voiceUploaded = false; //更改上传语音状态
            // The sign is added last so it covers all the other parameters.
            HashMap<String, String> paramsObj = AppUtils.getBaseParams();
            paramsObj.put("userId", User.getInstance().uid);
            paramsObj.put("fileType", String.valueOf(4));
            paramsObj.put("module", "user");
            paramsObj.put("sign", AppUtils.getSign(paramsObj));
            HashMap<String, File> fileObj = new HashMap<String, File>();
            fileObj.put("file", file);
            activity.recordVoiceView.setClickable(false);
            new FileUploadTask("http://api.example/fileUpload/user/v1/file/uploadFile.do", paramsObj, fileObj, new UploadResultListener(activity), activity.uploadHandler, 4).execute("");

        }catch(Exception e){
            //录音停止操作
            activity.timerHandler.sendEmptyMessage(274);
            Toast.makeText(activity, "请打开录音权限", Toast.LENGTH_SHORT).show();
        }

    }
}
