package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

/**
 * Stands in for the backend's account side: login.do, register.do, sendCode.do, the password reset
 * (verifyCode.do, resetPassword.do), logout.do, the user's own data (getUserInfo.do,
 * setUserInfo.do, uploadHeader.do) and the industries (searchIndustry.do). Holds the helpers other areas use: find a
 * user by id or mobile, and issue/check SMS codes (kept in State table "smsCodes", one per mobile;
 * never sent anywhere, only printed to the log).
 */
public final class AccountApi {
	/** How long an issued code stays valid. */
	public static final long CODE_TTL_MS = 10 * 60 * 1000L;

	private static final SecureRandom RANDOM = new SecureRandom();

	private AccountApi() {
	}

	/** User fields that setUserInfo.do stores when they arrive (specialty is kept as adept, the name the card reads). */
	private static final String[] USER_FIELDS = {"nickName", "realName", "header", "birthday", "industry", "position",
			"email", "price", "signature", "adept", "specialty", "socialNet", "descBefore", "descNow", "descLike",
			"descAfter", "voiceIntro", "videoTitle", "videoIntro", "videoImage", "picList"};

	static void register(BackendServer s) {
		s.state().define("smsCodes", "mobile");
		s.on("login.do", AccountApi::login);
		s.on("register.do", AccountApi::registerUser);
		s.on("sendCode.do", AccountApi::sendCode);
		s.on("verifyCode.do", AccountApi::verifyCode);
		s.on("resetPassword.do", AccountApi::resetPassword);
		s.on("logout.do", AccountApi::logout);
		s.on("getUserInfo.do", AccountApi::getUserInfo);
		s.on("setUserInfo.do", AccountApi::setUserInfo);
		s.on("searchIndustry.do", AccountApi::searchIndustry);
		s.on("uploadHeader.do", AccountApi::uploadHeader);
	}

	/**
	 * mobile, password (both required). Wrong mobile or password -> 1005 "手机号或密码错误". Replies
	 * the user (no password fields) plus "token", a new IM token (the app keeps it as first_token).
	 */
	static Object login(Req r) throws ApiError {
		JsonObject user = r.state().userByMobile(r.param("mobile").trim());
		if (user == null || !r.param("password").equals(State.str(user, "password"))) {
			throw new ApiError(ApiError.REFUSED, "手机号或密码错误");
		}
		return Reply.ok("登录成功", withToken(r.state(), user));
	}

	/**
	 * mobile, checkCode (the last code sent to it, type 1), password (all required). A registered
	 * mobile -> 1005 "该手机号已注册"; a wrong or old code -> 1005 "验证码错误或已过期". Makes the user
	 * (next numeric userId) and replies as login.do.
	 */
	static Object registerUser(Req r) throws ApiError {
		String mobile = r.param("mobile").trim();
		if (r.state().userByMobile(mobile) != null) {
			throw new ApiError(ApiError.REFUSED, "该手机号已注册");
		}
		requireCode(r.state(), mobile, r.param("checkCode"));
		JsonObject user = new JsonObject();
		user.addProperty("userId", Long.parseLong(r.state().nextId("users")));
		user.addProperty("mobile", mobile);
		user.addProperty("password", r.param("password"));
		user.addProperty("payPassword", "");
		user.addProperty("nickName", "");
		user.addProperty("realName", "");
		user.addProperty("header", "");
		user.addProperty("yzCoin", 0);
		user.addProperty("verify", 0);
		user.addProperty("integrate", 0);
		user.addProperty("userLevel", "1");
		user.addProperty("signature", "");
		user.addProperty("birthday", "");
		user.addProperty("industry", "");
		user.addProperty("position", "");
		user.addProperty("email", "");
		user.addProperty("price", 0);
		r.state().add("users", user);
		return Reply.ok("注册成功", withToken(r.state(), user));
	}

	/**
	 * mobile (or userId, whose mobile is used), type ("1" register: the mobile must be new; "2"
	 * forgotten password, "3" withdrawal, any other: the mobile must be registered). Issues a code.
	 */
	static Object sendCode(Req r) throws ApiError {
		String mobile = r.opt("mobile", "").trim();
		if (mobile.isEmpty()) {
			mobile = State.str(r.state().requireUser(r.param("userId")), "mobile");
		}
		if (!mobile.matches("1\\d{10}")) {
			throw new ApiError(ApiError.PARAM, "手机号格式不正确");
		}
		String type = r.opt("type", "");
		boolean registered = r.state().userByMobile(mobile) != null;
		if (type.equals("1") && registered) {
			throw new ApiError(ApiError.REFUSED, "该手机号已注册");
		}
		if (!type.equals("1") && !registered) {
			throw new ApiError(ApiError.NO_USER, "该手机号未注册");
		}
		issueCode(r.state(), mobile, type.equals("1") ? "register" : type.equals("2") ? "forget" : type.equals("3") ? "cash" : type);
		return Reply.ok("验证码已发送", null);
	}

	/** mobile, checkCode: the first step of a password reset. Unknown mobile -> 1003; wrong code -> 1005. */
	static Object verifyCode(Req r) throws ApiError {
		String mobile = r.param("mobile").trim();
		requireUserByMobile(r.state(), mobile);
		requireCode(r.state(), mobile, r.param("checkCode"));
		return Reply.ok("验证成功", null);
	}

	/**
	 * mobile, checkCode (checked again), password (required), type ("1" the pay password, else the
	 * login password). Sets the password.
	 */
	static Object resetPassword(Req r) throws ApiError {
		String mobile = r.param("mobile").trim();
		JsonObject user = requireUserByMobile(r.state(), mobile);
		requireCode(r.state(), mobile, r.param("checkCode"));
		user.addProperty("1".equals(r.opt("type")) ? "payPassword" : "password", r.param("password"));
		return Reply.ok("密码修改成功", null);
	}

	/** userId (must exist). Drops the user's IM token. */
	static Object logout(Req r) throws ApiError {
		r.state().requireUser(r.param("userId")).remove("token");
		return Reply.ok("退出成功", null);
	}

	/** userId (must exist). The user without password fields and token. */
	static Object getUserInfo(Req r) throws ApiError {
		JsonObject out = State.publicUser(r.state().requireUser(r.param("userId")));
		out.remove("token");
		return out;
	}

	/**
	 * userId (must exist) and any of USER_FIELDS: each one sent is stored (price in cents; media
	 * paths kept relative; picList = comma-separated relative paths).
	 */
	static Object setUserInfo(Req r) throws ApiError {
		JsonObject user = r.state().requireUser(r.param("userId"));
		for (String key : USER_FIELDS) {
			String value = r.opt(key);
			if (value == null) {
				continue;
			}
			if (key.equals("price")) {
				try {
					user.addProperty(key, value.trim().isEmpty() ? 0 : Long.parseLong(value.trim()));
				} catch (NumberFormatException e) {
					throw new ApiError(ApiError.PARAM, "参数错误");
				}
			} else if (key.equals("picList")) {
				JsonArray pics = new JsonArray();
				for (String path : value.split(",")) {
					if (!path.trim().isEmpty()) {
						pics.add(State.image(State.rel(path.trim())));
					}
				}
				user.add(key, pics);
			} else {
				user.addProperty(key.equals("specialty") ? "adept" : key, State.rel(value));
			}
		}
		return Reply.ok("保存成功", null);
	}

	/** industryId ("" or missing: the top-level industries; else one industry's positions, 1004 if unknown). [{industryId, industryName}] */
	static Object searchIndustry(Req r) throws ApiError {
		String parentId = r.opt("industryId", "");
		if (!parentId.isEmpty()) {
			r.state().require("industries", parentId, ApiError.NOT_FOUND, "行业不存在");
		}
		JsonArray out = new JsonArray();
		for (JsonObject industry : r.state().where("industries", "parentId", parentId)) {
			JsonObject o = new JsonObject();
			o.addProperty("industryId", State.str(industry, "industryId"));
			o.addProperty("industryName", State.str(industry, "industryName"));
			out.add(o);
		}
		return out;
	}

	/** userId (must exist), header (required: the relative path uploadHeaderFile.do gave). Makes it the user's header. */
	static Object uploadHeader(Req r) throws ApiError {
		JsonObject user = r.state().requireUser(r.param("userId"));
		user.addProperty("header", State.rel(r.param("header")));
		return Reply.ok("头像修改成功", null);
	}

	/** A copy of the user fit for a reply, with a new IM token. */
	private static JsonObject withToken(State st, JsonObject user) {
		String token = issueToken(st, State.str(user, "userId"));
		JsonObject out = State.publicUser(user);
		out.addProperty("token", token);
		return out;
	}

	private static JsonObject requireUserByMobile(State st, String mobile) throws ApiError {
		JsonObject user = st.userByMobile(mobile);
		if (user == null) {
			throw new ApiError(ApiError.NO_USER, "该手机号未注册");
		}
		return user;
	}

	private static void requireCode(State st, String mobile, String code) throws ApiError {
		if (!checkCode(st, mobile, code.trim())) {
			throw new ApiError(ApiError.REFUSED, "验证码错误或已过期");
		}
	}

	/** The live user with this userId, else the one with this mobile, else null. */
	public static JsonObject findUser(State st, String idOrMobile) {
		synchronized (st) {
			JsonObject u = st.user(idOrMobile);
			return u != null ? u : st.userByMobile(idOrMobile);
		}
	}

	/** Makes a 6-digit code for the mobile (replacing an earlier one), stores it and prints it to the log. */
	public static String issueCode(State st, String mobile, String purpose) {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		JsonObject o = new JsonObject();
		o.addProperty("mobile", mobile);
		o.addProperty("code", code);
		o.addProperty("purpose", purpose);
		o.addProperty("time", System.currentTimeMillis());
		st.add("smsCodes", o);
		System.out.println("[backend] SMS code for " + mobile + ": " + code + " (" + purpose + ")");
		return code;
	}

	/** True when code is the last one issued for the mobile and is at most CODE_TTL_MS old. It stays valid after a check. */
	public static boolean checkCode(State st, String mobile, String code) {
		synchronized (st) {
			JsonObject o = st.get("smsCodes", mobile);
			return o != null && code != null && code.equals(State.str(o, "code"))
					&& System.currentTimeMillis() - State.num(o, "time") <= CODE_TTL_MS;
		}
	}

	/** The last code issued for the mobile, or null: what a tester reads in the log. */
	public static String lastCode(State st, String mobile) {
		synchronized (st) {
			JsonObject o = st.get("smsCodes", mobile);
			return o == null ? null : State.str(o, "code");
		}
	}

	/** Makes a new IM token for the user, kept in the user's "token" field: what login answers. */
	public static String issueToken(State st, String userId) {
		String token = Long.toHexString(RANDOM.nextLong());
		synchronized (st) {
			st.user(userId).addProperty("token", token);
		}
		return token;
	}

	/** True when token is the user's current IM token. */
	public static boolean checkToken(State st, String userId, String token) {
		synchronized (st) {
			JsonObject u = st.user(userId);
			return u != null && token != null && token.equals(State.str(u, "token"));
		}
	}
}
