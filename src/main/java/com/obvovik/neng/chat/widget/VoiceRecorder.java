/*
 * Keeps one shared recorder per folder. Callers use getInstance, then prepare to start,
 * getVoiceLevel while it runs, and either stop to keep the clip or release to discard it. Each
 * prepare names a new file by the current milliseconds.
 */
package com.obvovik.neng.chat.widget;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Records one voice clip at a time (AMR) into a folder; one instance per folder.
 */
public class VoiceRecorder {

	private static VoiceRecorder instance;

	private final String folder;
	private MediaRecorder recorder;
	private String filePath;

	private VoiceRecorder(String folder) {
		this.folder = folder;
	}

	public static synchronized VoiceRecorder getInstance(String folder) {
		// Asking with another folder replaces the shared instance, so afterwards only the latest
		// folder's recorder is returned.
		if (instance == null || !instance.folder.equals(folder)) {
			instance = new VoiceRecorder(folder);
		}
		return instance;
	}

	/**
	 * Starts recording into a new file. Without a microphone (or its permission) nothing is
	 * recorded and the file stays empty.
	 */
	public void prepare() {
		new File(folder).mkdirs();
		filePath = folder + File.separator + System.currentTimeMillis() + ".amr";
		recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(filePath);
			recorder.prepare();
			recorder.start();
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			recorder.release();
			// With recorder null, getVoiceLevel returns 1 and stop does nothing.
			recorder = null;
		}
	}

	/**
	 * The loudness now, from 1 to max.
	 */
	public int getVoiceLevel(int max) {
		if (recorder != null) {
			try {
				// getMaxAmplitude gives the peak since the last call, up to 32767. With max 7, an
				// amplitude of 16384 gives 7 * 16384 / 32768 + 1 = 4, and 32767 gives 6 + 1 = 7.
				return max * recorder.getMaxAmplitude() / 32768 + 1;
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		return 1;
	}

	public String getFilePath() {
		return filePath;
	}

	/**
	 * Ends the recording and keeps the file.
	 */
	public void stop() {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				// stopped before anything was recorded
				e.printStackTrace();
			}
			recorder.release();
			recorder = null;
		}
	}

	/**
	 * Ends the recording and drops its file.
	 */
	public void release() {
		stop();
		if (filePath != null) {
			new File(filePath).delete();
			// Cleared so that getFilePath returns null after a discard.
			filePath = null;
		}
	}
}
