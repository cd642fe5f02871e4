package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Stands in for the backend's endpoints of the launcher's tabs: banners (getLoopImg.do) and
 * recommended posts (getRecommendDyList.do) of the home tab, the expert's order lists
 * (getNQuestionList.do) of the orders tab, and the counters of the mine tab (getMyCard.do).
 */
final class HomeApi {
	private HomeApi() {
	}

	static void register(BackendServer s) {
		s.on("getLoopImg.do", HomeApi::getLoopImg);
		s.on("getRecommendDyList.do", HomeApi::getRecommendDyList);
		s.on("getNQuestionList.do", HomeApi::getNQuestionList);
		s.on("getMyCard.do", HomeApi::getMyCard);
	}

	/** No fields. Every record of table "banners": [{bannerId, imgUrl, title, linkUrl}]. */
	static Object getLoopImg(Req r) {
		JsonArray out = new JsonArray();
		for (JsonObject b : r.state().all("banners")) {
			out.add(b.deepCopy());
		}
		return out;
	}

	/**
	 * No fields. Each record of table "recommends" joined with its post and the post's author:
	 * [{recommendId, dynamicId, userId, nickName, header, content, imgUrl}]; imgUrl is the post's
	 * first image, else its video cover, else "". Recommends whose post is gone are left out.
	 */
	static Object getRecommendDyList(Req r) {
		JsonArray out = new JsonArray();
		for (JsonObject rec : r.state().all("recommends")) {
			JsonObject post = r.state().get("posts", State.str(rec, "dynamicId"));
			if (post == null) {
				continue;
			}
			JsonObject author = r.state().user(State.str(post, "userId"));
			JsonArray images = State.array(post, "imageUrl");
			JsonObject o = new JsonObject();
			o.addProperty("recommendId", State.str(rec, "recommendId"));
			o.addProperty("dynamicId", State.str(post, "dynamicId"));
			o.addProperty("userId", State.str(post, "userId"));
			o.addProperty("nickName", author == null ? "" : State.str(author, "nickName"));
			o.addProperty("header", author == null ? "" : State.str(author, "header"));
			o.addProperty("content", State.str(post, "content"));
			o.addProperty("imgUrl", images.size() > 0 ? State.str(images.get(0).getAsJsonObject(), "iUrl")
					: State.str(post, "videoImage"));
			out.add(o);
		}
		return out;
	}

	/**
	 * nUserId (the expert, must exist), questionState "1" (in progress: states 1 waiting to
	 * accept and 3 in consultation) or "2" (finished), lastRow ("" or the quesId of the last
	 * loaded order). Newest pushTime first, PAGE a page: {questionList: [{questionCode, quesId,
	 * pushTime, questionState, roomId, source, duration, yzCoin, userId, userNickName, header,
	 * questionTitle, questionDesc}]} with the asker's userId, nickName and header.
	 */
	static Object getNQuestionList(Req r) throws ApiError {
		String nUserId = r.param("nUserId");
		r.state().requireUser(nUserId);
		String state = r.param("questionState");
		if (!state.equals("1") && !state.equals("2")) {
			throw new ApiError(ApiError.PARAM, "参数错误");
		}
		List<JsonObject> orders = new ArrayList<JsonObject>();
		for (JsonObject q : r.state().where("questions", "nUserId", nUserId)) {
			long s = State.num(q, "questionState");
			if (state.equals("1") ? s == 1 || s == 3 : s == 2) {
				orders.add(q);
			}
		}
		Collections.sort(orders, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				return Long.compare(State.num(b, "pushTime"), State.num(a, "pushTime"));
			}
		});
		JsonArray list = new JsonArray();
		for (JsonObject q : State.page(orders, "quesId", r.opt("lastRow"), State.PAGE)) {
			JsonObject asker = r.state().user(State.str(q, "userId"));
			JsonObject o = new JsonObject();
			for (String key : new String[] {"questionCode", "quesId", "roomId", "questionTitle", "questionDesc"}) {
				o.addProperty(key, State.str(q, key));
			}
			for (String key : new String[] {"pushTime", "questionState", "source", "duration", "yzCoin"}) {
				o.addProperty(key, State.num(q, key));
			}
			o.addProperty("userId", State.str(q, "userId"));
			o.addProperty("userNickName", asker == null ? "" : State.str(asker, "nickName"));
			o.addProperty("header", asker == null ? "" : State.str(asker, "header"));
			list.add(o);
		}
		JsonObject out = new JsonObject();
		out.add("questionList", list);
		return out;
	}

	/**
	 * userId (must exist). {reputablyCount: evaluations of the user with 4 or 5 stars, quesCount:
	 * finished orders the user answered, income: the user's income trades in cents (a string),
	 * lastQuesTime: "yyyy-MM-dd" of the user's newest order (null when none), verify}.
	 */
	static Object getMyCard(Req r) throws ApiError {
		String userId = r.param("userId");
		JsonObject user = r.state().requireUser(userId);
		int reputably = 0;
		for (JsonObject e : r.state().where("evaluations", "userId", userId)) {
			if (State.num(e, "starSum") >= 4) {
				reputably++;
			}
		}
		int answered = 0;
		long last = 0;
		for (JsonObject q : r.state().where("questions", "nUserId", userId)) {
			if (State.num(q, "questionState") == 2) {
				answered++;
			}
			last = Math.max(last, State.num(q, "pushTime"));
		}
		long income = 0;
		for (JsonObject t : r.state().where("trades", "userId", userId)) {
			if (State.num(t, "type") == 1) {
				income += State.num(t, "tradeMoney");
			}
		}
		JsonObject out = new JsonObject();
		out.addProperty("reputablyCount", reputably);
		out.addProperty("quesCount", answered);
		out.addProperty("income", String.valueOf(income));
		out.addProperty("lastQuesTime", last == 0 ? null : new SimpleDateFormat("yyyy-MM-dd").format(new Date(last)));
		out.addProperty("verify", State.num(user, "verify"));
		return out;
	}
}
