package standin.server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;

/**
 * Stands in for the backend's account side: login, register, SMS codes, password reset, logout
 * (the endpoints are still to be added in register()). Holds the helpers other areas use: find a
 * user by id or mobile, and issue/check SMS codes (kept in State table "smsCodes", one per mobile;
 * never sent anywhere, only printed to the log).
 */
public final class AccountApi {
	/** How long an issued code stays valid. */
	public static final long CODE_TTL_MS = 10 * 60 * 1000L;

	private static final SecureRandom RANDOM = new SecureRandom();

	private AccountApi() {
	}

	static void register(BackendServer s) {
		s.state().define("smsCodes", "mobile");
		// login, register, sendCode.do, password reset and logout.do go here
	}

	/** The live user with this userId, else the one with this mobile, else null. */
	public static JsonObject findUser(State st, String idOrMobile) {
		synchronized (st) {
			JsonObject u = st.user(idOrMobile);
			return u != null ? u : st.userByMobile(idOrMobile);
		}
	}

	/** Makes a 6-digit code for the mobile (replacing an earlier one), stores it and prints it to the log. */
	public static String issueCode(State st, String mobile, String purpose) {
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		JsonObject o = new JsonObject();
		o.addProperty("mobile", mobile);
		o.addProperty("code", code);
		o.addProperty("purpose", purpose);
		o.addProperty("time", System.currentTimeMillis());
		st.add("smsCodes", o);
		System.out.println("[backend] SMS code for " + mobile + ": " + code + " (" + purpose + ")");
		return code;
	}

	/** True when code is the last one issued for the mobile and is at most CODE_TTL_MS old. It stays valid after a check. */
	public static boolean checkCode(State st, String mobile, String code) {
		synchronized (st) {
			JsonObject o = st.get("smsCodes", mobile);
			return o != null && code != null && code.equals(State.str(o, "code"))
					&& System.currentTimeMillis() - State.num(o, "time") <= CODE_TTL_MS;
		}
	}

	/** The last code issued for the mobile, or null: what a tester reads in the log. */
	public static String lastCode(State st, String mobile) {
		synchronized (st) {
			JsonObject o = st.get("smsCodes", mobile);
			return o == null ? null : State.str(o, "code");
		}
	}

	/** Makes a new IM token for the user, kept in the user's "token" field: what login answers. */
	public static String issueToken(State st, String userId) {
		String token = Long.toHexString(RANDOM.nextLong());
		synchronized (st) {
			st.user(userId).addProperty("token", token);
		}
		return token;
	}

	/** True when token is the user's current IM token. */
	public static boolean checkToken(State st, String userId, String token) {
		synchronized (st) {
			JsonObject u = st.user(userId);
			return u != null && token != null && token.equals(State.str(u, "token"));
		}
	}
}
