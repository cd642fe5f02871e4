/*
 * Stand-in for zhy okhttputils 2.5.x Callback<T> (okhttp3 signatures, no request id): the app's
 * response handlers. All methods are called on the Android main thread except
 * parseNetworkResponse, which runs on OkHttp's worker thread.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

	/** Called before the request is sent. */
	public void onBefore(Request request) {
	}

	/** Called last, after onResponse or onError. */
	public void onAfter() {
	}

	/** Turns a successful (2xx) response into the value handed to onResponse. */
	public abstract T parseNetworkResponse(Response response) throws Exception;

	/** Transport failure, non-2xx status, or an exception thrown by parseNetworkResponse. */
	public abstract void onError(Call call, Exception e);

	public abstract void onResponse(T response);
}
