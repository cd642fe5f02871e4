/*
 * Turns the raw loop-image response into a Result<ArrayList<Banner>>, which BannerCallback
 * receives in onResponse. Gson parses the body text with the generic type taken from
 * BannerResultType. Any parse exception yields null, and handleBanners treats null as a format
 * error.
 */
package com.obvovik.neng.home.adapter;

import com.obvovik.neng.common.network.Result;
import com.obvovik.neng.home.models.Banner;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Response;

abstract class BannerParseCallback extends Callback {
    final HomeFragment owner;

    BannerParseCallback(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public Object parseNetworkResponse(Response response) throws IOException {
        return parseBannerResponse(response);
    }

    public Result<ArrayList<Banner>> parseBannerResponse(Response response) throws IOException {
        // string() reads the whole body into memory in one go.
        String content = response.body().string();

        Result<ArrayList<Banner>> result = null;
        try {
            result = new com.google.gson.Gson().fromJson(content, new BannerResultType(this).getType());
        } catch (Exception e) {
            // an unparsable body leaves the result null
        }

        return result;
    }
}
