/*
 * Copies the trimmed title field into activity.post and calls submitPost only when some text
 * remains.
 */
package com.obvovik.neng.mine;

import android.view.View;
import android.widget.Toast;

/**
 * 头衔页的“保存”：头衔不能为空，然后提交
 */
class SavePostClickListener implements View.OnClickListener {
    final PersonPostActivity activity;

    SavePostClickListener(PersonPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.post = activity.postEdit.getText().toString().trim();
        // An all-whitespace title trims to empty and is rejected with a toast.
        if (activity.post.equals("")) {
            Toast.makeText(activity, "头衔不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.submitPost();
    }
}
