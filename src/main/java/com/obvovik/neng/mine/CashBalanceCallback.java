/*
 * Handles the balance reply for CashActivity. When the JSON reply has ret 0, results.yzCoin is
 * shown formatted after a yuan sign in balanceText and is saved as the user's balance. Any other
 * ret toasts the server's desc. Null replies, unparseable JSON and network errors each show a
 * toast. onAfter then calls activity.showBalance() once the request is over, whatever the outcome.
 */
package com.obvovik.neng.mine;

import android.widget.Toast;

import com.obvovik.neng.login.model.User;
import com.obvovik.neng.utils.AppUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class CashBalanceCallback extends StringCallback {
    final CashActivity activity;

    CashBalanceCallback(CashActivity activity)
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
        showBalance(response);
    }

    public void showBalance(String response)
    {
        if (response == null)
            Toast.makeText(activity, "\u6570\u636E\u683C\u5F0F\u9519\u8BEF\uFF0C\u8BF7\u7A0D\u5019\u91CD\u8BD5", Toast.LENGTH_SHORT).show();
        else
        try
        {
            JSONObject object = new JSONObject(response);
            // desc is read before ret, so a reply without desc is reported as a format error even
            // when ret is 0.
            String desc = object.getString("desc");
            if (object.getInt("ret") == 0)
            {
                JSONObject results = object.getJSONObject("results");
                activity.balanceText.setText("\u00a5" + AppUtils.formatMoney(results.getInt("yzCoin")));
                User user = User.getInstance();
                // The same yzCoin value goes into the User singleton and is persisted through
                // User.saveUser.
                user.userBalance = results.getInt("yzCoin");
                User.saveUser(user, activity);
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
