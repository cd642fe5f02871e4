package com.obvovik.neng.mine.information;

/**
 * Downloads voiceUrl off the thread that starts it.
 */
class BackgroundThread extends Thread{
    final EditPersonInfoActivity activity;
    BackgroundThread(EditPersonInfoActivity activity){
        this.activity=activity;
    }
    @Override
    public void run() {
        activity.downloadFile(activity.voiceUrl);

    }
}
