/*
 * Handles the recommend-list request for HomeFragment. onBefore hides the placeholder and shows
 * the touch-blocking overlay on the first load only. handleResult appends server items to
 * owner.recommends and mirrors them into the LitePal cache, or falls back to cached rows. onAfter
 * hands the list to showRecommends, marks the feed loaded, and hides the overlay if the banner
 * request is done.
 */
package com.obvovik.neng.home.adapter;

import android.view.View;
import android.widget.Toast;

import com.obvovik.neng.common.network.Result;
import com.obvovik.neng.home.models.Recommend;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;

import org.litepal.crud.DataSupport;

class RecommendCallback extends RecommendParseCallback {
    final HomeFragment owner;

    RecommendCallback(HomeFragment owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    public void onBefore(Request request) {
        super.onBefore(request);
        owner.placeholderView.setVisibility(View.GONE);
        if(!owner.dataLoaded) {
            owner.loadingView.setVisibility(View.VISIBLE);
        }
        owner.loadingRecommends = true;
    }

    @Override
    public void onError(Call call, Exception e) {
        // The refresh indicator is ended on errors as well as on replies.
        owner.refreshList.onRefreshComplete();
        // getActivity() is null once the fragment is detached, and the toast and the cache
        // fallback are skipped then.
        if(owner.getActivity() != null) {
            Toast.makeText(owner.getActivity(), "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
            // Cached rows fill the list only when it is empty, which is the case after a pull
            // refresh because RefreshListener starts a new list.
            if(owner.recommends.size() == 0) {
                owner.recommends = (ArrayList<Recommend>) DataSupport.findAll(Recommend.class);
            }
        }
    }

    @Override
    public void onResponse(Object response) {
        Result<ArrayList<Recommend>> result = (Result<ArrayList<Recommend>>) response;
        handleResult(result);
    }

    @Override
    public void onAfter() {
        super.onAfter();
        owner.showRecommends(owner.recommends);
        owner.recommendFinished = true;
        if(owner.bannerFinished) {
            owner.loadingView.setVisibility(View.GONE);
        }
        owner.loadingRecommends = false;
        owner.dataLoaded = true;
    }

    public void handleResult(final Result<ArrayList<Recommend>> result) {
        owner.refreshList.onRefreshComplete();
        if(owner.getActivity() != null) {
            if (result != null) {
                if (result.getRet() == 0) {
                    if (result.getResults() != null) {
                        // addAll appends, so the list is filled without repeats only because it
                        // starts empty on first load and on pull refresh.
                        owner.recommends.addAll(result.getResults());
                        // Only the latest successful batch is kept in the cache.
                        DataSupport.deleteAll(Recommend.class);
                        DataSupport.saveAll(result.getResults());
                    }
                } else {
                    if (owner.recommends.size() == 0) {
                        owner.recommends = (ArrayList<Recommend>) DataSupport.findAll(Recommend.class);
                    }
                }
            } else {
                // An unparsable body replaces the list with cached rows whatever its size, unlike
                // the ret != 0 branch above.
                owner.recommends = (ArrayList<Recommend>) DataSupport.findAll(Recommend.class);
            }
        }
    }
}
