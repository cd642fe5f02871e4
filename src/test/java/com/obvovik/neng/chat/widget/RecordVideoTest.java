/*
 * Exercises RecordVideoActivity's hold-to-record button with Robolectric's camera and
 * MediaRecorder shadows. open() builds the screen and calls surfaceCreated on the preview's fake
 * holder by hand, touch() sends bare down and up events to the shoot button, and recorderShadow()
 * reads the private recorder field by reflection to reach its shadow. A press must start recording
 * into getRecordFile(), and either the release or the time limit must finish the activity with
 * that path.
 */
package com.obvovik.neng.chat.widget;

import android.app.Activity;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.obvovik.neng.AppTestBase;
import com.obvovik.neng.R;
import com.obvovik.neng.chat.RecordVideoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSurfaceView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recording a video: the camera and the recorder are Robolectric's stand-ins for the device. */
public class RecordVideoTest extends AppTestBase {

	private RecordVideoActivity activity;
	private RecordVideo recorder;

	/** Opens the screen as the skill circle does and lets its preview surface appear. */
	private void open() {
		activity = Robolectric.buildActivity(RecordVideoActivity.class).setup().get();
		recorder = (RecordVideo) activity.findViewById(R.id.movieRecorderView);
		// The preview SurfaceView is taken as the recorder view's first child.
		SurfaceView surface = (SurfaceView) recorder.getChildAt(0);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		// Robolectric never creates the surface on its own, so every registered callback is
		// invoked here before any touch.
		for (SurfaceHolder.Callback c : holder.getCallbacks()) {
			c.surfaceCreated(holder);
		}
	}

	private void touch(int action) {
		long now = SystemClock.uptimeMillis();
		// Down and up both use the current uptime and coordinates 0,0 with no meta state; only the
		// action differs.
		activity.findViewById(R.id.shoot_button).dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
	}

	private ShadowMediaRecorder recorderShadow() throws Exception {
		// The field is looked up by name, so renaming it in RecordVideo breaks this helper.
		java.lang.reflect.Field f = RecordVideo.class.getDeclaredField("recorder");
		f.setAccessible(true);
		return Shadow.extract((MediaRecorder) f.get(recorder));
	}

	@Test
	public void j23_holdToRecordThenReleaseReturnsThePath() throws Exception {
		open();
		touch(MotionEvent.ACTION_DOWN);
		ShadowMediaRecorder media = recorderShadow();
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, media.getState());
		assertEquals(recorder.getRecordFile().getAbsolutePath(), media.getOutputPath());
		assertEquals(MediaRecorder.VideoSource.CAMERA, media.getVideoSource());
		// After the first second both progress and the bar read 1.
		waitFor("a second of film", () -> recorder.progress >= 1);
		assertEquals(1, recorder.progressBar.getProgress());

		touch(MotionEvent.ACTION_UP);
		ShadowActivity shadow = shadowOf(activity);
		// Releasing finishes the screen with RESULT_OK and the record file's path as the path
		// extra, and leaves the recorder released.
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertEquals(recorder.getRecordFile().getAbsolutePath(), shadow.getResultIntent().getStringExtra("path"));
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, media.getState());
	}

	@Test
	public void recordingEndsByItselfAtTheTimeLimit() throws Exception {
		open();
		// With a limit of 1 the recording ends after its first step without any release.
		recorder.maxProgress = 1;
		touch(MotionEvent.ACTION_DOWN);
		waitFor("the time limit", () -> activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(recorder.getRecordFile().getAbsolutePath(), shadowOf(activity).getResultIntent().getStringExtra("path"));
		// the finger lifted afterwards changes nothing
		touch(MotionEvent.ACTION_UP);
		// The lifted finger leaves the result from the automatic stop unchanged.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}
}
