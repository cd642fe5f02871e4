/*
 * Handles the positive button of the login-elsewhere dialog: it starts the login screen from the
 * home activity and then dismisses the dialog.
 */
package com.obvovik.neng.home;

import android.content.DialogInterface;
import android.content.Intent;

import com.obvovik.neng.login.LoginActivity;

class LoginRedirectListener implements DialogInterface.OnClickListener {
    final HomeActivity homeActivity;

    LoginRedirectListener(HomeActivity activity) {
        homeActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(homeActivity, LoginActivity.class);
        homeActivity.startActivity(intent);
        dialog.dismiss();
    }
}
