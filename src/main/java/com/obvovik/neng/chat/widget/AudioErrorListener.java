/*
 * Clears the shared player after a playback error; returning false lets MediaPlayer then call the
 * completion listener.
 */
package com.obvovik.neng.chat.widget;

import android.media.MediaPlayer;

final class AudioErrorListener implements MediaPlayer.OnErrorListener {
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        AudioPlayer.player.reset();
        return false;
    }
}
