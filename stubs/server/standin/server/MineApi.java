package standin.server;

/**
 * Stands in for the backend's endpoints of the mine tab: user info and card, wallet and trades,
 * evaluations, certification, industries (getUserInfo.do, setUserInfo.do, queryYZCoin.do, ...).
 */
final class MineApi {
	private MineApi() {
	}

	static void register(BackendServer s) {
		// this area's endpoints go here, e.g. s.on("someAction.do", MineApi::someAction);
	}
}
