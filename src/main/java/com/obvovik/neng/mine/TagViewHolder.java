/*
 * Caches the single tag TextView of a grid cell for reuse by EvaluateTagAdapter.
 */
package com.obvovik.neng.mine;

import android.widget.TextView;

/**
 * 标签ViewHolder
 */

class TagViewHolder {
    final EvaluateTagAdapter adapter;
    TextView tagView;

    TagViewHolder(EvaluateTagAdapter adapter) {
        this.adapter = adapter;
    }
}
