/*
 * Thread that downloads the question's voice through downloadVoice right after the detail loads;
 * its results reach messageHandler.
 */
package com.obvovik.neng.receipt;

class VoiceDownloadThread extends Thread {
    final DetailCallback callback;

    VoiceDownloadThread(DetailCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        callback.activity.downloadVoice(callback.activity.questionDetails.getVoiceUrl());
    }
}
