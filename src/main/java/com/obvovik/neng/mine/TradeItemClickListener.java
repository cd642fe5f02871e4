/*
 * Opens DetailActivity for a tapped trade row and passes that trade's tradeId from
 * activity.purses. The position is shifted by the ListView's header count, so with one header a
 * tap at position 1 reads purses[0].
 */
package com.obvovik.neng.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;


class TradeItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final TradeActivity activity;

    TradeItemClickListener(TradeActivity activity)
    {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int i, long l)
    {
        Intent intent = new Intent(activity, DetailActivity.class);
        // positions count the list's header rows (the pull-to-refresh header), so they are left out
        intent.putExtra("tradeId", activity.purses.get(i - ((android.widget.ListView) parent).getHeaderViewsCount()).getTradeId());
        activity.startActivity(intent);
    }
}
