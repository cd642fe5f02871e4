/*
 * Lays out the publishing screen's picked images in a grid of at most nine cells, with one extra
 * add cell after them while fewer than nine are held. getView tells the cells apart by index: the
 * index equal to the image count is the add cell, and its text opens the picker through
 * AddImageClickListener.
 */
package com.obvovik.neng.topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvovik.neng.R;

import java.util.ArrayList;

/**
 * 图片九宫格显示
 */
class PublishImageAdapter extends BaseAdapter{
	private Context context;
	ArrayList<String> imagePaths;

	final PublishActivity activity;

	public PublishImageAdapter(PublishActivity activity, ArrayList imagePaths, Context context) {
		this.activity = activity;
		this.imagePaths = imagePaths;
		this.context = context;
	}

	@Override
	public int getCount() {
		// Example: 4 images give 5 cells, the last being the add cell; 9 or more give exactly 9
		// with no add cell; null or empty gives 1, the add cell alone.
		if(imagePaths!=null&&imagePaths.size()>0){
			if(imagePaths.size()<9){
				return imagePaths.size()+1;
			}else{
				return 9;
			}
		}else{
			return 1;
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
	public View getView(int i, View view, ViewGroup viewGroup) {
		ImageViewHolder viewHolder;
		if(null == view){
			viewHolder = new ImageViewHolder(this);
			view = LayoutInflater.from(context).inflate(R.layout.item_consult_img, viewGroup, false);
			viewHolder.imageView = (ImageView) view.findViewById(R.id.item_quesdetail_image);
			viewHolder.textView = (TextView) view.findViewById(R.id.item_consult_text);
			viewHolder.addIcon = (ImageView) view.findViewById(R.id.item_consult_add);
			viewHolder.addView = view.findViewById(R.id.item_consult_view);
			view.setTag(viewHolder);
		}else{
			viewHolder = (ImageViewHolder) view.getTag();
		}
		// Cells before the add cell show the image at the same index; the add cell hides its image
		// view.
		if(i != imagePaths.size()) {
			viewHolder.imageView.setVisibility(View.VISIBLE);
			activity.imageLoader.displayImage(imagePaths.get(i), viewHolder.imageView, activity.displayOptions);
		}else{
			viewHolder.imageView.setVisibility(View.GONE);
		}
		// Every cell gets the listener, but the text is visible only on the add cell, so only that
		// one can be tapped.
		viewHolder.textView.setOnClickListener(new AddImageClickListener(this));
		// With nine images there is no add cell, so the add controls stay hidden at every index.
		if(imagePaths.size() == 9){
			viewHolder.textView.setVisibility(View.GONE);
			viewHolder.addIcon.setVisibility(View.GONE);
			viewHolder.addView.setVisibility(View.GONE);
		}else if(i == imagePaths.size()) {
			viewHolder.textView.setVisibility(View.VISIBLE);
			viewHolder.addIcon.setVisibility(View.VISIBLE);
			viewHolder.addView.setVisibility(View.VISIBLE);
		}else{
			viewHolder.textView.setVisibility(View.GONE);
			viewHolder.addIcon.setVisibility(View.GONE);
			viewHolder.addView.setVisibility(View.GONE);
		}
		return view;
	}
}
