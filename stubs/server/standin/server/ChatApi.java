package standin.server;

/**
 * Stands in for the backend's endpoints of consultation rooms and their messages
 * (addChat.do, queryNusers.do, ...) and the IM stand-in.
 */
final class ChatApi {
	private ChatApi() {
	}

	static void register(BackendServer s) {
		// this area's endpoints go here, e.g. s.on("someAction.do", ChatApi::someAction);
	}
}
