/*
 * Runs one load of the user's topic feed: before the request it shows the list, hides the
 * network-error and empty-tip views and sets isLoading; afterwards it completes the
 * pull-to-refresh, redraws the whole topicList and clears isLoading. Successful results are
 * appended to topicList, given content types and used to bind the header; a failure shows the
 * network-error layout in place of the list, plus a toast.
 */
package com.obvovik.neng.mine;

import android.view.View;
import android.widget.Toast;

import com.obvovik.neng.common.network.Result;
import com.obvovik.neng.mine.model.MiTopic;

import okhttp3.Call;
import okhttp3.Request;

class MiTopicCallback extends MiTopicParseCallback {

    MiTopicCallback(MiTopicActivity activity) {
        super(activity);
    }

    @Override
    public void onBefore(Request request) {
        super.onBefore(request);
        activity.networkLayout.setVisibility(View.GONE);
        activity.refreshListView.setVisibility(View.VISIBLE);
        activity.emptyTipText.setVisibility(View.GONE);
        activity.isLoading = true;
    }

    @Override
    public void onAfter() {
        super.onAfter();
        activity.refreshListView.onRefreshComplete();
        activity.showTopics(activity.topicList);
        activity.isLoading = false;
    }

    @Override
    public void onError(Call call, Exception e) {
        activity.networkLayout.setVisibility(View.VISIBLE);
        activity.refreshListView.setVisibility(View.GONE);
        Toast.makeText(activity, "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(Result<MiTopic> response) {
        showTopicResult(response);
    }

    public void showTopicResult(Result<MiTopic> result) {
        // A null result shows nothing here.
        if (result != null) {
            int ret = result.getRet();
            if (ret == 0) {
                if (result.getResults() != null) {
                    // Entries are appended, so the list starts fresh only when the refresh
                    // listener has replaced topicList beforehand.
                    activity.topicList.addAll(result.getResults().getDynList());
                    activity.assignContentTypes();
                    activity.bindHeader(result);
                } else {
                    Toast.makeText(activity, "暂无数据", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, result.getDesc(), Toast.LENGTH_SHORT).show();
            }
        }
    }

}
