package com.obvovik.neng.mine.information;

/**
 * Downloads the activity's voiceUrl on this thread instead of the caller's.
 */
class InfoLoadThread extends Thread
{
    final EditPersonInfoActivity activity;
    InfoLoadThread (EditPersonInfoActivity activity){
        this.activity=activity;
    }
    @Override
    public void run() {
        super.run();

        activity.downloadFile(activity.voiceUrl);
    }
}
