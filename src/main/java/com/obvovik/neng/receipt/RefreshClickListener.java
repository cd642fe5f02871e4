/*
 * Retries the detail load when the network error text is tapped: it first empties the current
 * image list if it has entries, then calls loadDetail.
 */
package com.obvovik.neng.receipt;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final ReceiptDetailActivity activity;

    RefreshClickListener(ReceiptDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.questionDetails.getImages() != null
                && activity.questionDetails.getImages().size() != 0) {
            activity.questionDetails.getImages().clear();
        }
        activity.loadDetail();
    }
}
