/*
 * Grid adapter shared by the industry list and the position list of PersonIndustryActivity. It
 * inflates or reuses one cell layout per item and colours each cell by comparing its position with
 * the activity's stored selection index. Callers therefore change those indexes and then call
 * notifyDataSetChanged to repaint the grid.
 */
package com.obvovik.neng.mine;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvovik.neng.R;
import com.obvovik.neng.mine.model.Industry;

import java.util.ArrayList;

/**
 * 行业或职位的格子，已选的一格标成橙色
 */
class IndustryAdapter extends BaseAdapter {
    final PersonIndustryActivity activity;
    final Context context;
    ArrayList<Industry> items;

    IndustryAdapter(PersonIndustryActivity activity, Context context, ArrayList<Industry> items) {
        this.activity = activity;
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_industry, parent, false);
        }
        TextView nameText = (TextView) convertView.findViewById(R.id.item_industry_name);
        nameText.setText(items.get(position).getIndustryName());
        // Comparing references tells which list this adapter shows. An industry cell counts as
        // selected only while selectedIndustry is set, so industryIndex 2 with a null name
        // highlights nothing.
        boolean selected = items == activity.positions ? position == activity.positionIndex
                : activity.selectedIndustry != null && position == activity.industryIndex;
        nameText.setBackgroundColor(selected ? Color.parseColor("#FF8800") : Color.WHITE);
        nameText.setTextColor(selected ? Color.WHITE : Color.parseColor("#333333"));
        return convertView;
    }
}
