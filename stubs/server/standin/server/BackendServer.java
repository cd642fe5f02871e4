package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend (HTTP) on the JDK's com.sun.net.httpserver, for tests and for
 * running the app on this machine; not a real server: in-memory state from seed.json, no
 * accounts outside it, SMS codes only printed to the log.
 *
 * <p>Run: {@code java -cp target/test-classes:<gson-2.10.1.jar> standin.server.BackendServer [port]}
 * (default 8765, from /work/main so it finds stubs/server/seed.json and stubs/server/files), then
 * start the app with -Dneng.server=http://127.0.0.1:PORT. In tests:
 * {@code BackendServer s = BackendServer.start(0); ... s.baseUrl() ...; s.stop();}
 *
 * <p>Routing: the LAST path segment (e.g. "feedback.do") picks the handler whatever prefix comes
 * before it; GET .../files/NAME serves an upload or a seed media file; anything else is HTTP 404.
 * Each request is logged to System.out (method, path, fields without sign, ret).
 *
 * <p>Sign rule (DECISIONS.md, same as the app's AppUtils.getSign): lowercase hex MD5 (UTF-8) of
 * every received field except "sign", sorted by name, joined as "k=v" with "&amp;". A wrong sign
 * gives {"ret":1001,"desc":"签名错误"}; routes added with {@link #on} also refuse a missing one,
 * routes added with {@link #onUnsigned} accept a request without a sign.
 *
 * <p>Replies: {"ret":0,"desc":"成功","results":...}. In every reply, a string value that starts
 * with "/files/" becomes base URL + value, except under keys ending in "RelativeUrl".
 */
public final class BackendServer {
	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	private static final class Route {
		final Handler handler;
		final boolean signRequired;

		Route(Handler handler, boolean signRequired) {
			this.handler = handler;
			this.signRequired = signRequired;
		}
	}

	private final State state;
	private final HttpServer http;
	private final ExecutorService pool;
	private final Path uploadDir;
	private final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
	private final List<AutoCloseable> closeables = new ArrayList<AutoCloseable>();
	private final String baseUrl;

	private BackendServer(State state, HttpServer http, ExecutorService pool, Path uploadDir) {
		this.state = state;
		this.http = http;
		this.pool = pool;
		this.uploadDir = uploadDir;
		this.baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** Starts on 127.0.0.1:port with the seed state; port 0 picks a free port whose port+1 (the IM port) is free too. */
	public static BackendServer start(int port) {
		return start(port, State.load());
	}

	public static BackendServer start(int port, State state) {
		try {
			int p = port == 0 ? freePortPair() : port;
			HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), p), 0);
			ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "backend-standin");
					t.setDaemon(true);
					return t;
				}
			});
			http.setExecutor(pool);
			BackendServer s = new BackendServer(state, http, pool, Files.createTempDirectory("neng-uploads"));
			http.createContext("/", new HttpHandler() {
				@Override
				public void handle(HttpExchange ex) throws IOException {
					s.serve(ex);
				}
			});
			AccountApi.register(s);
			HomeApi.register(s);
			OrderApi.register(s);
			ChatApi.register(s);
			MineApi.register(s);
			TopicApi.register(s);
			SettingsApi.register(s);
			FileApi.register(s);
			http.start();
			System.out.println("[backend] stand-in started at " + s.baseUrl);
			return s;
		} catch (IOException e) {
			throw new IllegalStateException("cannot start the backend stand-in on port " + port, e);
		}
	}

	/** Sends a pushed IM event (a JSON body such as {"nt":2,...}) to a user's live connections. */
	public interface Pusher {
		void push(String userId, String json);
	}

	private volatile Pusher pusher;

	/** Set by the IM stand-in when it starts. */
	public void setPusher(Pusher pusher) {
		this.pusher = pusher;
	}

	/** Pushes json to the user over IM; nothing happens while no IM stand-in is attached. */
	public void push(String userId, String json) {
		Pusher p = pusher;
		if (p != null) {
			p.push(userId, json);
		}
	}

	/** "http://127.0.0.1:PORT" */
	public String baseUrl() {
		return baseUrl;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public State state() {
		return state;
	}

	/** Where uploads are stored (a temp directory removed by stop()). */
	public Path uploadDir() {
		return uploadDir;
	}

	/** The last SMS code issued for the mobile (null if none): what a person would read in the log. */
	public String lastSmsCode(String mobile) {
		return AccountApi.lastCode(state, mobile);
	}

	/** Stops the server, closes what was added with addCloseable and removes the uploads. */
	public void stop() {
		http.stop(0);
		pool.shutdownNow();
		synchronized (closeables) {
			for (AutoCloseable c : closeables) {
				try {
					c.close();
				} catch (Exception e) {
					System.out.println("[backend] close failed: " + e);
				}
			}
			closeables.clear();
		}
		File[] files = uploadDir.toFile().listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
		uploadDir.toFile().delete();
		System.out.println("[backend] stand-in stopped at " + baseUrl);
	}

	/** Something to close with the server (e.g. the IM stand-in started by ChatApi.register). */
	public void addCloseable(AutoCloseable c) {
		synchronized (closeables) {
			closeables.add(c);
		}
	}

	/** Adds an endpoint by its last path segment (e.g. "feedback.do"); the sign is required. */
	public void on(String action, Handler h) {
		routes.put(action, new Route(h, true));
	}

	/** Adds an endpoint that accepts a request without a sign (a present sign is still checked). */
	public void onUnsigned(String action, Handler h) {
		routes.put(action, new Route(h, false));
	}

	/** "/files/x.png" -> "http://127.0.0.1:PORT/files/x.png"; other values unchanged. */
	public String abs(String relPath) {
		return relPath != null && relPath.startsWith("/files/") ? baseUrl + relPath : relPath;
	}

	/** The sign of the fields as DECISIONS.md says (the "sign" entry itself is skipped; null value -> ""). */
	public static String sign(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
			if ("sign".equals(e.getKey())) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
		}
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : d) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void main(String[] args) throws InterruptedException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		final BackendServer s = start(port);
		Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
			@Override
			public void run() {
				s.stop();
			}
		}));
		System.out.println("Backend stand-in running at " + s.baseUrl() + " (start the app with -Dneng.server=" + s.baseUrl() + "); Ctrl-C stops it");
		Thread.currentThread().join();
	}

	// ---- request handling ----

	private void serve(HttpExchange ex) throws IOException {
		try {
			String method = ex.getRequestMethod();
			String path = ex.getRequestURI().getPath();
			List<String> segs = new ArrayList<String>();
			for (String s : path.split("/")) {
				if (!s.isEmpty()) {
					segs.add(s);
				}
			}
			if (segs.size() >= 2 && segs.get(segs.size() - 2).equals("files")
					&& ("GET".equals(method) || "HEAD".equals(method))) {
				serveFile(ex, segs.get(segs.size() - 1));
				return;
			}
			String action = segs.isEmpty() ? "" : segs.get(segs.size() - 1);
			Route route = routes.get(action);
			if (route == null) {
				System.out.println("[backend] " + method + " " + path + " -> 404 (no handler for \"" + action + "\")");
				send(ex, 404, "text/plain; charset=utf-8", ("no handler for " + path).getBytes(StandardCharsets.UTF_8));
				return;
			}
			Map<String, String> params = Req.newParams();
			Map<String, Req.Upload> files = new TreeMap<String, Req.Upload>();
			parseQuery(ex.getRequestURI().getRawQuery(), params);
			byte[] body = State.readAll(ex.getRequestBody());
			String ctype = ex.getRequestHeaders().getFirst("Content-Type");
			if (ctype != null && ctype.toLowerCase().startsWith("multipart/form-data")) {
				parseMultipart(ctype, body, params, files);
			} else if (body.length > 0) {
				parseQuery(new String(body, StandardCharsets.UTF_8), params);
			}
			System.out.println("[backend] " + method + " " + path + " " + describe(params, files));
			JsonObject reply;
			Object out = null;
			String given = params.get("sign");
			if ((given != null || route.signRequired) && !sign(params).equals(given)) {
				System.out.println("[backend]   sign mismatch: got " + given + ", expected " + sign(params));
				reply = error(ApiError.SIGN, "签名错误");
			} else {
				try {
					synchronized (state) {
						out = route.handler.handle(new Req(this, method, path, params, files));
					}
					if (out instanceof Reply && ((Reply) out).isRaw()) {
						Reply r = (Reply) out;
						System.out.println("[backend]   -> HTTP " + r.status + " " + r.contentType + " (" + r.body.length + " bytes)");
						send(ex, r.status, r.contentType, r.body);
						return;
					}
					reply = new JsonObject();
					reply.addProperty("ret", 0);
					Object results = out;
					if (out instanceof Reply) {
						reply.addProperty("desc", ((Reply) out).desc);
						results = ((Reply) out).results;
					} else {
						reply.addProperty("desc", "成功");
					}
					if (results != null) {
						JsonElement tree = results instanceof JsonElement ? (JsonElement) results : GSON.toJsonTree(results);
						reply.add("results", absolute(tree, null));
					}
				} catch (ApiError e) {
					reply = error(e.ret, e.desc);
				}
			}
			String text = GSON.toJson(reply);
			System.out.println("[backend]   -> " + (text.length() > 300 ? text.substring(0, 300) + "..." : text));
			send(ex, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			System.out.println("[backend]   -> 500: " + e);
			e.printStackTrace(System.out);
			send(ex, 500, "application/json; charset=utf-8", GSON.toJson(error(500, "服务器内部错误")).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static JsonObject error(int ret, String desc) {
		JsonObject o = new JsonObject();
		o.addProperty("ret", ret);
		o.addProperty("desc", desc);
		return o;
	}

	/** A copy of e with "/files/..." strings made absolute, except under keys ending in RelativeUrl. */
	private JsonElement absolute(JsonElement e, String key) {
		if (e.isJsonObject()) {
			JsonObject o = new JsonObject();
			for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
				o.add(m.getKey(), absolute(m.getValue(), m.getKey()));
			}
			return o;
		}
		if (e.isJsonArray()) {
			JsonArray a = new JsonArray();
			for (JsonElement x : e.getAsJsonArray()) {
				a.add(absolute(x, key));
			}
			return a;
		}
		if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()
				&& (key == null || !key.toLowerCase().endsWith("relativeurl"))) {
			String s = e.getAsString();
			if (s.startsWith("/files/")) {
				return new JsonPrimitive(baseUrl + s);
			}
		}
		return e;
	}

	private static String describe(Map<String, String> params, Map<String, Req.Upload> files) {
		StringBuilder sb = new StringBuilder("{");
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (e.getKey().equals("sign")) {
				continue;
			}
			if (sb.length() > 1) {
				sb.append(", ");
			}
			String v = e.getValue();
			sb.append(e.getKey()).append('=').append(v.length() > 200 ? v.substring(0, 200) + "..." : v);
		}
		for (Req.Upload u : files.values()) {
			if (sb.length() > 1) {
				sb.append(", ");
			}
			sb.append(u.field).append("=<file ").append(u.filename).append(", ").append(u.data.length).append(" bytes>");
		}
		return sb.append('}').toString();
	}

	private static void send(HttpExchange ex, int status, String ctype, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", ctype);
		boolean head = "HEAD".equals(ex.getRequestMethod());
		ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
		if (!head && body.length > 0) {
			OutputStream os = ex.getResponseBody();
			os.write(body);
			os.close();
		}
	}

	// ---- files ----

	/** Looks for an upload, then stubs/server/files under the working directory, then /files on the class path. */
	private void serveFile(HttpExchange ex, String name) throws IOException {
		InputStream in = null;
		if (name.matches("[A-Za-z0-9._-]+") && !name.startsWith(".")) {
			File up = uploadDir.resolve(name).toFile();
			File seed = new File("stubs/server/files", name);
			if (up.isFile()) {
				in = new FileInputStream(up);
			} else if (seed.isFile()) {
				in = new FileInputStream(seed);
			} else {
				in = BackendServer.class.getResourceAsStream("/files/" + name);
			}
		}
		if (in == null) {
			System.out.println("[backend] " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " -> 404");
			send(ex, 404, "text/plain; charset=utf-8", ("no file " + name).getBytes(StandardCharsets.UTF_8));
			ex.close();
			return;
		}
		byte[] data = State.readAll(in);
		System.out.println("[backend] " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " -> " + data.length + " bytes");
		send(ex, 200, contentType(name), data);
		ex.close();
	}

	/** Content type by file extension. */
	public static String contentType(String name) {
		String n = name.toLowerCase();
		String ext = n.lastIndexOf('.') < 0 ? "" : n.substring(n.lastIndexOf('.') + 1);
		if (ext.equals("png")) return "image/png";
		if (ext.equals("jpg") || ext.equals("jpeg")) return "image/jpeg";
		if (ext.equals("gif")) return "image/gif";
		if (ext.equals("webp")) return "image/webp";
		if (ext.equals("wav")) return "audio/wav";
		if (ext.equals("amr")) return "audio/amr";
		if (ext.equals("mp3")) return "audio/mpeg";
		if (ext.equals("aac") || ext.equals("m4a")) return "audio/mp4";
		if (ext.equals("mp4")) return "video/mp4";
		if (ext.equals("3gp")) return "video/3gpp";
		if (ext.equals("apk")) return "application/vnd.android.package-archive";
		if (ext.equals("json")) return "application/json; charset=utf-8";
		if (ext.equals("html") || ext.equals("htm")) return "text/html; charset=utf-8";
		if (ext.equals("txt")) return "text/plain; charset=utf-8";
		return "application/octet-stream";
	}

	// ---- parsing ----

	private static void parseQuery(String q, Map<String, String> into) {
		if (q == null || q.isEmpty()) {
			return;
		}
		for (String pair : q.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			into.put(decode(k), decode(v));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return s;
		}
	}

	private static final Pattern BOUNDARY = Pattern.compile("boundary=(\"([^\"]+)\"|[^;\\s]+)", Pattern.CASE_INSENSITIVE);
	private static final Pattern DISP_NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"|[;\\s]name=([^;\\s]+)", Pattern.CASE_INSENSITIVE);
	private static final Pattern DISP_FILE = Pattern.compile("filename=\"([^\"]*)\"|filename=([^;\\s]+)", Pattern.CASE_INSENSITIVE);

	private static void parseMultipart(String ctype, byte[] body, Map<String, String> params, Map<String, Req.Upload> files) {
		Matcher bm = BOUNDARY.matcher(ctype);
		if (!bm.find()) {
			return;
		}
		String boundary = bm.group(2) != null ? bm.group(2) : bm.group(1);
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break; // closing delimiter
			}
			start = skipLineEnd(body, start);
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int end = next;
			if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
				end -= 2;
			} else if (end >= 1 && body[end - 1] == '\n') {
				end -= 1;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int dataStart = headEnd + 4;
			if (headEnd < 0 || headEnd > end) {
				headEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
				dataStart = headEnd + 2;
			}
			if (headEnd >= 0 && headEnd <= end) {
				String headers = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
				String name = null;
				String filename = null;
				String partType = null;
				for (String line : headers.split("\r?\n")) {
					String lower = line.toLowerCase();
					if (lower.startsWith("content-disposition:")) {
						Matcher n = DISP_NAME.matcher(line);
						if (n.find()) {
							name = n.group(1) != null ? n.group(1) : n.group(2);
						}
						Matcher f = DISP_FILE.matcher(line);
						if (f.find()) {
							filename = f.group(1) != null ? f.group(1) : f.group(2);
						}
					} else if (lower.startsWith("content-type:")) {
						partType = line.substring("content-type:".length()).trim();
					}
				}
				byte[] data = new byte[Math.max(0, end - dataStart)];
				System.arraycopy(body, dataStart, data, 0, data.length);
				if (name != null) {
					if (filename != null) {
						files.put(name, new Req.Upload(name, filename, partType, data));
					} else {
						params.put(name, new String(data, StandardCharsets.UTF_8));
					}
				}
			}
			pos = next;
		}
	}

	private static int skipLineEnd(byte[] b, int i) {
		if (i < b.length && b[i] == '\r') {
			i++;
		}
		if (i < b.length && b[i] == '\n') {
			i++;
		}
		return i;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static int freePortPair() throws IOException {
		for (int attempt = 0; attempt < 50; attempt++) {
			int p;
			ServerSocket a = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
			try {
				p = a.getLocalPort();
			} finally {
				a.close();
			}
			if (p >= 65535) {
				continue;
			}
			try {
				ServerSocket b = new ServerSocket(p + 1, 50, InetAddress.getLoopbackAddress());
				b.close();
				return p;
			} catch (IOException busy) {
				// try another pair
			}
		}
		throw new IOException("no free pair of ports");
	}
}
