/*
 * Thread that reaches the question detail activity through a QuestionDetailCallback and calls its
 * downloadVoice.
 */
package com.obvovik.neng.question;

/**
 * Fetches the voice off the calling thread. It reads activity.question when it runs, not when it
 * is created.
 */
class VoiceDownloadThread extends Thread {
    final QuestionDetailCallback callback;
    VoiceDownloadThread(QuestionDetailCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The thread was built without a Runnable target, so super.run() does nothing.
        super.run();
        this.callback.activity.downloadVoice(this.callback.activity.question.getVoiceUrl());
    }
}
