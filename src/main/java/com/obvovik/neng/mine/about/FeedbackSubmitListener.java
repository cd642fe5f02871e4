/*
 * Click handler for the feedback submit action. It posts the typed text along with the user id and
 * a signature, and hands the reply to FeedbackCallback.
 */
package com.obvovik.neng.mine.about;

import android.view.View;
import android.widget.Toast;

import com.obvovik.neng.login.model.User;
import com.obvovik.neng.utils.AppUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;

class FeedbackSubmitListener implements View.OnClickListener {
    final TicklingActivity activity;

    FeedbackSubmitListener(TicklingActivity ticklingActivity) {
        activity = ticklingActivity;
    }

    @Override
    public void onClick(View view) {
        // Only an exactly empty string is refused; text made only of whitespace is still sent.
        if(!activity.contentInput.getText().toString().equals("")) {
            HashMap<String, String> params = AppUtils.getBaseParams();
            params.put("userId", User.getInstance().uid);
            params.put("comment", activity.contentInput.getText().toString());
            // The sign is computed from the map after every other param has been put, so a param
            // added after this line would not be part of what getSign received.
            params.put("sign", AppUtils.getSign(params));
            OkHttpUtils.post().url("http://api.service.example/service-webapp/neng/v1/user/feedback.do").params(params).build().execute(new FeedbackCallback(this));
        } else {
            Toast.makeText(activity, "意见反馈内容不能为空", Toast.LENGTH_SHORT).show();
        }
    }
}
