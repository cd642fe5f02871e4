/*
 * Checks the complaint text and posts it with the user id and question code to the complaint
 * endpoint, leaving the response to ComplaintCallback.
 */
package com.obvovik.neng.commend;

import android.view.View;
import android.widget.Toast;

import com.obvovik.neng.utils.AppUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;

class ComplaintClickListener implements View.OnClickListener {

    final ComplaintActivity activity;

    ComplaintClickListener(ComplaintActivity activity){
        this.activity = activity;
    }

    /**
     * Sends the complaint about the order; an empty text is refused before anything is sent.
     */
    @Override
    public void onClick(View v) {
        // Trimming means whitespace-only input counts as empty and gets the toast.
        String content = activity.complaintContent.getText().toString().trim();
        if (!content.equals("")) {
            HashMap<String, String> params = AppUtils.getBaseParams();
            params.put("nUserId", activity.userId);
            params.put("questionCode", activity.questionCode);
            params.put("content", content);
            // The sign is computed after all fields are added, so it covers them; a field added
            // after this line would not be signed.
            params.put("sign", AppUtils.getSign(params));
            OkHttpUtils.post().url("http://api.example/webapp/v1/ques/complaint.do").params(params).build()
                    .execute(new ComplaintCallback(activity));
        } else {
            Toast.makeText(activity, "投诉内容不能为空", Toast.LENGTH_SHORT).show();
        }
    }
}
