/*
 * Keeps the amount field on RegisterDataActivity to at most two decimals and below 10000 by
 * rewriting its text as it changes.
 */
package com.obvovik.neng.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class AmountInputWatcher implements TextWatcher {
    final RegisterDataActivity activity;

    AmountInputWatcher(RegisterDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(s.toString().contains(".")){
            // Counts the digits after the first dot: for "12.345" that is 6 minus 1 minus 2, which
            // is 3, so the text is cut to "12.34" and the cursor moved to its end.
            if(s.length()-1-s.toString().indexOf(".")>2){
                s = s.toString().subSequence(0,s.toString().indexOf(".")+3);
                activity.moneyEdit.setText(s);
                activity.moneyEdit.setSelection(s.length());
            }
        }
        // A lone dot is skipped because parseDouble rejects it; any value of 10000 or more is
        // replaced by 9999.99 with a toast.
        if (!s.toString().equals(".") && !activity.moneyEdit.getText().toString().trim().equals("")) {
            if (Double.parseDouble(s.toString()) >= 10000) {
                activity.moneyEdit.setText("9999.99");
                Toast.makeText(activity,
                        "可输入最大金额值9999.99", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
