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
    public void onUploadResult(boolean hasSuccess,String str,int type, MessageChat mc, int position) {
        // The flag is reset and the submit button re-enabled before success is checked, so a
        // failed upload still lets the user submit again.
        activity. uploadFinished=true;
        activity.submitButton.setClickable(true);
        if(hasSuccess){
            // Type 4 saves text and type 6 saves an image. Type 2 and every other type go to
            // saveInfo with their type.
            if(type==4) {//提交文字资料
                activity. saveText(str);

            }else  if(type==2) {

                activity. saveInfo(str,type);

            }else if(type==6){//上传图片

                activity. saveImage(str);

            }else {//上传其它信息

                activity. saveInfo(str,type);

            }
            activity. refreshViews();
        }else{
            // On failure only message 3 is posted to the handler, and the views are not refreshed.
            Message msg =new Message();
            msg.what=3;
            activity. handler.sendMessage(msg);
        }
    }
}
