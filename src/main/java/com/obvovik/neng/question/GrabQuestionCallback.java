package com.obvovik.neng.question;

import android.view.View;
import android.widget.Toast;

import com.obvovik.neng.question.models.Question;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the grab-question reply. On success eUserId and questionCode go unchanged to addChat.
 */
class GrabQuestionCallback extends StringCallback {
    final QuestionDetailActivity activity;
    final Question question;
    final String eUserId;
    final String questionCode;
	GrabQuestionCallback(QuestionDetailActivity activity,
                                Question question, String eUserId, String questionCode) {
        this.activity = activity;
        this.question = question;
        this.eUserId = eUserId;
        this.questionCode = questionCode;
	}

	@Override
	public void onError(Call call, Exception e) {
		Toast.makeText(activity, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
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
            Toast.makeText(activity, "\u6570\u636e\u683c\u5f0f\u9519\u8bef\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
            return ;
        }

        try {
            JSONObject json = new JSONObject(response);
            String desc = json.getString("desc");
            int ret = json.getInt("ret");
            if (ret == 0) {
                // success
                JSONObject results = json.getJSONObject("results");
                // A ret-0 reply without roomId throws here, before the question is changed, so the
                // format-error toast shows instead.
                String roomId = results.getString("roomId");
                question.setRoomId(roomId);
                // State 1 is set before the save so the stored row includes it. The parsed
                // question has no local row yet, so save() stores it (nt 3 finds it by roomId).
                question.setQuestionState(1);
                question.save();
                // hand the updated question to the event bus
                de.greenrobot.event.EventBus.getDefault().post(question);
                // The grab button is hidden only after a successful grab, so it is not offered
                // again on this screen.
                activity.grabView.setVisibility(View.GONE);
                Toast.makeText(activity, "\u62a2\u5355\u6210\u529f", Toast.LENGTH_SHORT).show();
                // The roomId passed here is the same one just stored on the question.
                activity.addChat(eUserId, questionCode, question, roomId);
            } else {
                Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
            }

        } catch (JSONException e) {
            Toast.makeText(activity, "\u6570\u636e\u683c\u5f0f\u9519\u8bef\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
        }
    }
};
