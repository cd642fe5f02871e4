/*
 * Stand-in for zhy okhttputils 2.5.x PostFormBuilder: collects the URL and the form fields of a
 * POST; build() turns them into a RequestCall.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

public class PostFormBuilder {

	private String url;
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public PostFormBuilder url(String url) {
		this.url = url;
		return this;
	}

	/** Adds every entry of the map as a form field (later calls add to earlier ones). */
	public PostFormBuilder params(Map<String, String> params) {
		if (params != null) {
			// Merges maps; the library's params(Map) replaces the earlier map.
			this.params.putAll(params);
		}
		return this;
	}

	public RequestCall build() {
		return new RequestCall(url, new LinkedHashMap<String, String>(params));
	}
}
