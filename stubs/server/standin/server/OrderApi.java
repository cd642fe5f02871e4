package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Stands in for the backend's endpoints of orders (questions): lists, details, grabbing,
 * complaints (getNQuestionList.do, showDetail.do, grabQue.do, ...).
 *
 * <p>A question's room is its roomId; its members are the asker (userId) and the expert who took
 * it (nUserId). States: 0 open, 1 taken and waiting to be accepted, 3 in consultation, 2 finished.
 */
final class OrderApi {
	private OrderApi() {
	}

	static void register(BackendServer s) {
		// this area's endpoints go here, e.g. s.on("someAction.do", OrderApi::someAction);
		s.on("showDetail.do", OrderApi::showDetail);
		s.on("grabQue.do", OrderApi::grabQue);
		s.on("addChat.do", OrderApi::addChat);
		s.on("queryNusers.do", OrderApi::queryNusers);
		s.on("complaint.do", OrderApi::complaint);
	}

	private static JsonObject question(Req r) throws ApiError {
		return r.state().require("questions", r.param("questionCode"), ApiError.NOT_FOUND, "问题不存在");
	}

	/**
	 * nUserId (an existing user), questionCode. Answers the keys of both readers: the order
	 * detail (questionCode, userId, questionState, questionTitle, questionDesc, voiceUrl,
	 * imageUrl, duration, yzCoin, and the asker's nickName and header) and the question detail
	 * (also quesId, pushTime, questionTag, level, submitTime).
	 */
	static Object showDetail(Req r) throws ApiError {
		r.state().requireUser(r.param("nUserId"));
		JsonObject q = question(r);
		JsonObject out = new JsonObject();
		for (String key : new String[] {"questionCode", "quesId", "userId", "questionState", "questionTitle",
				"questionDesc", "voiceUrl", "duration", "yzCoin", "pushTime", "level"}) {
			if (q.has(key) && !State.str(q, key).isEmpty()) {
				out.add(key, q.get(key));
			}
		}
		out.add("imageUrl", State.array(q, "imageUrl"));
		out.add("questionTag", State.array(q, "questionTag"));
		out.addProperty("submitTime", State.str(q, "pushTime"));
		JsonObject asker = r.state().user(State.str(q, "userId"));
		out.addProperty("nickName", asker == null ? "" : State.str(asker, "nickName"));
		out.addProperty("header", asker == null ? "" : State.str(asker, "header"));
		return out;
	}

	/**
	 * nUserId (the expert), eUserId (the asker), questionCode, grabType. grabType "2" accepts an
	 * order assigned to nUserId (state 1 -> 3); without it an open question is grabbed (state
	 * 0 -> 1, nUserId becomes its expert). Makes the room when there is none, answers {roomId} and
	 * pushes nt 2 {rid, qcode} to the asker.
	 */
	static Object grabQue(Req r) throws ApiError {
		String uid = r.param("nUserId");
		r.state().requireUser(uid);
		String asker = r.param("eUserId");
		JsonObject q = question(r);
		if (!asker.equals(State.str(q, "userId"))) {
			throw new ApiError(ApiError.PARAM, "参数错误");
		}
		long state = State.num(q, "questionState");
		if ("2".equals(r.opt("grabType"))) {
			if (state != 1 || !uid.equals(State.str(q, "nUserId"))) {
				throw new ApiError(ApiError.REFUSED, "该问题单已处理，请刷新列表");
			}
			q.addProperty("questionState", 3);
		} else {
			if (state != 0) {
				throw new ApiError(ApiError.REFUSED, "该问题已被抢");
			}
			q.addProperty("nUserId", Long.parseLong(uid));
			q.addProperty("questionState", 1);
		}
		String roomId = State.str(q, "roomId");
		if (roomId.isEmpty()) {
			roomId = "50" + State.str(q, "quesId");
			q.addProperty("roomId", roomId);
		}
		JsonObject push = new JsonObject();
		push.addProperty("nt", 2);
		push.addProperty("rid", roomId);
		push.addProperty("qcode", State.str(q, "questionCode"));
		r.server().push(asker, push.toString());
		JsonObject out = new JsonObject();
		out.addProperty("roomId", roomId);
		return out;
	}

	/**
	 * nUserId (the question's expert), eUserId (its asker), questionCode, roomId (its room): the
	 * expert enters the room; a taken question (state 1) goes into consultation (3). A finished
	 * one is refused.
	 */
	static Object addChat(Req r) throws ApiError {
		String uid = r.param("nUserId");
		r.state().requireUser(uid);
		String asker = r.param("eUserId");
		String roomId = r.param("roomId");
		JsonObject q = question(r);
		if (!asker.equals(State.str(q, "userId")) || !roomId.equals(State.str(q, "roomId"))) {
			throw new ApiError(ApiError.PARAM, "参数错误");
		}
		if (!uid.equals(State.str(q, "nUserId"))) {
			throw new ApiError(ApiError.REFUSED, "您不是该问题的解答者");
		}
		long state = State.num(q, "questionState");
		if (state == 2) {
			throw new ApiError(ApiError.REFUSED, "咨询已结束");
		}
		if (state == 1) {
			q.addProperty("questionState", 3);
		}
		JsonObject out = new JsonObject();
		out.addProperty("roomId", roomId);
		return out;
	}

	/** questionCode: the room's members, asker then expert, as [{userId, header}]. */
	static Object queryNusers(Req r) throws ApiError {
		JsonObject q = question(r);
		JsonArray out = new JsonArray();
		for (String id : new String[] {State.str(q, "userId"), State.str(q, "nUserId")}) {
			JsonObject u = r.state().user(id);
			if (u != null) {
				JsonObject o = new JsonObject();
				o.addProperty("userId", id);
				o.addProperty("header", State.str(u, "header"));
				out.add(o);
			}
		}
		return out;
	}

	/**
	 * nUserId, questionCode, content (empty after trim -> 1002 "投诉内容不能为空"). Stores
	 * {complaintId, nUserId, questionCode, content, time} in table "complaints".
	 */
	static Object complaint(Req r) throws ApiError {
		String uid = r.param("nUserId");
		r.state().requireUser(uid);
		JsonObject q = question(r);
		String content = r.opt("content", "").trim();
		if (content.isEmpty()) {
			throw new ApiError(ApiError.PARAM, "投诉内容不能为空");
		}
		r.state().define("complaints", "complaintId");
		JsonObject c = new JsonObject();
		c.addProperty("nUserId", uid);
		c.addProperty("questionCode", State.str(q, "questionCode"));
		c.addProperty("content", content);
		c.addProperty("time", System.currentTimeMillis());
		r.state().add("complaints", c);
		return Reply.ok("投诉成功", null);
	}
}
