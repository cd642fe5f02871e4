/*
 * Pages the activity's image URL list as zoomable PhotoViews, one per page, each loaded through
 * the activity's image loader with its display options. Each page view is also its own key, so
 * isViewFromObject compares by identity. When a page is destroyed, its view is detached and its
 * bitmap is recycled to free memory before garbage collection.
 */
package com.obvovik.neng.common;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import uk.co.senab.photoview.PhotoView;

//查看照片Adapter
class ImageDetailPagerAdapter extends PagerAdapter {

    final ImageDetailActivity activity;

    ImageDetailPagerAdapter(ImageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The count is read live from the activity's list; the adapter keeps no copy.
        return activity.imageUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPhotoView(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

        if (object instanceof PhotoView) {
            PhotoView view = (PhotoView) object;

            BitmapDrawable drawable = (BitmapDrawable) view.getDrawable();
            if (drawable != null) {
                Bitmap bitmap = drawable.getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    // The drawable is cleared before recycle so the view never draws a recycled
                    // bitmap.
                    view.setImageResource(0);
                    bitmap.recycle();
                }
            }
        }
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
