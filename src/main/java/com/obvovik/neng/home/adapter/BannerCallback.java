/*
 * Handles the reply to the loop-image request for HomeFragment and fills its banner carousel. The
 * parsed body reaches handleBanners through onResponse, and network failures go to onError. Each
 * path sets owner.banners and owner.bannerLoaded and calls setPages. It uses server data, or the
 * LitePal-cached Banner rows, or, when the cache is empty, a single blank Banner. onAfter sets
 * bannerFinished and hides loadingView only if recommendFinished is already set;
 * RecommendCallback.onAfter does the mirror check, so whichever request ends last hides the
 * overlay.
 */
package com.obvovik.neng.home.adapter;

import android.view.View;
import android.widget.Toast;

import com.obvovik.neng.R;
import com.obvovik.neng.common.network.Result;
import com.obvovik.neng.home.models.Banner;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;

import org.litepal.crud.DataSupport;

class BannerCallback extends BannerParseCallback {
    /**
     * Holds the same fragment as the superclass's owner field, which it hides inside this class.
     */
    final HomeFragment owner;

    BannerCallback(HomeFragment owner) {
        super(owner);
        this.owner = owner;
    }

    @Override
    public void onBefore(Request request) {
        super.onBefore(request);
    }

    @Override
    public void onError(Call call, Exception e) {
        // getActivity() is null once the fragment is detached, and there is no toast then.
        if (owner.getActivity() != null) {
            Toast.makeText(owner.getActivity(), "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
        }
        // The cache fallback reads the rows that handleBanners last saved after a successful
        // reply.
        owner.banners = (ArrayList<Banner>) DataSupport.findAll(Banner.class);
        if(owner.banners != null && owner.banners.size() > 0) {
            owner.bannerLoaded = true;
            owner.banner.setPages(new BannerHolderCreator(this), owner.banners)
                    .setPageIndicator(new int[]{R.drawable.banner_unselected,R.drawable.banner_selected});
        } else {
            owner.bannerLoaded = false;
            owner.banners = new ArrayList<Banner>();
            // One placeholder Banner keeps the carousel at a single page. With bannerLoaded false,
            // BannerViewHolder shows banner_default and never reads its imgUrl.
            owner.banners.add(new Banner());
            owner.banner.setPages(new BannerHolderCreator(this), owner.banners)
                    .setPageIndicator(new int[]{R.drawable.banner_unselected,R.drawable.banner_selected});
        }
        // Manual paging is switched off only on this error path, for both the cached and the
        // placeholder carousel.
        owner.banner.setManualPageable(false);
    }

    @Override
    public void onResponse(Object response) {
        // The cast holds because BannerParseCallback.parseNetworkResponse returns either a parsed
        // Result<ArrayList<Banner>> or null.
        Result<ArrayList<Banner>> result = (Result<ArrayList<Banner>>) response;
        handleBanners(result);
    }

    @Override
    public void onAfter() {
        super.onAfter();
        // If the recommend request has not finished yet, the overlay stays up and
        // RecommendCallback.onAfter hides it later.
        if(owner.recommendFinished) {
            owner.loadingView.setVisibility(View.GONE);
        }
        owner.bannerFinished = true;
    }

    /**
     * A null result means the body could not be parsed as JSON. It falls back to the cache like
     * onError does, but with a format-error toast.
     */
    public void handleBanners(final Result<ArrayList<Banner>> result) {
        if(result == null) {
            owner.banners = (ArrayList<Banner>) DataSupport.findAll(Banner.class);
            if(owner.banners != null && owner.banners.size() > 0) {
                owner.bannerLoaded = true;
                owner.banner.setPages(new BannerHolderCreator(this), owner.banners)
                        .setPageIndicator(new int[]{R.drawable.banner_unselected, R.drawable.banner_selected});
            } else {
                owner.bannerLoaded = false;
                owner.banners = new ArrayList<Banner>();
                owner.banners.add(new Banner());
                owner.banner.setPages(new BannerHolderCreator(this), owner.banners)
                        .setPageIndicator(new int[]{R.drawable.banner_unselected,R.drawable.banner_selected});
            }
            Toast.makeText(owner.getActivity(), "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
        } else {
            // A ret of 0 is success. Any other ret takes the same cache-or-placeholder fallback as
            // a failed request.
            if (result.getRet() == 0) {
                owner.bannerLoaded = true;
                if (result.getResults() != null) {
                    owner.banners = result.getResults();
                    // The cache is replaced as a whole: old rows are deleted before the new list
                    // is saved, so the fallback mirrors the last successful reply.
                    DataSupport.deleteAll(Banner.class);
                    DataSupport.saveAll(owner.banners);
                    owner.banner.setPages(new BannerHolderCreator(this), owner.banners)
                            .setPageIndicator(new int[]{R.drawable.banner_unselected, R.drawable.banner_selected});
                    // Auto-turning every 3000 ms starts here on success; HomeFragment.onResume
                    // also starts it.
                    owner.banner.startTurning(3000L);
                } else {
                    // A success reply with null results shows the placeholder directly without
                    // consulting the cache.
                    owner.bannerLoaded = false;
                    owner.banners = new ArrayList<Banner>();
                    owner.banners.add(new Banner());
                    owner.banner.setPages(new BannerHolderCreator(this), owner.banners)
                            .setPageIndicator(new int[]{R.drawable.banner_unselected,R.drawable.banner_selected});
                }
            } else {
                owner.banners = (ArrayList<Banner>) DataSupport.findAll(Banner.class);
                if (owner.banners != null && owner.banners.size() > 0) {
                    owner.bannerLoaded = true;
                    owner.banner.setPages(new BannerHolderCreator(this), owner.banners)
                            .setPageIndicator(new int[]{R.drawable.banner_unselected, R.drawable.banner_selected});
                } else {
                    owner.bannerLoaded = false;
                    owner.banners = new ArrayList<Banner>();
                    owner.banners.add(new Banner());
                    owner.banner.setPages(new BannerHolderCreator(this), owner.banners)
                            .setPageIndicator(new int[]{R.drawable.banner_unselected,R.drawable.banner_selected});
                }
            }
        }
    }
}
