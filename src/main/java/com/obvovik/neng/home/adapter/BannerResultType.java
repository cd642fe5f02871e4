package com.obvovik.neng.home.adapter;

import com.obvovik.neng.common.network.Result;
import com.obvovik.neng.home.models.Banner;

import java.util.ArrayList;

/**
 * Carries only its type argument, Result<ArrayList<Banner>>. BannerParseCallback passes getType()
 * along with the body.
 */
class BannerResultType extends com.google.gson.reflect.TypeToken<Result<ArrayList<Banner>>> {
    final BannerParseCallback owner;

    BannerResultType(BannerParseCallback owner) {
        this.owner = owner;
    }
}
