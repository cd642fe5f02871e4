/*
 * Turns the server's reply to an identity verification submission into toasts on the owning
 * activity. onResponse hands the body to handleResponse, which reads ret and desc from JSON. A
 * transport failure and a null or malformed body each get a fixed message.
 */
package com.obvovik.neng.mine.attestation;

import android.widget.Toast;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class IdentitySubmitCallback extends StringCallback {

    final IdentityActivity activity;

    IdentitySubmitCallback(IdentityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        this.handleResponse(response);
    }

    @Override
    public void onError(okhttp3.Call call, Exception e) {
        Toast.makeText(activity, "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }


    public void handleResponse(String response) {
        if (response == null) {
            Toast.makeText(activity, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
        } else {
            try {
                JSONObject json = new JSONObject(response);

                // Both keys are required: a missing key or a non-integer ret throws JSONException
                // and ends in the format-error toast.
                int ret = json.getInt("ret");
                String desc = json.getString("desc");

                if (ret == 0) {
                    Toast.makeText(activity, "认证申请已提交，2个工作日审核完成", Toast.LENGTH_SHORT).show();
                    // The activity is finished only when ret is 0, so after a rejection the screen
                    // stays open with the server's desc shown.
                    activity.finish();
                } else {
                    Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
                }

            } catch (JSONException e) {
                Toast.makeText(activity, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
