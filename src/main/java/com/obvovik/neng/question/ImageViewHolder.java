/*
 * Caches the image view of one recycled grid cell, kept in the cell's tag.
 */
package com.obvovik.neng.question;

import android.widget.ImageView;

    class ImageViewHolder
    {
      ImageViewHolder(QuestionImageAdapter adapter)
      {
        this.adapter = adapter;
      }

	final QuestionImageAdapter adapter;
      ImageView imageView;
    }
