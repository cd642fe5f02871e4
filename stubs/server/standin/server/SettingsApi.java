package standin.server;

import com.google.gson.JsonObject;

/**
 * Stands in for the backend's settings and about endpoints: feedback.do (意见反馈) and
 * checkVersion.do (the update check of UpdateChecker, on start and from 软件版本).
 */
final class SettingsApi {
	private SettingsApi() {
	}

	static void register(BackendServer s) {
		s.on("feedback.do", SettingsApi::feedback);
		s.on("checkVersion.do", SettingsApi::checkVersion);
		s.onUnsigned("function.do", SettingsApi::function);
	}

	/** The page FunctionActivity shows: code 2 the settlement explanation, else the function introduction. */
	static Object function(Req r) throws ApiError {
		boolean settlement = "2".equals(r.opt("code"));
		return Reply.html("<html><body><h3>" + (settlement ? "结算说明" : "功能介绍") + "</h3><p>"
				+ (settlement ? "咨询结束后，咨询费扣除平台服务费后计入钱包余额，可申请提现。"
						: "用户发布问题，专家抢单后通过即时聊天完成咨询。") + "</p></body></html>");
	}

	/**
	 * userId (may be empty: the about page is open to logged-out users; a given one must exist),
	 * comment (required: empty -> 1002 "意见反馈内容不能为空"). Stores {feedbackId, userId, comment, time}.
	 */
	static Object feedback(Req r) throws ApiError {
		String userId = r.opt("userId", "");
		if (!userId.isEmpty()) {
			r.state().requireUser(userId);
		}
		String comment = r.opt("comment", "").trim();
		if (comment.isEmpty()) {
			throw new ApiError(ApiError.PARAM, "意见反馈内容不能为空");
		}
		JsonObject f = new JsonObject();
		f.addProperty("userId", userId);
		f.addProperty("comment", comment);
		f.addProperty("time", System.currentTimeMillis());
		r.state().add("feedback", f);
		return Reply.ok("反馈成功", null);
	}

	/**
	 * versionCode = the app's current versionCode (required). Replies the newest record of table
	 * "versions": {versionCode, versionName, downloadUrl, desc, hasNew}, hasNew = newest > current.
	 */
	static Object checkVersion(Req r) throws ApiError {
		int current = r.intParam("versionCode");
		JsonObject newest = null;
		for (JsonObject v : r.state().all("versions")) {
			if (newest == null || State.num(v, "versionCode") > State.num(newest, "versionCode")) {
				newest = v;
			}
		}
		if (newest == null) {
			throw new ApiError(ApiError.NOT_FOUND, "暂无版本信息");
		}
		JsonObject out = new JsonObject();
		out.addProperty("versionCode", (int) State.num(newest, "versionCode"));
		out.addProperty("versionName", State.str(newest, "versionName"));
		out.addProperty("downloadUrl", State.str(newest, "downloadUrl"));
		out.addProperty("desc", State.str(newest, "desc"));
		out.addProperty("hasNew", State.num(newest, "versionCode") > current);
		return out;
	}
}
