/*
 * Wraps an Android Dialog that has no title bar. The caller builds it with a style, calls setView
 * with an inflated layout, sets texts and listeners by fixed view ids, then calls show(). Each
 * setter returns the builder so calls can be chained. Each setter only fills a view the layout
 * already holds, so every id used must exist in that layout.
 */
package com.obvovik.neng.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.obvovik.neng.R;

/**
 * A frameless dialog around an inflated dialog layout. Style 1 has one button, style 2 a positive
 * and a negative button, style 3 two items shown at the bottom of the screen. Each button's
 * listener gets the builder and dismisses it itself.
 */
public class DialogBuilder {

	/**
	 * Owned by this builder; show, dismiss and setCancelable all act on it.
	 */
	final Dialog dialog;
	final int style;
	View contentView;

	public DialogBuilder(Context context, int style) {
		this.style = style;
		dialog = new Dialog(context);
		// Window features must be requested before content is set, so this runs in the
		// constructor, ahead of setView.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * Call this before any text setter: setText looks ids up in contentView, which is null until
	 * this runs.
	 */
	public DialogBuilder setView(View view) {
		contentView = view;
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		// Replaces the default window frame so only the layout's own background shows.
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		if (style == 3) {
			window.setGravity(Gravity.BOTTOM);
		}
		return this;
	}

	public DialogBuilder setTitle(String title) {
		return setText(R.id.dialog_title, title, null);
	}

	public DialogBuilder setMessage(String message) {
		return setText(R.id.dialog_message, message, null);
	}

	public DialogBuilder setPositiveButton(String text, View.OnClickListener listener) {
		return setText(R.id.dialog_positive, text, listener);
	}

	public DialogBuilder setNegativeButton(String text, View.OnClickListener listener) {
		return setText(R.id.dialog_negative, text, listener);
	}

	public DialogBuilder setFirstItem(String text, View.OnClickListener listener) {
		return setText(R.id.dialog_first, text, listener);
	}

	public DialogBuilder setSecondItem(String text, View.OnClickListener listener) {
		return setText(R.id.dialog_second, text, listener);
	}

	/**
	 * Forces the view VISIBLE, so views never set keep whatever visibility the layout gives them;
	 * a null listener leaves any earlier listener in place.
	 */
	private DialogBuilder setText(int id, String text, View.OnClickListener listener) {
		TextView view = (TextView) contentView.findViewById(id);
		view.setText(text);
		view.setVisibility(View.VISIBLE);
		if (listener != null) {
			view.setOnClickListener(listener);
		}
		return this;
	}

	public void setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
