/*
 * Turns the raw recommend-list response into a Result<ArrayList<Recommend>>, which
 * RecommendCallback receives in onResponse. Gson parses the body text with the generic type from
 * RecommendResultType. Any parse exception yields null, and handleResult treats null as a format
 * error.
 */
package com.obvovik.neng.home.adapter;

import com.obvovik.neng.common.network.Result;
import com.obvovik.neng.home.models.Recommend;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Response;

abstract class RecommendParseCallback extends Callback {
    final HomeFragment owner;

    RecommendParseCallback(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public Object parseNetworkResponse(Response response) throws IOException {
        return parseRecommendResponse(response);
    }

    public Result<ArrayList<Recommend>> parseRecommendResponse(Response response) throws IOException {
        // The whole body is read into one string before parsing.
        String content = response.body().string();

        Result<ArrayList<Recommend>> result = null;
        try {
            result = new com.google.gson.Gson().fromJson(content, new RecommendResultType(this).getType());
        } catch (Exception e) {
            // an unparsable body leaves the result null
        }

        return result;
    }
}
