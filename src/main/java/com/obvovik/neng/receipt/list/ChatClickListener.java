/*
 * Click handler for a row's chat button that opens MessageDetailActivity for one receipt.
 * ReceiptAdapter builds a new one each time it binds a row, so a click always uses the receipt
 * that row shows at that moment.
 */
package com.obvovik.neng.receipt.list;

import android.content.Intent;
import android.view.View;

import com.obvovik.neng.question.MessageDetailActivity;
import com.obvovik.neng.receipt.models.Receipt;

class ChatClickListener implements View.OnClickListener {
    final ReceiptAdapter adapter;
    final Receipt receipt;

    ChatClickListener(ReceiptAdapter adapter, Receipt receipt) {
        this.adapter = adapter;
        this.receipt = receipt;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.fragment.getActivity(), MessageDetailActivity.class);
        intent.putExtra("rid", receipt.getRoomId());
        intent.putExtra("quesCode", receipt.getQuestionCode());
        // The whole Receipt goes in as an extra, so Receipt has to be Serializable or Parcelable
        // for this putExtra call to compile.
        intent.putExtra("question", receipt);
        adapter.fragment.startActivity(intent);
    }
}
