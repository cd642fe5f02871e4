/*
 * Loads trades into TradeActivity. Before each request the list is shown and the empty layout
 * hidden. Afterwards, whatever the outcome, the pull-to-refresh spinner stops and
 * activity.refreshView() is called. When the JSON reply has ret 0, Purse.parsePurse turns results
 * into trades that are appended to activity.purses; an empty result only toasts a message. A
 * non-zero ret, a malformed or null reply and network errors each toast a message and leave the
 * list untouched.
 */
package com.obvovik.neng.mine;

import android.view.View;
import android.widget.Toast;

import com.obvovik.neng.mine.model.Purse;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

class TradeListCallback extends StringCallback {
    final TradeActivity activity;

    TradeListCallback(TradeActivity activity)
    {
        this.activity = activity;
    }

    public void onAfter()
    {
        super.onAfter();
        activity.refreshListView.onRefreshComplete();
        activity.refreshView();
    }

    public void onBefore(Request request)
    {
        super.onBefore(request);
        // The list is shown and the empty layout hidden before every request.
        activity.refreshListView.setVisibility(View.VISIBLE);
        activity.emptyLayout.setVisibility(View.GONE);
    }

    public void onError(Call call, Exception exception)
    {
        Toast.makeText(activity, "\u7F51\u7EDC\u5F02\u5E38\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u540E\u91CD\u8BD5", Toast.LENGTH_SHORT).show();
    }

    public void onResponse(String response)
    {
        appendTrades(response);
    }
    public void appendTrades(String response)
    {
        if (response == null)
        {
            Toast.makeText(activity, "\u6570\u636E\u683C\u5F0F\u9519\u8BEF\uFF0C\u8BF7\u7A0D\u5019\u91CD\u8BD5", Toast.LENGTH_SHORT).show();
        } else
        {
            try
            {
                JSONObject object = new JSONObject(response);
                String desc = object.getString("desc");
                // desc is read before ret, so a reply without desc counts as a format error even
                // when ret is 0.
                if (object.getInt("ret") == 0)
                {
                    JSONObject results = object.getJSONObject("results");
                    // Trades are appended rather than replaced, so a pull-up keeps earlier rows. A
                    // pull-down starts from the fresh list that TradeRefreshListener creates.
                    ArrayList<Purse> list = Purse.parsePurse(results);
                    if (list.size() != 0)
                        activity.purses.addAll(list);
                    else
                        Toast.makeText(activity, "\u5DF2\u65E0\u66F4\u591A\u6570\u636E", Toast.LENGTH_SHORT).show();
                } else
                {
                    Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            catch (JSONException jsonexception)
            {
                Toast.makeText(activity, "\u6570\u636E\u683C\u5F0F\u9519\u8BEF\uFF0C\u8BF7\u7A0D\u5019\u91CD\u8BD5", Toast.LENGTH_SHORT).show();
            }
            return;
        }
    }

}
