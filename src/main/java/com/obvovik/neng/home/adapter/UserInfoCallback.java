/*
 * Handles the profile reply for MineFragment: a ret of 0 turns results into a normal-type User and
 * saves it, any other code shows the server's desc, and bad JSON or a network failure shows a
 * toast. When the request ends, onAfter redraws the fragment from the User singleton.
 */
package com.obvovik.neng.home.adapter;

import android.widget.Toast;

import com.obvovik.neng.login.model.User;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class UserInfoCallback extends StringCallback {
    final MineFragment fragment;

    UserInfoCallback(MineFragment mineFragment) {
        this.fragment = mineFragment;
    }

    public void handleResponse(String response) {
        if (response != null) {
            try {
                JSONObject object = new JSONObject(response);
                // desc and ret are both required: a reply missing either throws JSONException and
                // is reported as a format error, even when ret would be 0.
                String desc = object.getString("desc");
                int ret = object.getInt("ret");
                if (ret == 0) {
                    JSONObject results = object.getJSONObject("results");
                    User user = User.parseUser(fragment.getActivity(), results, User.TYPE_NORMAL_USER);
                    User.saveUser(user, fragment.getActivity());
                } else {
                    // The server's desc is shown as the message.
                    Toast.makeText(fragment.getActivity(), desc, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(fragment.getActivity(), "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(fragment.getActivity(), "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAfter() {
        super.onAfter();
        // Redraws after either outcome, so a failed request leaves the page showing the user data
        // saved earlier.
        this.fragment.refreshUserInfo();
    }

    @Override
    public void onError(Call call, Exception e) {
        Toast.makeText(fragment.getActivity(), "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(String response) {
        this.handleResponse(response);
    }
}
