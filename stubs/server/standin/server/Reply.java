package standin.server;

import java.nio.charset.StandardCharsets;

/**
 * Stands in for a backend reply other than the default {"ret":0,"desc":"成功","results":...}:
 * a success with its own desc, or a raw body (a web page such as shareMyCard.do).
 */
public final class Reply {
	final String desc;
	final Object results;
	final int status;
	final String contentType;
	final byte[] body;

	private Reply(String desc, Object results, int status, String contentType, byte[] body) {
		this.desc = desc;
		this.results = results;
		this.status = status;
		this.contentType = contentType;
		this.body = body;
	}

	/** {"ret":0,"desc":desc,"results":results}; results null leaves the key out. */
	public static Reply ok(String desc, Object results) {
		return new Reply(desc, results, 200, null, null);
	}

	public static Reply raw(int status, String contentType, byte[] body) {
		return new Reply(null, null, status, contentType, body);
	}

	public static Reply html(String html) {
		return raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	boolean isRaw() {
		return body != null;
	}
}
