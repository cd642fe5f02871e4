package com.obvovik.neng.home.adapter;

import com.obvovik.neng.common.network.Result;
import com.obvovik.neng.home.models.Recommend;

import java.util.ArrayList;

/**
 * Carries only its type argument, Result<ArrayList<Recommend>>. RecommendParseCallback passes
 * getType() along with the body.
 */
class RecommendResultType extends com.google.gson.reflect.TypeToken<Result<ArrayList<Recommend>>> {
    final RecommendParseCallback owner;

    RecommendResultType(RecommendParseCallback owner) {
        this.owner = owner;
    }
}
