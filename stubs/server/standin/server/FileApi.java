package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Stands in for the backend's file service: uploadFile.do (images, voices, videos; under
 * /fileUpload/, /service-fileUpload/, /demo-fileUpload/) and uploadHeaderFile.do (avatar). The
 * multipart part "file" is stored in the server's upload directory and served back at
 * GET /files/NAME (BackendServer.serveFile, which also serves the seed media in stubs/server/files).
 * Also the share-card web page .../user/ID/shareMyCard.do that CommWebActivity shows.
 */
final class FileApi {
	/** Cover image given as iUrl/iRelativeUrl for an uploaded video (fileType 6). */
	static final String VIDEO_COVER = "/files/video_cover.png";

	private FileApi() {
	}

	static void register(BackendServer s) {
		s.on("uploadFile.do", FileApi::uploadFile);
		// PersonActivity sends this one with userId only, no base params and no sign
		s.onUnsigned("uploadHeaderFile.do", FileApi::uploadHeaderFile);
		// a page the WebView opens by its URL: no params, no sign
		s.onUnsigned("shareMyCard.do", FileApi::shareMyCard);
	}

	/**
	 * GET .../user/ID/shareMyCard.do: an HTML card of user ID as stored now (name, header, position,
	 * industry, signature, skills, story, photos, video); HTTP 404 page for an unknown user.
	 */
	static Object shareMyCard(Req r) {
		List<String> segs = r.segments();
		String id = segs.size() >= 2 ? segs.get(segs.size() - 2) : "";
		JsonObject u = r.state().user(id);
		if (u == null) {
			return Reply.raw(404, "text/html; charset=utf-8",
					"<html><body><p>用户不存在</p></body></html>".getBytes(StandardCharsets.UTF_8));
		}
		StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
				.append(html(State.str(u, "nickName"))).append("的名片</title></head><body>");
		if (!State.str(u, "header").isEmpty()) {
			h.append("<img id=\"header\" width=\"80\" src=\"").append(html(r.server().abs(State.str(u, "header")))).append("\">");
		}
		h.append("<h2 id=\"name\">").append(html(State.str(u, "nickName"))).append("</h2>");
		String[][] rows = {{"position", "职位"}, {"industry", "行业"}, {"signature", "签名"}, {"adept", "擅长"},
				{"descBefore", "过去"}, {"descNow", "现在"}, {"descLike", "感悟"}, {"descAfter", "将来"}};
		for (String[] row : rows) {
			if (!State.str(u, row[0]).isEmpty()) {
				h.append("<p id=\"").append(row[0]).append("\">").append(row[1]).append("：")
						.append(html(State.str(u, row[0]))).append("</p>");
			}
		}
		for (JsonElement pic : State.array(u, "picList")) {
			String url = pic.isJsonObject() ? State.str(pic.getAsJsonObject(), "fUrl") : pic.getAsString();
			h.append("<img class=\"photo\" width=\"100\" src=\"").append(html(r.server().abs(url))).append("\">");
		}
		if (!State.str(u, "videoIntro").isEmpty()) {
			h.append("<p><a id=\"video\" href=\"").append(html(r.server().abs(State.str(u, "videoIntro")))).append("\">")
					.append(html(State.str(u, "videoTitle").isEmpty() ? "视频介绍" : State.str(u, "videoTitle"))).append("</a></p>");
		}
		return Reply.html(h.append("</body></html>").toString());
	}

	private static String html(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * userId (required), fileType ("2" image, "4" voice, "6" video), module (user/dynamic), part
	 * "file" (required). Replies [{fUrl, iUrl, fRelativeUrl, iRelativeUrl}]; for a video iUrl is a
	 * cover image, otherwise all four name the stored file.
	 */
	static Object uploadFile(Req r) throws ApiError {
		r.param("userId");
		return store(r, r.opt("fileType", "2"));
	}

	/** userId (required, must exist), part "file" (required). Stores the file, makes it the user's header, replies as uploadFile.do. */
	static Object uploadHeaderFile(Req r) throws ApiError {
		JsonObject user = r.state().requireUser(r.param("userId"));
		JsonArray out = store(r, "2");
		user.addProperty("header", out.get(0).getAsJsonObject().get("fRelativeUrl").getAsString());
		return out;
	}

	static JsonArray store(Req r, String fileType) throws ApiError {
		Req.Upload u = r.file("file");
		String name = "up-" + UUID.randomUUID().toString().substring(0, 8) + extension(u, fileType);
		try {
			Files.write(r.server().uploadDir().resolve(name), u.data);
		} catch (IOException e) {
			throw new ApiError(500, "文件保存失败");
		}
		System.out.println("[backend]   stored " + u.filename + " (" + u.data.length + " bytes) as /files/" + name);
		JsonObject entry = State.image("/files/" + name);
		if ("6".equals(fileType)) {
			entry.addProperty("iRelativeUrl", VIDEO_COVER);
			entry.addProperty("iUrl", VIDEO_COVER);
		}
		JsonArray out = new JsonArray();
		out.add(entry);
		return out;
	}

	private static String extension(Req.Upload u, String fileType) {
		String f = u.filename == null ? "" : u.filename.toLowerCase(Locale.ROOT);
		int dot = f.lastIndexOf('.');
		if (dot >= 0 && f.substring(dot + 1).matches("[a-z0-9]{1,5}")) {
			return f.substring(dot);
		}
		String t = u.contentType == null ? "" : u.contentType.toLowerCase(Locale.ROOT);
		if (t.contains("png")) return ".png";
		if (t.contains("jpeg") || t.contains("jpg")) return ".jpg";
		if (t.contains("amr")) return ".amr";
		if (t.contains("wav")) return ".wav";
		if (t.contains("mp4")) return ".mp4";
		if ("4".equals(fileType)) return ".amr";
		if ("6".equals(fileType)) return ".mp4";
		return ".jpg";
	}
}
