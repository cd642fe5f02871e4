/*
 * Keeps links the page follows inside the same WebView and hides the activity's loading view when
 * a page finishes.
 */
package com.obvovik.neng.common;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class CommWebViewClient extends WebViewClient {

    final CommWebActivity activity;

    CommWebViewClient(CommWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true stops the system from opening the link in
        // another app.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.loadingView.setVisibility(View.GONE);
    }
}
