/*
 * Records a video while the shoot button is held.
 */
package com.obvovik.neng.chat;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.obvovik.neng.chat.widget.RecordFinishListener;

/**
 * Films while the button is held: press starts, release ends and returns the video; at the time
 * limit the recorder ends it by itself and tells onFinish.
 */
class ShootButtonTouchListener implements View.OnTouchListener, RecordFinishListener {

	final RecordVideoActivity activity;
	/**
	 * Volatile because onFinish writes it on the recorder's timer thread while onTouch reads it on
	 * the main thread.
	 */
	private volatile boolean recording;

	ShootButtonTouchListener(RecordVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				recording = activity.recordView.record(this);
				// A failed start leaves recording false, so the release does nothing.
				if (!recording) {
					Toast.makeText(activity, "视频录制失败，请重新录制", Toast.LENGTH_SHORT).show();
				}
				break;
			case MotionEvent.ACTION_UP:
				// finishRecording runs once. When the time limit came first, onFinish has already
				// cleared the flag, and the release is ignored.
				if (recording) {
					recording = false;
					activity.finishRecording();
				}
				break;
		}
		// Consuming the touch is what delivers the ACTION_UP that follows.
		return true;
	}

	/** Runs on the recorder's timer thread once the time limit is reached. */
	@Override
	public void onFinish() {
		recording = false;
		activity.handler.sendEmptyMessage(1);
	}
}
