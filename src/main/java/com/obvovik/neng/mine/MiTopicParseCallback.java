/*
 * Base callback for MiTopic requests that turns the response body into Result<MiTopic> with Gson.
 * Subclasses supply onError and onResponse and reach the page through activity.
 */
package com.obvovik.neng.mine;

import com.google.gson.Gson;
import com.obvovik.neng.common.network.Result;
import com.obvovik.neng.mine.model.MiTopic;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Turns the response body into Result<MiTopic> with Gson; subclasses handle the outcome.
 */
abstract class MiTopicParseCallback extends Callback<Result<MiTopic>> {

	final MiTopicActivity activity;

	MiTopicParseCallback(MiTopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public Result<MiTopic> parseNetworkResponse(Response response)
			throws IOException {
		// The body can be read only once, so it is taken as a string here.
		String string = response.body().string();
		// Stays null unless Gson returns a value, and that null is what callers see on any
		// failure.
		Result<MiTopic> result = null;
		try {
			// A new Gson instance is made for each response, so no state carries over between
			// calls.
			Gson gson = new Gson();
			// The TypeToken subclass keeps the generic type Result<MiTopic>, which a plain class
			// literal would lose.
			Type jsonType = new MiTopicResultType(this).getType();
			result = gson.fromJson(string, jsonType);
		} catch (Exception e) {
			// an unparsable body yields a null result
		}
		// Subclasses must expect null here.
		return result;

	}
}
