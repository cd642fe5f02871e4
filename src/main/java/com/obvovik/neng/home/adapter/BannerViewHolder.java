/*
 * Builds and fills one page of the HomeFragment banner carousel. createView makes a centre-cropped
 * ImageView that UpdateUI then fills. If bannerLoaded is set, UpdateUI loads the banner's image
 * URL through the fragment's shared loader with loadingOptions. Otherwise it shows the bundled
 * default picture.
 */
package com.obvovik.neng.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.obvovik.neng.R;
import com.obvovik.neng.home.models.Banner;

/**
 * Holds one ImageView per page. It is created in createView, so UpdateUI must run after it.
 */
class BannerViewHolder implements com.bigkoo.convenientbanner.holder.Holder<Banner> {

    private ImageView imageView;
    final HomeFragment owner;

    BannerViewHolder(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, Banner data) {
        // bannerLoaded is read at bind time, so the flag BannerCallback sets before setPages
        // decides every page.
        if(owner.bannerLoaded) {
            imageView.setImageResource(R.drawable.common_loading);
            String address = data.getImgUrl();
            owner.imageLoader.displayImage(address, imageView, owner.loadingOptions);
        } else {
            imageView.setImageResource(R.drawable.banner_default);
        }
    }
}
