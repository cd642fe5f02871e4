/*
 * A thread whose run only sleeps one second on its own thread and prints the stack trace if
 * interrupted; starting it does not hold up the thread that starts it.
 */
package com.obvovik.neng.receipt.list;

class FinishDelayThread extends Thread {
    final FinishReceiptFragment fragment;

    FinishDelayThread(FinishReceiptFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        super.run();
        try {
            sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
