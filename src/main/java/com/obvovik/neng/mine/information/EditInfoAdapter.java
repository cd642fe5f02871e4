/*
 * Feeds a fixed ten-row list of profile fields, taking each row's label from
 * ProfileConstants.profileLabels and its value from the activity's infoValues array at the same
 * index. Rows are recycled through an EditInfoViewHolder stored as the view's tag, and row 0 is
 * the only row that converts its stored value before display.
 */
package com.obvovik.neng.mine.information;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvovik.neng.R;
import com.obvovik.neng.common.ProfileConstants;
import com.obvovik.neng.utils.TimeUtils;

import java.text.SimpleDateFormat;

class EditInfoAdapter extends BaseAdapter {
    private Context context;
    final EditPersonInfoActivity activity;
    public EditInfoAdapter(EditPersonInfoActivity activity,Context context){
        super();
        this.activity=activity;
        this.context=context;
    }

    @Override
    public int getCount() {
        // Fixed at ten, so profileLabels and infoValues must each hold at least ten entries or
        // getView goes out of bounds.
        return 10;
    }

    @Override
    public Object getItem(int position) {
        // Rows carry no item object or id; callers work from the position alone.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EditInfoViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_edit_person, parent, false);
            holder = new EditInfoViewHolder(this);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.item_edit_person_name);
            holder.contentView = (TextView) convertView
                    .findViewById(R.id.item_edit_person_content);
            convertView.setTag(holder);
        } else {
            holder = (EditInfoViewHolder) convertView.getTag();
        }

        holder.nameView.setText(ProfileConstants.profileLabels[position]);

        if (position == 0) {
            // 生日以毫秒时间戳保存，显示为日期
            if (activity.infoValues[0] != null&&!activity.infoValues[0].equals("")) {

                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                // The stored text is parsed as a long here, so a non-numeric value throws
                // NumberFormatException; null or empty text shows a blank row instead.
                long t=Long.parseLong(activity.infoValues[0]);
                holder.contentView.setText(TimeUtils.formatTime(t, format));
            } else {
                holder.contentView.setText("");
            }
        } else {
            holder.contentView.setText(activity.infoValues[position]);
        }

        return convertView;
    }

}
