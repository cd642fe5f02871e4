/*
 * Handles the server's answer to a complaint sent from ComplaintActivity by switching that
 * activity's network, form and success views.
 */
package com.obvovik.neng.commend;

import android.view.View;
import android.widget.Toast;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ret 0 swaps the form for the success view; a network failure shows the network view and keeps
 * the form, so the user can send again.
 */
class ComplaintCallback extends StringCallback {
    final ComplaintActivity activity;

    ComplaintCallback(ComplaintActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Call call, Exception e) {
        // Shown on every transport failure; only a later response hides it again.
        activity.networkLayout.setVisibility(View.VISIBLE);
        Toast.makeText(activity, "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(String response) {
        activity.networkLayout.setVisibility(View.GONE);
        try {
            JSONObject json = new JSONObject(response);
            // Read before ret, so a body without desc goes to the format-error toast even when ret
            // is 0.
            String desc = json.getString("desc");
            if (json.getInt("ret") == 0) {
                activity.complainLayout.setVisibility(View.GONE);
                activity.successLayout.setVisibility(View.VISIBLE);
            } else {
                // Any nonzero ret shows the server's desc and leaves the form as it is.
                Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(activity, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
        }
    }
}
