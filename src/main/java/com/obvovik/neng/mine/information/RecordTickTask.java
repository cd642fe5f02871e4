/*
 * Timer task that adds one to recordSeconds on each run and posts 273 to timerHandler, so the UI
 * update runs on that handler's thread.
 */
package com.obvovik.neng.mine.information;

import java.util.TimerTask;

class RecordTickTask extends TimerTask {
    final RecordTimerHandler handler;

    RecordTickTask(RecordTimerHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.recordSeconds = handler.activity.recordSeconds + 1;
        handler.activity.timerHandler.sendEmptyMessage(273);
    }
}
