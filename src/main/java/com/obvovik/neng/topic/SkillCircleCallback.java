/*
 * Drives one page load. onBefore hides the header and sets isLoading, onResponse casts the parsed
 * reply and appends its circles, and onError shows the header with a network toast. onAfter ends
 * the pull-to-refresh, hides the loading layout, redraws and clears isLoading. Because results are
 * appended, a fresh load needs the caller to replace skillCircles first.
 */
package com.obvovik.neng.topic;

import android.view.View;
import android.widget.Toast;

import com.obvovik.neng.common.network.Result;
import com.obvovik.neng.topic.models.SkillCircle;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Loads a page of skill circles into activity.skillCircles, with isLoading guarding against
 * overlapping loads.
 */
class SkillCircleCallback extends SkillCircleParseCallback {

    SkillCircleCallback(SkillActivity activity) {
        super(activity);
    }

    public void handleResult(Result<ArrayList<SkillCircle>> result) {
        // A null result is ignored without a message; ret 0 without results and any nonzero ret
        // both show the server's desc.
        if (result != null) {
            if (result.getRet() == 0) {
                if (result.getResults() != null) {
                    activity.skillCircles.addAll(result.getResults());
                    // updateItemTypes runs right after the append and before onAfter redraws the
                    // list.
                    activity.updateItemTypes();
                } else {
                    Toast.makeText(activity, result.getDesc(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, result.getDesc(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onAfter() {
        super.onAfter();
        activity.refreshListView.onRefreshComplete();
        activity.loadingLayout.setVisibility(View.GONE);
        activity.showCircles(activity.skillCircles);
        activity.isLoading = false;
    }

    @Override
    public void onBefore(Request request) {
        super.onBefore(request);
        activity.headerLayout.setVisibility(View.GONE);
        activity.isLoading = true;
    }

    @Override
    public void onError(Call call, Exception e) {
        activity.headerLayout.setVisibility(View.VISIBLE);
        Toast.makeText(activity, "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Object response) {
        handleResult((Result<ArrayList<SkillCircle>>) response);
    }
}
