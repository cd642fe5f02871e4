/*
 * Callback for the request that stores a new avatar address on the profile. headerUrl is fixed at
 * construction. Only when the reply's ret is 0 is it written into the User singleton, saved and
 * posted on EventBus. Unlike the other profile callbacks, this one leaves the activity open.
 */
package com.obvovik.neng.mine;

import android.widget.Toast;

import com.obvovik.neng.login.model.User;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保存头像的回复：成功后 User 的头像换成新图片的地址，并通知刷新
 */
class UploadHeaderCallback extends StringCallback {
    final PersonActivity activity;
    /**
     * The address the server is asked to store; the reply's content is not used for it.
     */
    final String headerUrl;

    UploadHeaderCallback(PersonActivity activity, String headerUrl) {
        this.activity = activity;
        this.headerUrl = headerUrl;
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
        if (response == null) {
            Toast.makeText(activity, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            // A reply without desc throws before ret is read and gets the format-error toast.
            String desc = json.getString("desc");
            if (json.getInt("ret") == 0) {
                User user = User.getInstance();
                user.header = headerUrl;
                User.saveUser(user, activity);
                EventBus.getDefault().post(user);
            } else {
                Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            Toast.makeText(activity, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
        }
    }
}
