/*
 * Connects TradeActivity's pull-to-refresh list to loading. A pull-down discards the loaded trades
 * and resets the month-header bookkeeping before reloading. A pull-up just calls loadTrades
 * without clearing anything.
 */
package com.obvovik.neng.mine;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

class TradeRefreshListener
    implements PullToRefreshBase.OnRefreshListener2<ListView>
{

    final TradeActivity activity;

    TradeRefreshListener(TradeActivity activity)
    {
        this.activity = activity;
    }

    public void onPullDownToRefresh(PullToRefreshBase<ListView> pulltorefreshbase)
    {
        activity.purses = new ArrayList();
        // Setting flags back to true lets each month's first bound row claim its header again.
        // "-1" matches no row position, so no old header position survives.
        java.util.Collections.fill(activity.flags, true);
        java.util.Collections.fill(activity.defaults, "-1");
        activity.loadTrades();
    }

    public void onPullUpToRefresh(PullToRefreshBase<ListView> pulltorefreshbase)
    {
        activity.loadTrades();
    }
}
