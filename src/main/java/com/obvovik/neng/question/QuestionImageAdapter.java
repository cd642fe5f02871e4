/*
 * Feeds the question's images into the detail grid. getCount uses the adapter's own list, but
 * getView reads the image at that position from the activity's list, so both lists must be at
 * least as long as the count. Cells are recycled through an ImageViewHolder kept in the view's
 * tag. Each bind loads the image URL with the activity's loader and options, and gives the cell a
 * fresh click listener for its position.
 */
package com.obvovik.neng.question;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obvovik.neng.R;
import com.obvovik.neng.question.models.QuestionImg;

import java.util.ArrayList;

class QuestionImageAdapter extends BaseAdapter {
	public QuestionImageAdapter(QuestionDetailActivity activity, ArrayList images, Context context) {
		super();
		this.activity = activity;
		this.images = images;
		this.context = context;
	}
	@Override
	public int getCount() {
		int i;
		// A null or empty list gives 0 cells.
		if (images != null && images.size() > 0)
			i = images.size();
		else 
			i = 0;
		return i;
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
		ImageViewHolder holder;
		if (null == convertView) {
			holder = new ImageViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.item_quesdetail_desc, parent, false);
			holder.imageView = ((ImageView) convertView.findViewById(R.id.item_quesdetail_image));
			convertView.setTag(holder);			
		}else {
			holder = (ImageViewHolder) convertView.getTag();
		}
		// Indexes the activity's list, not this.images.
		activity.imageLoader.displayImage(activity.images.get(position).getiUrl(), holder.imageView, activity.displayOptions);
		// A new listener is set on every bind, so a recycled cell opens the detail at its current
		// position.
		holder.imageView.setOnClickListener(new ImageClickListener(this,position));
		return convertView;
	}
	final QuestionDetailActivity activity;
	ArrayList<QuestionImg> images;
	private Context context;
}
