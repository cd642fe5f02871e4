/*
 * Saves the position chosen on PersonPostActivity once the server accepts it. onBefore shows a
 * progress dialog and onAfter dismisses it. When the JSON reply has ret 0, activity.post is
 * written to the User singleton and saved. It is also returned to the caller as the "position"
 * extra with RESULT_OK, the User is broadcast on EventBus, and the activity finishes. A non-zero
 * ret toasts the server's desc and keeps the screen open. Null or malformed replies and network
 * errors toast a fixed message.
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

class PersonPostCallback extends StringCallback {
    final PersonPostActivity activity;

    PersonPostCallback(PersonPostActivity activity)
    {
        this.activity = activity;
    }

    public void onAfter()
    {
        super.onAfter();
        activity.progressDialog.dismiss();
    }

    public void onBefore(Request request)
    {
        super.onBefore(request);
        activity.progressDialog.show();
    }

    public void onError(Call call, Exception exception)
    {
        Toast.makeText(activity, "\u7F51\u7EDC\u5F02\u5E38\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u540E\u91CD\u8BD5", Toast.LENGTH_SHORT).show();
    }

    public void onResponse(String response)
    {
        savePositionAndFinish(response);
    }

    public void savePositionAndFinish(String response)
    {
        if (response == null)
        {
            Toast.makeText(activity, "\u6570\u636E\u683C\u5F0F\u9519\u8BEF\uFF0C\u8BF7\u7A0D\u5019\u91CD\u8BD5", Toast.LENGTH_SHORT).show();
        } else
        try
        {
            JSONObject json = new JSONObject(response);
            String desc = json.getString("desc");
            // desc is read first, so a reply without it is reported as a format error even on
            // success.
            if (json.getInt("ret") == 0)
            {
                User user = User.getInstance();
                user.position = activity.post;
                User.saveUser(user, activity);
                Intent data = new Intent();
                data.putExtra("position", activity.post);
                // The "position" extra holds the same value just saved in User.
                activity.setResult(Activity.RESULT_OK, data);
                // setResult has already run, so the result reaches the caller when finish follows.
                // Posting the User hands the new position to EventBus subscribers.
                EventBus.getDefault().post(user);
                activity.finish();
                return;
            }
            Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
            return;
        }
        catch (JSONException jsonexception)
        {
            Toast.makeText(activity, "\u6570\u636E\u683C\u5F0F\u9519\u8BEF\uFF0C\u8BF7\u7A0D\u5019\u91CD\u8BD5", Toast.LENGTH_SHORT).show();
        }
    }
}
