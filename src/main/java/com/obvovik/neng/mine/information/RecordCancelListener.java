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
    final EditPersonInfoActivity title;
    RecordCancelListener(EditPersonInfoActivity title){
        this.title=title;
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        try {
            title.recordDialog.dismiss();
            String cachPath = title.audioRecorder.getFilePath();
            title.audioRecorder.stop();
            title.recordSeconds = 0;
            title.recordTimer.cancel();
            title.voicePath = cachPath;
            String filePath = cachPath;
            File file = new File(filePath);
            title.voiceUploaded = false; //更改上传语音状态
            // The sign is added last so it covers all the other parameters.
            HashMap<String, String> paramsObj = AppUtils.getBaseParams();
            paramsObj.put("userId", User.getInstance().uid);
            paramsObj.put("fileType", String.valueOf(4));
            paramsObj.put("module", "user");
            paramsObj.put("sign", AppUtils.getSign(paramsObj));
            HashMap<String, File> fileObj = new HashMap<String, File>();
            fileObj.put("file", file);
            title.recordVoiceView.setClickable(false);
            new FileUploadTask("http://api.example/fileUpload/user/v1/file/uploadFile.do", paramsObj, fileObj, new UploadResultListener(title), title.uploadHandler, 4).execute("");

        }catch(Exception e){
            //录音停止操作
            title.timerHandler.sendEmptyMessage(274);
            Toast.makeText(title, "请打开录音权限", Toast.LENGTH_SHORT).show();
        }

    }
}
