/*
 * Used by MiTopicParseCallback, which calls getType on a new instance for each response; the
 * constructor only stores the calling callback.
 */
package com.obvovik.neng.mine;

import com.google.gson.reflect.TypeToken;
import com.obvovik.neng.common.network.Result;
import com.obvovik.neng.mine.model.MiTopic;

/**
 * Captures Result<MiTopic> as a full generic type for Gson.
 */
class MiTopicResultType extends TypeToken<Result<MiTopic>> {

	final MiTopicParseCallback outer;

	MiTopicResultType(MiTopicParseCallback outer) {
		this.outer = outer;
	}
}
