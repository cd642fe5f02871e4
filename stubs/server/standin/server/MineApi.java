package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stands in for the backend's endpoints of the mine tab: the business card
 * (getUserInfoAddAtt.do), wallet and trades (queryYZCoin.do, queryTradeList.do,
 * getTradeDetail.do, cash.do), certification (checkCertificationStatus.do, getUserCert.do,
 * getEducationCert.do, userCertification.do, educationCertification.do) and evaluations
 * (checkEvaList.do). Trades live in table "trades" (type 1 income, 2 withdrawal; money in cents),
 * certifications in "certifications" (one per userId; idcardState / educationState 0 none,
 * 1 certified, 2 under review), evaluations in "evaluations".
 */
final class MineApi {
	/** Card fields of a user as getUserInfoAddAtt.do answers them. */
	private static final String[] CARD_KEYS = {"header", "nickName", "inviteCode", "birthday", "industry", "position",
			"price", "adept", "socialNet", "descBefore", "descNow", "descLike", "descAfter", "voiceIntro", "videoTitle",
			"videoIntro", "videoImage", "verify"};

	private MineApi() {
	}

	static void register(BackendServer s) {
		s.on("getUserInfoAddAtt.do", MineApi::getUserInfoAddAtt);
		s.on("queryYZCoin.do", MineApi::queryYZCoin);
		s.on("queryTradeList.do", MineApi::queryTradeList);
		s.on("getTradeDetail.do", MineApi::getTradeDetail);
		s.on("cash.do", MineApi::cash);
		s.on("checkCertificationStatus.do", MineApi::checkCertificationStatus);
		s.on("getUserCert.do", MineApi::getUserCert);
		s.on("getEducationCert.do", MineApi::getEducationCert);
		s.on("userCertification.do", MineApi::userCertification);
		s.on("educationCertification.do", MineApi::educationCertification);
		s.on("checkEvaList.do", MineApi::checkEvaList);
	}

	/**
	 * nUserId (must exist). The user's card: {header, nickName, inviteCode, birthday, industry,
	 * position, price (cents), adept, socialNet, descBefore, descNow, descLike, descAfter,
	 * voiceIntro, videoTitle, videoIntro, videoImage, verify, picList: [{fUrl, iUrl, fRelativeUrl,
	 * iRelativeUrl}]}; fields the user lacks are left out.
	 */
	static Object getUserInfoAddAtt(Req r) throws ApiError {
		JsonObject user = r.state().requireUser(r.param("nUserId"));
		JsonObject out = new JsonObject();
		for (String key : CARD_KEYS) {
			if (user.has(key)) {
				out.add(key, user.get(key).deepCopy());
			}
		}
		out.add("picList", State.array(user, "picList").deepCopy());
		return out;
	}

	/** userId (must exist). {yzCoin: the balance in cents}. */
	static Object queryYZCoin(Req r) throws ApiError {
		JsonObject user = r.state().requireUser(r.param("userId"));
		JsonObject out = new JsonObject();
		out.addProperty("yzCoin", State.num(user, "yzCoin"));
		return out;
	}

	/**
	 * userId (must exist), tradeType ("-1" or missing: all, "1" income, "2" withdrawals and
	 * payments), startTime / endTime (ms, optional), lastRow ("" or the tradeId of the last loaded
	 * trade). Newest first, PAGE a page: {tradeList: [{tradeId, tradeTime, tradeMoney,
	 * tradeContent, type, tradeMonth, header, nickName}]}; header and nickName are the other
	 * party's for an income, the user's own otherwise.
	 */
	static Object queryTradeList(Req r) throws ApiError {
		String userId = r.param("userId");
		JsonObject user = r.state().requireUser(userId);
		String tradeType = r.opt("tradeType", "-1");
		long start = number(r.opt("startTime", ""), 0);
		long end = number(r.opt("endTime", ""), Long.MAX_VALUE);
		List<JsonObject> trades = new ArrayList<JsonObject>();
		for (JsonObject t : r.state().where("trades", "userId", userId)) {
			long time = State.num(t, "tradeTime");
			if ((tradeType.equals("-1") || tradeType.equals(State.str(t, "type"))) && time >= start && time <= end) {
				trades.add(t);
			}
		}
		Collections.sort(trades, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Long.compare(State.num(b, "tradeTime"), State.num(a, "tradeTime"));
			}
		});
		JsonArray list = new JsonArray();
		for (JsonObject t : State.page(trades, "tradeId", r.opt("lastRow"), State.PAGE)) {
			JsonObject other = State.str(t, "fromUserId").isEmpty() ? user : r.state().user(State.str(t, "fromUserId"));
			JsonObject o = new JsonObject();
			o.addProperty("tradeId", State.str(t, "tradeId"));
			o.addProperty("tradeTime", State.num(t, "tradeTime"));
			o.addProperty("tradeMoney", State.num(t, "tradeMoney"));
			o.addProperty("tradeContent", State.str(t, "tradeContent"));
			o.addProperty("type", State.num(t, "type"));
			o.addProperty("tradeMonth", State.num(t, "tradeMonth"));
			o.addProperty("header", other == null ? "" : State.str(other, "header"));
			o.addProperty("nickName", other == null ? "" : State.str(other, "nickName"));
			list.add(o);
		}
		JsonObject out = new JsonObject();
		out.add("tradeList", list);
		return out;
	}

	/**
	 * tradeId (must exist). {type, money} plus, for an income (type 1), {consultMoney,
	 * consultTime, consultCharge, serviceCharge}, for a withdrawal (type 2), {withdrawDesc,
	 * status (0 under way, 1 done), withdrawTime}; what the trade lacks is left out.
	 */
	static Object getTradeDetail(Req r) throws ApiError {
		JsonObject t = r.state().require("trades", r.param("tradeId"), ApiError.NOT_FOUND, "交易记录不存在");
		JsonObject out = new JsonObject();
		out.addProperty("type", State.num(t, "type"));
		out.addProperty("money", State.num(t, "money"));
		String[] keys = State.num(t, "type") == 1
				? new String[] {"consultMoney", "consultTime", "consultCharge", "serviceCharge"}
				: new String[] {"withdrawDesc", "status", "withdrawTime"};
		for (String key : keys) {
			JsonElement e = t.get(key);
			if (e != null && !e.isJsonNull()) {
				out.add(key, e.deepCopy());
			}
		}
		return out;
	}

	/**
	 * userId (must exist), cashMoney (cents, > 0), aliPayName (the Alipay account), userName (the
	 * account holder), checkCode (the last SMS code sent to the user's mobile), cashPassword
	 * (checked against the pay password when sent). Checked in this order; then lowers the
	 * balance and records a withdrawal trade under review (status 0).
	 */
	static Object cash(Req r) throws ApiError {
		String userId = r.param("userId");
		JsonObject user = r.state().requireUser(userId);
		int money = r.intParam("cashMoney");
		String account = r.param("aliPayName");
		String holder = r.param("userName");
		if (!AccountApi.checkCode(r.state(), State.str(user, "mobile"), r.opt("checkCode"))) {
			throw new ApiError(ApiError.REFUSED, "验证码错误");
		}
		String password = r.opt("cashPassword");
		if (password != null && !password.equals(State.str(user, "payPassword"))) {
			throw new ApiError(ApiError.REFUSED, "提现密码错误");
		}
		if (money <= 0) {
			throw new ApiError(ApiError.PARAM, "提现金额不低于1元");
		}
		long balance = State.num(user, "yzCoin");
		if (money > balance) {
			throw new ApiError(ApiError.REFUSED, "余额不足");
		}
		user.addProperty("yzCoin", balance - money);
		long now = System.currentTimeMillis();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(now);
		JsonObject trade = new JsonObject();
		trade.addProperty("userId", Long.parseLong(userId));
		trade.addProperty("type", 2);
		trade.addProperty("tradeMoney", money);
		trade.addProperty("tradeContent", "提现");
		trade.addProperty("tradeTime", now);
		trade.addProperty("tradeMonth", calendar.get(Calendar.MONTH) + 1);
		trade.addProperty("money", money);
		trade.addProperty("withdrawDesc", "支付宝提现");
		trade.addProperty("status", 0);
		trade.addProperty("aliPayName", account);
		trade.addProperty("userName", holder);
		r.state().add("trades", trade);
		return Reply.ok("提交成功", null);
	}

	/** userId (must exist). {idcardNo, education}: 0 not certified, 1 certified, 2 under review. */
	static Object checkCertificationStatus(Req r) throws ApiError {
		String userId = r.param("userId");
		r.state().requireUser(userId);
		JsonObject cert = certification(r.state(), userId);
		JsonObject out = new JsonObject();
		out.addProperty("idcardNo", State.num(cert, "idcardState"));
		out.addProperty("education", State.num(cert, "educationState"));
		return out;
	}

	/** userId (must exist). {realName, iDCardNo, handInIDCardUrl}; null when never submitted. */
	static Object getUserCert(Req r) throws ApiError {
		String userId = r.param("userId");
		r.state().requireUser(userId);
		return fields(certification(r.state(), userId), "realName", "iDCardNo", "handInIDCardUrl");
	}

	/** userId (must exist). {education, educationCertificate, educationCertificateUrl}; null when never submitted. */
	static Object getEducationCert(Req r) throws ApiError {
		String userId = r.param("userId");
		r.state().requireUser(userId);
		return fields(certification(r.state(), userId), "education", "educationCertificate", "educationCertificateUrl");
	}

	/**
	 * userId (must exist), realName, IDCardNo (an 18-character resident id with a valid check
	 * character), handInIDCardUrl (the uploaded photo), all required. Stores them and puts the
	 * identity certification under review.
	 */
	static Object userCertification(Req r) throws ApiError {
		String userId = r.param("userId");
		r.state().requireUser(userId);
		String realName = r.param("realName");
		String number = r.param("IDCardNo").trim();
		String photo = r.param("handInIDCardUrl");
		if (!validIdCard(number)) {
			throw new ApiError(ApiError.PARAM, "身份证号码不正确");
		}
		JsonObject cert = certification(r.state(), userId);
		cert.addProperty("realName", realName);
		cert.addProperty("iDCardNo", number);
		cert.addProperty("handInIDCardUrl", State.rel(photo));
		cert.addProperty("idcardState", 2);
		r.state().add("certifications", cert);
		return Reply.ok("提交成功", null);
	}

	/**
	 * userId (must exist), education, educationCertificate, educationCertificateUrl, all
	 * required. Stores them and puts the education certification under review.
	 */
	static Object educationCertification(Req r) throws ApiError {
		String userId = r.param("userId");
		r.state().requireUser(userId);
		JsonObject cert = certification(r.state(), userId);
		cert.addProperty("education", r.param("education"));
		cert.addProperty("educationCertificate", r.param("educationCertificate"));
		cert.addProperty("educationCertificateUrl", State.rel(r.param("educationCertificateUrl")));
		cert.addProperty("educationState", 2);
		r.state().add("certifications", cert);
		return Reply.ok("提交成功", null);
	}

	/**
	 * userId (must exist), lastEvaluateId ("" or the evaluateId of the last loaded one). The
	 * evaluations the user received, newest first, PAGE a page: [{evaluateId, quesCode, tags,
	 * questionTag, starSum, time, userHeader, userNickName}] with the evaluator's header and name.
	 */
	static Object checkEvaList(Req r) throws ApiError {
		String userId = r.param("userId");
		r.state().requireUser(userId);
		List<JsonObject> list = r.state().where("evaluations", "userId", userId);
		Collections.sort(list, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Long.compare(State.num(b, "time"), State.num(a, "time"));
			}
		});
		JsonArray out = new JsonArray();
		for (JsonObject e : State.page(list, "evaluateId", r.opt("lastEvaluateId"), State.PAGE)) {
			JsonObject from = r.state().user(State.str(e, "fromUserId"));
			JsonObject o = new JsonObject();
			o.addProperty("evaluateId", State.str(e, "evaluateId"));
			o.addProperty("quesCode", State.str(e, "quesCode"));
			o.add("tags", State.array(e, "tags").deepCopy());
			o.addProperty("questionTag", State.str(e, "questionTag"));
			o.addProperty("starSum", State.num(e, "starSum"));
			o.addProperty("time", State.num(e, "time"));
			o.addProperty("userHeader", from == null ? "" : State.str(from, "header"));
			o.addProperty("userNickName", from == null ? "" : State.str(from, "nickName"));
			out.add(o);
		}
		return out;
	}

	/** The user's live certification record, or a new one (not stored) with nothing submitted. */
	private static JsonObject certification(State st, String userId) {
		JsonObject cert = st.get("certifications", userId);
		if (cert == null) {
			cert = new JsonObject();
			cert.addProperty("userId", Long.parseLong(userId));
		}
		return cert;
	}

	private static JsonObject fields(JsonObject from, String... keys) {
		JsonObject out = new JsonObject();
		for (String key : keys) {
			JsonElement e = from.get(key);
			out.add(key, e == null ? null : e.deepCopy());
		}
		return out;
	}

	private static long number(String text, long def) {
		try {
			return text.trim().isEmpty() ? def : Long.parseLong(text.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** 17 digits and a check character from their weighted sum (GB 11643). */
	static boolean validIdCard(String id) {
		if (!id.matches("\\d{17}[0-9Xx]")) {
			return false;
		}
		int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * weights[i];
		}
		return Character.toUpperCase(id.charAt(17)) == "10X98765432".charAt(sum % 11);
	}
}
