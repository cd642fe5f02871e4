/*
 * Resets the voice animation when playback finishes, so the button shows its idle frame again.
 */
package com.obvovik.neng.receipt;

import android.media.MediaPlayer;

class VoicePlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final VoiceClickListener listener;

    VoicePlaybackCompletionListener(VoiceClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Stops only a running animation and returns it to frame 0, as a pause does in
        // VoiceClickListener.
        if (listener.activity.voiceAnimation.isRunning()) {
            listener.activity.voiceAnimation.stop();
            listener.activity.voiceAnimation.selectDrawable(0);
        }

    }
}
