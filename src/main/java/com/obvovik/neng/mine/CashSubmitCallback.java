/*
 * Handles the server's reply to a cash withdrawal request from CashActivity. After a successful
 * parse, desc is toasted. When ret is 0, a second confirmation toast follows and the activity
 * closes; otherwise the screen stays open for another try. Null replies, unparseable JSON and
 * network errors each show a fixed toast instead.
 */
package com.obvovik.neng.mine;

import android.widget.Toast;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class CashSubmitCallback extends StringCallback {
    final CashActivity activity;

    CashSubmitCallback(CashActivity activity)
    {
        this.activity = activity;
    }

    public void onAfter()
    {
        super.onAfter();
    }

    public void onError(Call call, Exception exception)
    {
        Toast.makeText(activity, "\u7F51\u7EDC\u5F02\u5E38\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u540E\u91CD\u8BD5", Toast.LENGTH_SHORT).show();
    }

    public void onResponse(String response)
    {
        handleCashResult(response);
    }

    public void handleCashResult(String response)
    {
        if (response == null)
        {
            Toast.makeText(activity, "\u6570\u636E\u683C\u5F0F\u9519\u8BEF\uFF0C\u8BF7\u7A0D\u5019\u91CD\u8BD5", Toast.LENGTH_SHORT).show();
        } else
        try
        {
            JSONObject json = new JSONObject(response);
            String desc = json.getString("desc");
            // ret is read before any toast, so a reply missing ret shows only the format-error
            // toast.
            int ret = json.getInt("ret");
            Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
            // On success two toasts are queued, desc first and then the confirmation, before
            // finish runs.
            if (ret == 0)
            {
                Toast.makeText(activity, "\u63D0\u73B0\u7533\u8BF7\u5DF2\u63D0\u4EA4\uFF0C2\u4E2A\u5DE5\u4F5C\u65E5\u5BA1\u6838\u5B8C\u6210", Toast.LENGTH_SHORT).show();
                activity.finish();
                return;
            } else
            {
                return;
            }
        }
        catch (JSONException jsonexception)
        {
            Toast.makeText(activity, "\u6570\u636E\u683C\u5F0F\u9519\u8BEF\uFF0C\u8BF7\u7A0D\u5019\u91CD\u8BD5", Toast.LENGTH_SHORT).show();
        }
    }
}
