/*
 * Wraps one private SharedPreferences file with put and get that dispatch on the runtime type:
 * Integer, Boolean, Long and Float use their typed calls, and everything else is stored as a
 * string.
 */
package com.obvovik.neng.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in one SharedPreferences file; the type of the value (or of the default) picks the
 * getter and setter.
 */
public class PreferenceUtils {

	static final String FILE_NAME = "neng_share_data";

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void put(Context context, String key, Object value) {
		SharedPreferences.Editor editor = preferences(context).edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else {
			// Other objects are saved as their toString text; a null value removes the key, as
			// Editor.putString does for null.
			editor.putString(key, value == null ? null : value.toString());
		}
		// apply writes to disk in the background, but get sees the new value in memory at once.
		editor.apply();
	}

	public static Object get(Context context, String key, Object defaultValue) {
		SharedPreferences sp = preferences(context);
		if (defaultValue instanceof Integer) {
			return sp.getInt(key, (Integer) defaultValue);
		} else if (defaultValue instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultValue);
		} else if (defaultValue instanceof Long) {
			return sp.getLong(key, (Long) defaultValue);
		} else if (defaultValue instanceof Float) {
			return sp.getFloat(key, (Float) defaultValue);
		}
		// A key stored under another type throws ClassCastException here, and so does a default of
		// any class not listed above, at this cast.
		return sp.getString(key, (String) defaultValue);
	}

	public static void clear(Context context) {
		preferences(context).edit().clear().apply();
	}
}
