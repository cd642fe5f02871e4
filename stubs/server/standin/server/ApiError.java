package standin.server;

/**
 * Stands in for the backend's error replies: a handler throws it and the server answers
 * {"ret":ret,"desc":desc} with HTTP 200, as the app's callbacks expect.
 */
public class ApiError extends Exception {
	private static final long serialVersionUID = 1L;

	public static final int SIGN = 1001;      // 签名错误
	public static final int PARAM = 1002;     // 参数错误
	public static final int NO_USER = 1003;   // 用户不存在
	public static final int NOT_FOUND = 1004; // a record that the request names does not exist
	public static final int REFUSED = 1005;   // the action is not allowed in the record's state

	public final int ret;
	public final String desc;

	public ApiError(int ret, String desc) {
		super(ret + " " + desc);
		this.ret = ret;
		this.desc = desc;
	}
}
