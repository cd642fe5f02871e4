package standin.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for one request as the backend sees it: the form fields (query string plus an
 * application/x-www-form-urlencoded or multipart/form-data body, UTF-8; a repeated name keeps
 * its last value) and the uploaded file parts.
 */
public final class Req {
	/** One uploaded multipart part that has a filename. */
	public static final class Upload {
		public final String field;
		public final String filename;
		public final String contentType;
		public final byte[] data;

		Upload(String field, String filename, String contentType, byte[] data) {
			this.field = field;
			this.filename = filename;
			this.contentType = contentType;
			this.data = data;
		}
	}

	private final BackendServer server;
	private final String method;
	private final String path;
	private final Map<String, String> params;
	private final Map<String, Upload> files;

	Req(BackendServer server, String method, String path, Map<String, String> params, Map<String, Upload> files) {
		this.server = server;
		this.method = method;
		this.path = path;
		this.params = params;
		this.files = files;
	}

	public BackendServer server() {
		return server;
	}

	public State state() {
		return server.state();
	}

	public String method() {
		return method;
	}

	/** The whole request path, e.g. "/webapp/v1/user/100000000001/shareMyCard.do". */
	public String path() {
		return path;
	}

	/** The path's segments without empty ones; the last is the action. */
	public List<String> segments() {
		List<String> out = new ArrayList<String>();
		for (String s : path.split("/")) {
			if (!s.isEmpty()) {
				out.add(s);
			}
		}
		return out;
	}

	/** The last path segment, e.g. "feedback.do". */
	public String action() {
		List<String> s = segments();
		return s.isEmpty() ? "" : s.get(s.size() - 1);
	}

	/** A required field: missing or empty (after trim) gives ret 1002 "参数错误". */
	public String param(String name) throws ApiError {
		String v = params.get(name);
		if (v == null || v.trim().isEmpty()) {
			System.out.println("[backend]   missing parameter: " + name);
			throw new ApiError(ApiError.PARAM, "参数错误");
		}
		return v;
	}

	/** A required whole number; missing or not a number gives ret 1002. */
	public int intParam(String name) throws ApiError {
		String v = param(name).trim();
		try {
			return Integer.parseInt(v);
		} catch (NumberFormatException e) {
			System.out.println("[backend]   not a number: " + name + "=" + v);
			throw new ApiError(ApiError.PARAM, "参数错误");
		}
	}

	/** An optional field: null when missing. */
	public String opt(String name) {
		return params.get(name);
	}

	/** An optional field: def when missing or empty. */
	public String opt(String name, String def) {
		String v = params.get(name);
		return v == null || v.isEmpty() ? def : v;
	}

	/** All fields, "sign" included (read-only). */
	public Map<String, String> params() {
		return Collections.unmodifiableMap(params);
	}

	/** Uploaded parts by field name (read-only). */
	public Map<String, Upload> files() {
		return Collections.unmodifiableMap(files);
	}

	/** A required uploaded part: missing gives ret 1002. */
	public Upload file(String field) throws ApiError {
		Upload u = files.get(field);
		if (u == null) {
			System.out.println("[backend]   missing file part: " + field);
			throw new ApiError(ApiError.PARAM, "参数错误");
		}
		return u;
	}

	static Map<String, String> newParams() {
		return new LinkedHashMap<String, String>();
	}
}
