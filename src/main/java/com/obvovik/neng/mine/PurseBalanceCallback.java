/*
 * Refreshes the stored wallet balance for PurseActivity. When the JSON reply has ret 0,
 * results.yzCoin becomes the User singleton's userBalance and is saved. Unlike
 * CashBalanceCallback, it sets no text view itself. onAfter calls activity.showBalance() on every
 * outcome, including network errors and format errors.
 */
package com.obvovik.neng.mine;

import android.widget.Toast;

import com.obvovik.neng.login.model.User;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class PurseBalanceCallback extends StringCallback {
    final PurseActivity activity;

    PurseBalanceCallback(PurseActivity activity)
    {
        this.activity = activity;
    }

    public void onAfter()
    {
        super.onAfter();
        activity.showBalance();
    }

    public void onError(Call call, Exception exception)
    {
        Toast.makeText(activity, "\u7F51\u7EDC\u5F02\u5E38\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u540E\u91CD\u8BD5", Toast.LENGTH_SHORT).show();
    }

    public void onResponse(String response)
    {
        saveBalance(response);
    }

    public void saveBalance(String response)
    {
        if (response == null)
            Toast.makeText(activity, "\u6570\u636E\u683C\u5F0F\u9519\u8BEF\uFF0C\u8BF7\u7A0D\u5019\u91CD\u8BD5", Toast.LENGTH_SHORT).show();
        else
        try
        {
            JSONObject object = new JSONObject(response);
            String desc = object.getString("desc");
            if (object.getInt("ret") == 0)
            {
                JSONObject results = object.getJSONObject("results");
                User user = User.getInstance();
                user.userBalance = results.getInt("yzCoin");
                User.saveUser(user, activity);
                return;
            }
            // A non-zero ret shows the server's desc and leaves the saved balance unchanged.
            Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
            return;
        }
        catch (JSONException jsonexception)
        {
            Toast.makeText(activity, "\u6570\u636E\u683C\u5F0F\u9519\u8BEF\uFF0C\u8BF7\u7A0D\u5019\u91CD\u8BD5", Toast.LENGTH_SHORT).show();
        }
    }

}
