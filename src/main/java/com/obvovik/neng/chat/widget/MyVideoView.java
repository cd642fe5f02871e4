/*
 * A plain VideoView subclass whose two-argument constructor lets layout XML inflate it.
 */
package com.obvovik.neng.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The video view of a chat message row.
 */
public class MyVideoView extends VideoView {

	public MyVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
