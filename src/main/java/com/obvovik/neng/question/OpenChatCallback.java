/*
 * Handles the reply to a request that has to succeed before the chat screen opens. A reply with
 * ret 0 starts ChatActivity with the question attached. Any other ret shows the server's desc in a
 * toast. A null reply or malformed JSON shows a fixed toast.
 */
package com.obvovik.neng.question;

import android.content.Intent;
import android.widget.Toast;

import com.obvovik.neng.chat.ChatActivity;
import com.obvovik.neng.question.models.Question;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class OpenChatCallback extends StringCallback {
    final QuestionDetailActivity activity;
    final Question question;
	OpenChatCallback(QuestionDetailActivity activity, Question question) {
        this.activity = activity;
        this.question = question;
	}

	@Override
	public void onError(Call call, Exception e) {
		Toast.makeText(this.activity, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onAfter() {
		super.onAfter();
	}

	@Override
	public void onResponse(String response) {
        handleResponse(response);
	}

    public void handleResponse(String response) {
        if (response == null) {
            Toast.makeText(this.activity, "\u6570\u636e\u683c\u5f0f\u9519\u8bef\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
            return ;
        }

        try {
            JSONObject json = new JSONObject(response);
            // desc is read before ret is checked, so a reply without desc fails as malformed even
            // when ret is 0.
            String desc = json.getString("desc");
            int ret = json.getInt("ret");
            if (ret == 0) {
                // success
                Intent chatIntent = new Intent(activity,
                        ChatActivity.class);
                // Question implements Serializable, so this resolves to the Serializable putExtra
                // overload and the whole object, images included, travels in the intent.
                chatIntent.putExtra("question", question);
                activity.startActivity(chatIntent);
            } else {
                Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(this.activity, "\u6570\u636e\u683c\u5f0f\u9519\u8bef\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
        }
    }
};
