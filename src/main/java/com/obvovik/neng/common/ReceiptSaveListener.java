/*
 * Save button handler for receipts. A null or empty URL at the current position, or one not
 * starting with "http", is reported at once as code 2. Any other URL is saved by a
 * ReceiptDownloadThread, off the UI thread.
 */
package com.obvovik.neng.common;

import android.view.View;

class ReceiptSaveListener implements View.OnClickListener {

    final ReceiptImageDetailActivity activity;

    ReceiptSaveListener(ReceiptImageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.imageUrls.get(activity.currentPosition) == null || activity.imageUrls.get(activity.currentPosition).equals("")) {
            activity.handler.sendEmptyMessage(2);
        } else {
            // The prefix test also accepts https URLs.
            if (activity.imageUrls.get(activity.currentPosition).startsWith("http")) {
                new ReceiptDownloadThread(this).start();
            } else {
                activity.handler.sendEmptyMessage(2);
            }
        }
    }
}
