package com.obvovik.neng.topic;

import android.view.View;
import android.widget.Toast;

import com.obvovik.neng.common.network.Result;
import com.obvovik.neng.topic.models.SkillCircle;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;

/**
 * Loads a page of skill circles into activity3.skillCircles, with isLoading guarding against
 * overlapping loads.
 */
class SkillCircleCallback extends ResultCallback {
    final SkillActivity activity3;


    SkillCircleCallback(SkillActivity activity) {
        super(activity);
        activity3 = activity;
    }

    public void handleResult(Result<ArrayList<SkillCircle>> result) {
        if (result != null) {
            if (result.getRet() == 0) {
                // A ret of 0 with null results still shows desc and adds nothing.
                if (result.getResults() != null) {
                    // Results are appended. Whether this acts as a reload or a next page depends
                    // on the caller resetting the list first.
                    activity3.skillCircles.addAll(result.getResults());
                    activity3.updateItemTypes();
                } else {
                    Toast.makeText(activity3, result.getDesc(), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity3, result.getDesc(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onAfter() {
        super.onAfter();
        activity3.refreshListView.onRefreshComplete();
        activity3.loadingLayout.setVisibility(View.GONE);
        activity3.showCircles(activity3.skillCircles);
        // isLoading is cleared here so the pull listeners accept the next pull whether the request
        // succeeded or failed.
        activity3.isLoading = false;
    }

    @Override
    public void onBefore(Request request) {
        super.onBefore(request);
        // The header is hidden when a load starts and shown again only on a network error.
        activity3.headerLayout.setVisibility(View.GONE);
        activity3.isLoading = true;
    }

    @Override
    public void onError(Call call, Exception e) {
        activity3.headerLayout.setVisibility(View.VISIBLE);
        Toast.makeText(activity3, "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Object response) {
        handleResult((Result<ArrayList<SkillCircle>>) response);
    }
}
