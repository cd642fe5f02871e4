/*
 * Click handler that closes the dialog it was built with; it also stores the host listener.
 */
package com.obvovik.neng.mine.attestation;

import android.view.View;

import com.obvovik.neng.common.widget.DialogBuilder;

class DismissClickListener implements View.OnClickListener {
    final  IdentityDeleteDialogListener host;
    final  DialogBuilder dialog;

     DismissClickListener(IdentityDeleteDialogListener host, DialogBuilder dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only the dialog is closed here; no host callback runs.
        dialog.dismiss();
    }
}
