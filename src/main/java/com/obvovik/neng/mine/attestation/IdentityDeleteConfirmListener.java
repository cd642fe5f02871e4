/*
 * Click handler for the confirm button of the photo delete dialog. Through host.activity it hides
 * the photo view, empties photoUrl and relativeUrl, passes the cleared address to the image loader
 * and brings back the upload area. Last, it dismisses the dialog it was given.
 */
package com.obvovik.neng.mine.attestation;

import android.view.View;

import com.obvovik.neng.common.widget.DialogBuilder;

/**
 * Confirm button of the delete dialog: resets the photo state on host.activity, then closes it.
 */
class IdentityDeleteConfirmListener implements View.OnClickListener {
    final IdentityDeleteDialogListener host;
    final  DialogBuilder dialog;

    IdentityDeleteConfirmListener(IdentityDeleteDialogListener host, DialogBuilder dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Clear the selected photo and show the upload area again
        host.activity.photoView.setVisibility(View.GONE);
        // Cleared first because the displayImage call below reads this field.
        host.activity.photoUrl = "";
        host.activity.relativeUrl = "";
        host.activity.imageLoader.displayImage(host.activity.photoUrl, host.activity.photoView, host.activity.displayOptions);
        host.activity.uploadLayout.setVisibility(View.VISIBLE);
        // The dialog is dismissed only after the activity's photo state has been reset.
        dialog.dismiss();
    }
}
