/*
 * Handles the HTTP reply for an AttestationActivity request. A network failure, a null body or an
 * unparsable body each end in a short toast. A reply whose ret is 0 is handed whole to the
 * activity's applyStatus, and any other ret shows the server's desc text.
 */
package com.obvovik.neng.mine.attestation;

import android.widget.Toast;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class AttestationCallback extends StringCallback {
    final AttestationActivity activity;

    AttestationCallback(AttestationActivity act) {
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
                // desc is read before ret is checked, so a reply missing desc falls into the
                // format-error toast even when ret is 0.
                String desc = jsonObject.getString("desc");
                int ret = jsonObject.getInt("ret");
                if(ret == 0){
                    activity.applyStatus(jsonObject);
                } else {
                    Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e){
                Toast.makeText(activity, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
