/*
 * Covers the image pickers, the image viewers, the shared-card web page and FileUploadTask against
 * BackendServer. The Photos provider answers MediaStore queries from a static path list, which
 * gallery() fills with temporary copies of sample images before registering the provider. The
 * pickers show those rows after a camera cell at position 0, so cell(grid, 1) is the first photo.
 * Tests press views, then read results, toasts, broadcasts and started intents through Robolectric
 * shadows, polling with waitFor for background work.
 */
package com.obvovik.neng.common;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.obvovik.neng.AppTestBase;
import com.obvovik.neng.R;
import com.obvovik.neng.utils.FileUploadTask;
import com.obvovik.neng.utils.UploadCallback;
import com.obvovik.neng.chat.models.MessageChat;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Image viewers, photo pickers, the in-app web page and file upload. */
public class MediaTest extends AppTestBase {

	/** The phone's gallery as MediaStore answers it. */
	public static class Photos extends ContentProvider {
		/**
		 * Static so the provider instance Robolectric creates sees what gallery() added; gallery()
		 * clears it on every call.
		 */
		static final List<String> paths = new ArrayList<String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
			for (String p : paths) {
				c.addRow(new Object[]{p});
			}
			return c;
		}

		/** The media scan that a file:// camera output goes through: the picture's new entry. */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Always answers with the same content URI, whatever method or file is passed.
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/99"));
			return out;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Puts copies of seed images into the gallery; returns their paths. */
	private List<String> gallery(String... seeds) throws Exception {
		Photos.paths.clear();
		// Files.copy without REPLACE_EXISTING needs a target that does not exist yet, which a
		// fresh temporary directory ensures on each call.
		File dir = Files.createTempDirectory("dcim").toFile();
		for (String s : seeds) {
			File f = new File(dir, s);
			Files.copy(new File("stubs/server/files/" + s).toPath(), f.toPath());
			Photos.paths.add(f.getPath());
		}
		// The provider is registered under MediaStore's authority after the list is filled, so the
		// picker's first query sees every path.
		Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
		return new ArrayList<String>(Photos.paths);
	}

	private static View cell(GridView grid, int position) {
		// The grid lays out its children only when the main looper runs; getChildAt then counts
		// laid-out children from the first visible one.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return grid.getChildAt(position);
	}

	@Test
	public void j21_pickerReturnsCompressedCopiesOfTwoPhotos() throws Exception {
		List<String> originals = gallery("photo1.png", "photo2.png", "photo3.png");
		// as topic/PickImageClickListener starts it
		Intent intent = new Intent(context, SelectImage9Activity.class).putExtra("count", 0);
		SelectImage9Activity picker = Robolectric.buildActivity(SelectImage9Activity.class, intent).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.select_image_grid);
		// Three photos plus the camera cell make 4 items.
		assertEquals(4, grid.getAdapter().getCount());
		TextView done = (TextView) picker.findViewById(R.id.navbar_text_right);
		// count 0 on the nine-image picker leaves all 9 places free.
		assertEquals("完成0/9", done.getText().toString());

		// Positions 1 and 3 are photo1 and photo3, since the camera cell sits at 0.
		cell(grid, 1).findViewById(R.id.item_select_image).performClick();
		cell(grid, 3).findViewById(R.id.item_select_image).performClick();
		assertEquals("完成2/9", done.getText().toString());
		done.performClick();

		ShadowActivity shadow = shadowOf(picker);
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		ArrayList<String> images = shadow.getResultIntent().getStringArrayListExtra("image");
		assertEquals(2, images.size());
		for (String p : images) {
			// Each result is a new file under StoragePaths.imageDir and not a gallery original,
			// that is, a copy.
			assertTrue(p, new File(p).isFile() && p.startsWith(StoragePaths.imageDir) && !originals.contains(p));
		}
		// The picker's gallery cursor is closed once the picker finishes.
		assertTrue(picker.imageSource.isClosed());
	}

	@Test
	public void pickerLimitIsSixOrNineMinusWhatTheCallerHas() throws Exception {
		gallery("photo1.png", "photo2.png", "photo3.png");
		// the avatar/certificate callers pass 5: one picture
		Intent one = new Intent(context, SelectImageActivity.class).putExtra("count", 5);
		SelectImageActivity picker = Robolectric.buildActivity(SelectImageActivity.class, one).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.select_image_grid);
		cell(grid, 1).findViewById(R.id.item_select_image).performClick();
		// With one place taken by photo1, ticking photo2 is refused and the selection stays as it
		// is.
		cell(grid, 2).findViewById(R.id.item_select_image).performClick();
		assertEquals("完成1/1", ((TextView) picker.findViewById(R.id.navbar_text_right)).getText().toString());
		assertEquals(Arrays.asList(Photos.paths.get(0)), picker.selectedImages);
		// untick frees the place
		cell(grid, 1).findViewById(R.id.item_select_image).performClick();
		cell(grid, 2).findViewById(R.id.item_select_image).performClick();
		assertEquals(Arrays.asList(Photos.paths.get(1)), picker.selectedImages);

		// the publish screen with 7 pictures already: two more
		Intent two = new Intent(context, SelectImage9Activity.class).putExtra("count", 7);
		SelectImage9Activity picker9 = Robolectric.buildActivity(SelectImage9Activity.class, two).setup().get();
		GridView grid9 = (GridView) picker9.findViewById(R.id.select_image_grid);
		// 9 − 7 leaves two places, so of three ticks the third is refused.
		for (int i = 1; i <= 3; i++) {
			cell(grid9, i).findViewById(R.id.item_select_image).performClick();
		}
		assertEquals("完成2/2", ((TextView) picker9.findViewById(R.id.navbar_text_right)).getText().toString());

		// nothing ticked: a toast and no result
		SelectImageActivity empty = Robolectric.buildActivity(SelectImageActivity.class, one).setup().get();
		// Done with nothing ticked only shows a toast and keeps the screen open; the back arrow
		// then finishes with RESULT_CANCELED.
		empty.findViewById(R.id.navbar_text_right).performClick();
		assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
		assertFalse(empty.isFinishing());
		empty.findViewById(R.id.navbar_image_left).performClick();
		assertTrue(empty.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(empty).getResultCode());
	}

	@Test
	public void j21_cameraCellTakesAPhotoAndReturnsIt() throws Exception {
		gallery("photo1.png");
		Intent intent = new Intent(context, SelectImageActivity.class).putExtra("count", 5);
		SelectImageActivity picker = Robolectric.buildActivity(SelectImageActivity.class, intent).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.select_image_grid);

		// Without the CAMERA permission the camera cell only shows a toast.
		cell(grid, 0).findViewById(R.id.item_select_image_take_photo).performClick();
		assertEquals("请您打开照相机权限", ShadowToast.getTextOfLatestToast());

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		cell(grid, 0).findViewById(R.id.item_select_image_take_photo).performClick();
		// With the permission granted, the tap starts the image capture for request code 2 with an
		// output extra.
		ShadowActivity.IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals(2, camera.requestCode);
		assertTrue(camera.intent.hasExtra(MediaStore.EXTRA_OUTPUT));
		// the camera writes its picture into the file behind the output
		File out = picker.photoFile;
		Files.copy(new File("stubs/server/files/photo3.png").toPath(), out.toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		// The data intent is null, so the picker knows the picture only through photoFile.
		shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, null);

		assertTrue(picker.isFinishing());
		ArrayList<String> images = shadowOf(picker).getResultIntent().getStringArrayListExtra("image");
		assertEquals(1, images.size());
		assertTrue(new File(images.get(0)).isFile());
		// The returned path differs from the capture file, which itself lies under imageDir.
		assertNotEquals(out.getPath(), images.get(0));
		assertTrue(out.getPath().startsWith(StoragePaths.imageDir));
	}

	@Test
	public void j22_viewerSwipesAndSavesTheSecondImage() throws Exception {
		// Both URLs are on the backend, so the swipe and the save use real HTTP.
		ArrayList<String> urls = new ArrayList<String>(Arrays.asList(
				server.baseUrl() + "/files/photo1.png", server.baseUrl() + "/files/photo2.png"));
		Intent intent = new Intent(context, ImageDetailActivity.class).putExtra("data", urls).putExtra("position", 0);
		ImageDetailActivity viewer = Robolectric.buildActivity(ImageDetailActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.image_detail_pager);
		assertEquals(2, pager.getAdapter().getCount());

		// Saving takes the current page, here index 1 after the swipe.
		pager.setCurrentItem(1);
		viewer.findViewById(R.id.image_detail_save).performClick();
		waitFor("save toast", () -> "图片保存成功,请在图库查看".equals(ShadowToast.getTextOfLatestToast()));

		// The saved file keeps the URL's last path segment as its name.
		File saved = new File(StoragePaths.imageDir, "photo2.png");
		assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/photo2.png").toPath()), Files.readAllBytes(saved.toPath()));
		// The last broadcast must be the media scan of the saved file.
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(saved), scan.getData());
	}

	@Test
	public void saveFailsForALocalFileAndAMissingImage() throws Exception {
		// a receipt's images, the first no longer on the server, the second a local file; no position
		ArrayList<String> urls = new ArrayList<String>(Arrays.asList(
				server.baseUrl() + "/files/gone.png", "/sdcard/Neng/images/local.jpg"));
		// Without a position extra the viewer starts on page 0, the missing image.
		Intent intent = new Intent(context, ReceiptImageDetailActivity.class).putExtra("data", urls);
		ReceiptImageDetailActivity viewer = Robolectric.buildActivity(ReceiptImageDetailActivity.class, intent).setup().get();
		viewer.findViewById(R.id.image_detail_save).performClick();
		waitFor("failure toast", () -> "图片保存失败,请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		// A failed download leaves no file behind.
		assertFalse(new File(StoragePaths.imageDir, "gone.png").exists());

		ShadowToast.reset();
		((ViewPager) viewer.findViewById(R.id.image_detail_pager)).setCurrentItem(1);
		viewer.findViewById(R.id.image_detail_save).performClick();
		// For the local path the failure toast is in place after a single looper idle, without
		// polling.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("图片保存失败,请稍后重试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void j25_shareCardPageGoesBackThroughHistoryAndShares() throws Exception {
		String page = "http://api.example/webapp/v1/user/100000000001/shareMyCard.do";
		// as mine/information/ShareCardClickListener starts it
		Intent intent = new Intent(context, CommWebActivity.class).putExtra("title", "张明").putExtra("url", page)
				.putExtra("user", "100000000001");
		CommWebActivity web = Robolectric.buildActivity(CommWebActivity.class, intent).setup().get();
		assertEquals("张明", ((TextView) web.findViewById(R.id.navbar_title)).getText().toString());
		WebView view = (WebView) web.findViewById(R.id.comm_web_view);
		ShadowWebView shadow = shadowOf(view);
		String loaded = shadow.getLastLoadedUrl();
		// The page loads from the backend's base: the path from the url extra is kept and only the
		// scheme and host are replaced.
		assertEquals(server.baseUrl() + "/webapp/v1/user/100000000001/shareMyCard.do", loaded);
		String html;
		// Fetching the loaded URL directly checks that the served card holds the expected text.
		try (InputStream in = new URL(loaded).openStream()) {
			html = new String(readAll(in), "UTF-8");
		}
		assertTrue(html, html.contains("张明") && html.contains("产品总监"));
		assertEquals(View.VISIBLE, web.findViewById(R.id.comm_web_loading).getVisibility());
		// The loading overlay stays visible until onPageFinished, which the shadow does not fire
		// by itself, so the test calls it.
		shadow.getWebViewClient().onPageFinished(view, loaded);
		assertEquals(View.GONE, web.findViewById(R.id.comm_web_loading).getVisibility());

		// a link opens in the same view; back returns to the card, then closes the screen
		String video = server.baseUrl() + "/files/video1.mp4";
		// Returning true means the client loaded the link itself, in the same view.
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, video));
		assertEquals(video, shadow.getLastLoadedUrl());
		shadow.pushEntryToHistory(loaded); // the history the page engine keeps
		shadow.pushEntryToHistory(video);
		// With two history entries the first back tap goes back in the view; the second, with no
		// history left, finishes the screen.
		web.findViewById(R.id.navbar_image_left).performClick();
		assertEquals(1, shadow.getGoBackInvocations());
		assertFalse(web.isFinishing());
		web.findViewById(R.id.navbar_image_left).performClick();
		assertTrue(web.isFinishing());

		// Share opens a chooser around a send intent whose text is the title, a fixed label and
		// the original url extra, not the rewritten URL.
		web.findViewById(R.id.navbar_text_right).performClick();
		Intent chooser = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("张明的名片：" + page, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void uploadStoresTheFileAndServesItBack() throws Exception {
		File file = File.createTempFile("pick", ".png");
		Files.copy(new File("stubs/server/files/photo1.png").toPath(), file.toPath(),
				java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		// Single-element arrays let the anonymous callback store results that the test thread then
		// polls.
		final String[] reply = new String[1];
		final boolean[] ok = new boolean[1];
		UploadCallback callback = new UploadCallback() {
			@Override
			public void onUploadResult(boolean success, String response, int type, MessageChat chat, int index) {
				ok[0] = success;
				reply[0] = response;
			}
		};
		HashMap<String, String> params = com.obvovik.neng.utils.AppUtils.getBaseParams();
		params.put("userId", "100000000001");
		params.put("fileType", "2");
		params.put("module", "user");
		HashMap<String, File> files = new HashMap<String, File>();
		files.put("file", file);
		// execute("") runs the task in the background, and the callback fires when it completes,
		// hence the wait on reply.
		new FileUploadTask("http://api.example/webapp/v1/fileUpload/uploadFile.do", params, files, callback,
				(android.app.ProgressDialog) null, 2).execute("");
		waitFor("upload", () -> reply[0] != null);

		assertTrue(ok[0]);
		// results[0] carries the absolute fUrl and the relative fRelativeUrl, both under /files/.
		JSONObject result = new JSONObject(reply[0]).getJSONArray("results").getJSONObject(0);
		String fUrl = result.getString("fUrl");
		assertTrue(fUrl.startsWith(server.baseUrl() + "/files/"));
		assertTrue(result.getString("fRelativeUrl").startsWith("/files/"));
		// Reading the stored file back must give exactly the uploaded bytes.
		try (InputStream in = new URL(fUrl).openStream()) {
			assertArrayEquals(Files.readAllBytes(file.toPath()), readAll(in));
		}
	}

	private static byte[] readAll(InputStream in) throws java.io.IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		// read returns -1 at end of stream and, with an 8192-byte buffer, never 0, so the > 0 test
		// stops only at the end.
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

}
