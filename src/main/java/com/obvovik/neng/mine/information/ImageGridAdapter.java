/*
 * Feeds a photo grid of up to six cells from a list of image paths, with a trailing add cell while
 * fewer than six are held. Cells are recycled through an ImageGridViewHolder tag; photo cells are
 * drawn by the activity's imageLoader with its imageOptions, and the add cell's text gets an
 * AddImageClickListener that opens the picker.
 */
package com.obvovik.neng.mine.information;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvovik.neng.R;

import java.util.ArrayList;

class ImageGridAdapter extends BaseAdapter {
    final EditPersonInfoActivity activity;
    private Context context;
    ArrayList<String> images;

    public ImageGridAdapter(EditPersonInfoActivity activity,ArrayList images, Context context) {
        super();
        this.activity=activity;
        this.images = images;
        this.context = context;
    }

    /**
     * Worked example: three images give four cells, indexes 0 to 2 showing photos and index 3 the
     * add cell; six or more images give exactly six photo cells and no add cell.
     */
    @Override
    public int getCount() {
        // 最多6张图片，未满时多一格用于添加
        if (images == null || images.size() <= 0) {
            return 1;
        } else {
            if (images.size() >= 6) {
                return 6;
            } else {
                return images.size() + 1;
            }

        }
    }

    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageGridViewHolder holder=null;
        if(convertView==null){

            holder=new ImageGridViewHolder(this);
            convertView= LayoutInflater.from(context).inflate(R.layout.item_consult_img,parent,false);

            holder.imageView=(ImageView)convertView.findViewById(R.id.item_quesdetail_image);
            holder.textView=(TextView)convertView.findViewById(R.id.item_consult_text);
            holder.addImageView=(ImageView)convertView.findViewById(R.id.item_consult_add) ;
            holder.containerView=convertView.findViewById(R.id.item_consult_view) ;
            convertView.setTag(holder);
        }else{
            holder=(ImageGridViewHolder)convertView.getTag();
        }

        // The cell whose position equals the list size is the add cell, so its photo view is
        // hidden; every other position shows the photo at that index.
        if (position != images.size()) {
            holder.imageView.setVisibility(View.VISIBLE);

            activity.imageLoader.displayImage(images.get(position),holder.imageView, activity.imageOptions);

        } else {
            holder.imageView.setVisibility(View.GONE);

        }
        // The listener is attached on every bind, add cell or not; the add controls can only be
        // tapped while they are visible.
        holder.textView.setOnClickListener(new AddImageClickListener(this));

        // All three add controls get their visibility set in every branch because a recycled view
        // may still carry the state of the cell it last showed.
        if (images.size() == 6) { // 隐藏添加按钮
            holder.textView.setVisibility(View.GONE);
            holder.addImageView.setVisibility(View.GONE);
            holder.containerView.setVisibility(View.GONE);
        } else {
            if (position == images.size()) { // 显示＋
                holder.textView.setVisibility(View.VISIBLE);
                holder.addImageView.setVisibility(View.VISIBLE);
                holder.containerView.setVisibility(View.VISIBLE);
            } else {
                holder.textView.setVisibility(View.GONE);
                holder.addImageView.setVisibility(View.GONE);
                holder.containerView.setVisibility(View.GONE);

            }
        }

        return convertView;
    }
}
