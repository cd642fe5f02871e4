/*
 * Drives the detail screen of a single income or expense record through one HTTP request: before
 * the call it shows the loading dialog and hides the network-error layout, afterwards it dismisses
 * the dialog, and on failure it reveals the network-error layout with a toast. A successful body
 * is parsed into the activity's detail field, and that record's type picks which of two layouts is
 * filled and made visible. All state lives in fields of the owning DetailActivity, which this
 * callback writes directly.
 */
package com.obvovik.neng.mine;

import android.view.View;
import android.widget.Toast;

import com.obvovik.neng.mine.model.Detail;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收支记录详情回调
 */

class DetailCallback extends StringCallback {
    final DetailActivity activity;

    DetailCallback(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBefore(Request request) {
        super.onBefore(request);
        activity.loadingDialog.show();
        // Hidden here so the error layout left by an earlier failed request does not stay visible
        // while loading again.
        activity.networkLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAfter() {
        super.onAfter();
        activity.loadingDialog.dismiss();
    }

    @Override
    public void onError(Call call, Exception e) {
        activity.loadingDialog.dismiss();
        activity.networkLayout.setVisibility(View.VISIBLE);
        Toast.makeText(activity, "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(String response) {
        showDetail(response);
    }

    public void showDetail(String response) {
        if (response == null) {
            Toast.makeText(activity, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
        } else {
            try {
                JSONObject json = new JSONObject(response);
                // desc is read before ret, so a body without desc throws JSONException and ends in
                // the format-error toast even when ret is 0.
                String desc = json.getString("desc");
                int ret = json.getInt("ret");
                // Only ret 0 counts as success; any other code shows the server's desc text as a
                // toast.
                if (ret == 0) {
                    JSONObject jsonObject = json.getJSONObject("results");
                    activity.detail = Detail.parseJson(jsonObject);
                    // Type "1" fills the receipt layout with price, duration, coin, service charge
                    // and amount; type "2" fills the cash layout; any other type leaves both
                    // layouts untouched.
                    if (activity.detail.getType().equals("1")) {
                        activity.priceText.setText(activity.detail.getDetailPrice());
                        activity.durationText.setText(activity.detail.getDetailDuration());
                        activity.yzCoinText.setText(activity.detail.getDetailYzCoin());
                        activity.serviceChargeText.setText(activity.detail
                                .getDetailServeCharge());
                        activity.moneyText.setText(activity.detail.getMoney());
                        activity.receiptDetailLayout.setVisibility(View.VISIBLE);
                    } else if (activity.detail.getType().equals("2")) {
                        activity.cashMoneyText.setText(activity.detail.getMoney());
                        activity.cashExplainText.setText(activity.detail.getCashExplain());
                        // A cash status other than "0" or "1" leaves the status text as it was.
                        if (activity.detail.getCashStatus().equals("0")) {
                            activity.cashStatusText.setText("提现中");
                        } else if (activity.detail.getCashStatus().equals("1")) {
                            activity.cashStatusText.setText("提现成功");
                        }
                        activity.cashTimeText.setText(activity.detail.getCashTime());
                        activity.receiptCashLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(activity, desc, Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Toast.makeText(activity, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
