/*
 * Runs one upload off the main thread. onPreExecute shows the optional progress dialog.
 * doInBackground signs the fields, builds the multipart body and makes a blocking call.
 * onPostExecute, back on the main thread, closes the dialog and reports to the callback. Text
 * fields go in before file parts, and a null body means failure.
 */
package com.obvovik.neng.utils;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;

import com.obvovik.neng.chat.models.MessageChat;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts the params and files as one multipart form through the app's OkHttp client (which applies
 * the server setting), then hands the reply to the UploadCallback.
 * The params are signed here when the caller hasn't.
 */
public class FileUploadTask extends AsyncTask<String, Integer, String> {

	final String url;
	final HashMap<String, String> params;
	final HashMap<String, File> files;
	final UploadCallback callback;
	final ProgressDialog progressDialog;
	final Handler handler;
	final int type;
	/**
	 * No constructor sets these; whatever a caller assigns before the task ends is passed to the
	 * callback, otherwise null and 0.
	 */
	MessageChat chat;
	int index;

	public FileUploadTask(String url, HashMap<String, String> params, HashMap<String, File> files,
			UploadCallback callback, ProgressDialog progressDialog, int type) {
		this(url, params, files, callback, progressDialog, null, type);
	}

	public FileUploadTask(String url, HashMap<String, String> params, HashMap<String, File> files,
			UploadCallback callback, Handler handler, int type) {
		this(url, params, files, callback, null, handler, type);
	}

	private FileUploadTask(String url, HashMap<String, String> params, HashMap<String, File> files,
			UploadCallback callback, ProgressDialog progressDialog, Handler handler, int type) {
		this.url = url;
		this.params = params;
		this.files = files;
		this.callback = callback;
		this.progressDialog = progressDialog;
		this.handler = handler;
		this.type = type;
	}

	@Override
	protected void onPreExecute() {
		if (progressDialog != null) {
			progressDialog.show();
		}
	}

	@Override
	protected String doInBackground(String... args) {
		// Puts the sign into the caller's own map, so that map comes back holding it; a sign
		// already present is sent as given.
		if (!params.containsKey("sign")) {
			params.put("sign", AppUtils.getSign(params));
		}
		MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
		for (Map.Entry<String, String> entry : params.entrySet()) {
			body.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
		}
		for (Map.Entry<String, File> entry : files.entrySet()) {
			File file = entry.getValue();
			// Each file is sent as application/octet-stream under its map key, with the file's own
			// name as the part filename.
			body.addFormDataPart(entry.getKey(), file.getName(),
					RequestBody.create(MediaType.parse("application/octet-stream"), file));
		}
		Request request = new Request.Builder().url(url).post(body.build()).build();
		try {
			Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute();
			String text = response.body().string();
			// The body is read before the status check, so a non-2xx reply counts as failure even
			// when it has content, as does any IOException.
			return response.isSuccessful() ? text : null;
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		callback.onUploadResult(result != null, result, type, chat, index);
	}

	@Override
	protected void onCancelled() {
		// A cancelled task only closes the dialog; the callback is not told.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
