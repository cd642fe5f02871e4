/*
 * Trims the nickname field into activity.name and calls submitName unless the trimmed text is
 * empty.
 */
package com.obvovik.neng.mine;

import android.view.View;
import android.widget.Toast;

/**
 * 昵称页的“保存”：昵称不能为空，然后提交
 */
class SaveNameClickListener implements View.OnClickListener {
    final PersonNameActivity activity;

    SaveNameClickListener(PersonNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.name = activity.nameEdit.getText().toString().trim();
        // Because the text is trimmed first, a name made only of spaces is refused too.
        if (activity.name.equals("")) {
            Toast.makeText(activity, "昵称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.submitName();
    }
}
