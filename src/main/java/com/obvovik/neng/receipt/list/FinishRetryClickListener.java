package com.obvovik.neng.receipt.list;

import android.view.View;

import com.obvovik.neng.login.model.User;

/**
 * Only userType 23 reloads; for other users the tap does nothing.
 */
class FinishRetryClickListener implements View.OnClickListener {

    final FinishReceiptFragment fragment;

    FinishRetryClickListener(FinishReceiptFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (User.getInstance().userType == User.TYPE_NORMAL_USER) {
            fragment.receipts.clear();
            // the list shows the change before the reload, so the two never disagree
            fragment.updateView();
            fragment.loadReceipts();
        }

    }
}
