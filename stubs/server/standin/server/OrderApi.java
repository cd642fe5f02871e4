package standin.server;

/**
 * Stands in for the backend's endpoints of orders (questions): lists, details, grabbing,
 * complaints (getNQuestionList.do, showDetail.do, grabQue.do, ...).
 */
final class OrderApi {
	private OrderApi() {
	}

	static void register(BackendServer s) {
		// this area's endpoints go here, e.g. s.on("someAction.do", OrderApi::someAction);
	}
}
