/*
 * Handles a tap on one receipt row. In state 1 it asks the adapter's fragment to grab the receipt.
 * In state 3 it opens ChatActivity with the receipt as the "question" extra. Any other state does
 * nothing.
 */
package com.obvovik.neng.receipt.list;

import android.content.Intent;
import android.view.View;

import com.obvovik.neng.chat.ChatActivity;
import com.obvovik.neng.receipt.models.Receipt;

class ReceiptClickListener implements View.OnClickListener {
    ReceiptClickListener(SolvingReceiptAdapter adapter,Receipt receipt){
        this.adapter=adapter;
        this.receipt=receipt;
    }
    final SolvingReceiptAdapter adapter;
    final Receipt receipt;
    @Override
    public void onClick(View v) {
        // The state is read again on each tap, so the row acts on the receipt's current value.
        if (receipt.getQuestionState() == 1) {
            this.adapter.fragment.grabReceipt(receipt);
        } else if (receipt.getQuestionState() == 3) {
                Intent intent = new Intent(adapter.fragment.getActivity(), ChatActivity.class);
                intent.putExtra("question", receipt);
                adapter.fragment.startActivity(intent);
        }
    }
}
