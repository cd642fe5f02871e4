/*
 * Exercises the skill-circle screens against the stub backend: the shared feed, the user's own
 * circle, another person's circle and the publish flow that feeds them. Tests seed or change posts
 * inside a lock on state(), open the screens, drive clicks, results and touch gestures, and call
 * settle before checking both the lists and the stored posts. Publishing goes through activity
 * results: a chooser dialog leads to a picker, the picker hands its files to PublishActivity with
 * request code 2, and the publish result makes the parent reload its first page. Uploads run as
 * background tasks, so tests wait for them or hold them back through the AsyncTask executor.
 */
package com.obvovik.neng.topic;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.obvovik.neng.AppTestBase;
import com.obvovik.neng.R;
import com.obvovik.neng.chat.RecordVideoActivity;
import com.obvovik.neng.chat.VideoDetailActivity;
import com.obvovik.neng.common.CommWebActivity;
import com.obvovik.neng.common.SelectImage9Activity;
import com.obvovik.neng.mine.MiTopicActivity;
import com.obvovik.neng.mine.PersonIndustryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TopicTest extends AppTestBase {

	/**
	 * Account ids in the stub backend. Tests log in as one account and look at another account's
	 * posts.
	 */
	private static final String ZHANG = "100000000001";
	private static final String LI = "100000000002";
	private static final String WANG = "100000000003";

	@Test
	public void j38_feedListsThePostsPagesOnAndCountsALike() throws Exception {
		loginAs(LI);
		// The eight added posts are each 1000 ms older than the one before them, so they sort
		// behind the seeded posts and push the feed onto a second page.
		synchronized (state()) {
			for (int i = 0; i < 8; i++) {
				JsonObject p = new JsonObject();
				p.addProperty("userId", Long.parseLong(WANG));
				p.addProperty("content", "旧动态" + i);
				p.addProperty("dynamicIndustry", "教育");
				p.addProperty("releaseTime", 1715000000000L - i * 1000L);
				p.add("imageUrl", new JsonArray());
				p.add("likes", new JsonArray());
				// Each added post starts with no images and no likes, so only its text and order
				// are under test.
				state().add("posts", p);
			}
		}
		SkillActivity feed = Robolectric.buildActivity(SkillActivity.class, new Intent(context, SkillActivity.class)).setup().get();
		settle();
		// With 5 seeded posts plus 8 added, the first page holds 10 of the 13.
		assertEquals(10, feed.skillCircles.size());
		ListView list = feed.listView;
		// Adapter position 0 is a header, so row 1 shows skillCircles.get(0), the newest post.
		View newest = list.getAdapter().getView(1, null, list);
		assertEquals("今天的复盘：控制回撤比追求收益更重要。", text(newest, R.id.item_skill_circle_content));
		assertEquals("李华", text(newest, R.id.item_skill_circle_nickname));
		assertEquals("(分析师)", text(newest, R.id.item_skill_circle_position));
		assertEquals("3.50km", text(newest, R.id.item_skill_circle_distance));
		assertEquals("0", text(newest, R.id.item_skill_circle_praise_count));

		// a like on the newest post is counted once for this user
		newest.findViewById(R.id.item_skill_circle_praise).performClick();
		settle();
		assertEquals(1, feed.skillCircles.get(0).getLikeTotal());
		assertEquals(1, feed.skillCircles.get(0).getLikeFlag());
		assertEquals("1", text(list.getAdapter().getView(1, null, list), R.id.item_skill_circle_praise_count));
		synchronized (state()) {
			assertEquals("[100000000002]", state().get("posts", "3005").get("likes").toString());
		}

		// scrolled to the end and pulled up: the next page follows the last loaded post
		list.setSelection(10);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		pull(feed.refreshListView, -300);
		settle();
		// Page two brings the remaining 3 posts; index 12 is the oldest added post (i = 7), which
		// has the smallest releaseTime.
		assertEquals(13, feed.skillCircles.size());
		assertEquals("旧动态7", feed.skillCircles.get(12).getContent());

		// the author's row opens their circle
		list.getAdapter().getView(1, null, list).findViewById(R.id.item_skill_circle_personal).performClick();
		Intent person = shadowOf(feed).getNextStartedActivity();
		assertEquals(PersonTopicActivity.class.getName(), person.getComponent().getClassName());
		assertEquals(LI, person.getStringExtra("uid"));
	}

	@Test
	public void loggedOutUserIsToldToLogInToLikeOrPublish() {
		// Not logged in: the feed still loads all 5 seeded posts.
		SkillActivity feed = Robolectric.buildActivity(SkillActivity.class, new Intent(context, SkillActivity.class)).setup().get();
		settle();
		assertEquals(5, feed.skillCircles.size());
		ListView list = feed.listView;
		// Liking is refused before any request is made, so neither the count nor the stored likes
		// change.
		list.getAdapter().getView(1, null, list).findViewById(R.id.item_skill_circle_praise).performClick();
		settle();
		assertEquals("请您先登录后点赞", ShadowToast.getTextOfLatestToast());
		assertEquals(0, feed.skillCircles.get(0).getLikeTotal());
		synchronized (state()) {
			assertEquals(0, state().get("posts", "3005").getAsJsonArray("likes").size());
		}
		// Publish is refused with a toast and no activity is started.
		feed.findViewById(R.id.navbar_text_right).performClick();
		assertEquals("请您先登录", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(feed).getNextStartedActivity());
	}

	@Test
	public void j40_twoUploadedPhotosWithATagGoToTheTopOfTheFeedAndOfMyCircle() throws Exception {
		loginAs(ZHANG);
		SkillActivity feed = Robolectric.buildActivity(SkillActivity.class, new Intent(context, SkillActivity.class)).setup().get();
		settle();
		// 发布 -> 照片 -> SelectImage9Activity -> two photos -> PublishActivity
		feed.findViewById(R.id.navbar_text_right).performClick();
		Dialog chooser = ShadowDialog.getLatestDialog();
		// The chooser's second item is the photo path.
		chooser.findViewById(R.id.dialog_second).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(feed).getNextStartedActivityForResult();
		assertEquals(SelectImage9Activity.class.getName(), pick.intent.getComponent().getClassName());
		// Feeding the picker's result back makes the feed start PublishActivity for result with
		// request code 2, the code the feed later uses to reload.
		shadowOf(feed).receiveResult(pick.intent, Activity.RESULT_OK, photos(2));
		ShadowActivity.IntentForResult open = shadowOf(feed).getNextStartedActivityForResult();
		assertEquals(2, open.requestCode);
		PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, open.intent).setup().get();
		// The uploads run in the background; once both are done, settle lets the progress dialog
		// close.
		waitFor("both photos uploaded", () -> publish.uploadedImages.size() == 2);
		settle();
		assertFalse(publish.imageDialog.isShowing());

		// the tag from PersonIndustryActivity, the text, then 发布
		publish.findViewById(R.id.publish_industry_layout).performClick();
		ShadowActivity.IntentForResult tag = shadowOf(publish).getNextStartedActivityForResult();
		assertEquals(PersonIndustryActivity.class.getName(), tag.intent.getComponent().getClassName());
		// The chosen tag comes back in the "industry" extra.
		shadowOf(publish).receiveResult(tag.intent, Activity.RESULT_OK, new Intent().putExtra("industry", "产品经理"));
		((EditText) publish.findViewById(R.id.publish_context)).setText("新的作品集");
		publish.findViewById(R.id.publish_send).performClick();
		settle();
		assertTrue(publish.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());

		// back in the feed, which reloads from the first page
		shadowOf(feed).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(publish).getResultIntent());
		settle();
		assertEquals("新的作品集", feed.skillCircles.get(0).getContent());
		assertEquals("产品经理", feed.skillCircles.get(0).getDynamicIndustry());
		assertEquals(2, feed.skillCircles.get(0).getImageUrl().size());
		// Uploaded files are stored under new names starting with "up-".
		assertTrue(feed.skillCircles.get(0).getImageUrl().get(0).getfUrl().startsWith(server.baseUrl() + "/files/up-"));
		// 5 seeded posts plus the new one gives 6.
		assertEquals(6, feed.skillCircles.size());

		MiTopicActivity mine = Robolectric.buildActivity(MiTopicActivity.class, new Intent(context, MiTopicActivity.class)).setup().get();
		settle();
		ListView list = (ListView) mine.findViewById(android.R.id.list);
		assertEquals("新的作品集", text(list.getAdapter().getView(1, null, list), R.id.item_topic_circle_content));
		// The user's circle now counts the new post with the earlier ones, giving 3.
		assertEquals("3", ((TextView) mine.findViewById(R.id.mi_topic_dynamic_number)).getText().toString());
	}

	@Test
	public void j32_myCircleListsMyPostsAndADeletedPostIsGoneEverywhere() throws Exception {
		loginAs(ZHANG);
		MiTopicActivity mine = Robolectric.buildActivity(MiTopicActivity.class, new Intent(context, MiTopicActivity.class)).setup().get();
		settle();
		ListView list = (ListView) mine.findViewById(android.R.id.list);
		// The header plus this user's 2 posts gives 3 rows.
		assertEquals(3, list.getAdapter().getCount());
		View newest = list.getAdapter().getView(1, null, list);
		assertEquals("带团队第一条：先听，再说。", text(newest, R.id.item_topic_circle_content));
		assertEquals("1", text(newest, R.id.item_topic_circle_praise_count));
		assertEquals("2", ((TextView) mine.findViewById(R.id.mi_topic_dynamic_number)).getText().toString());

		// like my older post, then delete the newer one
		list.getAdapter().getView(2, null, list).findViewById(R.id.item_topic_circle_praise).performClick();
		settle();
		assertEquals("2", text(list.getAdapter().getView(2, null, list), R.id.item_topic_circle_praise_count));
		// Deleting removes the row and lowers the post counter from 2 to 1 without a reload.
		list.getAdapter().getView(1, null, list).findViewById(R.id.item_topic_circle_delete).performClick();
		settle();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("1", ((TextView) mine.findViewById(R.id.mi_topic_dynamic_number)).getText().toString());
		assertEquals("做产品最重要的是想清楚用户是谁。", text(list.getAdapter().getView(1, null, list), R.id.item_topic_circle_content));

		SkillActivity feed = Robolectric.buildActivity(SkillActivity.class, new Intent(context, SkillActivity.class)).setup().get();
		settle();
		// A fresh feed loads 4 of the 5 seeded posts, and none of them is the deleted one.
		assertEquals(4, feed.skillCircles.size());
		for (int i = 0; i < feed.skillCircles.size(); i++) {
			assertFalse("3004".equals(feed.skillCircles.get(i).getDynamicId()));
		}
	}

	@Test
	public void j39_aPersonsCircleShowsTheHeaderPostsVideoCopyAndShareCard() throws Exception {
		loginAs(LI);
		PersonTopicActivity person = Robolectric.buildActivity(PersonTopicActivity.class,
				new Intent(context, PersonTopicActivity.class).putExtra("uid", WANG)).setup().get();
		settle();
		// The title and the header come from the viewed account's profile, not from the logged-in
		// account's.
		assertEquals("王芳的技能圈", ((TextView) person.findViewById(R.id.navbar_title)).getText().toString());
		assertEquals("王芳", ((TextView) person.findViewById(R.id.mi_topic_person_name)).getText().toString());
		assertEquals("讲师", ((TextView) person.findViewById(R.id.mi_topic_person_position)).getText().toString());
		ListView list = person.listView;
		assertEquals(2, list.getAdapter().getCount());
		View post = list.getAdapter().getView(1, null, list);
		assertEquals("一节公开课的片段。", text(post, R.id.item_topic_circle_content));

		// like, then copy the text
		post.findViewById(R.id.item_topic_circle_praise).performClick();
		settle();
		assertEquals("1", text(list.getAdapter().getView(1, null, list), R.id.item_topic_circle_praise_count));
		// A long press on the text copies it to the system clipboard.
		post.findViewById(R.id.item_topic_circle_content).performLongClick();
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("一节公开课的片段。", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		// the video plays in VideoDetailActivity
		post.findViewById(R.id.item_topic_circle_video_image).performClick();
		Intent video = shadowOf(person).getNextStartedActivity();
		assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
		assertEquals(server.baseUrl() + "/files/video1.mp4", video.getStringExtra("url"));

		// the header card opens the share card
		person.findViewById(R.id.my_head).performClick();
		Intent card = shadowOf(person).getNextStartedActivity();
		assertEquals(CommWebActivity.class.getName(), card.getComponent().getClassName());
		assertEquals("王芳", card.getStringExtra("title"));
		assertEquals(WANG, card.getStringExtra("user"));
		assertTrue(card.getStringExtra("url").endsWith("/user/" + WANG + "/shareMyCard.do"));
	}

	@Test
	public void aVideoFromMyCircleIsPublishedOnlyOnceItIsUploaded() throws Exception {
		loginAs(WANG);
		MiTopicActivity mine = Robolectric.buildActivity(MiTopicActivity.class, new Intent(context, MiTopicActivity.class)).setup().get();
		settle();
		// 发布 -> 小视频 -> RecordVideoActivity -> PublishActivity in video mode
		mine.findViewById(R.id.mi_topic_send).performClick();
		// The chooser's first item is the short-video path.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_first).performClick();
		ShadowActivity.IntentForResult record = shadowOf(mine).getNextStartedActivityForResult();
		assertEquals(RecordVideoActivity.class.getName(), record.intent.getComponent().getClassName());
		File clip = File.createTempFile("clip", ".mp4");
		// A temporary copy of the stub video stands for the recording, so the stub's own file is
		// never handed over.
		Files.copy(new File("stubs/server/files/video1.mp4").toPath(), clip.toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(mine).receiveResult(record.intent, Activity.RESULT_OK, new Intent().putExtra("path", clip.getPath()));
		ShadowActivity.IntentForResult open = shadowOf(mine).getNextStartedActivityForResult();
		assertEquals("video", open.intent.getStringExtra("code"));

		// the upload is held back: sending now only asks to wait
		final List<Runnable> held = new ArrayList<Runnable>();
		// AsyncTask work is queued here instead of being run, so the upload is still pending when
		// send is pressed.
		ShadowPausedAsyncTask.overrideExecutor(new Executor() {
			@Override
			public void execute(Runnable r) {
				held.add(r);
			}
		});
		PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, open.intent).setup().get();
		((EditText) publish.findViewById(R.id.publish_context)).setText("课堂实录");
		publish.findViewById(R.id.publish_send).performClick();
		settle();
		// While the upload is pending, send only shows a toast; the screen stays open and no post
		// is stored, so the count stays at 5.
		assertEquals("请等待视频上传完成", ShadowToast.getTextOfLatestToast());
		assertFalse(publish.isFinishing());
		synchronized (state()) {
			assertEquals(5, state().all("posts").size());
		}
		// The held tasks are released on their own threads, and the test waits until the upload
		// has set the video's relative URL.
		for (Runnable r : held) {
			new Thread(r).start();
		}
		waitFor("the video uploaded", () -> publish.videoInfo.getfRelativeUrl() != null);
		publish.findViewById(R.id.publish_send).performClick();
		settle();
		assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());

		shadowOf(mine).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(publish).getResultIntent());
		settle();
		ListView list = (ListView) mine.findViewById(android.R.id.list);
		View newest = list.getAdapter().getView(1, null, list);
		assertEquals("课堂实录", text(newest, R.id.item_topic_circle_content));
		newest.findViewById(R.id.item_topic_circle_video_image).performClick();
		Intent play = shadowOf(mine).getNextStartedActivity();
		assertEquals(VideoDetailActivity.class.getName(), play.getComponent().getClassName());
		// The published post plays the uploaded copy, not the local recording.
		assertTrue(play.getStringExtra("url").matches(".*/files/up-.*\\.mp4"));
	}

	@Test
	public void longTextInAPersonsCircleCollapsesToTwoLinesAndExpands() throws Exception {
		synchronized (state()) {
			// Four lines of text are more than the two-line limit, so the post needs collapsing.
			state().get("posts", "3003").addProperty("content", "第一行\n第二行\n第三行\n第四行");
		}
		PersonTopicActivity person = Robolectric.buildActivity(PersonTopicActivity.class,
				new Intent(context, PersonTopicActivity.class).putExtra("uid", WANG)).setup().get();
		settle();
		// Child 1 is the first post row after the header; the line count is measured only after
		// layout, so the test waits for the expand control to appear.
		View row = person.listView.getChildAt(1);
		waitFor("the line check", () -> row.findViewById(R.id.item_topic_circle_control).getVisibility() == View.VISIBLE);
		TextView content = (TextView) row.findViewById(R.id.item_topic_circle_content);
		TextView control = (TextView) row.findViewById(R.id.item_topic_circle_control);
		// Collapsed shows 2 lines with "展开". A tap expands the text and sets the post's control
		// flag to 1; a second tap collapses it again and sets the flag back to 0.
		assertEquals(2, content.getMaxLines());
		assertEquals("展开", control.getText().toString());
		control.performClick();
		assertEquals("收起", control.getText().toString());
		assertEquals(1, person.topics.get(0).getControl());
		control.performClick();
		assertEquals(2, content.getMaxLines());
		assertEquals(0, person.topics.get(0).getControl());
	}

	@Test
	public void publishWithoutContentIsRefused() throws Exception {
		loginAs(WANG);
		PublishActivity publish = Robolectric.buildActivity(PublishActivity.class,
				new Intent(context, PublishActivity.class).putExtra("code", "text")).setup().get();
		publish.findViewById(R.id.publish_send).performClick();
		settle();
		assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
		assertFalse(publish.isFinishing());
	}

	@Test
	public void aFailedPhotoUploadStillShowsThePickedPhotos() throws Exception {
		loginAs(WANG);
		// One real photo plus a path that does not exist, so the upload fails partway.
		ArrayList<String> paths = photos(1).getStringArrayListExtra("image");
		paths.add(new File("no-such-photo.png").getAbsolutePath());
		PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, new Intent(context, PublishActivity.class)
				.putExtra("code", "image").putStringArrayListExtra("images", paths)).setup().get();
		waitFor("the failed upload", () -> "上传失败，请重新上传".equals(ShadowToast.getTextOfLatestToast()));
		android.widget.GridView grid = (android.widget.GridView) publish.findViewById(R.id.publish_picture_image);
		// The grid keeps the 3 cells it shows for the 2 picked paths, even though the upload
		// failed.
		assertEquals(3, grid.getAdapter().getCount());
	}

	/** What SelectImage9Activity hands back: n compressed picture files. */
	@Test
	public void aLayoutAfterAPublishFindsBothCircleListsInStepWithTheirRows() throws Exception {
		// For each circle list, a publish result arrives and the list is laid out again while the
		// reload is still pending. After settling, the adapter must report the same row count it
		// had before, which shows the list and its adapter stayed in step.
		loginAs(ZHANG);
		SkillActivity feed = Robolectric.buildActivity(SkillActivity.class, new Intent(context, SkillActivity.class)).setup().get();
		MiTopicActivity mine = Robolectric.buildActivity(MiTopicActivity.class, new Intent(context, MiTopicActivity.class)).setup().get();
		settle();
		for (Activity screen : new Activity[] {feed, mine}) {
			ListView list = (ListView) screen.findViewById(android.R.id.list);
			int rows = list.getAdapter().getCount();
			// the publish screen answers; the parent moves the list before the reload answers
			Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
			result.setAccessible(true);
			result.invoke(screen, 2, Activity.RESULT_OK, new Intent());
			// Moving the list down by one pixel forces a layout pass before the reload answers.
			list.layout(list.getLeft(), list.getTop() + 1, list.getRight(), list.getBottom() + 1);
			settle();
			assertEquals(rows, list.getAdapter().getCount());
		}
	}

	/**
	 * Copies photo1 to photoN into fresh temp files and returns them under the "image" extra, the
	 * key the feed reads. n is limited by how many numbered photos the stub has.
	 */
	private static Intent photos(int n) throws Exception {
		ArrayList<String> paths = new ArrayList<String>();
		for (int i = 0; i < n; i++) {
			File photo = File.createTempFile("photo", ".png");
			Files.copy(new File("stubs/server/files/photo" + (i + 1) + ".png").toPath(), photo.toPath(),
					StandardCopyOption.REPLACE_EXISTING);
			paths.add(photo.getPath());
		}
		return new Intent().putStringArrayListExtra("image", paths);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** A finger pulling the view by dy pixels (down when positive). */
	private static void pull(View view, float dy) {
		// All events share this down time; each move is 10 ms later than the one before, and the
		// up comes at 50 ms.
		long t = SystemClock.uptimeMillis();
		// A downward drag starts high and an upward one starts low, so the finger stays on the
		// view. For dy = -300 it moves 400, 325, 250, 175, 100.
		float y = dy > 0 ? 100 : 400;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, y, 0));
		for (int i = 1; i <= 4; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, y + dy * i / 4, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, y + dy, 0));
	}
}
