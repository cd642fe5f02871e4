/*
 * Binds the list of user evaluations in EvaluateActivity, one recycled row per Evaluate, showing
 * nickname, avatar, time, question tag, a read-only star rating and a nested grid of tag strings.
 * It also puts a month heading above the first row of each trade month, using two per-month lists
 * on the activity: checkedList marks months that have no heading yet and idList records which
 * position owns it. Both lists are indexed by tradeMonth minus one and are reset by the pull-down
 * refresh listener.
 */
package com.obvovik.neng.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obvovik.neng.R;
import com.obvovik.neng.common.widget.MyGridView;
import com.obvovik.neng.mine.model.Evaluate;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * 用户留言
 */

class EvaluateAdapter extends BaseAdapter {
    final EvaluateActivity activity;
    private Context context;
    ArrayList<Evaluate> items;

    public EvaluateAdapter(EvaluateActivity activity, Context context, ArrayList items) {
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
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        EvaluateViewHolder holder;
        // A row is inflated and its views looked up only when no recycled view is passed;
        // otherwise the holder stored in the view's tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_evaluate, parent,
                    false);
            holder = new EvaluateViewHolder(this);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_eva_name);
            holder.dateView = (TextView) convertView.findViewById(R.id.item_eva_data);
            holder.questionTagView = (TextView) convertView.findViewById(R.id.item_eva_questionTag);
            holder.monthLabel = (TextView) convertView.findViewById(R.id.catalog);
            holder.headerView = (CircleImageView) convertView.findViewById(R.id.item_eva_header);
            holder.ratingBar = (RatingBar) convertView.findViewById(R.id.item_eva_bar);
            holder.tagGrid = (MyGridView) convertView.findViewById(R.id.item_eva_tags);
            convertView.setTag(holder);
        } else {
            holder = (EvaluateViewHolder) convertView.getTag();
        }
        holder.dateView.setText(items.get(position).getTime());
        activity.imageLoader.displayImage(items.get(position).getUserHeader(), holder.headerView,
                activity.displayOptions);
        holder.nameView.setText(items.get(position).getUserNickName());
        holder.questionTagView.setText(String.valueOf(items.get(position).getQuestionTag()));
        holder.ratingBar.setRating(items.get(position).getStarSum());
        // Disabled so the bar only displays the score and cannot be changed by touch.
        holder.ratingBar.setEnabled(false);
        // A new tag adapter is built on every bind because a recycled row may now show a different
        // evaluation's tags.
        holder.tagGrid.setAdapter(new EvaluateTagAdapter(activity, context,
                items.get(position).getTags()));
        if (position == items.get(position).getTradeMonth()) {
            holder.monthLabel.setVisibility(View.GONE);
        } else {
            holder.monthLabel.setVisibility(View.VISIBLE);
            holder.monthLabel.setText(items.get(position).getTradeMonth() + "月");
        }
        // The first row bound for a month claims its heading: e.g. month 3 first bound at position
        // 0 sets checkedList[2] to false and idList[2] to "0". tradeMonth must lie between 1 and
        // the size of both lists, or get throws IndexOutOfBoundsException.
        if (activity.checkedList.get(items.get(position).getTradeMonth() - 1)) {
            // 控制第几个先，遍历true
            activity.checkedList.set(items.get(position).getTradeMonth() - 1, false);
            activity.idList.set(items.get(position).getTradeMonth() - 1, String.valueOf(position));
            holder.monthLabel.setVisibility(View.VISIBLE);
            holder.monthLabel.setTag(position);
            holder.monthLabel.setText(items.get(position).getTradeMonth() + "月");
        } else {
            holder.monthLabel.setVisibility(View.GONE);
        }

        // This check sets the label's final visibility: in the example, position 0 shows "3月"
        // again when scrolled back into view, while a later month-3 row at position 1 compares "0"
        // with "1" and hides it.
        if (activity.idList.get(items.get(position).getTradeMonth() - 1).equals(
                String.valueOf(position))) {
            holder.monthLabel.setVisibility(View.VISIBLE);
            holder.monthLabel.setText(String.valueOf(items.get(position).getTradeMonth()) + "月");
        } else {
            holder.monthLabel.setVisibility(View.GONE);
        }
        return convertView;
    }
}
