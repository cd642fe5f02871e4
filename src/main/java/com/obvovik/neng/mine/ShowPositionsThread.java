/*
 * Waits 100 ms on its own thread, then sends what 2 to activity.handler.
 */
package com.obvovik.neng.mine;

/**
 * 等格子排好（100 ms）后通知 IndustryHandler（what 2）
 */
class ShowPositionsThread extends Thread {
    final PersonIndustryActivity activity;

    ShowPositionsThread(PersonIndustryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            sleep(100L);
        } catch (InterruptedException e) {
            // An interrupt only cuts the wait short; the message is still sent.
            e.printStackTrace();
        }
        activity.handler.sendEmptyMessage(2);
    }
}
