/*
 * Handles the reply to the question detail request started by ReceiptDetailActivity.loadDetail,
 * writing into that activity's fields and views. On success it stores the parsed QuestionDetails,
 * fills the texts, shows the accept button only for state 1, starts the voice download when a
 * voice URL is present, and shows or hides the image strip. A server error shows a toast, and a
 * network error swaps the detail view for the retry layout.
 */
package com.obvovik.neng.receipt;

import android.view.View;
import android.widget.Toast;

import com.obvovik.neng.receipt.models.QuestionDetails;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

class DetailCallback extends StringCallback {
    final ReceiptDetailActivity activity;

    DetailCallback(ReceiptDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Expects JSON with an int "ret", a string "desc" and, when ret is 0, a "results" object; a
     * missing key or bad JSON ends in the JSONException branch with the generic format toast.
     */
    public void parseDetail(String response) {
        if (response == null) {
            Toast.makeText(activity, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
        } else {
            try {
                JSONObject json = new JSONObject(response);
                int ret = json.getInt("ret");
                // desc is read before ret is checked, so a reply without "desc" fails as a format
                // error even when ret is 0.
                String desc = json.getString("desc");
                if (ret == 0) {
                    JSONObject results = json.getJSONObject("results");
                    if (results == null) {
                        Toast.makeText(activity, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
                    } else {
                        // Shows the details and hides the retry layout, undoing what onError does
                        // after a failed earlier load.
                        activity.detailScroll.setVisibility(View.VISIBLE);
                        activity.networkLayout.setVisibility(View.GONE);
                        /** 存储详细信息 **/
                        activity.questionDetails = QuestionDetails.parseJson(results);
                        activity.tagText.setText(activity.questionDetails.getQuestionTitle());
                        activity.contentText.setText(activity.questionDetails.getQuestionDesc());
                        activity.feeText.setText(String.valueOf(activity.questionDetails.getYzCoin()));
                        activity.timeText.setText(String.valueOf(activity.questionDetails.getDuration()));
                        //问题状态为1时才显示接单按钮
                        if (activity.questionDetails.getQuestionState() == 1) {
                            activity.acceptButton.setVisibility(View.VISIBLE);
                        } else {
                            activity.acceptButton.setVisibility(View.GONE);
                        }
                        // 如果获取到的问题语音不为空
                        if (!activity.questionDetails.getVoiceUrl().equals(
                                "")) {
                            activity.voiceImage.setVisibility(View.VISIBLE);
                            // The download runs off the main thread; downloadVoice reports back
                            // through the activity's message handler, which then sizes the voice
                            // button.
                            new VoiceDownloadThread(this).start();
                        }

                        if (activity.questionDetails.getImages().size() == 0) {
                            activity.scrollView.setVisibility(View.GONE);
                            activity.receiptView.setVisibility(View.GONE);
                        } else {
                            activity.scrollView.setVisibility(View.VISIBLE);
                            activity.receiptView.setVisibility(View.VISIBLE);
                            //展示图片
                            activity.refreshImages();
                        }
                    }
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
    }

    @Override
    public void onBefore(Request request) {
        super.onBefore(request);
    }

    @Override
    public void onError(Call call, Exception e) {
        // Tapping the retry text in networkLayout calls loadDetail again through
        // RefreshClickListener.
        activity.networkLayout.setVisibility(View.VISIBLE);
        activity.detailScroll.setVisibility(View.GONE);
        Toast.makeText(activity, "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(String response) {
        parseDetail(response);
    }
}
