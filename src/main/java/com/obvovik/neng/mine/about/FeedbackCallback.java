/*
 * Handles the server reply to a feedback post made by FeedbackSubmitListener, and reaches through
 * that listener's TicklingActivity to change its views. A network error only shows a toast. A
 * reply is parsed as JSON: ret 0 swaps the input form for the success view, and any other ret
 * shows the server's desc text.
 */
package com.obvovik.neng.mine.about;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.obvovik.neng.utils.AppUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class FeedbackCallback extends StringCallback {
    final FeedbackSubmitListener listener;

    FeedbackCallback(FeedbackSubmitListener submitListener) {
        listener = submitListener;
    }

    /**
     * The reply needs both desc and ret. Because desc is read first, a reply without it throws,
     * and the format-error toast appears even when ret is 0. A null reply shows the same toast
     * without any parsing.
     */
    public void handleResponse(String response) {
        if(response == null) {
            Toast.makeText(listener.activity, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
        } else {
            try {
                JSONObject json = new JSONObject(response);
                String desc = json.getString("desc");
                if(json.getInt("ret") == 0) {
                    listener.activity.successView.setVisibility(View.VISIBLE);
                    listener.activity.inputLayout.setVisibility(View.GONE);
                    listener.activity.rightNavText.setVisibility(View.GONE);
                    // The keyboard is dismissed through the input's window token, since the layout
                    // holding that input has just been hidden.
                    InputMethodManager imm = (InputMethodManager)listener.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(listener.activity.contentInput.getWindowToken(), 0);
                    AppUtils.setupTitle(listener.activity, "意见反馈");
                } else {
                    Toast.makeText(listener.activity, desc, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(listener.activity, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public void onError(Call call, Exception e) {
        Toast.makeText(listener.activity, "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(String result) {
        this.handleResponse(result);
    }
}
