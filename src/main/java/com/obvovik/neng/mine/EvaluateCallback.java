/*
 * Handles the response to one request for a page of user evaluations: a successful body is parsed
 * and appended to the activity's evaluates list, and errors become toasts. When the request
 * finishes, the pull-to-refresh view is told the refresh is done and the activity refreshes its
 * adapter so the appended rows appear.
 */
package com.obvovik.neng.mine;

import android.widget.Toast;

import com.obvovik.neng.mine.model.Evaluate;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户留言回调
 */

class EvaluateCallback extends StringCallback {
    final EvaluateActivity activity;

    EvaluateCallback(EvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAfter() {
        super.onAfter();
        activity.refreshListView.onRefreshComplete();
        activity.refreshAdapter();
    }

    @Override
    public void onError(Call call, Exception e) {
        Toast.makeText(activity, "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(String response) {
        handleResult(response);
    }

    public void handleResult(String response) {
        if (response == null) {
            Toast.makeText(activity, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
        } else {
            try {
                JSONObject json = new JSONObject(response);
                String desc = json.getString("desc");
                int ret = json.getInt("ret");
                if (ret == 0) {
                    // isNull is true for both a missing and a JSON-null results field; with ret 0
                    // that case shows desc and leaves the list unchanged.
                    if (!json.isNull("results")) {
                        ArrayList<Evaluate> list = Evaluate.parseEvaluates(json
                                .getJSONArray("results"));
                        // Appends rather than replaces, so a pull-up adds the next page after the
                        // rows already loaded.
                        activity.evaluates.addAll(list);
                    } else {
                        Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(activity, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
