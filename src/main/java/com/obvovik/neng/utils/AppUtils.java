/*
 * Static helpers shared across screens. The activity list is the registry AppManager reads.
 * getBaseParams and getSign go together: base fields first, extra fields next, the sign last. The
 * title bar helpers need the ids navbar_title, navbar_image_left and navbar_text_right in the
 * layout. The rest are independent conversions.
 */
package com.obvovik.neng.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovik.neng.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Shared helpers: the registry of live activities, the base request fields and their sign, the
 * title bar, and small formatting helpers.
 */
public class AppUtils {

	/**
	 * Live activities, added in onCreate and removed in onDestroy. AppManager finishes these.
	 */
	static final List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		// Adding the same activity twice does nothing, so finishAll reaches each activity once.
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * A new, mutable map with the fields every request carries.
	 */
	public static HashMap<String, String> getBaseParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("platform", "android");
		// Milliseconds at call time, so each call yields a fresh map with a new timestamp, and the
		// sign built from it differs too.
		params.put("timestamp", String.valueOf(System.currentTimeMillis()));
		return params;
	}

	/**
	 * MD5 of the entries sorted by key, written as key=value and joined with '&'. A "sign" entry
	 * already in the map is left out.
	 */
	public static String getSign(HashMap<String, String> params) {
		StringBuilder text = new StringBuilder();
		// The TreeMap copy sorts the keys so the text doesn't depend on HashMap order:
		// {timestamp=1, platform=android, sign=x} gives platform=android&timestamp=1. A null value
		// is written as an empty string.
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			if (entry.getKey().equals("sign")) {
				continue;
			}
			if (text.length() > 0) {
				text.append('&');
			}
			text.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue());
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"));
			// The positive BigInteger printed with %032x keeps leading zeros, so the result is
			// always 32 lowercase hex characters.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException | IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Title bar: the title text, the left image closes the activity, the right text is hidden.
	 */
	public static void setupTitle(final Activity activity, String title) {
		((TextView) activity.findViewById(R.id.navbar_title)).setText(title);
		activity.findViewById(R.id.navbar_image_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		activity.findViewById(R.id.navbar_text_right).setVisibility(View.GONE);
	}

	/**
	 * Title bar with a right-hand action text.
	 */
	public static void setupTitle(Activity activity, String title, String actionText, View.OnClickListener onAction) {
		// The base setup runs first because it hides the right text; this overload then shows it
		// again with its label and listener.
		setupTitle(activity, title);
		TextView right = (TextView) activity.findViewById(R.id.navbar_text_right);
		right.setText(actionText);
		right.setVisibility(View.VISIBLE);
		right.setOnClickListener(onAction);
	}

	/**
	 * Sets the title text of a title bar inside a fragment's root view.
	 */
	public static void setShareText(Activity activity, View root, String text) {
		if (root != null) {
			((TextView) root.findViewById(R.id.navbar_title)).setText(text);
		}
	}

	/**
	 * The RelativeLayout tagged with tag inside a list header.
	 */
	public static RelativeLayout createPlaceholder(View header, String tag) {
		// Null when no view under header has the tag; a tagged view of another class throws
		// ClassCastException.
		return (RelativeLayout) header.findViewWithTag(tag);
	}

	/**
	 * Cents as yuan with two decimals.
	 */
	public static String formatMoney(int cents) {
		// Divides as float, so 12345 gives 123.45 and 5 gives 0.05.
		return new DecimalFormat("0.00").format(cents / 100f);
	}

	/**
	 * Seconds as mm:ss.
	 */
	public static String formatTime(long seconds) {
		// Minutes are not wrapped into hours: 125 gives 02:05 and 3600 gives 60:00.
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	public static boolean copyToClipboard(String text, Activity activity) {
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// Returns false without touching the clipboard when the service is missing or text is
		// null.
		if (clipboard == null || text == null) {
			return false;
		}
		clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
		return true;
	}

	/**
	 * An 18-character resident id: 17 digits, then a check character from the weighted sum.
	 */
	public static boolean isValidIdCard(String id) {
		// The pattern already rules out wrong lengths and any letter other than a final X or x, so
		// the loop reads only digits.
		if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
			return false;
		}
		int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
		String checks = "10X98765432";
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * weights[i];
		}
		// The sum modulo 11 indexes the check characters: remainder 0 needs 1, remainder 2 needs
		// X, and a lowercase x is accepted as X.
		return Character.toUpperCase(id.charAt(17)) == checks.charAt(sum % 11);
	}

	/**
	 * The file path behind a content:// or file:// Uri.
	 */
	public static String getFilePath(Uri uri, Activity activity) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		// Asks the resolver for the DATA column of the content Uri; with no cursor or no row, the
		// Uri's own path is returned instead.
		Cursor cursor = activity.getContentResolver().query(uri,
				new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor == null) {
			return uri.getPath();
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : uri.getPath();
		} finally {
			cursor.close();
		}
	}

	/**
	 * Writes a copy turned upright by its EXIF orientation and returns its path; the path itself
	 * when it needs no turn or can't be read.
	 */
	public static String rotateImage(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			// Only the three plain rotations are handled; mirrored orientations and a missing tag
			// give 0, which returns the path unchanged.
			int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
					: orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
					: orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
			Bitmap bitmap = BitmapFactory.decodeFile(path);
			if (degrees == 0 || bitmap == null) {
				return path;
			}
			Matrix matrix = new Matrix();
			matrix.postRotate(degrees);
			Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			// Written next to the source with a suffix, so a.jpg becomes a.jpg.rotated.jpg and the
			// source file stays as it is.
			File out = new File(path + ".rotated.jpg");
			FileOutputStream stream = new FileOutputStream(out);
			rotated.compress(Bitmap.CompressFormat.JPEG, 90, stream);
			stream.close();
			return out.getPath();
		} catch (IOException e) {
			return path;
		}
	}

	public static boolean hasPermission(Context context, String permission) {
		// checkCallingOrSelfPermission also grants when the calling process holds the permission,
		// not only this app.
		return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
	}
}
