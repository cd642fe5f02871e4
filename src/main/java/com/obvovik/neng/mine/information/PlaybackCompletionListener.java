/*
 * When voice playback finishes, stops the activity's voice animation if it is still running and
 * puts it back on its first frame.
 */
package com.obvovik.neng.mine.information;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	final EditPersonInfoActivity activity;

	PlaybackCompletionListener(EditPersonInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if(activity.voiceAnimation.isRunning()){
			activity.voiceAnimation.stop();
	        activity.voiceAnimation.selectDrawable(0);
	    }
	}
	
}
