package standin.server;

/**
 * Stands in for the backend's endpoints of the home tab: banners
 * (getLoopImg.do) and recommended posts (getRecommendDyList.do).
 */
final class HomeApi {
	private HomeApi() {
	}

	static void register(BackendServer s) {
		// this area's endpoints go here, e.g. s.on("someAction.do", HomeApi::someAction);
	}
}
