/*
 * Plays one audio source at a time through a single static MediaPlayer that every caller and
 * AudioErrorListener share. play creates the player on first use and resets it on later calls, so
 * starting a new path stops whatever was playing. pause and isPlaying only act on that same
 * instance and do nothing while it is null.
 */
package com.obvovik.neng.chat.widget;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class AudioPlayer {

    static MediaPlayer player;
    private static boolean paused;

    public static void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            paused = true;
        }
    }

    /**
     * 播放数据流
     */
    public static void play(String path,MediaPlayer.OnCompletionListener listener) {
        if (player == null) {
            player = new MediaPlayer();
            player.setOnErrorListener(new AudioErrorListener());
        } else {
            // reset returns the player to the idle state that setDataSource requires.
            player.reset();
        }

        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnCompletionListener(listener);
            player.setDataSource(path);
            // prepare blocks until the source is ready; any failure is only printed and playback
            // does not start.
            player.prepare();
            player.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * 是否正在播放
     */
    public static boolean isPlaying() {
        return player != null && player.isPlaying();
    }
}
