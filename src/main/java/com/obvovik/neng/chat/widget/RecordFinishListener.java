/*
 * Called after RecordProgressTask stops a recording that reached its maximum progress.
 */
package com.obvovik.neng.chat.widget;

public interface RecordFinishListener {

    void onFinish();

}
