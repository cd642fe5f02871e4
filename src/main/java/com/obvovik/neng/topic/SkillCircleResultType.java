/*
 * Named TypeToken subclass that SkillCircleParseCallback creates to get the full Type handed to
 * Gson.
 */
package com.obvovik.neng.topic;

import com.google.gson.reflect.TypeToken;
import com.obvovik.neng.common.network.Result;
import com.obvovik.neng.topic.models.SkillCircle;

import java.util.ArrayList;

/**
 * Subclassing fixes Result<ArrayList<SkillCircle>> so TypeToken can read it. The callback field is
 * only held.
 */
class SkillCircleResultType extends TypeToken<Result<ArrayList<SkillCircle>>> {
    final SkillCircleParseCallback callback;

    SkillCircleResultType(SkillCircleParseCallback callback) {
        this.callback = callback;
    }
}
