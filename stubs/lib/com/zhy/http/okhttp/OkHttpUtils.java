/*
 * Stand-in for zhy okhttputils 2.5.x (com.zhy:okhttputils, served by no registry): the entry point
 * behind OkHttpUtils.post().url(..).params(..).build().execute(callback). Requests go out through
 * OkHttp 3; initClient(OkHttpClient) lets the app hand in its own client (for example one with an
 * interceptor), otherwise a default client is made on first use.
 */
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

	private static volatile OkHttpUtils instance;

	private final OkHttpClient okHttpClient;

	public OkHttpUtils(OkHttpClient okHttpClient) {
		this.okHttpClient = okHttpClient != null ? okHttpClient : new OkHttpClient();
	}

	/** Replaces the shared instance with one that sends through the given client. */
	public static OkHttpUtils initClient(OkHttpClient okHttpClient) {
		// Any earlier instance is replaced; the library's initClient keeps the first instance and
		// ignores later clients.
		synchronized (OkHttpUtils.class) {
			instance = new OkHttpUtils(okHttpClient);
			return instance;
		}
	}

	public static OkHttpUtils getInstance() {
		OkHttpUtils current = instance;
		if (current == null) {
			synchronized (OkHttpUtils.class) {
				if (instance == null) {
					instance = new OkHttpUtils(null);
				}
				current = instance;
			}
		}
		return current;
	}

	public OkHttpClient getOkHttpClient() {
		return okHttpClient;
	}

	/** Starts a form POST. */
	public static PostFormBuilder post() {
		return new PostFormBuilder();
	}
}
