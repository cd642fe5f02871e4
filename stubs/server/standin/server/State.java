package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stands in for the backend's database: in-memory tables of Gson JsonObjects, loaded from
 * seed.json. Each top-level array of the seed is a table; "_idKeys" names each table's id field
 * (users: userId, questions: questionCode, messages: mid, posts: dynamicId, ...). A table is an
 * insertion-ordered map from the id's string form to the live object: change the object to change
 * the state. Media paths are stored relative ("/files/x.png"); replies make them absolute.
 * The server runs handlers while holding this object's lock; code outside a handler (tests, the IM
 * side) that changes objects directly should hold it too: synchronized (state) { ... }.
 */
public final class State {
	/** Page size of the lastRow-paged lists. */
	public static final int PAGE = 10;
	public static final String SEED_PATH = "stubs/server/seed.json";

	private final String seedText;
	private final Map<String, String> idKeys = new LinkedHashMap<String, String>();
	private final Map<String, String> defined = new LinkedHashMap<String, String>();
	private final Map<String, Map<String, JsonObject>> tables = new LinkedHashMap<String, Map<String, JsonObject>>();

	private State(String seedText) {
		this.seedText = seedText;
		reset();
	}

	/** The seed from stubs/server/seed.json under the working directory, else from the class path (/seed.json). */
	public static State load() {
		File f = new File(SEED_PATH);
		try {
			if (f.isFile()) {
				return fromJson(new String(readAll(new FileInputStream(f)), StandardCharsets.UTF_8));
			}
			InputStream in = State.class.getResourceAsStream("/seed.json");
			if (in == null) {
				throw new IllegalStateException("seed.json not found: neither " + f.getAbsolutePath() + " nor on the class path");
			}
			return fromJson(new String(readAll(in), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException("cannot read seed.json", e);
		}
	}

	public static State fromJson(String json) {
		return new State(json);
	}

	/** Drops every change and loads the seed again. */
	public synchronized void reset() {
		idKeys.clear();
		idKeys.putAll(defined);
		tables.clear();
		JsonObject seed = JsonParser.parseString(seedText).getAsJsonObject();
		if (seed.has("_idKeys")) {
			for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("_idKeys").entrySet()) {
				idKeys.put(e.getKey(), e.getValue().getAsString());
			}
		}
		for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
			if (e.getKey().startsWith("_") || !e.getValue().isJsonArray()) {
				continue;
			}
			for (JsonElement item : e.getValue().getAsJsonArray()) {
				add(e.getKey(), item.getAsJsonObject());
			}
		}
	}

	// ---- tables ----

	/** Declares the id field of a table that the seed does not name. */
	public synchronized void define(String table, String idKey) {
		defined.put(table, idKey);
		idKeys.put(table, idKey);
	}

	public synchronized String idKey(String table) {
		String k = idKeys.get(table);
		if (k == null) {
			throw new IllegalArgumentException("no id key for table " + table + " (add it to _idKeys in seed.json or call define)");
		}
		return k;
	}

	/** The live table: id -> object, in insertion order (empty when unknown). */
	public synchronized Map<String, JsonObject> table(String name) {
		Map<String, JsonObject> t = tables.get(name);
		if (t == null) {
			t = new LinkedHashMap<String, JsonObject>();
			tables.put(name, t);
		}
		return t;
	}

	/** A new list of the table's live objects, in insertion order. */
	public synchronized List<JsonObject> all(String table) {
		return new ArrayList<JsonObject>(table(table).values());
	}

	/** The live objects whose field key has the string form value. */
	public synchronized List<JsonObject> where(String table, String key, String value) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject o : table(table).values()) {
			if (value != null && value.equals(str(o, key))) {
				out.add(o);
			}
		}
		return out;
	}

	/** The live object, or null. */
	public synchronized JsonObject get(String table, String id) {
		return id == null ? null : table(table).get(id);
	}

	/** The live object, or ApiError(ret, desc). */
	public synchronized JsonObject require(String table, String id, int ret, String desc) throws ApiError {
		JsonObject o = get(table, id);
		if (o == null) {
			throw new ApiError(ret, desc);
		}
		return o;
	}

	/** Stores obj (replacing one with the same id); gives it the next id when it has none. Returns obj. */
	public synchronized JsonObject add(String table, JsonObject obj) {
		String key = idKey(table);
		if (!obj.has(key) || obj.get(key).isJsonNull() || str(obj, key).isEmpty()) {
			obj.addProperty(key, nextId(table));
		}
		table(table).put(str(obj, key), obj);
		return obj;
	}

	public synchronized JsonObject remove(String table, String id) {
		return table(table).remove(id);
	}

	/** One more than the largest numeric id of the table ("1" for an empty one). */
	public synchronized String nextId(String table) {
		long max = 0;
		for (String id : table(table).keySet()) {
			try {
				max = Math.max(max, Long.parseLong(id));
			} catch (NumberFormatException ignored) {
				// non-numeric ids do not count
			}
		}
		return String.valueOf(max + 1);
	}

	// ---- users ----

	public synchronized JsonObject user(String userId) {
		return get("users", userId);
	}

	public synchronized JsonObject userByMobile(String mobile) {
		List<JsonObject> l = where("users", "mobile", mobile);
		return l.isEmpty() ? null : l.get(0);
	}

	/** The live user, or ApiError 1003 "用户不存在". */
	public synchronized JsonObject requireUser(String userId) throws ApiError {
		return require("users", userId, ApiError.NO_USER, "用户不存在");
	}

	/** A copy of the user without its password fields, fit for a reply. */
	public static JsonObject publicUser(JsonObject u) {
		JsonObject c = u.deepCopy();
		c.remove("password");
		c.remove("payPassword");
		return c;
	}

	// ---- helpers ----

	/**
	 * The page after the item whose idKey equals lastRow (from the start when lastRow is null or
	 * empty; an empty page when lastRow is not in the list). The list is taken in the given order.
	 */
	public static List<JsonObject> page(List<JsonObject> ordered, String idKey, String lastRow, int size) {
		int from = 0;
		if (lastRow != null && !lastRow.isEmpty()) {
			from = ordered.size();
			for (int i = 0; i < ordered.size(); i++) {
				if (lastRow.equals(str(ordered.get(i), idKey))) {
					from = i + 1;
					break;
				}
			}
		}
		return new ArrayList<JsonObject>(ordered.subList(from, Math.min(ordered.size(), from + size)));
	}

	/** The field's string form; "" when missing or null. */
	public static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	/** The field as a number; 0 when missing, null or not a number. */
	public static long num(JsonObject o, String key) {
		try {
			return Long.parseLong(str(o, key).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** An image entry as the app reads one: fUrl, iUrl, fRelativeUrl, iRelativeUrl, all the given path. */
	public static JsonObject image(String relPath) {
		JsonObject o = new JsonObject();
		o.addProperty("fUrl", relPath);
		o.addProperty("iUrl", relPath);
		o.addProperty("fRelativeUrl", relPath);
		o.addProperty("iRelativeUrl", relPath);
		return o;
	}

	/** "http://host:port/files/x" -> "/files/x"; anything else unchanged. Use it before storing a URL the app sent. */
	public static String rel(String url) {
		if (url == null) {
			return null;
		}
		int i = url.indexOf("://");
		if (i > 0) {
			int p = url.indexOf('/', i + 3);
			if (p > 0 && url.startsWith("/files/", p)) {
				return url.substring(p);
			}
		}
		return url;
	}

	public static JsonArray array(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
	}

	static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
