/*
 * Receives the reply to a solving-list request from SolvingReceiptFragment.loadReceipts and writes
 * it into that fragment. onBefore hides the empty and network panels, and onResponse parses the
 * JSON into fragment.receipts. onError shows the network panel with its retry text. onAfter runs
 * after either outcome: it ends the pull animation, redraws the list and sets dataLoaded so that
 * loadData makes no further first-load requests.
 */
package com.obvovik.neng.receipt.list;

import android.view.View;
import android.widget.Toast;

import com.obvovik.neng.receipt.models.Receipt;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

class SolvingListCallback extends StringCallback {
    final SolvingReceiptFragment fragment;

    SolvingListCallback(SolvingReceiptFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBefore(Request request) {
        super.onBefore(request);
        // The panels stay hidden during the request; onError or the redraw in onAfter shows the
        // one that fits the result.
        fragment.emptyLayout.setVisibility(View.GONE);
        fragment.networkLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAfter() {
        super.onAfter();
        fragment.refreshListView.onRefreshComplete();
        // The redraw also happens after a failure, so an empty list still shows the empty panel
        // once the request ends.
        fragment.updateView();
        fragment.dataLoaded = true;
    }

    @Override
    public void onError(Call call, Exception e) {
        fragment.networkLayout.setVisibility(View.VISIBLE);
        Toast.makeText(fragment.getActivity(), "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponse(String response) {
        handleResponse(response);
    }

    public void handleResponse(String response) {
        if (response == null) {
            Toast.makeText(fragment.getActivity(), "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
        } else {
            try {
                JSONObject json = new JSONObject(response);
                // desc is read before ret is checked, so a reply without desc, such as
                // {"ret":0,"results":{}}, ends in the format-error toast.
                String desc = json.getString("desc");
                int ret = json.getInt("ret");
                if (ret == 0) {
                    JSONObject results = json.getJSONObject("results");
                    ArrayList<Receipt> newReceipts = Receipt.parseJson(results);
                    // When the list is empty the parsed list takes its place, and the redraw in
                    // onAfter re-points the adapter at it. Otherwise the request paged on from the
                    // last row, and the new rows are appended.
                    if (fragment.receipts.size() == 0) {
                        fragment.receipts = newReceipts;
                    } else {
                        fragment.receipts.addAll(newReceipts);
                    }
                } else {
                    Toast.makeText(fragment.getActivity(), desc, Toast.LENGTH_SHORT).show();
                }


            } catch (JSONException e) {
                Toast.makeText(fragment.getActivity(), "数据格式错误，请稍候重试", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
