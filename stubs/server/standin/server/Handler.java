package standin.server;

/**
 * Stands in for one endpoint ("action", e.g. "feedback.do") of the app's backend. The return
 * value becomes "results" of {"ret":0,"desc":"成功","results":...} (null: no "results" key);
 * return a {@link Reply} for another desc or a non-JSON body; throw {@link ApiError} for ret != 0.
 * Handlers run one at a time, holding the lock of {@link State}.
 */
public interface Handler {
	Object handle(Req r) throws ApiError;
}
