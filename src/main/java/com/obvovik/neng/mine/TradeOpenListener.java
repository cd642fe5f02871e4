/*
 * Click handler on PurseActivity that opens TradeActivity with a plain intent carrying no extras.
 */
package com.obvovik.neng.mine;

import android.content.Intent;
import android.view.View;

class TradeOpenListener
    implements android.view.View.OnClickListener
{

    final PurseActivity activity;

    TradeOpenListener(PurseActivity activity)
    {
        this.activity = activity;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent(activity, TradeActivity.class);
        activity.startActivity(intent);
    }
}
