/*
 * Binds each entry of the fragment's receipts list to a row with avatar, nickname, title,
 * description, reward and push time, and wires the row's chat button. Row views are reused through
 * a ReceiptViewHolder kept in each view's tag. Avatars load through the fragment's imageLoader and
 * displayOptions.
 */
package com.obvovik.neng.receipt.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvovik.neng.R;
import com.obvovik.neng.receipt.models.Receipt;
import com.obvovik.neng.utils.TimeUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

class ReceiptAdapter extends BaseAdapter {

    /**
     * This is the same list object as fragment.receipts; updateView reassigns this field whenever
     * the callback replaces that list.
     */
    ArrayList<Receipt> receipts;
    Context context;
    final FinishReceiptFragment fragment;

    public ReceiptAdapter(FinishReceiptFragment fragment, ArrayList receipts, Context context) {
        this.fragment = fragment;
        this.receipts = receipts;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        if (receipts == null || receipts.size() == 0) {
            return 0;
        }
        return receipts.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ReceiptViewHolder holder;
        View view;

        // A new row looks up its child views once and keeps them in a holder in its tag; a
        // recycled row takes them back from the tag.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_receipt_main, parent, false);
            holder = new ReceiptViewHolder(this);
            holder.avatar = (CircleImageView) view.findViewById(R.id.item_choice_nuser_header);
            holder.nickname = (TextView) view.findViewById(R.id.item_choice_nuser_name);
            holder.chatButton = (ImageView) view.findViewById(R.id.item_choice_nuser_chat);
            holder.tag = (TextView) view.findViewById(R.id.item_choice_tag);
            holder.desc = (TextView) view.findViewById(R.id.item_choice_nuser_desc);
            holder.reward = (TextView) view.findViewById(R.id.item_choice_nuser_reward);
            holder.time = (TextView) view.findViewById(R.id.item_choice_nuser_common);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ReceiptViewHolder) view.getTag();
        }
        Receipt receipt = receipts.get(position);
        // Runs on every bind, so a recycled row's old avatar is replaced by this row's image or by
        // the fallback.
        fragment.imageLoader.displayImage(receipt.getHeader(),
                holder.avatar, fragment.displayOptions);
        if (receipt.getUserNickName().equals("")) {
            holder.nickname.setText("");
        } else {
            holder.nickname.setText(receipt.getUserNickName());
        }
        if (receipt.getQuestionTitle().equals("")) {
            holder.tag.setText("");
        } else {
            holder.tag.setText(receipt.getQuestionTitle());
        }
        if (receipt.getQuestionDesc().equals("")) {
            holder.desc.setText("");
        } else {
            holder.desc.setText(receipt.getQuestionDesc());
        }
        // With a coin value of 5 and a duration of 30, this reads ￥5/共30分钟.
        holder.reward.setText("￥" + receipt.getYzCoin() + "/共" + receipt.getDuration() + "分钟");
        // A push time of 0 leaves the time field blank.
        if (receipt.getPushTimeShow() == 0) {
            holder.time.setText("");
        } else {
            // same day: show only the time, otherwise month and day as well
            SimpleDateFormat todaySdfDay = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat todaySdfTime = new SimpleDateFormat("HH:mm:ss");
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
            String lastTimeD = TimeUtils.formatTime(receipt.getPushTimeShow(), todaySdfDay);
            String newestTimeD = TimeUtils.formatTime(System.currentTimeMillis(), todaySdfDay);
            // The days are compared as yyyy-MM-dd strings. A push earlier today shows only
            // HH:mm:ss; one from any other day or year shows MM-dd HH:mm:ss, which leaves out the
            // year.
            if (lastTimeD.equals(newestTimeD)) {
                holder.time.setText(TimeUtils.formatTime(receipt.getPushTimeShow(), todaySdfTime));
            } else {
                holder.time.setText(TimeUtils.formatTime(receipt.getPushTimeShow(), sdf));
            }
        }
        // Set again on every bind, so a recycled row's button opens the receipt it shows now
        // rather than the one it showed before.
        holder.chatButton.setOnClickListener(new ChatClickListener(this, receipt));
        return view;
    }
}
