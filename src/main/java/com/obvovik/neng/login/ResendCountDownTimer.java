/*
 * Runs the resend-code countdown on RegisterActivity: each tick hides the send button and shows
 * the seconds left, and the finish swaps them back.
 */
package com.obvovik.neng.login;

import android.os.CountDownTimer;
import android.view.View;

class ResendCountDownTimer extends CountDownTimer{
    final RegisterActivity activity;

    public ResendCountDownTimer(RegisterActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.sendCodeButton.setVisibility(View.VISIBLE);
        activity.resendText.setVisibility(View.GONE);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        activity.resendText.setVisibility(View.VISIBLE);
        activity.sendCodeButton.setVisibility(View.GONE);
        // Seconds are truncated, so 59999 ms left shows 59 in the brackets.
        String text = "重新发送("+String.valueOf(millisUntilFinished/1000)+")";
        activity.resendText.setText(text);
    }


}
