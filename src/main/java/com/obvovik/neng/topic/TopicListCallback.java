/*
 * Fetches one page of a person's posts and parses the body with Gson into a Result wrapping
 * PersonTopic. onBefore shows the list and sets activity.loading. onResponse stores the person,
 * fills the header and appends the page. onAfter ends the pull-to-refresh, redraws and clears
 * loading, whatever the outcome.
 */
package com.obvovik.neng.topic;

import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvovik.neng.common.network.Result;
import com.obvovik.neng.topic.models.PersonTopic;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads a page of a person's posts with the person's header card. Results are appended to
 * activity.topics; a pull-down resets that list first.
 */
class TopicListCallback extends Callback<Result<PersonTopic>> {
	final PersonTopicActivity activity;

	TopicListCallback(PersonTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public Result<PersonTopic> parseNetworkResponse(Response response) throws IOException {
		String body = response.body().string();
		// Stays null when Gson throws, so a malformed body reaches onResponse as null and is
		// skipped without a toast.
		Result<PersonTopic> result = null;
		try {
			result = new Gson().fromJson(body,
					TypeToken.getParameterized(Result.class, PersonTopic.class).getType());
		} catch (Exception e) {
			// an unparsable body yields a null result
		}
		return result;
	}

	@Override
	public void onBefore(Request request) {
		super.onBefore(request);
		activity.networkLayout.setVisibility(View.GONE);
		activity.refreshList.setVisibility(View.VISIBLE);
		activity.emptyLayout.setVisibility(View.GONE);
		activity.loading = true;
	}

	@Override
	public void onResponse(Result<PersonTopic> result) {
		if (result != null) {
			if (result.getRet() == 0 && result.getResults() != null) {
				activity.person = result.getResults();
				activity.showPersonInfo(result);
				// Appends rather than replaces, so each later page extends the list already shown,
				// while person is overwritten by every page.
				activity.topics.addAll(result.getResults().getDynList());
				activity.assignContentTypes();
			} else {
				Toast.makeText(activity, result.getDesc(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onError(Call call, Exception e) {
		// Only the network layout is shown here; the list keeps what it held, since onAfter
		// redraws activity.topics unchanged.
		activity.networkLayout.setVisibility(View.VISIBLE);
		Toast.makeText(activity, "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onAfter() {
		super.onAfter();
		activity.refreshList.onRefreshComplete();
		activity.showTopics(activity.topics);
		activity.loading = false;
	}
}
