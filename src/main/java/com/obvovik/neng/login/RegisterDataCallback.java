/*
 * Handles the reply to the registration data request, showing the activity's progress dialog while
 * it runs. When ret is 0 it copies the form fields into the shared User, saves it, posts it on
 * EventBus and opens RegisterShareActivity. Any other ret shows the server's desc text. A null or
 * malformed reply, or a network error, shows a fixed toast.
 */
package com.obvovik.neng.login;

import android.content.Intent;
import android.widget.Toast;

import com.obvovik.neng.login.model.User;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterDataCallback extends StringCallback {
    final RegisterDataActivity activity;

    RegisterDataCallback(RegisterDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAfter() {
        super.onAfter();
        activity.progressDialog.dismiss();
    }

    @Override
    public void onBefore(Request request) {
        super.onBefore(request);
        activity.progressDialog.show();
    }

    @Override
    public void onError(Call call, Exception e) {
        Toast.makeText(activity, "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(String response) {
        handleResponse(response);
    }

    public void handleResponse(String response){
        if (null == response) {
            Toast.makeText(activity, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
        } else {
            try {
                JSONObject result = new JSONObject(response);
                // desc is read before ret, so a reply missing either key goes to the JSONException
                // toast even when it reports success.
                String desc = result.getString("desc");
                int ret = result.getInt("ret");
                if (ret == 0) {
                    User user = User.getInstance();
                    user.nickName = activity.nameText.getText().toString().trim();
                    user.industry = activity.industryText.getText().toString()
                            .trim();
                    user.position = activity.titleText.getText().toString().trim();
                    String price = activity.moneyEdit.getText().toString().trim();
                    // Price is kept as whole hundredths, so "12.5" becomes "1250". An empty field
                    // or a lone dot becomes "0".
                    user.price = price.equals("") || price.equals(".") ? "0" : String.valueOf(Math.round(Double.parseDouble(price) * 100.0));
                    user.birthday = activity.birthdayDate;
                    user.header = activity.headerUrl;
                    // saveUser makes this the cached user and writes each field to preferences
                    // before listeners and the next screen see it.
                    User.saveUser(user, activity);
                    de.greenrobot.event.EventBus.getDefault().post(user);
                    activity.startActivity(new Intent(activity, RegisterShareActivity.class));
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
