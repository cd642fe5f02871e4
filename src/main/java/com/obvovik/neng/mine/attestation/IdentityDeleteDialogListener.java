/*
 * Long-press handler on IdentityActivity's photo that opens a delete confirmation dialog and
 * consumes the long press.
 */
package com.obvovik.neng.mine.attestation;

import android.view.LayoutInflater;
import android.view.View;

import com.obvovik.neng.R;
import com.obvovik.neng.common.widget.DialogBuilder;

class IdentityDeleteDialogListener implements View.OnLongClickListener {
    final IdentityActivity activity;

    IdentityDeleteDialogListener(IdentityActivity act){
        activity = act;
    }

    @Override
    public boolean onLongClick(View v) {
        final View dialogView = LayoutInflater.from(activity).inflate(R.layout.common_dialog_ios, null);
        final DialogBuilder builder = new DialogBuilder(activity, 2);
        // Both button listeners receive this listener and the builder, so they can reach the
        // activity and dismiss the dialog.
        builder.setView(dialogView)
                .setMessage("确定删除?")
                .setPositiveButton("确定", new IdentityDeleteConfirmListener(this, builder))
                .setNegativeButton("取消", new DismissClickListener(this, builder))
                .show();
        return true;
    }
}
