package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stands in for the backend's endpoints of the skill circle on table "posts" ({dynamicId, userId,
 * content, dynamicIndustry, releaseTime (epoch ms), imageUrl [...], videoIntro, videoImage,
 * distance (metres), likes [userIds]}): the feed (getDynamicList.do), one person's circle
 * (getUserDynamicList.do), my circle (getMyDynamic.do), like/unlike (dynamicLike.do), publish
 * (submitDynamic.do) and delete (delDynamicById.do). Every list is newest first and paged by
 * lastRow (the dynamicId of the last loaded post), State.PAGE a page.
 */
final class TopicApi {
	private TopicApi() {
	}

	static void register(BackendServer s) {
		s.on("getDynamicList.do", TopicApi::getDynamicList);
		s.on("getUserDynamicList.do", TopicApi::getUserDynamicList);
		s.on("getMyDynamic.do", TopicApi::getMyDynamic);
		s.on("dynamicLike.do", TopicApi::dynamicLike);
		s.on("submitDynamic.do", TopicApi::submitDynamic);
		s.on("delDynamicById.do", TopicApi::delDynamicById);
	}

	/**
	 * userId (the viewer; may be empty when logged out), lng and lat (required numbers), lastRow.
	 * Replies [{dynamicId, content, imageUrl, videoIntro, videoImage, dynamicIndustry, releaseTime,
	 * likeTotal, likeFlag, distance, userId, header, nickName, position, specialty}].
	 */
	static Object getDynamicList(Req r) throws ApiError {
		String viewer = r.opt("userId", "");
		number(r, "lng");
		number(r, "lat");
		JsonArray out = new JsonArray();
		for (JsonObject post : State.page(newestFirst(r.state().all("posts")), "dynamicId", r.opt("lastRow"), State.PAGE)) {
			JsonObject o = item(post, viewer);
			o.addProperty("distance", State.num(post, "distance"));
			JsonObject author = r.state().user(State.str(post, "userId"));
			o.addProperty("userId", State.str(post, "userId"));
			o.addProperty("header", author == null ? "" : State.str(author, "header"));
			o.addProperty("nickName", author == null ? "" : State.str(author, "nickName"));
			o.addProperty("position", author == null ? "" : State.str(author, "position"));
			o.addProperty("specialty", author == null ? "" : State.str(author, "adept"));
			out.add(o);
		}
		return out;
	}

	/**
	 * userId (the viewer; may be empty), nUserId (the person, must exist), lastRow. Replies
	 * {userId, header, nickName, position, amount, dynList: [post items]}.
	 */
	static Object getUserDynamicList(Req r) throws ApiError {
		JsonObject person = r.state().requireUser(r.param("nUserId"));
		JsonObject out = circle(r, person, r.opt("userId", ""));
		out.addProperty("userId", State.str(person, "userId"));
		out.addProperty("position", State.str(person, "position"));
		return out;
	}

	/** userId (required, must exist), lastRow. Replies {header, nickName, auth, amount, dynList}. */
	static Object getMyDynamic(Req r) throws ApiError {
		JsonObject me = r.state().requireUser(r.param("userId"));
		JsonObject out = circle(r, me, State.str(me, "userId"));
		out.addProperty("auth", State.num(me, "verify"));
		return out;
	}

	/**
	 * userId (required, must exist), dynamicId (must exist), likeFlag ("1" like, "0" unlike). A
	 * user counts once: liking twice or unliking a post not liked changes nothing.
	 */
	static Object dynamicLike(Req r) throws ApiError {
		JsonObject user = r.state().requireUser(r.param("userId"));
		String userId = State.str(user, "userId");
		JsonObject post = requirePost(r);
		int flag = r.intParam("likeFlag");
		if (flag != 0 && flag != 1) {
			throw new ApiError(ApiError.PARAM, "参数错误");
		}
		JsonArray likes = State.array(post, "likes");
		JsonArray kept = new JsonArray();
		for (JsonElement e : likes) {
			if (!e.getAsString().equals(userId)) {
				kept.add(e);
			}
		}
		if (flag == 1) {
			kept.add(user.get("userId"));
		}
		post.add("likes", kept);
		return Reply.ok(flag == 1 ? "点赞成功" : "取消点赞成功", null);
	}

	/**
	 * userId (required, must exist), industry (the tag, required), content, images ("" or the JSON
	 * array PublishActivity sends: [{fRelativeUrl, fUrl, iRelativeUrl, iUrl, ...}]), videoIntro and
	 * videoImage (relative or absolute /files/ URLs, "" when none). Text, images and video must not
	 * all be empty. Stores a new post released now with no likes; replies its dynamicId.
	 */
	static Object submitDynamic(Req r) throws ApiError {
		JsonObject user = r.state().requireUser(r.param("userId"));
		String industry = r.param("industry").trim();
		String content = r.opt("content", "");
		JsonArray images = new JsonArray();
		String imagesJson = r.opt("images", "").trim();
		if (!imagesJson.isEmpty()) {
			try {
				for (JsonElement e : JsonParser.parseString(imagesJson).getAsJsonArray()) {
					JsonObject img = e.getAsJsonObject();
					String path = State.rel(State.str(img, "fRelativeUrl").isEmpty() ? State.str(img, "fUrl")
							: State.str(img, "fRelativeUrl"));
					if (!path.isEmpty()) {
						images.add(State.image(path));
					}
				}
			} catch (RuntimeException e) {
				throw new ApiError(ApiError.PARAM, "参数错误");
			}
		}
		String video = State.rel(r.opt("videoIntro", ""));
		if (content.trim().isEmpty() && images.size() == 0 && video.isEmpty()) {
			throw new ApiError(ApiError.PARAM, "请填写内容");
		}
		JsonObject post = new JsonObject();
		post.add("userId", user.get("userId"));
		post.addProperty("content", content);
		post.addProperty("dynamicIndustry", industry);
		post.addProperty("releaseTime", System.currentTimeMillis());
		post.add("imageUrl", images);
		if (!video.isEmpty()) {
			post.addProperty("videoIntro", video);
			post.addProperty("videoImage", State.rel(r.opt("videoImage", "")));
		}
		post.addProperty("distance", 0);
		post.add("likes", new JsonArray());
		r.state().add("posts", post);
		JsonObject out = new JsonObject();
		out.addProperty("dynamicId", State.str(post, "dynamicId"));
		return Reply.ok("发布成功", out);
	}

	/** userId (required, must exist), dynamicId (must exist and be the user's own post). */
	static Object delDynamicById(Req r) throws ApiError {
		String userId = State.str(r.state().requireUser(r.param("userId")), "userId");
		JsonObject post = requirePost(r);
		if (!State.str(post, "userId").equals(userId)) {
			throw new ApiError(ApiError.REFUSED, "只能删除自己的动态");
		}
		r.state().remove("posts", State.str(post, "dynamicId"));
		return Reply.ok("删除成功", null);
	}

	// ---- helpers ----

	private static JsonObject requirePost(Req r) throws ApiError {
		return r.state().require("posts", r.param("dynamicId"), ApiError.NOT_FOUND, "动态不存在");
	}

	private static void number(Req r, String name) throws ApiError {
		try {
			Double.parseDouble(r.param(name).trim());
		} catch (NumberFormatException e) {
			throw new ApiError(ApiError.PARAM, "参数错误");
		}
	}

	/** {header, nickName, amount, dynList} of one user's posts, one page, as the viewer sees them. */
	private static JsonObject circle(Req r, JsonObject user, String viewer) {
		List<JsonObject> posts = newestFirst(r.state().where("posts", "userId", State.str(user, "userId")));
		JsonArray list = new JsonArray();
		for (JsonObject post : State.page(posts, "dynamicId", r.opt("lastRow"), State.PAGE)) {
			list.add(item(post, viewer));
		}
		JsonObject out = new JsonObject();
		out.addProperty("header", State.str(user, "header"));
		out.addProperty("nickName", State.str(user, "nickName"));
		out.addProperty("amount", posts.size());
		out.add("dynList", list);
		return out;
	}

	/** A post as the lists show it; videoIntro/videoImage only when the post has a video. */
	private static JsonObject item(JsonObject post, String viewer) {
		JsonObject o = new JsonObject();
		o.addProperty("dynamicId", State.str(post, "dynamicId"));
		o.addProperty("content", State.str(post, "content"));
		o.addProperty("dynamicIndustry", State.str(post, "dynamicIndustry"));
		o.addProperty("releaseTime", time(State.num(post, "releaseTime")));
		o.add("imageUrl", State.array(post, "imageUrl").deepCopy());
		if (!State.str(post, "videoIntro").isEmpty()) {
			o.addProperty("videoIntro", State.str(post, "videoIntro"));
			o.addProperty("videoImage", State.str(post, "videoImage"));
		}
		JsonArray likes = State.array(post, "likes");
		boolean liked = false;
		for (JsonElement e : likes) {
			liked |= e.getAsString().equals(viewer);
		}
		o.addProperty("likeTotal", likes.size());
		o.addProperty("likeFlag", liked ? 1 : 0);
		return o;
	}

	private static List<JsonObject> newestFirst(List<JsonObject> posts) {
		List<JsonObject> sorted = new ArrayList<JsonObject>(posts);
		Collections.sort(sorted, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				int c = Long.compare(State.num(b, "releaseTime"), State.num(a, "releaseTime"));
				return c != 0 ? c : Long.compare(State.num(b, "dynamicId"), State.num(a, "dynamicId"));
			}
		});
		return sorted;
	}

	/** The release time as the rows show it, e.g. "2024-05-15 10:00" (Beijing time). */
	private static String time(long millis) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		return f.format(new Date(millis));
	}
}
