/*
 * Dialog button handler whose click only dismisses its dialog; the home activity uses it for the
 * cancel button of its login prompt.
 */
package com.obvovik.neng.home;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
    final HomeActivity homeActivity;

    DismissListener(HomeActivity activity) {
        homeActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
