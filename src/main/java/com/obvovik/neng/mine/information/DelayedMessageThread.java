/*
 * Waits two seconds off the main thread, then sends empty message 6 to the activity's
 * uploadHandler; an interrupt cuts the wait short but still sends the same message.
 */
package com.obvovik.neng.mine.information;

class DelayedMessageThread extends Thread {

    final EditPersonInfoActivity activity;
    DelayedMessageThread(EditPersonInfoActivity activity){
        this.activity=activity;
    }
    @Override
    public void run() {
        super.run();

        try {
            sleep(2000);
            activity.uploadHandler.sendEmptyMessage(6);
        } catch (InterruptedException e) {

            activity.uploadHandler.sendEmptyMessage(6);
        }
    }
}
