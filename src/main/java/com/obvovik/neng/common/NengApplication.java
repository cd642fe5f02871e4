/*
 * Process-wide setup, run once at start. onCreate stores the instance for getContext and reads the
 * server setting into the static server field. It then starts ImageLoader, LitePal,
 * ReceiveMessageService and an OkHttp client whose interceptor passes every request URL through
 * url. imHost and imPort derive the chat endpoint from the same setting.
 */
package com.obvovik.neng.common;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obvovik.neng.message.ReceiveMessageService;
import com.zhy.http.okhttp.OkHttpUtils;

import org.litepal.LitePalApplication;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Holds the application context, starts the image loader and the database, and reads the server
 * setting: the system property neng.server (for example http://127.0.0.1:8765) sends every request
 * of the app to that address; unset, the addresses in the code stand.
 */
public class NengApplication extends Application {

	private static NengApplication application;

	/**
	 * The neng.server setting, or null.
	 */
	public static String server;

	public static Context getContext() {
		return application;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		application = this;
		// Read before the client is built; url, imHost and imPort all check this field on every
		// call.
		server = System.getProperty("neng.server");
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		LitePalApplication.initialize(this);
		// a user still logged in from before gets the chat connection back
		startService(new Intent(this, ReceiveMessageService.class));
		OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(new Interceptor() {
			@Override
			public okhttp3.Response intercept(Chain chain) throws IOException {
				Request request = chain.request();
				// Only the URL changes; newBuilder copies the method, headers and body.
				return chain.proceed(request.newBuilder().url(url(request.url().toString())).build());
			}
		}).build());
	}

	/**
	 * The url with its scheme, host and port replaced by the server setting when that is set.
	 */
	public static String url(String url) {
		if (server == null || url == null) {
			return url;
		}
		return url.replaceFirst("^\\w+://[^/]+", server);
	}

	/**
	 * The host and port of the chat connection: the setting's host and its port + 1 when set.
	 */
	public static String imHost(String host) {
		return server == null ? host : server.replaceFirst("^\\w+://", "").replaceFirst("[:/].*$", "");
	}

	public static int imPort(int port) {
		// Takes the text after the last colon and cuts off any path, so a setting ending in h:8765
		// gives 8766. Without a numeric port, parseInt throws NumberFormatException.
		return server == null ? port : Integer.parseInt(server.replaceFirst("^.*:", "").replaceFirst("/.*$", "")) + 1;
	}
}
