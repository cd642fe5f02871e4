/*
 * Worker-thread task that downloads the question's voice through downloadVoice when the voice
 * button is tapped.
 */
package com.obvovik.neng.receipt;

class VoiceDownloadRunnable implements Runnable {
    final VoiceClickListener listener;

    VoiceDownloadRunnable(VoiceClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.activity.downloadVoice(listener.activity.questionDetails.getVoiceUrl());
    }
}
