/*
 * Runnable body for a worker thread: run passes the question's voice URL to downloadVoice, reading
 * both the question and the URL only when it runs.
 */
package com.obvovik.neng.question;

/**
 * Downloads the question's voice off the main thread when it is tapped before it was fetched.
 */
class VoiceDownloadRunnable implements Runnable {
	final QuestionDetailActivity activity;

	VoiceDownloadRunnable(QuestionDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.downloadVoice(activity.question.getVoiceUrl());
	}
}
