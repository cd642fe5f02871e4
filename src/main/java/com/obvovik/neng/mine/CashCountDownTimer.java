package com.obvovik.neng.mine;

import android.os.CountDownTimer;

/**
 * Drives the resend-SMS countdown. Each tick shows the resend button with the seconds left, and
 * finish brings back the send button.
 */
class CashCountDownTimer extends CountDownTimer
{

    final CashActivity activity;

    public CashCountDownTimer(CashActivity cashactivity, long l, long l1)
    {
        super(l, l1);
        activity = cashactivity;
    }

    public void onFinish()
    {
        activity.sendSmsButton.setVisibility(0);
        activity.sendSmsAgainButton.setVisibility(8);
    }

    public void onTick(long l)
    {
        activity.sendSmsAgainButton.setVisibility(0);
        activity.sendSmsButton.setVisibility(8);
        // l is the milliseconds remaining, so 59500 shows as 59.
        activity.sendSmsAgainButton.setText((new StringBuilder()).append("\u91CD\u65B0\u53D1\u9001\uFF08").append(String.valueOf(l / 1000L)).append("\uFF09").toString());
    }
}
