/*
 * Binds TradeActivity's Purse trades to item_trade rows, showing each trade's avatar, nickname,
 * time, signed amount and a month header. Rows are recycled through a TradeViewHolder kept in the
 * view tag. Month headers rely on two lists owned by the activity, flags and defaults, indexed by
 * trade month minus one. The first row bound for a month claims that month's header and records
 * its position, and later binds show the header only at the recorded position.
 * TradeRefreshListener resets both lists on a pull-down.
 */
package com.obvovik.neng.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvovik.neng.R;
import com.obvovik.neng.mine.model.Purse;
import com.obvovik.neng.utils.TimeUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class TradeAdapter extends BaseAdapter
{

    final TradeActivity activity;
    private Context context;
    private String formattedTime;
    /**
     * This is the list object passed to the constructor; getCount reads its size.
     */
    ArrayList<Purse> trades;

    public TradeAdapter(TradeActivity activity, Context context, ArrayList trades)
    {
        this.activity = activity;
        this.context = context;
        this.trades = trades;
    }

    public int getCount()
    {
        return trades.size();
    }

    public Object getItem(int i)
    {
        // This returns null for every position. TradeItemClickListener instead looks trades up in
        // activity.purses by position.
        return null;
    }

    public long getItemId(int i)
    {
        return i;
    }

    public View getView(int i, View view, ViewGroup parent)
    {
        TradeViewHolder holder;
        if (view == null)
        {
            view = LayoutInflater.from(context).inflate(R.layout.item_trade, parent, false);
            holder = new TradeViewHolder(this);
            holder.headerView = (CircleImageView)view.findViewById(R.id.item_header);
            holder.nameView = (TextView)view.findViewById(R.id.item_name);
            holder.timeView = (TextView)view.findViewById(R.id.item_time);
            holder.moneyView = (TextView)view.findViewById(R.id.item_money);
            holder.catalogView = (TextView)view.findViewById(R.id.catalog);
            view.setTag(holder);
        } else
        {
            holder = (TradeViewHolder)view.getTag();
        }
        // The current trade is held in activity.purse, a shared field that every bind overwrites.
        activity.purse = trades.get(i);
        formattedTime = TimeUtils.formatTime(activity.purse.getTime(), "yyyy-MM-dd HH:mm:ss");
        holder.timeView.setText(formattedTime);
        activity.imageLoader.displayImage(activity.purse.getHeader(), holder.headerView, activity.displayOptions);
        holder.nameView.setText(activity.purse.getNickName());
        // Type 1 is prefixed with + and type 2 with -.
        if (activity.purse.getType() == 1)
        {
            holder.moneyView.setText("+" + activity.purse.getMoney());
        }
        if(activity.purse.getType() == 2)
        {
            holder.moneyView.setText("-" + activity.purse.getMoney());
        }
        // Example: the first March trade bound, at position 4, finds flags[2] true. It clears the
        // flag and stores "4" in defaults[2].
        if (activity.flags.get(activity.purse.getTradeMonth() - 1))
        {
            activity.flags.set(activity.purse.getTradeMonth() - 1, false);
            activity.defaults.set(activity.purse.getTradeMonth() - 1, String.valueOf(i));
            holder.catalogView.setVisibility(View.VISIBLE);
            holder.catalogView.setTag(i);
            holder.catalogView.setText(activity.purse.getTradeMonth() + "\u6708");
        } else
        {
            holder.catalogView.setVisibility(View.GONE);
        }
        // This second check decides the final visibility. Scrolling back to position 4 shows the
        // March header again because defaults[2] is "4", while a March trade at position 5 hides
        // it.
        if (activity.defaults.get(activity.purse.getTradeMonth() - 1).equals(String.valueOf(i)))
        {
            holder.catalogView.setVisibility(View.VISIBLE);
            holder.catalogView.setText(activity.purse.getTradeMonth() + "\u6708");
            return view;
        } else
        {
            holder.catalogView.setVisibility(View.GONE);
            return view;
        }
    }
}
