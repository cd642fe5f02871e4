/*
 * Caps the withdrawal amount typed into the cash screen's money field at the user's current
 * balance. On every text change it reads the field, treats empty text as 0 and compares the amount
 * against the balance held in the User singleton. When the amount is too large it rewrites the
 * field and moves the caret to the end.
 */
package com.obvovik.neng.mine;

import android.text.Editable;
import android.text.TextWatcher;

import com.obvovik.neng.login.model.User;

class CashAmountWatcher implements TextWatcher{
	final CashActivity cashActivity;

	CashAmountWatcher(CashActivity cashActivity) {
		this.cashActivity = cashActivity;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Stays 0 when the trimmed field is empty, so clearing the field never triggers the cap.
		double money = 0;
		if (!cashActivity.moneyInput.getText().toString().trim().equals("")) {
			money = Integer.parseInt(cashActivity.moneyInput.getText().toString().trim());
		}
		// the balance is kept in cents; cap the entered amount at the balance
		if (money * 100 > User.getInstance().userBalance) {
			cashActivity.moneyInput.setText((User.getInstance().userBalance / 100) + "");
			// Puts the caret after the rewritten text so further typing appends rather than
			// inserting at the old position.
			cashActivity.moneyInput.setSelection(cashActivity.moneyInput.getText().toString().trim().length());
		}
	}
}
