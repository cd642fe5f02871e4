/*
 * Checks how VideoDetailActivity handles its url extra. A remote URL is downloaded to file/<name>
 * under external storage and then handed to the VideoView, and a local path plays directly. Null,
 * empty or failing URLs leave no video path and show a toast. Playback state is read through
 * Robolectric's ShadowVideoView, and one test points NengApplication.server at a DroppingServer to
 * break a download midway.
 */
package com.obvovik.neng.chat;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.obvovik.neng.AppTestBase;
import com.obvovik.neng.DroppingServer;
import com.obvovik.neng.R;
import com.obvovik.neng.common.NengApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The video page: download a remote video, then play, pause and replay it. */
public class VideoDetailTest extends AppTestBase {

	private VideoDetailActivity open(String url) {
		Intent intent = new Intent(context, VideoDetailActivity.class).putExtra("url", url);
		return Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
	}

	@Test
	public void j24_remoteVideoIsDownloadedThenPlayedPausedAndReplayed() throws Exception {
		// as topic/VideoClickListener opens a post's video
		final VideoDetailActivity page = open(server.baseUrl() + "/files/video1.mp4");
		final ShadowVideoView video = shadowOf(page.videoView);
		// The video path is set only after the download completes, so it marks completion.
		waitFor("download", () -> video.getVideoPath() != null);

		File local = new File(Environment.getExternalStorageDirectory(), "file/video1.mp4");
		assertEquals(local.getPath(), video.getVideoPath());
		// Byte equality shows the whole file was saved, not just a prefix.
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/video1.mp4").toPath()), Files.readAllBytes(local.toPath()));
		// Playback starts by itself once the file is in place, with the progress and play overlays
		// hidden.
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		assertEquals(View.GONE, page.findViewById(R.id.video_detail_progress).getVisibility());
		View play = page.findViewById(R.id.video_detail_play);
		assertEquals(View.GONE, play.getVisibility());

		// Tapping the playing video pauses it and shows the play button; the button resumes
		// playback and hides itself.
		page.videoView.performClick();
		assertEquals(ShadowVideoView.PAUSE, video.getCurrentVideoState());
		assertEquals(View.VISIBLE, play.getVisibility());
		play.performClick();
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		assertEquals(View.GONE, play.getVisibility());

		// Completion is triggered through the listener itself; it brings back the play button so
		// the clip can be replayed.
		video.getOnCompletionListener().onCompletion(null);
		assertEquals(View.VISIBLE, play.getVisibility());
		play.performClick();
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
	}

	@Test
	public void eachKindOfUrlTakesItsOwnBranch() throws Exception {
		// a local file (the publish screen's own recording) plays without any download
		VideoDetailActivity local = open("/sdcard/Neng/video/1.mp4");
		// A local path needs no download, so one idle suffices before reading the path.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("/sdcard/Neng/video/1.mp4", shadowOf(local.videoView).getVideoPath());

		VideoDetailActivity missing = open(server.baseUrl() + "/files/none.mp4");
		// A file the server lacks ends in the failure toast, no video path and a hidden spinner.
		waitFor("download failure", () -> "视频下载失败,请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(missing.videoView).getVideoPath());
		assertEquals(View.GONE, missing.findViewById(R.id.video_detail_progress).getVisibility());

		// Both null and empty take the no-video branch; toasts are reset so each round waits on
		// its own toast, and a tap afterwards must not start playback.
		for (String url : new String[]{null, ""}) {
			ShadowToast.reset();
			VideoDetailActivity none = open(url);
			waitFor("no video", () -> "视频不存在".equals(ShadowToast.getTextOfLatestToast()));
			assertNull(shadowOf(none.videoView).getVideoPath());
			none.videoView.performClick();
			assertFalse(none.videoView.isPlaying());
		}
	}

	@Test
	public void aBrokenDownloadLeavesNoFile_andASavedVideoPlaysWithoutNetwork() throws Exception {
		final File part = new File(Environment.getExternalStorageDirectory(), "file/cut.mp4");
		try (DroppingServer network = new DroppingServer()) {
			NengApplication.server = network.url();
			open(server.baseUrl() + "/files/cut.mp4");
			// Waiting for the first bytes makes sure the partial file exists before leaving the
			// block closes the server and breaks the connection, so its later absence shows
			// cleanup.
			waitFor("first bytes", () -> part.length() > 0);
		}
		waitFor("download failure", () -> "视频下载失败,请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		// A broken download deletes its partial file.
		assertFalse(part.exists());

		File saved = new File(Environment.getExternalStorageDirectory(), "file/saved.mp4");
		saved.getParentFile().mkdirs();
		Files.write(saved.toPath(), new byte[] {1, 2, 3});
		// No server is expected at this address, so the file already at file/saved.mp4 has to be
		// played as it is.
		NengApplication.server = "http://127.0.0.1:1";
		final VideoDetailActivity offline = open(server.baseUrl() + "/files/saved.mp4");
		waitFor("playing", () -> shadowOf(offline.videoView).getVideoPath() != null);
		assertEquals(saved.getPath(), shadowOf(offline.videoView).getVideoPath());
	}
}
