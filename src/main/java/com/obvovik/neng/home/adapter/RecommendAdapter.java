/*
 * Maps the fragment's recommend list onto ListView rows. getView reuses row views through a tagged
 * RecommendViewHolder. showRecommend then binds each half: avatar, name, text and image. It also
 * installs fresh click listeners that carry the adapter and that row's recommend. Images go
 * through the fragment's loader, using header options for avatars and loading options for post
 * images.
 */
package com.obvovik.neng.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvovik.neng.R;
import com.obvovik.neng.home.models.Recommend;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Rows of the home list, two recommends a row: row n shows recommends 2n (left) and 2n+1 (right);
 * the right half of the last row stays empty when the count is odd. Images come through the
 * fragment's imageLoader and options.
 */
class RecommendAdapter extends BaseAdapter {
    /**
     * Source of imageLoader, headerOptions and loadingOptions for every bind.
     */
    final HomeFragment fragment;
    Context context;
    /**
     * Reassigned by HomeFragment.showRecommends whenever the fragment swaps its list.
     */
    ArrayList<Recommend> recommends;

    RecommendAdapter(HomeFragment fragment, Context context, ArrayList<Recommend> recommends) {
        this.fragment = fragment;
        this.context = context;
        this.recommends = recommends;
    }

    @Override
    public int getCount() {
        // Rounds up: 5 recommends give (5+1)/2 = 3 rows, 4 give 2, and 0 give 0, so no row is ever
        // built for an empty list.
        return (recommends.size() + 1) / 2;
    }

    @Override
    public Object getItem(int position) {
        // Positions map to two recommends, so no single item is returned; row clicks cannot fetch
        // a recommend through getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RecommendViewHolder holder;
        // Inflating with the parent but false applies the parent's layout params without attaching
        // the view, which the ListView does itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend, parent, false);
            holder = new RecommendViewHolder();
            holder.leftAvatar = (CircleImageView) convertView.findViewById(R.id.recommend_left_header);
            holder.leftName = (TextView) convertView.findViewById(R.id.recommend_left_name);
            holder.leftText = (TextView) convertView.findViewById(R.id.recommend_left_content);
            holder.leftImage = (ImageView) convertView.findViewById(R.id.recommend_left_image);
            holder.leftLayout = (LinearLayout) convertView.findViewById(R.id.recommend_left_layout);
            holder.rightAvatar = (CircleImageView) convertView.findViewById(R.id.recommend_right_header);
            holder.rightName = (TextView) convertView.findViewById(R.id.recommend_right_name);
            holder.rightText = (TextView) convertView.findViewById(R.id.recommend_right_content);
            holder.rightImage = (ImageView) convertView.findViewById(R.id.recommend_right_image);
            holder.rightLayout = (LinearLayout) convertView.findViewById(R.id.recommend_right_layout);
            // The holder is stored in the tag, so findViewById runs once per row view and not on
            // every scroll.
            convertView.setTag(holder);
        } else {
            holder = (RecommendViewHolder) convertView.getTag();
        }
        // The left index is always valid: position < getCount() means 2·position < size. With 5
        // recommends and position 2, left is index 4 and right would be 5, which fails the check
        // below.
        showRecommend(recommends.get(position * 2), holder.leftAvatar, holder.leftName, holder.leftText, holder.leftImage);
        if (position * 2 + 1 < recommends.size()) {
            holder.rightLayout.setVisibility(View.VISIBLE);
            showRecommend(recommends.get(position * 2 + 1), holder.rightAvatar, holder.rightName, holder.rightText, holder.rightImage);
        } else {
            // INVISIBLE, not GONE, keeps the right half's space, so the lone left item keeps the
            // width of a full row's half.
            holder.rightLayout.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    private void showRecommend(Recommend recommend, CircleImageView avatar, TextView name, TextView text, ImageView image) {
        // Every bind re-sets text, images and listeners, so a recycled row view shows nothing of
        // the recommend it held before.
        fragment.imageLoader.displayImage(recommend.getHeader(), avatar, fragment.headerOptions);
        name.setText(recommend.getNickName());
        text.setText(recommend.getContent());
        fragment.imageLoader.displayImage(recommend.getImgUrl(), image, fragment.loadingOptions);
        // New listeners replace those of the previous bind on a reused view.
        avatar.setOnClickListener(new RecommendAuthorClickListener(this, recommend));
        name.setOnClickListener(new RecommendNameClickListener(this, recommend));
    }
}
