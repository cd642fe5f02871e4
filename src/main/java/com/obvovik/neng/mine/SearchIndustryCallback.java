/*
 * Callback for the industry search of PersonIndustryActivity. The progress dialog is shown while
 * the request runs. The parsed list is routed by the activity's industryId: an empty id fills
 * industries and calls showIndustries, and any other id fills positions and calls showPositions.
 */
package com.obvovik.neng.mine;

import android.widget.Toast;

import com.obvovik.neng.mine.model.Industry;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 行业查询的回复：industryId 为空时是行业列表，否则是该行业下的职位
 */
class SearchIndustryCallback extends StringCallback {
    final PersonIndustryActivity activity;

    SearchIndustryCallback(PersonIndustryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBefore(Request request) {
        super.onBefore(request);
        activity.progressDialog.show();
    }

    @Override
    public void onAfter() {
        super.onAfter();
        activity.progressDialog.dismiss();
    }

    @Override
    public void onError(Call call, Exception e) {
        Toast.makeText(activity, "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(String response) {
        if (response == null) {
            Toast.makeText(activity, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
            return;
        }
        // The id is read when the reply arrives, so it must still hold the value that was used for
        // the request.
        if (activity.industryId.equals("")) {
            activity.industries = Industry.parseJson(response);
            activity.showIndustries();
        } else {
            activity.positions = Industry.parseJson(response);
            activity.showPositions();
        }
    }
}
