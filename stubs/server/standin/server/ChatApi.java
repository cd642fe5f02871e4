package standin.server;

import com.google.gson.JsonObject;

/**
 * Stands in for the backend's endpoints of consultation rooms that the asker's side calls
 * (moreTime.do, endChat.do), and starts the IM stand-in (ImServer) with the backend.
 */
final class ChatApi {
	/** Minutes one moreTime.do adds to a consultation. */
	static final int MORE_MINUTES = 10;

	private ChatApi() {
	}

	static void register(BackendServer s) {
		ImServer.start(s);
		s.on("moreTime.do", ChatApi::moreTime);
		s.on("endChat.do", ChatApi::endChat);
	}

	/** userId must be the asker of the question whose room is roomId, which must be in consultation (state 3). */
	private static JsonObject consultation(Req r) throws ApiError {
		String uid = r.param("userId");
		String roomId = r.param("roomId");
		for (JsonObject q : r.state().where("questions", "roomId", roomId)) {
			if (!uid.equals(State.str(q, "userId"))) {
				throw new ApiError(ApiError.REFUSED, "您不是该咨询的提问者");
			}
			if (State.num(q, "questionState") != 3) {
				throw new ApiError(ApiError.REFUSED, "咨询未在进行中");
			}
			return q;
		}
		throw new ApiError(ApiError.NOT_FOUND, "咨询不存在");
	}

	private static void pushToExpert(Req r, JsonObject q, int nt) {
		JsonObject push = new JsonObject();
		push.addProperty("nt", nt);
		push.addProperty("rid", State.str(q, "roomId"));
		r.server().push(State.str(q, "nUserId"), push.toString());
	}

	/**
	 * userId (the asker), roomId: MORE_MINUTES more on the question's duration; pushes nt 3
	 * {rid} to the expert. Answers {duration}.
	 */
	static Object moreTime(Req r) throws ApiError {
		JsonObject q = consultation(r);
		q.addProperty("duration", State.num(q, "duration") + MORE_MINUTES);
		pushToExpert(r, q, 3);
		JsonObject out = new JsonObject();
		out.addProperty("duration", State.num(q, "duration"));
		return out;
	}

	/** userId (the asker), roomId: the consultation ends (state 2); pushes nt 8 {rid} to the expert. */
	static Object endChat(Req r) throws ApiError {
		JsonObject q = consultation(r);
		q.addProperty("questionState", 2);
		pushToExpert(r, q, 8);
		return Reply.ok("咨询已结束", null);
	}
}
