/*
 * Positive-button handler for the education delete-photo dialog: it clears the activity's photo
 * state and swaps the photo view back for the upload prompt.
 */
package com.obvovik.neng.mine.attestation;

import android.view.View;

import com.obvovik.neng.common.widget.DialogBuilder;

class DialogConfirmListener implements View.OnClickListener {
    final EducationDeleteDialogListener holder;
    final DialogBuilder dialog;

    DialogConfirmListener(EducationDeleteDialogListener handler, DialogBuilder dlg){
        holder = handler;
        dialog = dlg;
    }

    @Override
    public void onClick(View v) {
        holder.activity.photoView.setVisibility(View.GONE);
        holder.activity.photoUrl = "";
        // Both URLs are emptied so nothing from the deleted photo remains in the activity's state.
        holder.activity.relativeUrl = "";
        holder.activity.imageLoader.displayImage(holder.activity.photoUrl, holder.activity.photoView, holder.activity.displayOptions);
        holder.activity.uploadPhotoLayout.setVisibility(View.VISIBLE);
        dialog.dismiss();
    }
}
