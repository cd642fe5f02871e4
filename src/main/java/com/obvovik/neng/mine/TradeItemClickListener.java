package com.obvovik.neng.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obvovik.neng.mine.model.Purse;

class TradeItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final TradeActivity activity;

    TradeItemClickListener(TradeActivity tradeactivity)
    {
        activity = tradeactivity;
    }

    /**
     * Opens the detail screen keyed by the tapped trade's tradeId.
     */
    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        Intent intent = new Intent(activity, DetailActivity.class);
        // the list has a header row, so positions are shifted by one
        intent.putExtra("tradeId", ((Purse)activity.purses.get(i - 1)).getTradeId());
        activity.startActivity(intent);
    }
}
