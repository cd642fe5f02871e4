/*
 * Caches the five views of one item_trade row, so TradeAdapter.getView can fill a recycled row
 * without calling findViewById again. It also keeps a reference to the adapter that created it.
 */
package com.obvovik.neng.mine;

import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

class TradeViewHolder
{

    final TradeAdapter adapter;
    TextView catalogView;
    CircleImageView headerView;
    TextView moneyView;
    TextView nameView;
    TextView timeView;

    TradeViewHolder(TradeAdapter tradeAdapter)
    {
        adapter = tradeAdapter;
    }
}
