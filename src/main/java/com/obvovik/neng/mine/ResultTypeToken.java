package com.obvovik.neng.mine;

import com.google.gson.reflect.TypeToken;
import com.obvovik.neng.common.network.Result;
import com.obvovik.neng.mine.model.MiTopic;

/**
 * Captures Result<MiTopic> as a full generic type for Gson.
 */
class ResultTypeToken extends TypeToken<Result<MiTopic>> {

	final TopicResultCallback outer;

	ResultTypeToken(TopicResultCallback outer) {
		this.outer = outer;
	}
}
