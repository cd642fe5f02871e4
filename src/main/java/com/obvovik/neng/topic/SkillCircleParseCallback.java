/*
 * Base okhttputils callback for skill circle requests. parseNetworkResponse runs parseResult, and
 * subclasses receive the typed Result or null.
 */
package com.obvovik.neng.topic;

import com.google.gson.Gson;
import com.obvovik.neng.common.network.Result;
import com.obvovik.neng.topic.models.SkillCircle;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.Response;

// Parses the response body into Result<ArrayList<SkillCircle>>

abstract class SkillCircleParseCallback extends Callback {
    final SkillActivity activity;


    SkillCircleParseCallback(SkillActivity activity) {
        this.activity = activity;
    }

    /**
     * Reads the whole body as a string. Any Gson failure is swallowed and null is returned, which
     * SkillCircleCallback.handleResult skips.
     */
    public Result<ArrayList<SkillCircle>> parseResult(Response response) throws IOException {
        // The body can be read only once, so it is taken as a string before parsing.
        String body = response.body().string();
        Result<ArrayList<SkillCircle>> result = null;
        try {
            Gson gson = new Gson();
            // The TypeToken subclass keeps the full generic type at runtime, so Gson builds
            // SkillCircle items rather than generic maps.
            Type type = new SkillCircleResultType(this).getType();
            // An empty body also gives null from Gson.
            result = gson.fromJson(body, type);
        } catch (Exception exception) {
        }
        return result;
    }

    @Override
    public Object parseNetworkResponse(Response response) throws IOException {
        // The returned object, possibly null, is what the request hands on to the subclass's
        // response handler.
        return parseResult(response);
    }
}
