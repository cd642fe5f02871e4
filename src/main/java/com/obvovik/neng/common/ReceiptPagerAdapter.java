/*
 * Pages the receipt activity's image URLs as PhotoViews loaded through its image loader and
 * options. createPhotoView adds each view to the pager and returns it as the page key, which
 * isViewFromObject matches by identity.
 */
package com.obvovik.neng.common;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import uk.co.senab.photoview.PhotoView;

//查看照片Adapter
class ReceiptPagerAdapter extends PagerAdapter {

    final ReceiptImageDetailActivity activity;

    ReceiptPagerAdapter(ReceiptImageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The count is read live from the activity's list.
        return activity.imageUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPhotoView(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This only detaches the view; no bitmap is recycled here.
        container.removeView((View) object);
    }

    public View createPhotoView(ViewGroup container, int position) {
        PhotoView imageView = new PhotoView(container.getContext());

        activity.imageLoader.displayImage(activity.imageUrls.get(position), imageView, activity.options);

        // Fills the pager width and wraps the height.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
