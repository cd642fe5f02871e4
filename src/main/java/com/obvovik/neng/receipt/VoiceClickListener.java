/*
 * Toggles the question's voice on tap. If AudioPlayer is playing, it pauses and resets the
 * animation to its first frame. Otherwise it plays the downloaded file with the animation running,
 * or, when no local path is set yet but a URL exists, it starts the download instead.
 */
package com.obvovik.neng.receipt;

import android.view.View;

import com.obvovik.neng.chat.widget.AudioPlayer;

class VoiceClickListener implements View.OnClickListener {
    final ReceiptDetailActivity activity;

    VoiceClickListener(ReceiptDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (AudioPlayer.isPlaying()) {
            AudioPlayer.pause();
            if (activity.voiceAnimation.isRunning()) {
                activity.voiceAnimation.stop();
                activity.voiceAnimation.selectDrawable(0);
            }
        } else {
            /* 开始播放 */
            if (activity.questionDetails.getVoicePathName() != null && !activity.questionDetails.getVoicePathName().equals("")) {
                activity.voiceAnimation.start();
                AudioPlayer.play(activity.questionDetails.getVoicePathName(),
                        new VoicePlaybackCompletionListener(this));
            } else {
                if (activity.questionDetails.getVoiceUrl() != null && !activity.questionDetails.getVoiceUrl().equals("")) {
                    // This tap only downloads; playback needs another tap once downloadVoice has
                    // stored the path.
                    new Thread(new VoiceDownloadRunnable(this)).start();
                }
            }

        }
    }

}
