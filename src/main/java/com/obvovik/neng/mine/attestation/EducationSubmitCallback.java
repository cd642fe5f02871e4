/*
 * Handles the reply to an education certification submit. A ret of 0 shows a toast saying the
 * request was filed and finishes EducationActivity, and any other ret shows the server's desc.
 * Network failures and null or malformed replies show error toasts and keep the screen open.
 */
package com.obvovik.neng.mine.attestation;

import android.widget.Toast;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class EducationSubmitCallback extends StringCallback {
    final EducationActivity activity;

    EducationSubmitCallback(EducationActivity act) {
        super();
        activity = act;
    }

    @Override
    public void onError(Call call, Exception e) {
        Toast.makeText(activity, "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(String response) {
        parseResponse(response);
    }

    public void parseResponse(String response){
        if(response == null){
            Toast.makeText(activity, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
        } else {
            try{
                JSONObject jsonObject = new JSONObject(response);
                // ret is read before desc here, yet both must be present: a missing desc fails the
                // whole parse even on success.
                int ret = jsonObject.getInt("ret");
                String desc = jsonObject.getString("desc");
                if(ret == 0){
                    Toast.makeText(activity, "认证申请已提交，2个工作日审核完成", Toast.LENGTH_SHORT).show();
                    activity.finish();
                } else {
                    Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e){
                Toast.makeText(activity, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
