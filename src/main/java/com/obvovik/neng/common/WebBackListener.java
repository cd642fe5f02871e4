/*
 * Back button for the web page: steps back through the WebView history and closes the activity
 * only when no earlier page remains.
 */
package com.obvovik.neng.common;

import android.view.View;

class WebBackListener implements View.OnClickListener {

    final CommWebActivity activity;

    WebBackListener(CommWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.finish();
        }
    }
}
