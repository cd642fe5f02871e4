/*
 * Builds a signed request that carries this install's versionCode and hands the reply to
 * UpdateCallback, which reads context, showLatest and versionCode() back from this object.
 */
package com.obvovik.neng.updateversion;

import android.content.Context;
import android.content.pm.PackageManager;

import com.obvovik.neng.utils.AppUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;

/**
 * Asks the server for the newest version and offers it when it is newer than this one. With
 * showLatest, it also says so when this one is the newest.
 */
public class UpdateChecker {

	final Context context;
	final boolean showLatest;

	public UpdateChecker(Context context, boolean showLatest) {
		this.context = context;
		this.showLatest = showLatest;
	}

	public void check() {
		HashMap<String, String> params = AppUtils.getBaseParams();
		params.put("versionCode", String.valueOf(versionCode()));
		// Signed after versionCode is added so the sign covers it; a field added after this line
		// would be left out of the sign.
		params.put("sign", AppUtils.getSign(params));
		OkHttpUtils.post().url("http://app.example/webapp/neng/v1/user/checkVersion.do").params(params).build()
				.execute(new UpdateCallback(this));
	}

	int versionCode() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
