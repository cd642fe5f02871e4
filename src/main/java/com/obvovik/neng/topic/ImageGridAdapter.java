/*
 * Fills a grid with one cell per QuestionImg of a circle, loading each image's fUrl through the
 * activity's shared imageLoader with its loadingOptions.
 */
package com.obvovik.neng.topic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obvovik.neng.R;
import com.obvovik.neng.question.models.QuestionImg;

import java.util.ArrayList;

class ImageGridAdapter extends BaseAdapter{
	ArrayList<QuestionImg> images;
	Context context;

	final SkillActivity activity;

	public ImageGridAdapter(SkillActivity activity, ArrayList images, Context context) {
		this.activity = activity;
		this.images = images;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null or empty list gives zero cells, so getView is never asked for a position in a
		// missing list.
		if(images!=null&&images.size()>0){
			return images.size();
		}else{
			return 0;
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
	public View getView(int position, View view, ViewGroup parent) {
		ImageGridViewHolder holder = null;
		// A new cell is inflated and its ImageView looked up only once; the holder then travels in
		// the view's tag, so recycled cells skip findViewById.
		if (view == null) {
			holder = new ImageGridViewHolder(this);
			view = LayoutInflater.from(context).inflate(R.layout.item_skill_circle_image_more, parent, false);
			holder.imageView = (ImageView) view.findViewById(R.id.item_skill_circle_image_more_child);
			view.setTag(holder);
		} else {
			holder = (ImageGridViewHolder) view.getTag();
		}
		// 加载图片
		activity.imageLoader.displayImage(images.get(position).getfUrl(), holder.imageView, activity.loadingOptions);
		return view;
	}
}
