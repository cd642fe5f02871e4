/*
 * Limits the edit activity's amount field as the user types. Input is trimmed to two decimal
 * places, a lone dot is cleared and values are capped at 9999.99 with a toast. Only onTextChanged
 * does any work. It writes back into activity.editText, which fires this watcher again with the
 * corrected text.
 */
package com.obvovik.neng.mine;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

class AmountTextWatcher
    implements TextWatcher
{

    final CommonEditActivity activity;

    AmountTextWatcher(CommonEditActivity activity)
    {
        this.activity = activity;
    }

    public void afterTextChanged(Editable editable)
    {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // keep at most two decimal places
        if(s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > 2)
        {
            // Example: "12.345" has its dot at index 2 and length 6, so 6 - 1 - 2 = 3 digits
            // follow. It is cut to subSequence(0, 5), "12.34", and the cursor moves to its end.
            s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
            activity.editText.setText(s);
            activity.editText.setSelection(s.length());
        }
        // The emptiness check reads the field itself rather than s, so after a cut it sees the
        // corrected text.
        if(activity.editText.getText().toString().trim().equals(""))
            return;
        if(s.toString().equals("."))
        {
            activity.editText.setText("");
            return;
        }
        // Any other text reaches parseDouble here. Values of 10000 or more are replaced with
        // "9999.99".
        if(Double.parseDouble(s.toString()) >= 10000D)
        {
            activity.editText.setText("9999.99");
            Toast.makeText(activity, "\u53EF\u8F93\u5165\u6700\u5927\u91D1\u989D\u503C9999.99", Toast.LENGTH_SHORT).show();
        }
    }
}
