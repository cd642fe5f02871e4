/*
 * Fills MineFragment's profile statistics from a JSON string reply. On a network error or a null
 * body, it shows the stored user header image, sets the name to the anonymous label and the other
 * fields to dashes, then shows a toast. When ret is 0, each field of results is shown, or dashed
 * if null, and verify is written to the User singleton and saved. Any other ret shows the server's
 * desc. onAfter then calls refreshUserInfo.
 */
package com.obvovik.neng.home.adapter;

import android.widget.Toast;

import com.obvovik.neng.login.model.User;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

class StatsCallback extends StringCallback {
    final MineFragment fragment;

    StatsCallback(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(Call call, Exception e) {
        User user = User.getInstance();
        fragment.imageLoader.displayImage(user.header, fragment.headerImage, fragment.displayOptions);
        fragment.nameText.setText("匿名");
        fragment.signatureText.setText("--");
        fragment.numberText.setText("--");
        fragment.answerText.setText("--");
        fragment.incomeText.setText("--");
        fragment.lastText.setText("----");
        Toast.makeText(fragment.getActivity(), "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(String response) {
        handleResponse(response);
    }

    public void handleResponse(String response) {
        if(response == null) {
            User user = User.getInstance();
            fragment.imageLoader.displayImage(user.header, fragment.headerImage, fragment.displayOptions);
            fragment.nameText.setText("匿名");
            fragment.signatureText.setText("--");
            fragment.numberText.setText("--");
            fragment.answerText.setText("--");
            fragment.incomeText.setText("--");
            fragment.lastText.setText("----");
            Toast.makeText(fragment.getActivity(), "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
        } else {
            try {
                JSONObject object = new JSONObject(response);
                // desc and ret must be present: getString and getInt throw JSONException when a
                // key is missing, which leads to the format-error toast.
                String desc = object.getString("desc");
                int ret = object.getInt("ret");
                if (ret == 0) {
                    // When ret is 0, results must be a JSON object, or the same catch shows the
                    // format error.
                    JSONObject results = object.getJSONObject("results");

                    // isNull is true both for a missing key and for a JSON null, so either case
                    // shows dashes.
                    if (results.isNull("reputablyCount")) {
                        fragment.numberText.setText("--");
                    } else {
                        fragment.numberText.setText(String.valueOf(results.getInt("reputablyCount")));
                    }

                    if (results.isNull("quesCount")) {
                        fragment.answerText.setText("--");
                    } else {
                        fragment.answerText.setText(String.valueOf(results.getInt("quesCount")));
                    }

                    if (results.isNull("income")) {
                        fragment.incomeText.setText("--");
                    } else {
                        // income is delivered in cents
                        DecimalFormat df = new DecimalFormat("0.00");
                        // Example: income "12345" parses to 12345, and 12345 / 100f formats as
                        // "123.45"; "5" gives "0.05".
                        String incomeString = results.getString("income");
                        int income = Integer.parseInt(incomeString);
                        String incomeYuan = df.format(income / 100f);
                        fragment.incomeText.setText(incomeYuan);
                    }

                    if (results.isNull("lastQuesTime")) {
                        fragment.lastText.setText("----");
                    } else {
                        fragment.lastText.setText(results.getString("lastQuesTime"));
                    }


                    // A missing or null verify is stored as 0.
                    if (results.isNull("verify")) {
                        User user = User.getInstance();
                        user.verify = 0;
                        User.saveUser(user, fragment.getActivity());
                    } else {
                        User user = User.getInstance();
                        user.verify = results.getInt("verify");
                        User.saveUser(user, fragment.getActivity());
                    }
                } else {
                    // For a ret other than 0, the server's own desc text is shown and the fields
                    // keep their current values.
                    Toast.makeText(fragment.getActivity(), desc, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(fragment.getActivity(), "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onAfter() {
        super.onAfter();
        // This runs after both the success and the error paths, once the fields and the saved user
        // have been updated.
        fragment.refreshUserInfo();
    }

    @Override
    public void onBefore(Request request) {
        super.onBefore(request);
    }
}
