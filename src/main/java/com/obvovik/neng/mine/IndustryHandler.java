/*
 * Re-enables both grids of PersonIndustryActivity when ShowIndustriesThread sends what 1 or
 * ShowPositionsThread sends what 2; any other code is ignored.
 */
package com.obvovik.neng.mine;

import android.os.Handler;
import android.os.Message;

/**
 * 行业（what 1）或职位（what 2）显示完后，两个格子重新可点
 */
class IndustryHandler extends Handler {
    final PersonIndustryActivity activity;

    IndustryHandler(PersonIndustryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 1:
        case 2:
            // Both grids are enabled, whichever list was shown.
            activity.industryGrid.setEnabled(true);
            activity.positionGrid.setEnabled(true);
            break;
        default:
            break;
        }
    }
}
