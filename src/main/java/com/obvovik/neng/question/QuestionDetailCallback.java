/*
 * Loads a question's details into QuestionDetailActivity. handleResponse parses the results object
 * with Question.parseQuestion and stores it, with its image list, on the activity. It then binds
 * the question to the views and starts a voice download thread when a voice URL is present.
 * onAfter then asks the activity to refresh its images. A null reply or malformed JSON shows a
 * fixed toast, and a nonzero ret shows the server's desc.
 */
package com.obvovik.neng.question;

import android.widget.Toast;

import com.obvovik.neng.question.models.Question;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class QuestionDetailCallback extends StringCallback {
    final QuestionDetailActivity activity;
	QuestionDetailCallback(QuestionDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onError(Call call, Exception e) {
		Toast.makeText(this.activity, "\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onAfter() {
		super.onAfter();
        // Runs after super.onAfter, once the request has finished, so that any images list
        // handleResponse stored is in place when the refresh runs.
        this.activity.refreshImages();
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
            // desc is required even on success: a reply without it throws and lands in the catch
            // below.
            String desc = json.getString("desc");
            int ret = json.getInt("ret");
            if (ret == 0) {
                // success
                JSONObject results = json.getJSONObject("results");
                // Order matters: question must be set before images, bindQuestion and
                // VoiceDownloadThread read it.
                activity.question = Question.parseQuestion(results);
                // parseQuestion always gives a non-null list here, because getJSONObject throws
                // rather than returning null. With no imageUrl key this is an empty list.
                activity.images = activity.question.getImageUrl();
                activity.bindQuestion(activity.question);
                // fetch the question's voice in the background when there is one
                if (!activity.question.getVoiceUrl().equals("")) {
                    // The thread gets this callback and not the activity, so it reaches the
                    // activity and its question through the activity field.
                    new VoiceDownloadThread(this).start();
                }

            } else {
                Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(activity, "\u6570\u636e\u683c\u5f0f\u9519\u8bef\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
        }
    }
};
