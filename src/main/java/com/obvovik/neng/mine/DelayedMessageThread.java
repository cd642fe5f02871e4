/*
 * Waits about 100 ms on a new background thread, then sends an empty message with what 1 to the
 * given handler. An interrupted sleep is only logged, so the message is still sent, just sooner.
 */
package com.obvovik.neng.mine;

import android.os.Handler;

class DelayedMessageThread extends Thread {

    final MiTopicAdapter adapter;
    final Handler handler;

    DelayedMessageThread(MiTopicAdapter adapter, Handler handler) {
        this.adapter = adapter;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            sleep(100L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        handler.sendEmptyMessage(1);
    }
}
