package com.obvovik.neng.mine.information;

/**
 * Downloads voiceUrl off the thread that starts it.
 */
class BackgroundThread extends Thread{
    final EditPersonInfoActivity title;
    BackgroundThread(EditPersonInfoActivity title){
        this.title=title;
    }
    @Override
    public void run() {
        title.downloadFile(title.voiceUrl);

    }
}
