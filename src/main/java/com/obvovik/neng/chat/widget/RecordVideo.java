/*
 * Films short portrait MP4 clips for the chat. The constructor stacks a SurfaceView over a
 * horizontal progress bar and hands the surface to RecordSurfaceCallback. startPreview and
 * stopPreview own the Camera; record lends it to a MediaRecorder and starts a one-second
 * RecordProgressTask. stopRecord can be reached from both the timer and the UI thread; it undoes
 * record and gives the camera back. stop also releases the camera.
 */
package com.obvovik.neng.chat.widget;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.obvovik.neng.common.StoragePaths;

import java.io.File;
import java.io.IOException;
import java.util.Timer;

/**
 * Camera preview with a progress bar below it; record() films into getRecordFile() until stop(),
 * or for maxProgress seconds, after which the finish listener is told.
 */
public class RecordVideo extends LinearLayout {

	int progress;
	/**
	 * The constructor reads this once as the bar's maximum, so changing it later leaves the bar's
	 * scale unchanged.
	 */
	int maxProgress = 10;
	ProgressBar progressBar;
	RecordFinishListener finishListener;
	boolean previewEnabled = true;
	private SurfaceView surfaceView;
	private Camera camera;
	private MediaRecorder recorder;
	private Timer timer;
	private File recordFile;

	public RecordVideo(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		surfaceView = new SurfaceView(context);
		// Height 0 with weight 1 lets the preview take all the height the progress bar leaves.
		addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(maxProgress);
		addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		surfaceView.getHolder().addCallback(new RecordSurfaceCallback(this));
	}

	void startPreview() throws IOException {
		if (camera == null) {
			try {
				camera = Camera.open();
			} catch (RuntimeException e) {
				// Camera.open signals a busy or missing camera with a RuntimeException; wrapping
				// it lets callers handle a single checked type.
				throw new IOException("camera unavailable", e);
			}
			// Rotates the preview for a portrait screen; this is set only when the camera is first
			// opened.
			camera.setDisplayOrientation(90);
		}
		camera.setPreviewDisplay(surfaceView.getHolder());
		camera.startPreview();
	}

	void stopPreview() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/**
	 * Starts filming into a new file; false when the camera or the recorder can't start.
	 */
	public boolean record(RecordFinishListener listener) {
		finishListener = listener;
		File dir = new File(StoragePaths.rootDir, "video");
		dir.mkdirs();
		recordFile = new File(dir, System.currentTimeMillis() + ".mp4");
		try {
			if (camera == null) {
				startPreview();
			}
			// The camera must be unlocked before MediaRecorder.setCamera can use it; stopRecord
			// locks it again.
			camera.unlock();
			recorder = new MediaRecorder();
			recorder.setCamera(camera);
			recorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
			// MediaRecorder needs its sources set before setOutputFormat, the size and encoders
			// after it, and prepare before start. Reordering these throws IllegalStateException.
			recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			recorder.setVideoSize(640, 480);
			recorder.setVideoEncodingBitRate(1024 * 1024);
			recorder.setOrientationHint(90);
			recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			recorder.setOutputFile(recordFile.getAbsolutePath());
			recorder.prepare();
			recorder.start();
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			// Releases whatever part of the recorder was made and relocks the camera; recordFile
			// still names the unfinished file.
			stopRecord();
			return false;
		}
		progress = 0;
		progressBar.setProgress(0);
		timer = new Timer();
		// The first tick comes one second after start, then once a second.
		timer.schedule(new RecordProgressTask(this), 1000, 1000);
		return true;
	}

	/**
	 * Ends the filming (from the timer or the UI thread); the camera stays open for the preview.
	 */
	synchronized void stopRecord() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				// stop right after start has no data to write
				e.printStackTrace();
			}
			recorder.release();
			recorder = null;
			if (camera != null) {
				camera.lock();
			}
		}
	}

	/**
	 * Ends the filming and frees the camera.
	 */
	public void stop() {
		stopRecord();
		stopPreview();
	}

	public File getRecordFile() {
		return recordFile;
	}
}
