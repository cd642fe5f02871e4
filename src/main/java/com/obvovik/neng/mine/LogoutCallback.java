/*
 * Handles the logout request for SetActivity. onBefore shows the activity's progress dialog and
 * onAfter hides it. When the JSON reply has ret 0, the local session is torn down in this order:
 * the user is saved with userType -1 and posted on EventBus, the login screen opens, notifications
 * are cancelled, a Logout event is posted, the message service stops and the settings screen
 * finishes. Any other ret toasts the server's desc. Null or malformed replies and network errors
 * toast a fixed message.
 */
package com.obvovik.neng.mine;

import android.content.Intent;
import android.widget.Toast;

import com.obvovik.neng.common.NengApplication;
import com.obvovik.neng.login.LoginActivity;
import com.obvovik.neng.login.model.User;
import com.obvovik.neng.message.MessageNotification;
import com.obvovik.neng.message.ReceiveMessageService;
import com.obvovik.neng.mine.model.Logout;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

class LogoutCallback extends StringCallback {
    final SetActivity activity;

    LogoutCallback(SetActivity activity)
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
        handleLogoutResult(response);
    }

    public void handleLogoutResult(String response)
    {
        if (response == null)
            Toast.makeText(activity, "\u6570\u636E\u683c\u5F0F\u9519\u8BEF\uFF0C\u8BF7\u7A0D\u5019\u91CD\u8BD5", Toast.LENGTH_SHORT).show();
        else
        try
        {
            Intent intent;
            User user;
            JSONObject object = new JSONObject(response);
            String desc = object.getString("desc");
            if (object.getInt("ret") == 0)
            {
                intent = new Intent(activity, LoginActivity.class);
                user = User.getInstance();
                // -1 is the userType this path saves on logout. The same User object is then
                // posted to EventBus subscribers.
                user.userType = -1;
                User.saveUser(user, activity);
                EventBus.getDefault().post(user);
                activity.startActivity(intent);
                MessageNotification.cancelAllNotifications();
                Logout logout = new Logout();
                // The Logout event carries position 0 to its EventBus subscribers.
                logout.setPosition(0);
                EventBus.getDefault().post(logout);
                // The service is stopped through the application context, because the activity
                // finishes on the next step.
                intent = new Intent(NengApplication.getContext(), ReceiveMessageService.class);
                NengApplication.getContext().stopService(intent);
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
