/*
 * HTTP callback that only reports problems. A null body or a network error shows a toast, and a
 * non-null body is accepted without being read. The activity's loading indicator is dismissed in
 * onAfter.
 */
package com.obvovik.neng.mine.information;

import android.widget.Toast;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

class SimpleStringCallback extends StringCallback {
    final EditPersonInfoActivity activity;
    
    SimpleStringCallback(EditPersonInfoActivity activity) {
    	this.activity = activity;
    }

	public void parseResponse(String result) {
		if (result == null) { 
			Toast.makeText(activity, "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
			return;
		}
	}
	
	@Override
	public void onResponse(String response) {
		parseResponse(response);
	}
	
	@Override
    public void onAfter() {
        super.onAfter();
        activity.dismissLoading();
    }
	
	@Override
	public void onError(Call call, Exception e) {
		Toast.makeText(activity, "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
	}
}
