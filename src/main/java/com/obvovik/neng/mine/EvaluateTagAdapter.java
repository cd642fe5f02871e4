/*
 * Supplies the tag strings of a single evaluation to the small grid inside each evaluation row,
 * one TextView per tag. EvaluateAdapter creates a new instance for each row it binds, passing that
 * evaluation's tag list.
 */
package com.obvovik.neng.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvovik.neng.R;

import java.util.ArrayList;

/**
 * 标签适配器
 */

class EvaluateTagAdapter extends BaseAdapter {
    final EvaluateActivity activity;
    private Context context;
    private ArrayList<String> tags;

    public EvaluateTagAdapter(EvaluateActivity activity, Context context, ArrayList tags) {
        this.activity = activity;
        this.context = context;
        this.tags = tags;
    }

    @Override
    public int getCount() {
        return tags.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TagViewHolder holder;
        // Views are inflated only for fresh cells; recycled cells reuse the TagViewHolder kept in
        // the view's tag.
        if (convertView == null) {
            holder = new TagViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.item_evaluate_tags, parent,
                    false);
            holder.tagView = (TextView) convertView.findViewById(R.id.item_commend_tags);
            convertView.setTag(holder);
        } else {
            holder = (TagViewHolder) convertView.getTag();
        }
        // Only the text changes per position, so a recycled cell shows the new tag with no further
        // reset.
        holder.tagView.setText(tags.get(position));
        return convertView;
    }

}
