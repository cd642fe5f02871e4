/*
 * Timer task that advances a RecordVideo's progress by one per run and shows it on the progress
 * bar.
 */
package com.obvovik.neng.chat.widget;

import java.util.TimerTask;

class RecordProgressTask extends TimerTask {

    final RecordVideo video;

    RecordProgressTask(RecordVideo video){
        this.video = video;
    }

    @Override
    public void run() {
        video.progress++;
        video.progressBar.setProgress(video.progress);
        // With maxProgress 100 the hundredth run stops recording, then calls the listener if one
        // is set.
        if(video.progress == video.maxProgress){
            video.stopRecord();
            if(video.finishListener != null){
                video.finishListener.onFinish();
            }
        }
    }

}
