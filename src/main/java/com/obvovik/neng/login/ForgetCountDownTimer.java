/*
 * Runs the resend countdown on ForgetActivity: each tick hides the send-code button and shows the
 * seconds left, and when the countdown ends the button comes back.
 */
package com.obvovik.neng.login;

import android.os.CountDownTimer;
import android.view.View;

class ForgetCountDownTimer extends CountDownTimer
{
	final ForgetActivity activity;
	public ForgetCountDownTimer(ForgetActivity activity, long millisInFuture, long countDownInterval)
	{
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish()
	{
		activity.sendCodeButton.setVisibility(View.VISIBLE);
		activity.countDownText.setVisibility(View.GONE);
	}

	@Override
	public void onTick(long millisUntilFinished)
	{
		activity.countDownText.setVisibility(View.VISIBLE);
		activity.sendCodeButton.setVisibility(View.GONE);
		// The seconds are truncated by integer division, so 59400 ms left shows as 59.
		activity.countDownText.setText("重新发送（" + String.valueOf(millisUntilFinished / 1000) + "）");
	}
}
