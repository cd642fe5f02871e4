/*
 * Caches the image view of one recycled image row so TopicImageAdapter can skip findViewById.
 */
package com.obvovik.neng.mine;

import android.widget.ImageView;

class ImageViewHolder {
	final TopicImageAdapter adapter;

	ImageViewHolder(TopicImageAdapter topicImageAdapter) {
		this.adapter = topicImageAdapter;
	}

	ImageView imageView;
}
