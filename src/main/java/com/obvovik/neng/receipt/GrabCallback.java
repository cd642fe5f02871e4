/*
 * Handles the reply to the grab request from ReceiptDetailActivity.grabQuestion. When ret is 0 it
 * fills the activity's Receipt with the returned roomId and fields of the loaded QuestionDetails,
 * posts it on the default EventBus, opens ChatActivity with it as the "question" extra and
 * finishes the detail screen; otherwise it shows desc. onAfter reopens the accept button for
 * another try.
 */
package com.obvovik.neng.receipt;

import android.content.Intent;
import android.widget.Toast;

import com.obvovik.neng.chat.ChatActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class GrabCallback extends StringCallback {
    final ReceiptDetailActivity activity;

    GrabCallback(ReceiptDetailActivity activity) {
        this.activity = activity;
    }

    public void parseGrab(String response) {
        if (response == null) {
            Toast.makeText(activity, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
        } else {
            try {

                JSONObject json = new JSONObject(response);
                String desc = json.getString("desc");
                int ret = json.getInt("ret");
                if (ret == 0) {
                    JSONObject data = json.getJSONObject("results");
                    String roomId;
                    // A null or absent roomId is stored as an empty string rather than left unset.
                    if (data.isNull("roomId")) {
                        activity.receipt.setRoomId("");
                    } else {
                        roomId = data.getString("roomId");
                        activity.receipt.setRoomId(roomId);
                    }
                    activity.receipt.setQuestionCode(activity.questionDetails.getQuestionCode());
                    activity.receipt.setUserId(activity.questionDetails.geteUserId());
                    activity.receipt.setDuration(activity.questionDetails.getDuration());
                    activity.receipt.setUserNickName(activity.questionDetails.getUserNickName());
                    activity.receipt.setHeader(activity.questionDetails.getHeader());
                    // The receipt is fully filled before it is posted and before it is put into
                    // the intent, so both receivers see the same fields.
                    EventBus.getDefault().post(activity.receipt);

                    Intent intent = new Intent(activity, ChatActivity.class);
                    intent.putExtra("question", activity.receipt);
                    activity.startActivity(intent);
                    // Finishing removes the detail screen from the back stack, so going back from
                    // the chat does not return here.
                    activity.finish();
                } else {
                    Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(activity, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onAfter() {
        super.onAfter();
        // Clears the lock set in ReceiptDetailActivity.onClick, so a later tap on the accept
        // button can send a new grab.
        activity.grabAllowed = true;
    }

    @Override
    public void onError(Call call, Exception e) {
        Toast.makeText(activity, "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(String response) {
        parseGrab(response);
    }
}
