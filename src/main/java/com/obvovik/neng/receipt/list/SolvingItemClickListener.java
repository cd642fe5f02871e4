/*
 * Opens ReceiptDetailActivity for the tapped row of the solving list, passing that receipt's
 * question code under "code".
 */
package com.obvovik.neng.receipt.list;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.obvovik.neng.receipt.ReceiptDetailActivity;

class SolvingItemClickListener implements AdapterView.OnItemClickListener {
    final SolvingReceiptFragment fragment;

    SolvingItemClickListener(SolvingReceiptFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String code = fragment.receipts.get(position).getQuestionCode();
        Intent intent = new Intent(fragment.getActivity(), ReceiptDetailActivity.class);
        intent.putExtra("code", code);
        // Receipts in question state 1 or 2 also carry the extra "codes" set to 1000. Any other
        // state, for example 0, sends only "code".
        if (fragment.receipts.get(position).getQuestionState() == 1 || fragment.receipts.get(position).getQuestionState() == 2) {
            intent.putExtra("codes", 1000);
        }
        fragment.startActivity(intent);
    }
}
