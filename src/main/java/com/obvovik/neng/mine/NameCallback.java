/*
 * Handles the server's answer to a nickname change from PersonNameActivity. The activity's
 * progress dialog is shown before the request and dismissed after it. A reply with ret 0 writes
 * activity.name into the User singleton as nickName, saves it, returns it under the nickname extra
 * with RESULT_OK, posts the user on EventBus and finishes the page.
 */
package com.obvovik.neng.mine;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.obvovik.neng.login.model.User;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改昵称的回复：成功后存入 User，并以 nickname 返回给调用方
 */
class NameCallback extends StringCallback {
    final PersonNameActivity activity;

    NameCallback(PersonNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBefore(Request request) {
        super.onBefore(request);
        activity.progressDialog.show();
    }

    @Override
    public void onAfter() {
        super.onAfter();
        activity.progressDialog.dismiss();
    }

    @Override
    public void onError(Call call, Exception e) {
        Toast.makeText(activity, "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(String response) {
        // Null gets the same format-error toast as unparsable JSON.
        if (response == null) {
            Toast.makeText(activity, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            String desc = json.getString("desc");
            // ret 0 means the change was accepted, and only then is local state changed, so a
            // refusal leaves the stored nickname as it was.
            if (json.getInt("ret") == 0) {
                User user = User.getInstance();
                user.nickName = activity.name;
                User.saveUser(user, activity);
                Intent data = new Intent();
                data.putExtra("nickname", activity.name);
                activity.setResult(Activity.RESULT_OK, data);
                EventBus.getDefault().post(user);
                activity.finish();
            } else {
                // desc carries the server's reason for the refusal.
                Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(activity, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
        }
    }
}
