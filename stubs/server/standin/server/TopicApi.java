package standin.server;

/**
 * Stands in for the backend's endpoints of the skill circle: post lists, likes, publishing,
 * deleting (getDynamicList.do, dynamicLike.do, submitDynamic.do, ...).
 */
final class TopicApi {
	private TopicApi() {
	}

	static void register(BackendServer s) {
		// this area's endpoints go here, e.g. s.on("someAction.do", TopicApi::someAction);
	}
}
