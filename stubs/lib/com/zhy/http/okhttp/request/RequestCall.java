/*
 * Stand-in for zhy okhttputils 2.5.x RequestCall: sends the built form POST asynchronously through
 * OkHttpUtils' OkHttpClient and delivers onBefore, then onResponse or onError, then onAfter on the
 * Android main thread.
 */
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

	private final String url;
	private final Map<String, String> params;

	public RequestCall(String url, Map<String, String> params) {
		this.url = url;
		this.params = params;
	}

	public <T> void execute(final Callback<T> callback) {
		if (url == null) {
			throw new IllegalArgumentException("url can not be null");
		}
		// Always builds a form POST from url and params, unlike okhttputils, where the builder
		// that made the RequestCall (get, post, postString and so on) decides what request is
		// sent.
		FormBody.Builder form = new FormBody.Builder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (entry.getKey() != null) {
				form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
			}
		}
		final Request request = new Request.Builder().url(url).post(form.build()).build();
		final Handler main = new Handler(Looper.getMainLooper());

		if (callback != null) {
			if (Looper.myLooper() == Looper.getMainLooper()) {
				callback.onBefore(request);
			} else {
				main.post(new Runnable() {
					@Override
					public void run() {
						callback.onBefore(request);
					}
				});
			}
		}

		Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
		call.enqueue(new okhttp3.Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				deliverError(main, callback, call, e);
			}

			@Override
			public void onResponse(final Call call, Response response) {
				try {
					if (!response.isSuccessful()) {
						deliverError(main, callback, call,
								new IOException("request failed, response code is " + response.code()));
						return;
					}
					if (callback == null) {
						return;
					}
					final T result = callback.parseNetworkResponse(response);
					main.post(new Runnable() {
						@Override
						public void run() {
							callback.onResponse(result);
							callback.onAfter();
						}
					});
				} catch (Exception e) {
					deliverError(main, callback, call, e);
				} finally {
					response.close();
				}
			}
		});
	}

	private static void deliverError(Handler main, final Callback<?> callback, final Call call,
			final Exception e) {
		if (callback == null) {
			return;
		}
		main.post(new Runnable() {
			@Override
			public void run() {
				callback.onError(call, e);
				callback.onAfter();
			}
		});
	}
}
