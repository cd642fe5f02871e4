/*
 * Completion listener for the question's voice player; it works on the activity's voice frame
 * animation.
 */
package com.obvovik.neng.question;

import android.media.MediaPlayer;

/**
 * Stops the voice animation and shows its first frame when playback ends by itself.
 */
class VoicePlayCompletionListener implements MediaPlayer.OnCompletionListener {
	final QuestionDetailActivity activity;

	VoicePlayCompletionListener(QuestionDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (activity.voiceAnimation.isRunning()) {
			activity.voiceAnimation.stop();
			// stop leaves the current frame showing, so frame 0 is selected to reset the icon.
			activity.voiceAnimation.selectDrawable(0);
		}
	}
}
