/*
 * Click handler for the chat history's title bar: it starts ReceiptDetailActivity with the order's
 * question code as the code extra.
 */
package com.obvovik.neng.question;

import android.content.Intent;
import android.view.View;

import com.obvovik.neng.receipt.ReceiptDetailActivity;

/**
 * The title bar's right icon opens the detail of the order whose history is shown.
 */
class RightImageClickListener implements View.OnClickListener {
	final MessageDetailActivity activity;

	RightImageClickListener(MessageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ReceiptDetailActivity.class);
		// The receipt is read at tap time, so it must already be set on the activity.
		intent.putExtra("code", activity.receipt.getQuestionCode());
		activity.startActivity(intent);
	}
}
