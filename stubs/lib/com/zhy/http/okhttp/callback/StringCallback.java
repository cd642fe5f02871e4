/*
 * Stand-in for zhy okhttputils 2.5.x StringCallback: a Callback whose result is the response body
 * as a string.
 */
package com.zhy.http.okhttp.callback;

import java.io.IOException;

import okhttp3.Response;

public abstract class StringCallback extends Callback<String> {

	@Override
	public String parseNetworkResponse(Response response) throws IOException {
		return response.body().string();
	}
}
