/*
 * Drives the SMS-code resend countdown on CashActivity. While it ticks, the send button is hidden
 * and the resend button shows the seconds left. On finish the two buttons swap back. The caller
 * supplies the duration and tick interval.
 */
package com.obvovik.neng.mine;

import android.os.CountDownTimer;
import android.view.View;

class CashCountDownTimer extends CountDownTimer
{

    final CashActivity activity;

    public CashCountDownTimer(CashActivity activity, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    public void onFinish()
    {
        activity.sendSmsButton.setVisibility(View.VISIBLE);
        activity.sendSmsAgainButton.setVisibility(View.GONE);
    }

    public void onTick(long millisUntilFinished)
    {
        activity.sendSmsAgainButton.setVisibility(View.VISIBLE);
        activity.sendSmsButton.setVisibility(View.GONE);
        // Whole seconds left are shown, so 59500 ms shows as 59.
        activity.sendSmsAgainButton.setText("\u91CD\u65B0\u53D1\u9001\uFF08" + millisUntilFinished / 1000L + "\uFF09");
    }
}
