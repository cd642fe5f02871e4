/*
 * List adapter for the solving receipts screen. Each getView reuses a ViewHolder, copies the row's
 * Receipt into the fragment's selectedReceipt, and fills the reward, push time, name, avatar,
 * description, title and action button from it. The button gets a ReceiptClickListener built with
 * this row's own receipt. The fragment supplies the image loader and display options.
 */
package com.obvovik.neng.receipt.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.obvovik.neng.R;
import com.obvovik.neng.receipt.models.Receipt;
import com.obvovik.neng.utils.TimeUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Adapter for the receipt list in SolvingReceiptFragment, with one row per Receipt.
 */
class SolvingReceiptAdapter extends BaseAdapter {
    Context context;
    /**
     * The list is stored as passed in and only read here.
     */
    ArrayList<Receipt> receipts;
    final SolvingReceiptFragment fragment;


    /**
     * The raw ArrayList is assigned without a check, so its items must be Receipt objects or the
     * typed reads in getView fail with a cast error.
     */
    public SolvingReceiptAdapter(SolvingReceiptFragment fragment, ArrayList receiptList, Context context) {
        this.fragment = fragment;
        this.receipts = receiptList;
        this.context = context;
    }

    /**
     * A null list counts as empty.
     */
    @Override
    public int getCount() {
        if (receipts == null || receipts.size() == 0) {
            return 0;
        } else {
            return receipts.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // getView never calls this or getItemId; rows are read straight from receipts.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled. A new row inflates the layout and caches its views in a ViewHolder,
        // while a reused row takes the holder from its tag. Every view below must therefore be set
        // on each call, or values from an earlier row would remain.
        if(convertView==null){

            // The row is inflated with attachToRoot false, because the list adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choice_main, parent, false);
            holder = new ViewHolder(this);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.item_choice_nuser_header);
            holder.nameText = (TextView) convertView.findViewById(R.id.item_choice_nuser_name);
            holder.tagText = (TextView) convertView.findViewById(R.id.item_choice_tag);
            holder.descText = (TextView) convertView.findViewById(R.id.item_choice_nuser_desc);
            holder.rewardText = (TextView) convertView.findViewById(R.id.item_choice_nuser_reward);
            holder.timeText = (TextView) convertView.findViewById(R.id.item_choice_nuser_common);
            holder.actionButton = (Button) convertView.findViewById(R.id.item_choice_nuser_post);

            convertView.setTag(holder);//绑定ViewHolder对象
        }
        else{
            holder = (ViewHolder) convertView.getTag();//取出ViewHolder对象

        }

        // Each call overwrites the fragment's selectedReceipt with the row being drawn, so it
        // holds the row bound last, not the row tapped.
        fragment.selectedReceipt=receipts.get(position);

            // For example, yzCoin "12.50" and duration 30 give "￥12.50/共30分钟".
            holder.rewardText.setText("￥" + fragment.selectedReceipt.getYzCoin() + "/共" + fragment.selectedReceipt.getDuration() + "分钟");

            // A push time of 0, which parseJson stores when pushTime is null, leaves the time
            // blank.
            if (fragment.selectedReceipt.getPushTimeShow()==0) {
                holder.timeText.setText("");
            } else {
                // New formatters are made on each bind and use the device's default time zone and
                // locale.
                SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
                SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
                // The date of the push time is compared with today's. On a match it shows
                // HH:mm:ss, otherwise MM-dd HH:mm:ss.
                if (TimeUtils.formatTime(fragment.selectedReceipt.getPushTimeShow(), dayFormat).equals(TimeUtils.formatTime(System.currentTimeMillis(), dayFormat))) {
                    holder.timeText.setText(TimeUtils.formatTime(fragment.selectedReceipt.getPushTimeShow(), timeFormat));
                } else {
                    holder.timeText.setText(TimeUtils.formatTime(fragment.selectedReceipt.getPushTimeShow(), dateTimeFormat));
                }

            }

            // Both branches write the view, so a recycled row never keeps an earlier name; the
            // same holds for the description and title below.
            if (fragment.selectedReceipt.getUserNickName().equals("")) {
                holder.nameText.setText("");
            } else {
                holder.nameText.setText(fragment.selectedReceipt.getUserNickName());
            }
            // The fragment's image loader and display options draw the header URL into the avatar.
            fragment.imageLoader.displayImage(fragment.selectedReceipt.getHeader(), holder.avatar, fragment.displayOptions);
            if (fragment.selectedReceipt.getQuestionDesc().equals("")) {
                holder.descText.setText("");
            } else {
                holder.descText.setText(fragment.selectedReceipt.getQuestionDesc());
            }

            if (fragment.selectedReceipt.getQuestionTitle().equals("")) {
                holder.tagText.setText("");
            } else {
                holder.tagText.setText(fragment.selectedReceipt.getQuestionTitle());
            }


            // States 1 and 3 show the button with different labels. Any other state hides it,
            // which matters on recycled rows.
            if (fragment.selectedReceipt.getQuestionState() == 1) {
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.actionButton.setText("接受咨询");
            } else if (fragment.selectedReceipt.getQuestionState() == 3) {
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.actionButton.setText("咨询中");
            } else {
holder.actionButton.setVisibility(View.GONE);
            }

            // The listener takes this row's receipt, so a tap acts on that entry and not on
            // selectedReceipt.
            Receipt receipt = receipts.get(position);
            // setOnClickListener replaces the listener a recycled row held before.
            holder.actionButton.setOnClickListener(new ReceiptClickListener(this,receipt));


        return convertView;
    }
}
