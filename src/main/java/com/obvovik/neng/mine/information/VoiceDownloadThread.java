/*
 * Worker thread for the profile editor: when started, it passes the activity's voiceUrl to
 * downloadFile, reading the URL at run time rather than at construction.
 */
package com.obvovik.neng.mine.information;

/**
 * Downloads voiceUrl off the thread that starts it.
 */
class VoiceDownloadThread extends Thread{
    final EditPersonInfoActivity activity;
    VoiceDownloadThread(EditPersonInfoActivity activity){
        this.activity=activity;
    }
    @Override
    public void run() {
        activity.downloadFile(activity.voiceUrl);

    }
}
