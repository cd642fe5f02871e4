/*
 * Negative-button handler for the delete-photo dialog built by EducationDeleteDialogListener; it
 * only dismisses the dialog, leaving the photo and its URLs untouched.
 */
package com.obvovik.neng.mine.attestation;

import android.view.View;

import com.obvovik.neng.common.widget.DialogBuilder;

class DialogCancelListener implements View.OnClickListener {
    final EducationDeleteDialogListener holder;
    final DialogBuilder dialog;

    DialogCancelListener(EducationDeleteDialogListener handler, DialogBuilder dlg){
        holder = handler;
        dialog = dlg;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
