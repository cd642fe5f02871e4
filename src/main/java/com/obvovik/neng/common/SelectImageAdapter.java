/*
 * Grid adapter for picking photos. Position 0 is always a camera cell, and each later position p
 * shows image p - 1, so a null or empty list still yields one cell. A cell's tick shows whether
 * the matching imagePaths entry is in the activity's selectedImages. Its SelectImageToggleListener
 * and TakePhotoListener carry what a tap needs, so no rebind is required.
 */
package com.obvovik.neng.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obvovik.neng.R;
import com.obvovik.neng.utils.ScreenUtils;

import java.util.ArrayList;

//选择照片Adapter
class SelectImageAdapter extends BaseAdapter {

    final SelectImageActivity activity;
    public ArrayList<String> images;//照片路径集合
    private Context context;

    public SelectImageAdapter(SelectImageActivity activity, ArrayList<String> images, Context context) {
        this.activity = activity;
        this.images = images;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Example: five images give six cells, with the camera cell at 0.
        if (images == null || images.size() <= 0)
            return 1;
        else
            return images.size() + 1;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SelectImageViewHolder holder;
        // Views are inflated once and reused; the holder in the tag caches the three child views.
        if (convertView == null) {
            holder = new SelectImageViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_image, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.item_select_image);
            holder.takePhoto = (ImageView) convertView.findViewById(R.id.item_select_image_take_photo);
            holder.choice = (ImageView) convertView.findViewById(R.id.item_select_image_choice);
            convertView.setTag(holder);
        } else {
            holder = (SelectImageViewHolder) convertView.getTag();
        }

        int screenWidth = ScreenUtils.getScreenWidth(activity);

        ViewGroup.LayoutParams image = holder.image.getLayoutParams();
        ViewGroup.LayoutParams takePhoto = holder.takePhoto.getLayoutParams();

        // Cells are squares a third of the screen wide, so a 720-pixel screen gives 240 by 240.
        // The layout params are changed in place.
        image.width = screenWidth / 3;
        image.height = screenWidth / 3;
        takePhoto.width = screenWidth / 3;
        takePhoto.height = screenWidth / 3;

        if (position == 0) {
            holder.image.setVisibility(View.GONE);
            holder.choice.setVisibility(View.GONE);
            holder.takePhoto.setVisibility(View.VISIBLE);
        } else {
            holder.image.setVisibility(View.VISIBLE);
            holder.choice.setVisibility(View.VISIBLE);
            holder.takePhoto.setVisibility(View.GONE);
            // images is offset by one for the camera cell, so position 1 loads images.get(0).
            activity.imageLoader.displayImage(images.get(position - 1), holder.image, activity.options);
        }

        //在手机照片中选择的
        if (position > 0) {
            // Selection is checked against imagePaths, not images, so the two lists must share the
            // same order.
            String imagePath = activity.imagePaths.get(position - 1);
            // The scan stops on a match, which sets the selected tick. A null entry or null path
            // sets the unselected tick and also ends the scan.
            for (int i = 0; i < activity.selectedImages.size(); i++) {
                if (activity.selectedImages.get(i) != null && imagePath != null) {
                    //已经在选中集合里有此照片
                    if (imagePath.equals(activity.selectedImages.get(i))) {
                        //设置是选中状态
                        holder.choice.setImageResource(R.drawable.take_photo_select);
                        break;
                    } else {
                        //设置是未选中状态
                        holder.choice.setImageResource(R.drawable.take_photo_unselect);
                    }
                } else {
                    //设置是未选中状态
                    holder.choice.setImageResource(R.drawable.take_photo_unselect);
                    break;
                }
            }
        } else {
            holder.choice.setVisibility(View.GONE);
        }

        // The camera cell gets an empty path; its image view is hidden, so its toggle listener
        // cannot be clicked.
        String temp = "";
        if (position > 0) {
            temp = activity.imagePaths.get(position - 1);
        }
        final String path = temp;
        // Fresh listeners are attached on every bind, so a reused view always points at its
        // current path and holder.
        holder.image.setOnClickListener(new SelectImageToggleListener(this, path, holder));

        holder.takePhoto.setOnClickListener(new TakePhotoListener(this));

        return convertView;
    }
}
