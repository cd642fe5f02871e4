/*
 * Handles the HTTP reply to the cash screen's request for a verification code. onResponse passes
 * the body to handleCodeResponse, which parses it as JSON. A ret of 0 starts a countdown kept on
 * the activity; any other ret shows the server's desc as a toast. onError shows a fixed network
 * toast, and onAfter re-enables the send button.
 */
package com.obvovik.neng.mine;

import android.widget.Toast;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class SmsCodeCallback extends StringCallback {

    final CashActivity activity;

    SmsCodeCallback(CashActivity activity) {
        this.activity = activity;
    }

    public void handleCodeResponse(String response) {
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                // desc is read before ret is checked, so a reply without desc goes to the
                // format-error toast even when ret is 0.
                String desc = json.getString("desc");
                if (json.getInt("ret") == 0) {
                    // The countdown runs 60000 ms in 1000 ms ticks, 60 ticks in all, and the new
                    // timer replaces the one stored on the activity.
                    activity.countDownTimer = new CashCountDownTimer(activity, 60000L, 1000L);
                    activity.countDownTimer.start();
                } else {
                    Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException jsonexception1) {
                Toast.makeText(activity, "\u6570\u636E\u683C\u5F0F\u9519\u8BEF\uFF0C\u8BF7\u7A0D\u5019\u91CD\u8BD5", Toast.LENGTH_SHORT).show();
            }
        } else {
            // A null body gets the same format-error toast as unparsable JSON.
            Toast.makeText(activity, "\u6570\u636E\u683C\u5F0F\u9519\u8BEF\uFF0C\u8BF7\u7A0D\u5019\u91CD\u8BD5", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAfter() {
        super.onAfter();
        // The button is enabled again here whatever the outcome, so the user can request another
        // code.
        activity.sendSmsButton.setEnabled(true);
    }

    @Override
    public void onError(Call call, Exception exception) {
        Toast.makeText(activity, "\u7F51\u7EDC\u5F02\u5E38\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u540E\u91CD\u8BD5", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(String response) {
        handleCodeResponse(response);
    }
}
