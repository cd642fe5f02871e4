package com.obvovik.neng.mine.information;

import android.os.Message;

import com.obvovik.neng.chat.models.MessageChat;
import com.obvovik.neng.utils.UploadCallback;

class UploadResultListener implements UploadCallback {
    final EditPersonInfoActivity activity;
    UploadResultListener(EditPersonInfoActivity activity){
        this.activity=activity;
    }

    @Override
    public void onUploadResult(boolean hasSuccess,String response,int type, MessageChat mc, int position) {
        // The flag is reset and the record button re-enabled before success is checked, so a
        // failed upload still lets the user record again.
        activity.voiceUploaded=true;
        activity.recordVoiceView.setClickable(true);
        if(hasSuccess){
            // Type 4 is the voice and type 6 the video. Type 2 (photos) and every other type
            // (the avatar) go to parseImageResult with their type. The card is saved after each.
            if(type==4) {//上传语音
                activity. parseVoiceResult(response);

            }else  if(type==2) {

                activity. parseImageResult(response,type);

            }else if(type==6){//上传视频

                activity. parseVideoResult(response);

            }else {//上传其它信息

                activity. parseImageResult(response,type);

            }
            activity. refreshView();
            activity.saveUserInfo();
        }else{
            // On failure only message 3 is posted to the handler, and the views are not refreshed.
            Message msg =new Message();
            msg.what=3;
            activity. uploadHandler.sendMessage(msg);
        }
    }
}
