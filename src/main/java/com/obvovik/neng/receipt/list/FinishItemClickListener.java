/*
 * Opens ReceiptDetailActivity for the tapped row of the finished list. It passes only that
 * receipt's question code, under the key "code".
 */
package com.obvovik.neng.receipt.list;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obvovik.neng.receipt.ReceiptDetailActivity;

class FinishItemClickListener implements AdapterView.OnItemClickListener {

    final FinishReceiptFragment fragment;

    FinishItemClickListener(FinishReceiptFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes fragment.receipts directly, so this list must be the one the adapter
        // shows. updateView keeps the two in step after the list object is replaced.
        String code = fragment.receipts.get(position).getQuestionCode();
        Intent intent = new Intent(fragment.getActivity(), ReceiptDetailActivity.class);
        intent.putExtra("code", code);
        fragment.startActivity(intent);
    }
}
